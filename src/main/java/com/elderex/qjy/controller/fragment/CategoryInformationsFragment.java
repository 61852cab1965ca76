/*
 * Fragment backed by a CategoryInformationsFragmentView. It registers request code 50, and after
 * creation it calls request with code 911 and the fragment's arguments.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.CategoryInformationsFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class CategoryInformationsFragment extends AbsFragment {
	
	@Override
	protected FragmentView createBaseView() {
		return new CategoryInformationsFragmentView(this);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(911, this.getArguments());
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 50, new CategoryInformationsRef(this)));
	}
}
