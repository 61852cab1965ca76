/*
 * Registration step fragment backed by a MobileReg1FragmentView that registers no requests. After
 * creation it gives the stored NextListener to the view and calls request with code 911.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.common.callback.NextListener;
import com.elderex.qjy.view.fragment.MobileReg1FragmentView;

import net.melbevia.FragmentView;

public class MobileReg1Fragment extends BaseStepFragment {
	private NextListener stepListener;
	
	@Override
	protected FragmentView createBaseView() {
		return new MobileReg1FragmentView(this);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		MobileReg1FragmentView mobileReg1FragmentView = (MobileReg1FragmentView) baseView;
		mobileReg1FragmentView.setOnStepChangedListener(stepListener);
		this.request(911);
	}
	
	/**
	 * Call this before afterCreate runs, because the listener only reaches the view there and a
	 * later call does not update it.
	 */
	public void setStepListener(NextListener stepListener) {
		this.stepListener = stepListener;
	}
	
	@Override
	protected void initData() {
	}
	
}
