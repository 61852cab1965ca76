/*
 * Pages through a list of local images, with one ImageView per page created in instantiateItem and
 * removed in destroyItem. Each Option's title is turned into a file URI and loaded into a
 * center-cropped view. A tap reports the page position to the listener. Because getItemPosition
 * returns POSITION_NONE, after notifyDataSetChanged the pager drops every page and rebuilds it
 * from the current list.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.Option;

import java.util.ArrayList;

/**
 * Pager of the images of a task card; each Option holds the local path in its title. Images can
 * be removed, so every page is rebuilt on notifyDataSetChanged.
 */
public class TaskListImagesPagerAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;

    private ArrayList<Option> mImages;

    private OnItemClickListener mListener;

    public TaskListImagesPagerAdapter(Context context, ArrayList<Option> images,
            OnItemClickListener listener) {
        mContext = context;
        mImages = images;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Without this, a removed image would leave its old page in place; the price is that all
        // pages are rebuilt on each change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.getInstance().display(
                AppHelper.toFileUri(mImages.get(position).getTitle()), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position captured when the page was built stays in step with mImages,
                    // because every page is rebuilt after a data change.
                    mListener.onItemClick(position);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
