/*
 * Resizes an image item once its bitmap has loaded, so it spans the activity's content width while
 * keeping the bitmap's aspect ratio. The start, failure and cancel callbacks do nothing.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.elderex.qjy.common.widget.SubmitNoteImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TaskCompleteImageItemLoadListener implements ImageLoadingListener {
	final TaskCompleteImageItem owner;
	final SubmitNoteImageView imageItem;

	TaskCompleteImageItemLoadListener(TaskCompleteImageItem owner,
			SubmitNoteImageView imageItem) {
		this.owner = owner;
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
		// Height scales with width. For example, an 800x600 bitmap with contentWidth 400 gives
		// 600*400/800 = 300. Multiplying before dividing keeps integer precision.
		int calculatedH = h * owner.activity.contentWidth / w;
		LinearLayout.LayoutParams imageItemParam = new LinearLayout.LayoutParams(
				owner.activity.contentWidth, calculatedH);
		imageItem.setLayoutParams(imageItemParam);
	}

}
