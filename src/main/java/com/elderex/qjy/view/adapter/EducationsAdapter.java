/*
 * Fills each grid cell with the education's name and an icon that IconHelper picks from its
 * keyword. It also attaches a click handler that opens that education's activities, unless
 * ClickThrottle reports the tap as too frequent.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.IconHelper;
import com.elderex.qjy.data.res.Education;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;

/**
 * Grid of educations on the play tab; a tap opens the activities of that education.
 */
public class EducationsAdapter extends CommonAdapter<Education> {

    public EducationsAdapter(Context context, List<Education> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(View convertView, int position, final Education item) {
        ImageView ivIcon = ViewHolder.get(convertView, R.id.civ_logo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);

        ivIcon.setImageResource(IconHelper.iconForName(item.getKeyword()));
        tvName.setText(item.getName());

        // The handler is replaced on every bind and captures this call's item, so a cell always
        // opens the education it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    ActivityNavigator.openIntelligentActivities(mContext, item);
                }
            }
        });
    }
}
