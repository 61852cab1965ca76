package net.melbevia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerInScrollView extends ViewPager {

	private int minHeight;
	
	public ViewPagerInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Child order does not follow page order, so every loaded page is measured.
		int h = 0;
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			// A scrolling parent gives unbounded height. Each loaded page is measured at its
			// natural height, then the pager is fixed to the tallest, but never below minHeight.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if(child.getMeasuredHeight() > h)
				h = child.getMeasuredHeight();
		}
		if(h < minHeight)
			h = minHeight;
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMinHeight(int h)
	{
		minHeight = h;
	}

}
