/*
 * Fills a grid with square share thumbnails, each cell a third of the available width. It shows
 * only the first image of each share and requests it at that cell size. Tapping a thumbnail opens
 * the share through AppHelper by its type, id and praise flag.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.Share;

import java.util.List;

import net.melbevia.adapter.BaseListAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewUtil;

public class InterestUserSharesAdapter extends BaseListAdapter<Share> {

    /**
     * Side length in pixels of each square thumbnail, computed once in the constructor.
     */
    private int mImageWidth;

    public InterestUserSharesAdapter(Context context, List<Share> shareList, int resourceId, boolean singleLayout) {
        super(context, shareList, resourceId);
        // In single layout, two group margins are subtracted from the screen width; otherwise two
        // layout margins and two left group margins are subtracted. For example, a 1080 px screen
        // with one 30 px margin per side gives (1080 - 60) / 3 = 340 px, and integer division
        // drops any remainder.
        if (singleLayout) {
            this.mImageWidth = (ScreenUtils.getScreenWidth(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.interest_info_group_margin)) / 3;
        } else {
            this.mImageWidth = (ScreenUtils.getScreenWidth(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.interest_info_layout_margin) - 2 * context.getResources().getDimensionPixelSize(R.dimen.interest_info_group_margin_left)) / 3;
        }
    }

    @Override
    public void convert(View rootView, int position, Share share) {
        SelectableRoundedImageView imageView = (SelectableRoundedImageView) ViewUtil.findView(rootView, R.id.iv_cover);
        // The cast requires the cover's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = mImageWidth;
        lp.height = mImageWidth;
        imageView.setLayoutParams(lp);

        final int cid = share.getCid();
        final String type = share.getType();
        // A missing praise flag counts as false.
        final boolean isPraise = null == share.getIsPraise() ? false : share.getIsPraise();
        String imageUrl = share.getImageUrl();
        // Clears the drawable first so a recycled cell with no image url does not keep the
        // previous share's picture.
        imageView.setImageDrawable(null);
        if (!StringUtil.isEmpty(imageUrl)) {
            // imageUrl is a comma-separated list, and only the first entry is shown. For example,
            // "a.jpg,b.jpg" displays a.jpg at mImageWidth by mImageWidth.
            String[] images = imageUrl.split(",");
            if (!StringUtil.isEmptyArray(images)) {
                String tempImageUrl = ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(images[0]), mImageWidth, mImageWidth);
                ImageLoaderHelper.getInstance().display(tempImageUrl, imageView);
            }
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    AppHelper.openByTypeSimple(mContext, type, cid, isPraise);
                }
            }
        });
    }
}
