// Stand-in for the cropper library's zoomable image view (com.oi.camera.ImageViewTouchBase), written from its callers.
package com.oi.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view (the base matrix) and then zoomed and panned by a second
 * matrix; the image matrix is the two combined. getScale is the zoom over the fitted size.
 * Every shift of the picture goes through panBy, so a subclass can move its overlays along.
 */
public class ImageViewTouchBase extends ImageView {

    /**
     * The bitmap on show.
     */
    public static class DisplayedBitmap {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    protected final DisplayedBitmap bitmapDisplayed = new DisplayedBitmap();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap (null shows nothing); resetZoom drops the zoom and pan.
     */
    public void setBitmap(Bitmap bitmap, boolean resetZoom) {
        bitmapDisplayed.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (resetZoom) {
            suppMatrix.reset();
        }
        fitBase();
        setImageMatrix(getDisplayMatrix());
    }

    public void clear() {
        setBitmap(null, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitBase();
        setImageMatrix(getDisplayMatrix());
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        center(true, true);
    }

    public void animateZoomTo(final float scale, final float centerX, final float centerY,
            final float durationMs) {
        final float oldScale = getScale();
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
                zoomTo(oldScale + (scale - oldScale) * t / durationMs, centerX, centerY);
                if (t < durationMs) {
                    postDelayed(this, 16);
                }
            }
        });
    }

    protected void panBy(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

    public void moveBy(float deltaX, float deltaY) {
        panBy(deltaX, deltaY);
    }

    /**
     * Centres the picture along each asked axis where it is smaller than the view, and otherwise
     * closes any gap between its edge and the view's.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.bitmap;
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getDisplayMatrix().mapRect(rect);
        float deltaX = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float deltaY = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void fitBase() {
        baseMatrix.reset();
        Bitmap bitmap = bitmapDisplayed.bitmap;
        float width = getWidth();
        float height = getHeight();
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2,
                (height - bitmap.getHeight() * scale) / 2);
    }

    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }
}
