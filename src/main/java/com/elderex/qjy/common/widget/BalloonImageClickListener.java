/*
 * Handles clicks on a BalloonLayout's image by opening the intelligent-activities screen for the
 * layout's current education value.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class BalloonImageClickListener implements View.OnClickListener {

	final BalloonLayout layout;

	BalloonImageClickListener(BalloonLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// education is read at click time, so clicks before it is set do nothing.
		if (layout.education == null) return;
		if (ClickThrottle.isTooFrequent()) return;
		ActivityNavigator.openIntelligentActivities(layout.getContext(), layout.education);
	}

}
