/*
 * Opens a web page with the banner item's title and url on a click not flagged by ClickThrottle;
 * unlike the other banner listeners, it carries no content id.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class PromotionClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final String title;
    final String url;

    PromotionClickListener(BannerAdapter adapter, String title, String url) {
        this.adapter = adapter;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openWebPage(this.adapter.activity, this.title, this.url);
        }
    }
}
