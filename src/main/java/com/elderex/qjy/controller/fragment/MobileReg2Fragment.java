/*
 * Registration step fragment backed by a MobileReg2FragmentView that registers request code 1,
 * bound to a MobileRegCodeRef. After creation it gives the stored NextListener to the view and
 * calls request with code 911.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.common.callback.NextListener;
import com.elderex.qjy.view.fragment.MobileReg2FragmentView;

import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class MobileReg2Fragment extends BaseStepFragment {
	private NextListener stepListener;
	
	@Override
	protected FragmentView createBaseView() {
		return new MobileReg2FragmentView(this);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		MobileReg2FragmentView mobileReg2FragmentView = (MobileReg2FragmentView) baseView;
		mobileReg2FragmentView.setOnStepChangedListener(stepListener);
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
		this.registerRequest(new FragmentRequest(this, 1, new MobileRegCodeRef(this)));
	}
	
}
