/*
 * Pull-to-refresh fragment backed by a MyCollectsFragmentView that registers request codes 39 and
 * 25 and calls request 911 after creation.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.MyCollectsFragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class MyCollectsFragment extends BasePullDownToRefreshFragment {
	
	@Override
	protected FragmentView createBaseView() {
		return new MyCollectsFragmentView(this);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(911);
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 39, new MyCollectListRef(this)));
		this.registerRequest(new FragmentRequest(this, 25, new MyCollectRawRef(this)));
	}
	
	@Override
	public void refresh() {
		// refresh does nothing while baseView is still null, so calling it before the view exists
		// is harmless.
		if (baseView != null) {
			MyCollectsFragmentView fv = (MyCollectsFragmentView) baseView;
			fv.pullDownToRefresh();
		}
	}
}
