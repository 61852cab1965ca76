/*
 * Opens the official share collections screen for the captured content id and tag string when
 * ClickThrottle allows the click; the same tags were shown as the page caption.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class OfficialClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int contentId;
    final String tags;

    OfficialClickListener(BannerAdapter adapter, int contentId, String tags) {
        this.adapter = adapter;
        this.contentId = contentId;
        this.tags = tags;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openOfficialShareCollections(this.adapter.activity, this.contentId, this.tags);
        }
    }
}
