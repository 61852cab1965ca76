/*
 * Tapping the previewed photo closes the hosting activity, so a single tap dismisses the
 * full-screen preview.
 */
package com.elderex.qjy.controller.fragment;

import android.app.Activity;
import android.view.View;

class PreviewsPhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final PreviewsImageFragment fragment;

    PreviewsPhotoTapListener(PreviewsImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        Activity activity = fragment.getActivity();
        // getActivity is null once the fragment is detached, and the finishing check keeps finish
        // from being called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
