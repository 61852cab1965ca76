/*
 * List adapter for featured travel notes: each row shows a cover image sized from the screen
 * width, a title and a hash-prefixed tag line, and a throttled tap opens the note's detail page.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.Share;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

/**
 * Description: 精选游记列表适配器
 */
public class CarefullySelectedTravelNotesAdapter extends CommonAdapter<Share> {
    private int mImageWidth;
    private int mImageHeight;


    public CarefullySelectedTravelNotesAdapter(Context context, List<Share> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        // Integer arithmetic: a 1080-pixel screen gives an image box 810 wide and 486 high, a 5:3
        // ratio.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        mImageWidth = screenWidth * 3 / 4;
        mImageHeight = mImageWidth * 3 / 5;
    }

    @Override
    public void convert(View convertView, int position, final Share share) {
        View view_top_line = ViewHolder.get(convertView, R.id.view_top_line);
        RelativeLayout rl = ViewHolder.get(convertView, R.id.rl);
        // The cast requires the parent of the rl view in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rl.getLayoutParams();
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        rl.setLayoutParams(layoutParams);
        SelectableRoundedImageView imageView = ViewHolder.get(convertView, R.id.image);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_tag = ViewHolder.get(convertView, R.id.tv_tag);
        // The divider above the item appears only on the first row.
        if (position == 0) {
            view_top_line.setVisibility(View.VISIBLE);
        } else {
            view_top_line.setVisibility(View.GONE);
        }
        // Cleared first so a recycled row does not keep showing the previous note's image while
        // the new one loads, or when this note has none.
        imageView.setImageDrawable(null);
        String imageUrls = share.getImageUrl();
        if (!StringUtil.isEmpty(imageUrls)) {
            // Only the first of the comma-separated URLs is used as the cover.
            String[] imageUrl = imageUrls.split(",");
            if (!StringUtil.isEmptyArray(imageUrl)) {
                String normalizeImageUrl = AppHelper.normalizeImageUrl(imageUrl[0]);
                ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getCardUrl(normalizeImageUrl), imageView);
            }
        }

        tv_title.setText(share.getTitle());
        tv_tag.setText(AppHelper.addHashPrefix(share.getTags()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops taps that follow too soon after an earlier one.
                if (!ClickThrottle.isTooFrequent()) {
                    ActivityNavigator.openTravelNotesDetailSimple(mContext, share.getCid());
                }
            }
        });
    }
}
