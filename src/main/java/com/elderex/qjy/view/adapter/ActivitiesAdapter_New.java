/*
 * Binds ActivityInfo entries into list rows with a cover image, a hash-prefixed name and a single
 * line that combines the age range with the education list, and opens the detail screen on tap.
 * Unlike the older adapter, every row is filled in, with nothing hidden by date. The cover size is
 * worked out once from the screen width minus padding on both sides, at a 5:3 ratio, and
 * mIsFromSupplier picks the detail screen variant.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.ActivityInfo;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

public class ActivitiesAdapter_New extends CommonAdapter<ActivityInfo> {

    String mEnterActivityType;

    boolean mIsFromSupplier;

    private int mImageWidth;

    private int mImageHeight;

    public ActivitiesAdapter_New(Context context, List<ActivityInfo> mDatas,
                             int itemLayoutId, String enter) {
        this(context, mDatas, itemLayoutId, enter, false);
    }

    public ActivitiesAdapter_New(Context context, List<ActivityInfo> mDatas,
                             int itemLayoutId, String enter, boolean isFromSupplier) {
        super(context, mDatas, itemLayoutId);
        mIsFromSupplier = isFromSupplier;
        mEnterActivityType = enter;

        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int padding = context.getResources().getDimensionPixelSize(
                R.dimen.list_padding);

        mImageWidth = screenWidth - padding * 2;
        // Example: a 720 px screen with 20 px padding gives width 680 and height 680 * 3 / 5 =
        // 408.
        mImageHeight = mImageWidth * 3 / 5;
    }

    @Override
    public void convert(View convertView, int position, final ActivityInfo item) {
        SelectableRoundedImageView sriv = ViewHolder.get(convertView,
                R.id.iv_cover);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        // The tv_age view holds the combined age and education text, not just the age.
        TextView tvattr = ViewHolder.get(convertView, R.id.tv_age);

        tvTitle.setText(AppHelper.addHashPrefix(item.getName()));
        // The minimum age, maximum age and education list are formatted into one string by
        // AppHelper.
        tvattr.setText(AppHelper.buildAgeEducationText(item.getAgeMin(), item.getAgeMax(),item.getEducations()));

        ImageLoaderHelper.getInstance().display(
                ImageUrlBuilder.getSizedUrl(item.getCover(), mImageWidth,
                        mImageHeight), sriv);

        // 注册事件
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that come too soon after a previous one are dropped, with no tracking or
                // navigation.
                if (!ClickThrottle.isTooFrequent()) {
                    AppHelper.trackEnterActivity(mContext,
                            mEnterActivityType);

                    // The supplier flag set at construction picks which detail screen opens for
                    // the activity id.
                    if (mIsFromSupplier)
                        ActivityNavigator.openActivityDetailFromSupplier(
                                mContext, item.getActivityId());
                    else
                        ActivityNavigator.openActivityDetailSimple(mContext,
                                item.getActivityId());
                }
            }
        });
    }
}
