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

		// Assumes the child index equals the page index.
		View child = getChildAt(getCurrentItem());
		if(child != null){
			// A scrolling parent gives unbounded height. The current page is measured at its
			// natural height, then the pager is fixed to that height, but never below minHeight.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if(h < minHeight)
				h = minHeight;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}
		
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMinHeight(int h)
	{
		minHeight = h;
	}

}
