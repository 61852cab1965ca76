/*
 * Binds the images of a free share into a grid, each loaded as a square thumbnail of its
 * normalized URI. With showCount, getCount caps the grid at MAX_COUNT cells while mDatas keeps
 * every image. The last visible cell can then overlay the real total, and taps on that label go to
 * the listener set through the chainable setImageCountClick.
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
import com.elderex.qjy.data.ImageItem;

import java.util.ArrayList;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

/**
 * Image grid of a free share. With showCount, at most MAX_COUNT cells are shown and the last one
 * carries the total count when there are more images; a tap on the count runs the count click.
 */
public class FreeShareImagesAdapter extends CommonAdapter<ImageItem> {

    private static final int MAX_COUNT = 6;

    private boolean mShowCount;

    private View.OnClickListener mImageCountClick;

    public FreeShareImagesAdapter(Context context, ArrayList<ImageItem> mDatas, int itemLayoutId,
            boolean showCount) {
        super(context, mDatas, itemLayoutId);
        mShowCount = showCount;
    }

    public FreeShareImagesAdapter setImageCountClick(View.OnClickListener imageCountClick) {
        mImageCountClick = imageCountClick;
        return this;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // For example, 9 images with showCount give 6 cells and 4 images give 4; without
        // showCount, all 9 are shown.
        return mShowCount && count > MAX_COUNT ? MAX_COUNT : count;
    }

    @Override
    public void convert(View convertView, int position, ImageItem item) {
        ImageView ivImage = ViewHolder.get(convertView, R.id.iv_image);
        TextView tvCount = ViewHolder.get(convertView, R.id.tv_count);

        ImageLoaderHelper.getInstance().display(
                ImageUrlBuilder.getSquareUrl(AppHelper.normalizeImageUrl(item.getUri())), ivImage);

        // Uses mDatas.size() rather than getCount, which is already capped; with 9 images, the
        // cell at position 5 shows "共9张".
        if (mShowCount && position == MAX_COUNT - 1 && mDatas.size() > MAX_COUNT) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("共" + mDatas.size() + "张");
            tvCount.setOnClickListener(mImageCountClick);
        } else {
            // Reset on every other bind because rows are recycled; a reused cell would otherwise
            // keep the label and its click.
            tvCount.setVisibility(View.GONE);
            tvCount.setOnClickListener(null);
        }
    }
}
