/*
 * On a click that ClickThrottle does not flag as too frequent, opens the free-share detail screen
 * for the captured content id, passing false, through the adapter's activity.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class ContentClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int contentId;

    ContentClickListener(BannerAdapter adapter, int contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openFreeShareDetailWithPraise(this.adapter.activity, this.contentId, false);
        }
    }
}
