package net.melbevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Full-height gridview inside of a list or scroll view: it shows every row and never scrolls. */
public class GridViewInListView extends GridView {

	public GridViewInListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
