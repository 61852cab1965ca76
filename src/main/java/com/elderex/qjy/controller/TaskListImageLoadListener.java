/*
 * Fits the height of the ImageView given at construction, rather than the activity's answerImage,
 * to the loaded bitmap's aspect ratio at imageWidth. The start, failure and cancel callbacks do
 * nothing.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TaskListImageLoadListener implements ImageLoadingListener {
	final ActivityTaskListItemAct activity;
	final ImageView imageView;

	TaskListImageLoadListener(ActivityTaskListItemAct activity,
			ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason reason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int w = loadedImage.getWidth();
		int h = loadedImage.getHeight();
		// For a 640x480 bitmap and imageWidth 320, the height becomes 480*320/640 = 240.
		int calculatedH = h * activity.imageWidth / w;
		// Reuses the view's own layout params and changes only the height, so the width and other
		// settings stay.
		ViewGroup.LayoutParams params = imageView
				.getLayoutParams();
		params.height = calculatedH;
		imageView.setLayoutParams(params);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
