/*
 * Installs a newly loaded bitmap on the cropper's image view, then releases the loader blocked on
 * the shared latch. OiCropperLoadBitmapTask posts it through the handler.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class OiCropperApplyBitmapTask implements Runnable {
    final OiCropperLoadBitmapTask task;
    final Bitmap bitmap;
    final CountDownLatch latch;

    OiCropperApplyBitmapTask(OiCropperLoadBitmapTask task, Bitmap bitmap, CountDownLatch latch) {
        this.task = task;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        // A null bitmap, or the one already current, skips the swap, so the bitmap on screen is
        // never recycled here.
        if ((bitmap != task.activity.bitmap) && (null != bitmap)) {
            task.activity.imageView.setBitmap(bitmap, true);
            task.activity.bitmap.recycle();
            task.activity.bitmap = bitmap;
        }

        // Recenters only when the view is at unit scale.
        if (task.activity.imageView.getScale() == 1.0F) {
            task.activity.imageView.center(true, true);
        }

        // Runs on both branches, so the loader's await always returns.
        latch.countDown();
    }
}
