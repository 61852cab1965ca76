/*
 * Base for pagers whose page count is supplied at construction and returned from getCount.
 * Subclasses provide the pages.
 */
package com.elderex.qjy.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class BaseDynamicFragmentsAdapter extends FragmentStatePagerAdapter {

	/**
	 * Read by getCount. Subclasses may change it, and must then notify the adapter.
	 */
	protected int mSize;

	public BaseDynamicFragmentsAdapter(FragmentManager fm,	int size) {
		super(fm);
		mSize = size;
	}
	@Override
	public int getCount() {
		return mSize;
	}

}
