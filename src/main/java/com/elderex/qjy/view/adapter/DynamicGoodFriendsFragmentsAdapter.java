/*
 * Supplies the friends-tab pager with a new fragment each time one is asked for. Position 0 yields
 * AttentionsFragment, and any other position yields DynamicsFragment; the page count is handed to
 * the base class as size.
 */
package com.elderex.qjy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elderex.qjy.controller.fragment.AttentionsFragment;
import com.elderex.qjy.controller.fragment.DynamicsFragment;

/**
 * The two pages of the friends tab: 0 attentions, 1 dynamics.
 */
public class DynamicGoodFriendsFragmentsAdapter extends BaseDynamicFragmentsAdapter {

    public DynamicGoodFriendsFragmentsAdapter(FragmentManager fm, int size) {
        super(fm, size);
    }

    @Override
    public Fragment getItem(int position) {
        if (0 == position) {
            return new AttentionsFragment();
        }
        return new DynamicsFragment();
    }
}
