/*
 * Layout params for OneOrNoneGroup children that let layout_width and layout_height be left out of
 * XML.
 */
package net.melbevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

	public class OneOrNoneGroup$LayoutParams extends LinearLayout.LayoutParams {

		public OneOrNoneGroup$LayoutParams(int width, int height) {
			super(width, height);
		}

		public OneOrNoneGroup$LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/**
		 * Each dimension is read only when present, so a missing one becomes WRAP_CONTENT instead
		 * of going through the superclass lookup that requires it.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}
