/*
 * Fits a loaded image item to the activity's content width, keeping the bitmap's aspect ratio. It
 * reaches the activity directly rather than through a TaskCompleteImageItem. The other loader
 * callbacks do nothing.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.elderex.qjy.common.widget.SubmitNoteImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TaskCompleteImageLoadListener implements ImageLoadingListener {
	final ActivityTaskCompleteItemAct activity;
	final SubmitNoteImageView imageItem;

	TaskCompleteImageLoadListener(ActivityTaskCompleteItemAct activity,
			SubmitNoteImageView imageItem) {
		this.activity = activity;
		this.imageItem = imageItem;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason reason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int w = loadedImage.getWidth();
		int h = loadedImage.getHeight();
		// For example, a 1000x500 bitmap with contentWidth 600 gives 500*600/1000 = 300. The
		// product is taken before dividing, so integer division loses less.
		int calculatedH = h * activity.contentWidth / w;
		LinearLayout.LayoutParams imageItemParam = new LinearLayout.LayoutParams(
				activity.contentWidth, calculatedH);
		imageItem.setLayoutParams(imageItemParam);
	}

}
