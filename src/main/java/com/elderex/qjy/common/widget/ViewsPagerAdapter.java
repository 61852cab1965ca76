/*
 * PagerAdapter over a list of ready-made views. instantiateItem adds the view at a position to the
 * pager and returns the view itself as the page key, so isViewFromObject is an identity check and
 * destroyItem removes the same view by position.
 */
package com.elderex.qjy.common.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基于 ViewPager 的适配器
 * 
 */
public class ViewsPagerAdapter extends PagerAdapter {
	/**
	 * 显示的数据
	 */
	private List<View> views;
	
	/**
	 * 点击事件
	 */
	OnIndexSelectedListener itemClickListener;
	
	public ViewsPagerAdapter(List<View> views) {
		this(views, null);
	}
	public ViewsPagerAdapter(List<View> views, OnIndexSelectedListener itemClickListener) {
		this.views = views;
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return null == views ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		if (null != itemClickListener) {
			// A click listener carrying the page position is attached only when one was given.
			view.setOnClickListener(new PagerTabClickListener(this, position));
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
