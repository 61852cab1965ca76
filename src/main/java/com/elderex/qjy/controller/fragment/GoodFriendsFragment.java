/*
 * Lazy-loading fragment backed by a GoodFriendsFragmentView with no registered requests. The
 * view's lazyLoad runs only on the first initView that passes the base checks.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.GoodFriendsFragmentView;

import net.melbevia.FragmentView;

public class GoodFriendsFragment extends BaseLazyFragment {
	private GoodFriendsFragmentView view;
	
	@Override
	protected FragmentView createBaseView() {
		view = new GoodFriendsFragmentView(this);
		return view;
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	protected boolean initView() {
		if (super.initView()) {
			view.lazyLoad();
		}
		return true;
	}
}
