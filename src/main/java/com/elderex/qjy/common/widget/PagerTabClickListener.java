/*
 * Click listener tied to one tab index, which it forwards to the adapter's itemClickListener.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

class PagerTabClickListener implements OnClickListener {

	final ViewsPagerAdapter adapter;

	final int index;

	PagerTabClickListener(ViewsPagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// itemClickListener is read at click time rather than captured at construction, and it
		// must be set by then.
		adapter.itemClickListener.onIndexSelected(index);
	}

}
