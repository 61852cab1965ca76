/*
 * Holds back one-time loading until the fragment is both visible to the user and has a created
 * view. onCreateView and setUserVisibleHint each record their flag and then try initView. initView
 * sets loaded and returns true only on the first call where both flags hold, whichever of the two
 * calls comes last. Subclasses load their view when it returns true, and onInvisible is an empty
 * hook for when the fragment is hidden.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.melbevia.AbsFragment;

public abstract class BaseLazyFragment extends AbsFragment {
	protected boolean userVisible;
	protected boolean viewCreated;
	protected boolean loaded;
	
	protected void initBaseView() {
		initView();
	}
	
	protected boolean initView() {
		// 显示&View创建好&没有 init 过
		if (!loaded && viewCreated && userVisible) {
			loaded = true;
			return true;
		}
		return false;
	}
	
	protected void onInvisible() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		viewCreated = true;
		this.initView();
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back through getUserVisibleHint rather than taken from the parameter.
		if (this.getUserVisibleHint()) {
			userVisible = true;
			initBaseView();
		} else {
			userVisible = false;
			onInvisible();
		}
	}
	
}
