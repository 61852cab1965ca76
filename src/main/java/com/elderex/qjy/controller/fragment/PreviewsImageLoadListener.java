package com.elderex.qjy.controller.fragment;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Behaves like TaksListImageLoadListener, but on PreviewsImageFragment's views, which must exist
 * before any callback.
 */
class PreviewsImageLoadListener implements com.a.a.b.f.a_2 {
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
        // Only a completed load reveals the image view. Cancel and failure just drop the progress
        // bar.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.imageView.setVisibility(View.VISIBLE);
        fragment.photoViewAttacher.i();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
