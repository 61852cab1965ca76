/*
 * Image-loader callbacks for the task-list preview fragment. Failure and cancellation only hide
 * the progress bar. Completion hides it, shows the image view and updates the zoom attacher, and
 * start is ignored. It reads the fragment's package-private views, so those must be set in
 * onCreateView before a load begins.
 */
package com.elderex.qjy.controller.fragment;

import android.graphics.Bitmap;
import android.view.View;

class TaksListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final TaksListImagesPreviewFragment fragment;
	
   	 TaksListImageLoadListener(TaksListImagesPreviewFragment fragment){
   		 
		 this.fragment = fragment;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {

		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

		fragment.progressBar.setVisibility(View.GONE);
		fragment.imageView.setVisibility(View.VISIBLE);

		// The attacher has to be updated after the new bitmap is set, or zoom and pan stay sized
		// to the previous drawable.
		fragment.photoViewAttacher.update();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

		fragment.progressBar.setVisibility(View.GONE);
	}
}
