/*
 * Click listener that selects item 2 of the user-info bar it was created with.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

class TabTwoClickListener implements OnClickListener {

	final UserInfosBar bar;

	TabTwoClickListener(UserInfosBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.setCurrentItem(2);
	}

}
