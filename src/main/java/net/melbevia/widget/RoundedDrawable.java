package net.melbevia.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A bitmap drawn with rounded corners (or as an oval) and an optional border. The ImageView scales
 * the drawable by its scale type; the shape is fitted to the part of it that is visible, and the
 * radii and border keep their size on screen.
 */
public class RoundedDrawable extends Drawable {
	private final Bitmap bitmap;
	private final boolean fromBitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private float[] cornerRadii = new float[8];
	private float borderWidth;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	private boolean oval;

	private RoundedDrawable(Bitmap bitmap, boolean fromBitmap) {
		this.bitmap = bitmap;
		this.fromBitmap = fromBitmap;
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public static Drawable fromBitmap(Bitmap bitmap, Resources res) {
		return bitmap == null ? null : new RoundedDrawable(bitmap, true);
	}

	/**
	 * Drawables with no size of their own (e.g. a plain colour) are returned unchanged.
	 */
	public static Drawable fromDrawable(Drawable drawable, Resources res) {
		if (drawable == null || drawable instanceof RoundedDrawable) {
			return drawable;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return fromBitmap(((BitmapDrawable) drawable).getBitmap(), res);
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return drawable;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new RoundedDrawable(bitmap, false);
	}

	/**
	 * True for an image drawn from another drawable (an icon or placeholder), which is shown
	 * centred at its own size rather than scaled.
	 */
	public boolean needsCenterScale() {
		return !fromBitmap;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		invalidateSelf();
	}

	public void setCornerRadii(float[] cornerRadii) {
		this.cornerRadii = cornerRadii;
		invalidateSelf();
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		invalidateSelf();
	}

	public void setBorderColor(ColorStateList borderColor) {
		this.borderColor = borderColor;
		invalidateSelf();
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		Matrix shaderMatrix = new Matrix();
		shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(bounds),
				Matrix.ScaleToFit.FILL);
		paint.getShader().setLocalMatrix(shaderMatrix);

		// The view's matrix (e.g. CENTER_CROP) may push the drawable past the view: round the part
		// that shows, and undo the scale so radii and border are in screen pixels.
		RectF shape = new RectF(bounds);
		Rect clip = canvas.getClipBounds();
		if (scaleType != ImageView.ScaleType.FIT_XY && !shape.intersect(new RectF(clip))) {
			return;
		}
		float[] values = new float[9];
		canvas.getMatrix().getValues(values);
		float scale = values[Matrix.MSCALE_X] == 0 ? 1 : Math.abs(values[Matrix.MSCALE_X]);
		float border = borderWidth / scale;
		shape.inset(border / 2, border / 2);

		path.reset();
		if (oval) {
			path.addOval(shape, Path.Direction.CW);
		} else {
			float[] radii = new float[8];
			for (int i = 0; i < 8; i++) {
				radii[i] = cornerRadii[i] / scale;
			}
			path.addRoundRect(shape, radii, Path.Direction.CW);
		}
		canvas.drawPath(path, paint);
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(border);
			borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
			canvas.drawPath(path, borderPaint);
		}
	}

	@Override
	public boolean isStateful() {
		return borderColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		invalidateSelf();
		return borderColor.isStateful();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
