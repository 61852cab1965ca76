/*
 * Fragment for a user's attention list. initData registers code 36, parsed as a list of Fans, and
 * code 23, parsed as a raw DataResponse without a typed payload. afterCreate then issues request
 * 911 with the fragment's arguments.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.UserAttentionsFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class UserAttentionsFragment extends AbsFragment {
    @Override
    protected FragmentView createBaseView() {
        return new UserAttentionsFragmentView(this);
    }

    @Override
    protected void initData() {
        registerRequest(new FragmentRequest(this, 36, new UserAttentionsFansRef(this)));
        registerRequest(new FragmentRequest(this, 23, new UserAttentionsRawRef(this)));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The fragment arguments become the request parameters unchanged.
        request(911, getArguments());
    }
}
