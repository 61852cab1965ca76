/*
 * Binds each task item into a card: its cover, normalized and sized through
 * ImageUrlBuilder.getCardUrl, is loaded into the cover view, and its name is set as the title.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.TaskItem;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

/**
 * The task cards of an activity, in a horizontal list on the activity detail page.
 */
public class TaskCardsAdapter extends CommonAdapter<TaskItem> {

    public TaskCardsAdapter(Context context, List<TaskItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(View convertView, int position, TaskItem item) {
        ImageView ivCover = ViewHolder.get(convertView, R.id.iv_cover);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_title);

        // Both views are refilled on each bind because CommonAdapter passes recycled rows back
        // into convert.
        ImageLoaderHelper.getInstance().display(
                ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(item.getCover())), ivCover);
        tvName.setText(item.getName());
    }
}
