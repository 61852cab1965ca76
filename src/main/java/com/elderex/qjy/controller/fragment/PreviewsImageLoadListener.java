/*
 * Image-loader callbacks for the preview fragment, driving its loading spinner and image view
 * through the load. Cancel, failure and completion all hide the progress bar, and start does
 * nothing. Only completion reveals the image view and refreshes the zoom attacher, so a failed or
 * cancelled load leaves the image view in whatever visibility state it already had.
 */
package com.elderex.qjy.controller.fragment;

import android.graphics.Bitmap;
import android.view.View;

class PreviewsImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final PreviewsImageFragment fragment;

    PreviewsImageLoadListener(PreviewsImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.imageView.setVisibility(View.VISIBLE);
        // PhotoViewAttacher must be updated once the drawable changes, or zooming and panning keep
        // using the previous image's bounds.
        fragment.photoViewAttacher.update();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
