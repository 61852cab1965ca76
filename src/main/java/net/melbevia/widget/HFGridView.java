package net.melbevia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name layouts use for a HeaderGridView (a grid with header and footer rows).
 */
public class HFGridView extends HeaderGridView {

	public HFGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HFGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
