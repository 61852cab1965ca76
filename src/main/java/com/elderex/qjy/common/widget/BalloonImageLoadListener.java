/*
 * Resizes a BalloonLayout's bubble image once its bitmap has loaded. The width is fixed to
 * layout.size and the height is scaled to keep the bitmap's aspect ratio; the other loading events
 * do nothing.
 */
package com.elderex.qjy.common.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BalloonImageLoadListener implements ImageLoadingListener {

	final BalloonLayout layout;

	BalloonImageLoadListener(BalloonLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int imageWidth = loadedImage.getWidth();
		int targetWidth = layout.size;
		// Multiplying before dividing keeps integer precision: a 400x300 bitmap with size 200
		// gives 300*200/400 = 150.
		int targetHeight = loadedImage.getHeight() * targetWidth / imageWidth;
		// The cast requires bubbleImage to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.bubbleImage.getLayoutParams();
		lp.width = targetWidth;
		lp.height = targetHeight;
		// Setting the params again is what requests a new layout with the new size.
		layout.bubbleImage.setLayoutParams(lp);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
