/*
 * Fragment backed by a QuestionsFragmentView that registers a single FragmentRequest with code 49,
 * bound to a QuestionsRef.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.QuestionsFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class QuestionsFragment extends AbsFragment {
	
	@Override
	protected FragmentView createBaseView() {
		return new QuestionsFragmentView(this);
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 49, new QuestionsRef(this)));
	}
}
