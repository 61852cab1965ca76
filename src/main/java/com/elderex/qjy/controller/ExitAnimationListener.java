package com.elderex.qjy.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Closes the screen once the exit animation finishes, handing back the result when the data
 * changed.
 */
class ExitAnimationListener implements Animation.AnimationListener {
	final ActivityTaskItemActBase activity;

	ExitAnimationListener(ActivityTaskItemActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.contentLayout.setVisibility(View.INVISIBLE);
		if (activity.dataChanged) {
			activity.returnResult();
		}
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
