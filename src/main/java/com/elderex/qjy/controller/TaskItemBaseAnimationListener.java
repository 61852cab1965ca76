/*
 * When the animation ends, dims the activity's root background, puts the stored drawable on the
 * left of the close view, then resets backgrounds. The start and repeat callbacks do nothing.
 */
package com.elderex.qjy.controller;

import android.view.animation.Animation;

import com.elderex.qjy.R;

class TaskItemBaseAnimationListener implements Animation.AnimationListener {
	final ActivityTaskItemActBase activity;

	TaskItemBaseAnimationListener(ActivityTaskItemActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onAnimationEnd(Animation animation) {
		activity.rootView.setBackgroundColor(activity.getResources().getColor(
				R.color.activityDimmer));
		activity.closeView.setCompoundDrawables(activity.drawable, null, null,
				null);

		activity.resetBackgrounds();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
