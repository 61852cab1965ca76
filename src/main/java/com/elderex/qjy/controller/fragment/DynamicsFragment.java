/*
 * Lazy-loading fragment backed by a DynamicsFragmentView that registers request code 43. Its
 * initView calls lazyLoad on the first qualifying call and afterInit on later calls once loaded.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.common.event.BooleanValue;
import com.elderex.qjy.view.fragment.DynamicsFragmentView;

import de.greenrobot.event.EventBus;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class DynamicsFragment extends BaseLazyFragment {
	private DynamicsFragmentView view;
	
	@Override
	protected FragmentView createBaseView() {
		view = new DynamicsFragmentView(this);
		return view;
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 43, new CommentsForMeRef(this)));
	}
	
	@Override
	protected boolean initView() {
		if (super.initView()) {
			view.lazyLoad();
		} else if (loaded) {
			view.afterInit();
		}
		// BooleanValue(false) is posted on every initView call, whether or not loading ran.
		EventBus.getDefault().post(new BooleanValue(false));
		return true;
	}
}
