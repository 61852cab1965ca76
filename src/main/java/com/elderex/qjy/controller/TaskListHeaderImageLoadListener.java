/*
 * After the answer image loads, sets the activity's answerImage height so the image keeps the
 * bitmap's aspect ratio at imageWidth. The other callbacks do nothing.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TaskListHeaderImageLoadListener implements ImageLoadingListener {
	final ActivityTaskListItemAct activity;

	TaskListHeaderImageLoadListener(ActivityTaskListItemAct activity) {
		this.activity = activity;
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
		// For example, a 1200x900 bitmap with imageWidth 480 gives 900*480/1200 = 360.
		int calculatedH = h * activity.imageWidth / w;
		// Only the height is changed, and the existing width in the layout params is kept.
		ViewGroup.LayoutParams params = activity.answerImage
				.getLayoutParams();
		params.height = calculatedH;
		activity.answerImage.setLayoutParams(params);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
