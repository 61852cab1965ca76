/*
 * Click listener that selects item 1 of the user-info bar it was created with.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

class TabOneClickListener implements OnClickListener {

	final UserInfosBar bar;

	TabOneClickListener(UserInfosBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.setCurrentItem(1);
	}

}
