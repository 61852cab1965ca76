/*
 * Tapping the photo in the task-list preview finishes the hosting activity, closing the preview.
 */
package com.elderex.qjy.controller.fragment;

import android.app.Activity;
import android.view.View;

class TaksListPhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	
	final TaksListImagesPreviewFragment fragment;

	TaksListPhotoTapListener(TaksListImagesPreviewFragment fragment){
		
		this.fragment = fragment;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		
		Activity activity = fragment.getActivity();

		// Guards against a detached fragment, where getActivity is null, and against finishing an
		// activity twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
