/*
 * On a click not flagged by ClickThrottle, opens the information detail screen with the content
 * id, url, title, comment count and cover image URL captured when the banner page was built.
 * imageUrl is null when that item had no usable cover, and commentCount is the same number shown
 * in the page's notice text.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

class InformationClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int commentCount;
    final int contentId;
    final String imageUrl;
    final String title;
    final String url;

    InformationClickListener(BannerAdapter adapter, int contentId, String url, String title, int commentCount, String imageUrl) {
        this.adapter = adapter;
        this.contentId = contentId;
        this.url = url;
        this.title = title;
        this.commentCount = commentCount;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openInformationDetail(this.adapter.activity, this.contentId, this.url, this.title, this.commentCount, this.imageUrl);
        }
    }
}
