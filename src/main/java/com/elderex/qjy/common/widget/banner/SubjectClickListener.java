/*
 * Opens the subject's activity list for the captured content id through the adapter's activity,
 * skipping clicks that ClickThrottle reports as too frequent.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class SubjectClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int contentId;

    SubjectClickListener(BannerAdapter adapter, int contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openSubjectActivities(this.adapter.activity, this.contentId);
        }
    }
}
