/*
 * Binds ActivityInfo entries into list rows that show a cover image, a hash-prefixed name and
 * education tags, and opens the activity's detail screen on tap. The cover size is worked out once
 * in the constructor from the screen width minus list padding on both sides, at a 5:3 ratio, and
 * is passed to the URL builder for every row. Items with no date get their date block collapsed
 * and hidden. mIsFromSupplier picks which detail screen opens, and mEnterActivityType goes to
 * tracking on each accepted tap.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.EducationsBar;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.Education;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

public class ActivitiesAdapter extends CommonAdapter<ActivityInfo> {

	/**
	 * Entry-source label handed to AppHelper.trackEnterActivity on every accepted tap.
	 */
	String mEnterActivityType;

	/**
	 * True opens the supplier variant of the detail screen instead of the simple one.
	 */
	boolean mIsFromSupplier;

	private int mImageWidth;

	private int mImageHeight;

	/**
	 * Defaults to the non-supplier detail screen.
	 */
	public ActivitiesAdapter(Context context, List<ActivityInfo> mDatas,
			int itemLayoutId, String enter) {
		this(context, mDatas, itemLayoutId, enter, false);
	}

	public ActivitiesAdapter(Context context, List<ActivityInfo> mDatas,
			int itemLayoutId, String enter, boolean isFromSupplier) {
		super(context, mDatas, itemLayoutId);
		mIsFromSupplier = isFromSupplier;
		mEnterActivityType = enter;

		final int screenWidth = ScreenUtils.getScreenWidth(context);
		final int padding = context.getResources().getDimensionPixelSize(
				R.dimen.list_padding);

		mImageWidth = screenWidth - padding * 2;
		// Example: a 1080 px screen with 30 px padding gives width 1020 and height 1020 * 3 / 5 =
		// 612; integer division drops any fraction.
		mImageHeight = mImageWidth * 3 / 5;
	}

	@Override
	public void convert(View convertView, int position, final ActivityInfo item) {
		RelativeLayout rlDate = ViewHolder.get(convertView,
				R.id.adapter_activity_date);

		// 仅当有日期时才显示，否则隐藏
		if (!item.getHasDate()) {
			// -1 is MATCH_PARENT; the block is shrunk to 1 px high as well as GONE. The other
			// branch restores wrap-content height and visibility, which is needed because recycled
			// rows may have been hidden for an earlier item.
			rlDate.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
			rlDate.setVisibility(View.GONE);
		} else {
			rlDate.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			rlDate.setVisibility(View.VISIBLE);
			SelectableRoundedImageView sriv = ViewHolder.get(convertView,
					R.id.iv_cover);
			TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
			EducationsBar tvattr = ViewHolder.get(convertView, R.id.tv_attr);

			tvTitle.setText(AppHelper.addHashPrefix(item.getName()));

			// 维度
			ArrayList<Education> attr = item.getEducations();
			if (!ListUtil.isEmpty(attr)) {
				tvattr.setVisibility(View.VISIBLE);

				tvattr.setTextSize(14);
				tvattr.setEducations(attr);
			} else {
				// INVISIBLE rather than GONE keeps the tag bar's space, so rows with and without
				// tags have the same layout.
				tvattr.setVisibility(View.INVISIBLE);
			}
			ImageLoaderHelper.getInstance().display(
					ImageUrlBuilder.getSizedUrl(item.getCover(), mImageWidth,
							mImageHeight), sriv);

			// 注册事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps that ClickThrottle reports as too frequent are dropped, with neither
					// tracking nor navigation.
					if (!ClickThrottle.isTooFrequent()) {
						// Tracking runs before navigation, once per accepted tap.
						AppHelper.trackEnterActivity(mContext,
								mEnterActivityType);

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
}
