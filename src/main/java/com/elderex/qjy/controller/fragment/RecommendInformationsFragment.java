/*
 * Fragment that builds its view from RecommendInformationsFragmentView and registers one request
 * whose response is parsed with RecommendInformationsRef.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.RecommendInformationsFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class RecommendInformationsFragment extends AbsFragment {
    @Override
    protected FragmentView createBaseView() {
        return new RecommendInformationsFragmentView(this);
    }

    @Override
    protected void initData() {
        // Request code 61 is bound to a type token for DataResponse<RecommendInformations>, so
        // responses for that code deserialize into that payload.
        registerRequest(new FragmentRequest(this,61, new RecommendInformationsRef(this)));
    }
}
