/*
 * Fragment backed by a MyOrdersFragmentView that registers request codes 64 and 70. After creation
 * it calls request with code 911 and the fragment's arguments.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.MyOrdersFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class MyOrdersFragment extends AbsFragment {
	
	@Override
	protected FragmentView createBaseView() {
		return new MyOrdersFragmentView(this);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(911, this.getArguments());
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 64, new MyOrdersListRef(this)));
		this.registerRequest(new FragmentRequest(this, 70, new MyOrdersActivityRef(this)));
	}
}
