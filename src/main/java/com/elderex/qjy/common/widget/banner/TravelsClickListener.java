/*
 * Opens the simple travel notes detail screen for the captured content id through the adapter's
 * activity, skipping clicks that ClickThrottle reports as too frequent.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class TravelsClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int contentId;

    TravelsClickListener(BannerAdapter adapter, int contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openTravelNotesDetailSimple(this.adapter.activity, this.contentId);
        }
    }
}
