/*
 * Handles taps on activity-type banner pages: unless ClickThrottle flags the click as too
 * frequent, it records an activity entry tagged "recommend" and then opens the simple activity
 * detail screen for the captured id.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;

import net.melbevia.utils.ClickThrottle;

class RecommendClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int contentId;

    RecommendClickListener(BannerAdapter adapter, int contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
        	AppHelper.trackEnterActivity(this.adapter.activity, "recommend");
            ActivityNavigator.openActivityDetailSimple(this.adapter.activity, this.contentId);
        }
    }
}
