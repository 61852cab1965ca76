/*
 * Draws its text with one paint at the top-left of its bounds and reports the measured text width
 * and font height as its intrinsic size.
 */
package net.melbevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A line of text as a drawable, sized to the text (e.g. a label beside a TextView's text).
 */
public class TextDrawable extends Drawable {
	private final Context context;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public TextDrawable(Context context) {
		this.context = context;
	}

	public void setText(String text) {
		// A null text becomes empty, so measuring and drawing never see null.
		this.text = text == null ? "" : text;
		invalidateSelf();
	}

	/**
	 * Size in sp.
	 */
	public void setTextSize(float size) {
		// Converted to pixels by the display's scaling: 14 sp at a scaled density of 2 is 28 px.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				context.getResources().getDisplayMetrics()));
		invalidateSelf();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) Math.ceil(paint.measureText(text));
	}

	@Override
	public int getIntrinsicHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	public void draw(Canvas canvas) {
		// Ascent is negative, so top - ascent puts the baseline below the top: ascent -22 and top
		// 10 give baseline 32, letting the tallest glyphs start at the top.
		canvas.drawText(text, getBounds().left, getBounds().top - paint.getFontMetrics().ascent, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
