package com.elderex.qjy.controller;

import android.support.v4.view.ViewPager;

/**
 * Keeps the current page and its "n / m" indicator in step with the image pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ActivityTaskItemImageActBase activity;

	PageChangeListener(ActivityTaskItemImageActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		ActivityTaskItemImageActBase.refreshPageIndicator(activity);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
