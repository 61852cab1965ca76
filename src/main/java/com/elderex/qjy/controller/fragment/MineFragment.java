/*
 * Lazy-loading fragment backed by a MineFragmentView that registers request codes 41 and 64.
 * lazyLoad runs once, the first time the base class reports visibility and view creation together.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.MineFragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class MineFragment extends BaseLazyFragment {
	private MineFragmentView view;
	
	@Override
	protected FragmentView createBaseView() {
		view = new MineFragmentView(this);
		return view;
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 41, new MineUserInfoRef(this)));
		this.registerRequest(new FragmentRequest(this, 64, new MineOrderListRef(this)));
	}
	
	@Override
	protected boolean initView() {
		if (super.initView()) {
			view.lazyLoad();
		}
		return true;
	}
}
