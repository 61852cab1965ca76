/*
 * Lazy-loading fragment backed by a FunnyPlayFragmentView that registers request codes 97, 74 and
 * 98. It keeps the saved state from onCreateView so the view is built with it. A snap is added to
 * the view on each initView and removed when the fragment becomes invisible, and the view's index
 * and alpha are saved with the instance state.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elderex.qjy.view.fragment.FunnyPlayFragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class FunnyPlayFragment extends BaseLazyFragment {
	private FunnyPlayFragmentView view;
	private Bundle savedState;
	
	@Override
	protected FragmentView createBaseView() {
		view = new FunnyPlayFragmentView(this, savedState);
		return view;
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 97, new FunnyPlayRecommendListRef(this)));
		this.registerRequest(new FragmentRequest(this, 74, new FunnyPlayEducationListRef(this)));
		this.registerRequest(new FragmentRequest(this, 98, new FunnyPlayRecommendsRef(this)));
	}
	
	@Override
	protected boolean initView() {
		if (super.initView()) {
			view.lazyLoad();
		}
		// view stays null until createBaseView runs, and setUserVisibleHint can reach initView
		// before that happens.
		if (view != null) {
			view.addSnap();
		}
		return true;
	}
	
	@Override
	protected void onInvisible() {
		super.onInvisible();
		if (view != null) {
			view.removeSnap();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// savedState is assigned before super.onCreateView, so it is already set if createBaseView
		// runs during that call.
		this.savedState = savedInstanceState;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Bundle store = view.getSavedInstanceState();
		// index defaults to -1 when the view's bundle lacks it, and alpha defaults to 0.
		outState.putInt("index", store.getInt("index", -1));
		outState.putInt("alpha", store.getInt("alpha"));
		super.onSaveInstanceState(outState);
	}
}
