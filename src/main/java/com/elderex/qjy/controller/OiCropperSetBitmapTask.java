/*
 * Runnable that passes its stored bitmap to OiCropperImageAct.setBitmap when it runs, so the call
 * can be queued for later.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;

class OiCropperSetBitmapTask implements Runnable {
    final OiCropperImageAct activity;
    final Bitmap bitmap;

    OiCropperSetBitmapTask(OiCropperImageAct activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.setBitmap(bitmap);
    }
}
