/*
 * Binds each topic into a card whose title is its name plus its age range and whose cover is its
 * education's logo, drawn rounded. A tap opens the activities of that topic by id, unless
 * ClickThrottle reports the tap as too frequent.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.Topic;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;

/**
 * Topic cards of the growing plan; a tap opens the activities of the topic.
 */
public class TopicsAdapter extends CommonAdapter<Topic> {

    public TopicsAdapter(Context context, List<Topic> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(View convertView, int position, final Topic item) {
        ImageView ivEducation = ViewHolder.get(convertView, R.id.iv_cover);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_title);

        // For example, ageMin 3 and ageMax 6 give "3-6岁", as on the topic page.
        tvName.setText(item.getName() + "  " + item.getAgeMin() + "-" + item.getAgeMax() + "岁");
        // A topic may have no education; in that case null goes to the loader instead of calling
        // getLogo on null.
        Education education = item.getEducation();
        ImageLoaderHelper.getInstance().displayRounded(
                education == null ? null : AppHelper.normalizeImageUrl(education.getLogo()), ivEducation);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as too frequent are dropped, so a rapid repeat
                // does not open the topic page twice.
                if (!ClickThrottle.isTooFrequent()) {
                    ActivityNavigator.openTopicActivities(mContext, item.getTopicId());
                }
            }
        });
    }
}
