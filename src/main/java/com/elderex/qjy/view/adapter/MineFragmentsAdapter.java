/*
 * Pages a fixed list of pull-to-refresh fragments and replaces FragmentPagerAdapter's own
 * handling. instantiateItem adds each fragment to the manager once, tagged by class name, then
 * runs the transaction at once so that its view exists, and attaches that view to the pager.
 * destroyItem only detaches the view. Returning POSITION_NONE from getItemPosition makes
 * notifyDataSetChanged rebuild every page.
 */
package com.elderex.qjy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elderex.qjy.controller.fragment.BasePullDownToRefreshFragment;

import java.util.ArrayList;

public class MineFragmentsAdapter extends FragmentPagerAdapter {

	private ArrayList<BasePullDownToRefreshFragment> mFragments;

	private FragmentManager mFragmentManager;

	public MineFragmentsAdapter(FragmentManager fm,
			ArrayList<BasePullDownToRefreshFragment> fragments) {
		super(fm);
		mFragmentManager = fm;
		mFragments = fragments;
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		return mFragments == null ? null : mFragments.get(arg0);
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getName());
			ft.commit();

			// Without running the transaction now, the fragment's view would not yet exist for the
			// addView below.
			mFragmentManager.executePendingTransactions();
		}

		// Skips a view that is still attached, so it is not added to the container twice.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only takes the page view out of the pager; the fragment stays added.
		View view = ((Fragment) object).getView();
		if (view != null) {
			container.removeView(view);
		}
	}
}
