/*
 * Pull-to-refresh fragment backed by UserActivitiesFragmentView. initData registers request code
 * 37 with a type token for DataResponse<UserActivities>, and afterCreate issues request 911 with
 * the fragment's arguments as parameters. refresh forwards to the view's pull-down handler.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.UserActivitiesFragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class UserActivitiesFragment extends BasePullDownToRefreshFragment {
    @Override
    public void refresh() {
        // baseView may still be null if refresh arrives before the view is created, so the call is
        // skipped then.
        if (baseView != null)
            ((UserActivitiesFragmentView) baseView).pullDownToRefresh();
    }

    @Override
    protected FragmentView createBaseView() {
        return new UserActivitiesFragmentView(this);
    }

    @Override
    protected void initData() {
        registerRequest(new FragmentRequest(this, 37, new UserActivitiesRef(this)));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The fragment arguments are passed straight through as the request parameters.
        request(911, getArguments());
    }
}
