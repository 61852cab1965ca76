/*
 * Pull-to-refresh fragment backed by a MySharesFragmentView that registers request codes 38 and 25
 * and calls request 911 with its arguments after creation.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.MySharesFragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class MySharesFragment extends BasePullDownToRefreshFragment {
	
	@Override
	protected FragmentView createBaseView() {
		return new MySharesFragmentView(this);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(911, getArguments());
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 38, new MySharesListRef(this)));
		this.registerRequest(new FragmentRequest(this, 25, new MySharesRawRef(this)));
	}
	
	@Override
	public void refresh() {
		// refresh does nothing while baseView is still null, so calling it before the view exists
		// is harmless.
		if (baseView != null) {
			MySharesFragmentView fv = (MySharesFragmentView) baseView;
			fv.pullDownToRefresh();
		}
	}
	
}
