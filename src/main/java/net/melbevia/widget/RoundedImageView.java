/*
 * Draws the image as a BitmapShader fill over a rounded shape instead of ImageView's own image
 * drawing. onSizeChanged stores the view bounds, and each onDraw rebuilds the shader from the
 * current drawable, scaled to cover the view, then fills the shape chosen by positionMode. The
 * corner radius comes from XML, defaulting to 8dp, and survives instance-state saving.
 */
package net.melbevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.melbevia.R;
import net.melbevia.utils.DensityUtils;

public class RoundedImageView extends ImageView {

    // The radius value in pixels
    private int cornerRadius; // Determina el tamaño del radio, su valor por defecto es 8dp

    // Paint related objects
    private RectF bounds;
    /**
     * Anti-aliased paint that carries the current shader; every corner shape is filled with it.
     */
    private Paint paint;
    /**
     * Reused by each updateShader call to scale the shader.
     */
    private Matrix matrix;
    private BitmapShader shader;
    private PositionMode positionMode = PositionMode.getDefault();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read attributes from xml layout file
        readAttributes(attrs);
    }


    /**
     * convertir drawable en un bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        // Returns null for a null drawable, when no size is known yet, or when rendering runs
        // out of memory. In that case onDraw draws nothing.
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable's own bitmap is used as is, without rendering.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    // Other drawables are rendered again at their intrinsic size (or the view
                    // size when they have none) into a new ARGB_8888 bitmap on every call.
                    int w = drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight();
                    if (w <= 0) w = getWidth();
                    if (h <= 0) h = getHeight();
                    // Before layout the view size is 0, so a drawable with no intrinsic size
                    // yields no bitmap.
                    if (w <= 0 || h <= 0) return null;
                    Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(drawn);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(canvas);
                    bitmap = drawn;
                } catch (OutOfMemoryError ignore) {}
            }
        }
        return bitmap;
    }

    /**
     * draw left corners
     */
    private void drawLeftCorners(Canvas canvas, Paint paint, int round, int width, int height) {
        // A plain rect from x=round to the right edge plus a round rect 2*round wide at the left
        // edge leaves only the left corners rounded. With width 200, height 100, round 8: rect
        // 8..200, round rect 0..16.
        Rect rect = new Rect(round, 0, width, height);
        RectF round_rect = new RectF(0, 0, round * 2, height);
        canvas.drawRect(rect, paint);
        canvas.drawRoundRect(round_rect, round, round, paint);

    }


    /**
     * Reads the radius and position mode from the RoundedImageView styleable when attributes
     * exist.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            cornerRadius = attr.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, DensityUtils.dpToPx(getContext(), 8.0F));
            // Without rounded_position the mode stays at PositionMode.getDefault().
            if (attr.hasValue(R.styleable.RoundedImageView_rounded_position)) {
                int position = attr.getInteger(R.styleable.RoundedImageView_rounded_position, 0);
                positionMode = PositionMode.fromInt(position);
            }
            attr.recycle();
        }

        // Created outside the attribute check so updateShader and onDraw have them even when attrs
        // is null.
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    /**
     * Returns false when no bitmap can be made, and onDraw then skips drawing.
     */
    private boolean updateShader() {
        boolean res = false;
        Bitmap bm = toBitmap(getDrawable());

        if (bm != null) {
            res = true;
            shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = 1f;
            // A bitmap already matching the view size keeps scale 1.
            if (bm.getWidth() != getWidth() || bm.getHeight() != getHeight()) {
                float _sx = 1f * getWidth() / bm.getWidth();
                float _sy = 1f * getHeight() / bm.getHeight();
                // The larger ratio makes the bitmap cover both dimensions. With no translation it
                // is anchored top-left and cropped at the right or bottom: a 100x50 bitmap in a
                // 200x200 view gets max(2, 4) = 4, so 400x200 with 200px cut off on the right.
                scale = Math.max(_sx, _sy);
            }

            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
        return res;
    }

    /**
     * draw right corners
     */
    private void drawRightCorners(Canvas canvas, Paint paint, int round, int width, int height) {
        // Mirror of drawLeftCorners: the plain rect stops round pixels short of the right edge and
        // the round rect covers the last 2*round pixels.
        Rect rect = new Rect(0, 0, width - round, height);
        RectF round_rect = new RectF(width - round * 2, 0, width, height);
        canvas.drawRect(rect, paint);
        canvas.drawRoundRect(round_rect, round, round, paint);
    }


    /**
     * A round rect 2*round tall across the top plus a plain rect from y=round down rounds only the
     * top corners.
     */
    private void drawTopCorners(Canvas canvas, Paint paint, int round, int width, int height) {
        Rect rect = new Rect(0, round, width, height);
        RectF round_rect = new RectF(0, 0, width, round * 2);
        canvas.drawRect(rect, paint);
        canvas.drawRoundRect(round_rect, round, round, paint);
    }

    /**
     * Mirror of drawTopCorners at the bottom edge.
     */
    private void drawBottomCorners(Canvas canvas, Paint paint, int round, int width, int height) {
        Rect rect = new Rect(0, 0, width, height - round);
        RectF round_rect = new RectF(0, height - round * 2, width, height);
        canvas.drawRect(rect, paint);
        canvas.drawRoundRect(round_rect, round, round, paint);
    }

    /**
     * One round rect over the whole view rounds all four corners.
     */
    private void drawFullRound(Canvas canvas, Paint paint, int round, int width, int height) {
        RectF round_rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(round_rect, round, round, paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the image appears only through the shader fill; sizes
        // come from bounds cast to int.
        if (updateShader()) {
            switch (positionMode) {
                case POSITION_TOP:
                    drawTopCorners(canvas, paint, cornerRadius, (int) bounds.width(), (int) bounds.height());
                    break;
                case POSITION_LEFT:
                    drawLeftCorners(canvas, paint, cornerRadius, (int) bounds.width(), (int) bounds.height());
                    break;
                case POSITION_RIGHT:
                    drawRightCorners(canvas, paint, cornerRadius, (int) bounds.width(), (int) bounds.height());
                    break;
                case POSITION_BOTTOM:
                    drawBottomCorners(canvas, paint, cornerRadius, (int) bounds.width(), (int) bounds.height());
                    break;
                // Any mode not listed above gets all four corners rounded.
                default:
                    drawFullRound(canvas, paint, cornerRadius, (int) bounds.width(), (int) bounds.height());
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Non-Bundle state came from another saver and goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Unwraps the superclass state stored under state_instance by onSaveInstanceState.
            super.onRestoreInstanceState(((Bundle) state).getParcelable("state_instance"));
            cornerRadius = bundle.getInt("state_round");

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state with the corner radius; the key names must match those read
        // in onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_round", cornerRadius);
        return bundle;
    }


    // Keep the drawing bounds in sync with the view size
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
    }


    /**
     * Redraws only when the mode actually changes.
     */
    public void setPositionMode(PositionMode positionMode) {
        if (!positionMode.equals(this.positionMode)) {
            this.positionMode = positionMode;
            invalidate();
        }
    }

    /**
     * The value is in pixels and is used as is; redraws only on change.
     */
    public void setRoundPixels(int pixels) {
        if (pixels != cornerRadius) {
            cornerRadius = pixels;
            invalidate();
        }
    }
}
