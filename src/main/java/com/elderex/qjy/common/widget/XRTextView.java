/*
 * TextView that draws its own text, wrapped character by character to the view width. The
 * constructor reads text color, size, maxLines and line spacing from the android attribute
 * namespace into a private Paint. onDraw splits getText() with wrapText and draws each line with
 * that Paint instead of calling super.onDraw.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按控件宽度自动换行绘制文本的 TextView
 * 
 * 
 */
public class XRTextView extends TextView {
	private final String namespace = "http://schemas.android.com/apk/res/android";
	private String text = "";
	private float textSize = 15;
	private int maxLines = -1;
	private float lineSpacing = 1f;
	private Paint paint = new Paint();

	/**
	 * attrs is read directly, so this constructor needs a non-null AttributeSet, and textColor
	 * must be a literal that Color.parseColor accepts, such as #000000.
	 */
	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		text = attrs.getAttributeValue(namespace, "text");
		text = text == null ? "" : text;

		String textColor = attrs.getAttributeValue(namespace, "textColor");
		textColor = textColor == null ? "#000000" : textColor;

		String textSizeStr = attrs.getAttributeValue(namespace, "textSize");
		textSizeStr = textSizeStr == null ? "15" : textSizeStr;

		String maxLines = attrs.getAttributeValue(namespace, "maxLines");
		if (!TextUtils.isEmpty(maxLines))
			this.maxLines = Integer.parseInt(maxLines);

		String lineSpacing = attrs.getAttributeValue(namespace, "lineSpacingMultiplier");
		if (!TextUtils.isEmpty(lineSpacing))
			this.lineSpacing = Float.parseFloat(lineSpacing);

		// Only sizes containing sp are converted, by dropping the last two characters and scaling
		// the number as sp; anything else becomes 15 raw pixels. Example: "18sp" gives 18 scaled
		// by the display metrics.
		if (textSizeStr.toLowerCase().indexOf("sp") != -1) {
			textSizeStr = textSizeStr.substring(0, (textSizeStr.length() - 2));
			textSize = convertDimension(TypedValue.COMPLEX_UNIT_SP,
					Float.parseFloat(textSizeStr));
		} else {
			textSize = 15;
		}

		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(textColor));
		paint.setStyle(Paint.Style.STROKE);
	}

	private String[] wrapText(String text, Paint p, float size) {
		String[] res = null;
		int textLen = text.length();
		if (p.measureText(text) <= size) {
			res = new String[1];
			res[0] = text;
		} else {
			// Lines are collected as they are wrapped, so the line count follows the actual wrapping.
			List<String> lines = new ArrayList<String>();
			int startIndex = 0, endIndex = 1;
			for (int i = 0; i < textLen; i++) {
				// A line is closed when the candidate is wider than size and holds more than one
				// character, so a single too-wide character still ends up on a line of its own.
				// Example with room for three characters: "abcdefg" gives "abc", "def" and "g".
				if (p.measureText(text, startIndex, endIndex) > size && endIndex - startIndex > 1) {
					lines.add(text.subSequence(startIndex, endIndex - 1).toString());
					startIndex = endIndex - 1;
				}
				if (endIndex == textLen) {
					lines.add(text.subSequence(startIndex, endIndex).toString());
					break;
				}
				endIndex++;
			}
			res = lines.toArray(new String[lines.size()]);
		}
		return res;
	}

	public float convertDimension(int unit, float size) {
		Context c = getContext();
		Resources r;
		// Falls back to the system resources when there is no context.
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();
		return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float sH = fm.descent - fm.ascent;
		// The first baseline sits one line height down, and each later line advances by that
		// height plus the font leading scaled by lineSpacing.
		float curHeight = sH;
		String[] res = wrapText(getText().toString(), paint, getWidth() - 5);
		for (int i = 0; i < res.length; i++) {
			// maxLines 未设置（<= 0）时不限制行数
			if (maxLines <= 0 || i < maxLines) {
				canvas.drawText(res[i], 0, curHeight, paint);
				curHeight += sH + (fm.leading * lineSpacing);
			}
		}
	}
}
