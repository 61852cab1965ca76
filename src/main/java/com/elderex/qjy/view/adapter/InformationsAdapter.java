/*
 * Binds information entries to list rows with a title, a card-sized cover and a count whose
 * meaning and tap action depend on the entry's type string. "question" rows show an answer count
 * and open question detail by id. "information" rows show a comment count and open information
 * detail with the url, title, count and cover url. Rows of any other type get no count text and no
 * tap listener from this method.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.InformationDesc;

import java.util.List;

import net.melbevia.adapter.BaseListAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewUtil;

public class InformationsAdapter extends BaseListAdapter<InformationDesc> {
    public InformationsAdapter(Context context, List<InformationDesc> informationDescList, int resourceId) {
        super(context, informationDescList, resourceId);
    }

    @Override
    public void convert(View rootView, final int position, final InformationDesc infoDesc) {
        SelectableRoundedImageView coverImageView = (SelectableRoundedImageView) ViewUtil.findView(rootView, R.id.iv_cover);
        TextView titleTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_title);
        TextView countTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_count);

        final int infoId = infoDesc.getInfoId();
        final String title = infoDesc.getTitle();
        titleTextView.setText(title);
        // The cover is normalized and then converted to its card-size url. The same url is reused
        // as the share image for information entries.
        String imageUrl = ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(infoDesc.getCover()));
        ImageLoaderHelper.getInstance().display(imageUrl, coverImageView);

        final String type = infoDesc.getType();
        if (StringUtil.isEqual("question", type)) {
            countTextView.setText(infoDesc.getQcount() + "个回答");
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isTooFrequent()) {
                        // ClickThrottle drops repeated taps, so a fast double tap opens only one
                        // detail screen.
                        ActivityNavigator.openQuestionDetail(mContext, infoId);
                    }
                }
            });
        } else if (StringUtil.isEqual("information", type)) {
            // The comment count is read when the row is bound and passed to the detail screen as
            // it was then.
            final int comCount = infoDesc.getComment();
            countTextView.setText(comCount + "个评论");
            // Copied into a final local so the anonymous listener can capture it.
            final String shareImageUrl = imageUrl;
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isTooFrequent()) {
                        ActivityNavigator.openInformationDetail(mContext, infoId, infoDesc.getUrl(), title, comCount, shareImageUrl);
                    }
                }
            });
        }
    }
}
