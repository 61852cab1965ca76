/*
 * setViewPager takes the item count and the current item from the pager's BannerSource and
 * registers for page changes. onMeasure sizes the row at one spacing step per dot, and onDraw
 * centres the dots horizontally. Sizes are in density-independent units: a 3 dp radius and a 10 dp
 * step.
 */
package com.elderex.qjy.common.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the banner, one per item of the pager's BannerSource; the dot of the
 * current item is opaque.
 */
public class BannerIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private BannerSource source;
	private int current;

	public BannerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 10 * density;
	}

	public void setViewPager(BannerViewPager pager) {
		source = (BannerSource) pager.getAdapter();
		// getRealPosition turns a pager position into an item index, which is what the dot
		// comparison in onDraw expects.
		current = source.getRealPosition(pager.getCurrentItem());
		// Removing first keeps repeated calls from registering this listener twice.
		pager.removeOnPageChangeListener(this);
		pager.addOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before setViewPager there is no source, so the view measures to padding only. With 5
		// items at density 2, the width is 5 × 20 = 100 and the height 12, plus padding.
		int count = source == null ? 0 : source.getItemCount();
		int width = (int) (count * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (source == null) {
			return;
		}
		int count = source.getItemCount();
		// Centres the row: with a width of 300 and 5 dots, left is (300 − 100) / 2 + 10 = 110,
		// giving centres 110, 130 … 190.
		float left = (getWidth() - count * spacing) / 2 + spacing / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : 0x80ffffff);
			canvas.drawCircle(left + i * spacing, y, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only called after setViewPager has set source, since that is where the listener is
		// registered.
		current = source.getRealPosition(position);
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
