/*
 * Gets the cropper's bitmap, hands it to OiCropperApplyBitmapTask on the handler's thread, waits
 * for it, then runs afterBitmapLoaded. Running it on the handler's own thread would block forever.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class OiCropperLoadBitmapTask implements Runnable {
    final OiCropperImageAct activity;

    OiCropperLoadBitmapTask(OiCropperImageAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);

        // With no image, the current bitmap is reused, and the apply step leaves it alone as
        // unchanged.
        Bitmap newBitmap = null != activity.image ?
                activity.image.decodeBitmap(-1, 1024 * 1024) : activity.bitmap;

        // Apply the bitmap on the UI thread and wait until it is done
        activity.handler.post(new OiCropperApplyBitmapTask(this, newBitmap, latch));

        try {
            latch.await();
        } catch (InterruptedException ie) {
            // An interrupt is rethrown unchecked, so afterBitmapLoaded is skipped.
            throw new RuntimeException(ie);
        }

        activity.afterBitmapLoaded.run();
    }
}
