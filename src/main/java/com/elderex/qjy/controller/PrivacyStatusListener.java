/*
 * Receives a share status string, stores it as the activity's privacy value, updates the privacy
 * display and saves the draft.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.common.widget.ShareStatusListener;

final class PrivacyStatusListener implements ShareStatusListener {
	final ActivityTaskCompleteItemAct activity;
	
	PrivacyStatusListener(ActivityTaskCompleteItemAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onShareStatus(String share) {
		activity.privacy = share;
		activity.updatePrivacy(share);
		activity.saveDraft();
	}

}
