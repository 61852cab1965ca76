package com.elderex.qjy.controller.fragment;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Reads the fragment's views directly, and these exist only after onCreateView.
 */
class TaksListImageLoadListener implements com.a.a.b.f.a_2 {

	final TaksListImagesPreviewFragment fragment;
	
   	 TaksListImageLoadListener(TaksListImagesPreviewFragment fragment){
   		 
		 this.fragment = fragment;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.a.a.b.a.b_2 failReason) {

		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

		// Only a completed load makes the image view visible. Failure and cancel just hide the
		// progress bar.
		fragment.progressBar.setVisibility(View.GONE);
		fragment.imageView.setVisibility(View.VISIBLE);

		fragment.photoViewAttacher.i();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

		fragment.progressBar.setVisibility(View.GONE);
	}
}
