/*
 * Pages through a list of Option values, creating one TaksListImagesPreviewFragment per page.
 */
package com.elderex.qjy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elderex.qjy.controller.fragment.TaksListImagesPreviewFragment;
import com.elderex.qjy.data.Option;

import java.util.List;

public class TaksListImagesPreviewPagerAdapter extends
        FragmentStatePagerAdapter {

    private List<Option> mImages;

    public TaksListImagesPreviewPagerAdapter(FragmentManager fm,
                                             List<Option> images) {
        super(fm);
        this.mImages = images;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // list changes show up.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return (mImages == null) ? 0 : mImages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment exists for the position, so each page is built from the
        // Option at that index.
        return TaksListImagesPreviewFragment.newInstance(mImages.get(position));
    }

}
