/*
 * Lazily loaded fragment that hands its content to a RecommendFragmentView and triggers that
 * view's lazy load once base initialization succeeds.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.RecommendFragmentView;

import net.melbevia.FragmentView;

public class RecommendFragment extends BaseLazyFragment {
    private RecommendFragmentView view;

    @Override
    protected void initData() {

    }

    @Override
    protected FragmentView createBaseView() {
        // The view is kept in a field so initView can call lazyLoad on the same instance it
        // returned.
        view = new RecommendFragmentView(this);
        return view;
    }

    @Override
    protected boolean initView() {
        // lazyLoad runs only when the base initView reports true, yet this method reports true
        // either way.
        if (super.initView())
            view.lazyLoad();
        return true;
    }

}
