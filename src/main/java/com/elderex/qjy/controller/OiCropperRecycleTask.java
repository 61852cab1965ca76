/*
 * Clears the cropper's image view, then recycles the given bitmap; clearing first keeps the view
 * from holding a recycled bitmap.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;

class OiCropperRecycleTask implements Runnable {
    final OiCropperImageAct activity;
    final Bitmap bitmap;

    OiCropperRecycleTask(OiCropperImageAct activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.imageView.clear();
        bitmap.recycle();
    }
}
