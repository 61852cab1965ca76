/*
 * Base fragment for screens that offer a refresh action, which each subclass supplies.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.AbsFragment;

public abstract class BasePullDownToRefreshFragment extends AbsFragment {
	
	public abstract void refresh();
	
}
