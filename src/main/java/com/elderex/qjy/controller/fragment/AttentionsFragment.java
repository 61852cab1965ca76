/*
 * Fragment backed by an AttentionsFragmentView. Its initData registers three FragmentRequests,
 * with codes 29, 23 and 25, each bound to its own response reference object.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.view.fragment.AttentionsFragmentView;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentRequest;
import net.melbevia.FragmentView;

public class AttentionsFragment extends AbsFragment {
	
	@Override
	protected FragmentView createBaseView() {
		return new AttentionsFragmentView(this);
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new FragmentRequest(this, 29, new AttentionsUserRef(this)));
		this.registerRequest(new FragmentRequest(this, 23, new AttentionsRawRef(this)));
		this.registerRequest(new FragmentRequest(this, 25, new AttentionsPlainRef(this)));
	}
}
