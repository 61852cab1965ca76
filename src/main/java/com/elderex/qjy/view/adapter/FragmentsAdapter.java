/*
 * Serves a fixed array of fragments to a ViewPager, with the page index equal to the array index;
 * a null array gives zero pages, so the pager has no page to request.
 */
package com.elderex.qjy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager over a fixed array of fragments, one page each.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public FragmentsAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.length;
    }
}
