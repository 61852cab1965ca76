/*
 * Lazy-loading fragment backed by a GrowingPlanFragmentView that registers request codes 80 and
 * 84. The view's lazyLoad runs only once, when the base initView first finds the fragment visible
 * with its view created.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.GrowingPlanFragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class GrowingPlanFragment extends BaseLazyFragment {
	private GrowingPlanFragmentView view;
	
	@Override
	protected FragmentView createBaseView() {
		view = new GrowingPlanFragmentView(this);
		return view;
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 80, new GrowingPlanChildRef(this)));
		this.registerRequest(new FragmentRequest(this, 84, new GrowingPlanTopicListRef(this)));
	}
	
	@Override
	protected boolean initView() {
		if (super.initView()) {
			view.lazyLoad();
		}
		return true;
	}
}
