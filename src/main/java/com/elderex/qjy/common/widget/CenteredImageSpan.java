/*
 * Inline image span that sizes its line from the image and paint metrics in getSize and then draws
 * the image vertically centred within that line.
 */
package com.elderex.qjy.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		int textHeight = bottom - top;
		// The image is offset from the line top by half the spare height; for example, top 0,
		// bottom 40 and image bottom 20 give transY 10.
		int transY = (textHeight - drawable.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		Drawable drawable = getDrawable();// 得到drawable对象，即要插入的图片
		Rect rect = drawable.getBounds();
		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// Example: image height 20 and font height 40 give top 0 and bottom 20, so ascent and
			// top become -20 and descent and bottom become 0. The returned width is the image's
			// right edge.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}

}
