/*
 * Click listener that passes 1 to setTravel on the layout it was created with.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

class TravelIncreaseClickListener implements OnClickListener {

	final TravelUpPeopleLayout layout;

	TravelIncreaseClickListener(TravelUpPeopleLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.setTravel(1);
	}

}
