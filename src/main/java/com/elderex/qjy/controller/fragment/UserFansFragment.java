/*
 * Fragment for a user's fans list. initData registers code 35, parsed as a list of Fans, and code
 * 23, parsed as a raw DataResponse. afterCreate issues request 911 using the fragment's arguments.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.UserFansFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class UserFansFragment extends AbsFragment {
    @Override
    protected FragmentView createBaseView() {
        return new UserFansFragmentView(this);
    }

    @Override
    protected void initData() {
        registerRequest(new FragmentRequest(this, 35, new UserFansListRef(this)));
        registerRequest(new FragmentRequest(this, 23, new UserFansRawRef(this)));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The fragment arguments are passed unchanged as the request parameters.
        request(911, getArguments());
    }
}
