/*
 * Binds one recommendation row: a cover sized to the page width and, for "activity" items only, a
 * hash-prefixed title and an age and education tip. Each row gets its own MyClickListener holding
 * its item, which routes a tap by type. Activities are tracked and then opened by cid, subjects
 * open their activity list by cid, and promotions open their URL in a web page. Any other type
 * does nothing.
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
import com.elderex.qjy.data.res.Recommend_New;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

/**
 * 推荐列表适配器
 * 
 */
public class RecommendsAdapter extends CommonAdapter<Recommend_New> {
	
	private int mImageWidth;
	private int mImageHeight;

	public RecommendsAdapter(Context context, List<Recommend_New> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);

		int screenWidth = ScreenUtils.getScreenWidth(context);
		int pageMargin = context.getResources().getDimensionPixelSize(R.dimen.page_margin);
		mImageWidth  = screenWidth - pageMargin * 2;
		// Multiplying before dividing keeps the 5:3 ratio in integer arithmetic: a 1020 px width
		// gives 1020 * 3 / 5 = 612.
		mImageHeight = mImageWidth * 3 / 5;
	}

	@Override
	public void convert(View itemView, final int position, final Recommend_New item) {
		SelectableRoundedImageView coverView = ViewHolder.get(itemView, R.id.cover);
		TextView titleText = ViewHolder.get(itemView, R.id.title);
		TextView tipText = ViewHolder.get(itemView, R.id.tip);
		
		// The raw cover URL is sized with the precomputed width and height, with no normalizing
		// step.
		ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(item.getCover(), mImageWidth, mImageHeight), coverView);
		if (StringUtil.isEqual("activity", item.getType())) {
			titleText.setText(AppHelper.addHashPrefix(item.getTitle()));
			tipText.setText(AppHelper.buildAgeEducationText(item.getAgeMin(), item.getAgeMax(), item.getEducations()));
		} else {
			// Non-activity rows clear both texts, so recycled views don't keep another item's
			// title or tip.
			titleText.setText(null);
			tipText.setText(null);
		}

		// A new listener is made on each bind and replaces the one left from the row's previous
		// item.
		itemView.setOnClickListener(new MyClickListener(item));
		
	}
	
	/**
	 * An inner class, so it can use the adapter's mContext; it keeps the item it was made for.
	 */
	private class MyClickListener implements OnClickListener {
		
		private Recommend_New mRecommend;
		
		public MyClickListener(Recommend_New item) {
			mRecommend = item;
		}
		
		@Override
		public void onClick(View v) {
			if (ClickThrottle.isTooFrequent()) {
				return;
			}

			String type = mRecommend.getType();

			if (StringUtil.isEqual("activity", type)) {
				// Records "recommend" as the source before opening the activity detail.
				AppHelper.trackEnterActivity(mContext, "recommend");
				ActivityNavigator.openActivityDetailSimple(mContext, mRecommend.getCid());
			} else if (StringUtil.isEqual("subject", type)) {
				ActivityNavigator.openSubjectActivities(mContext, mRecommend.getCid());
			} else if (StringUtil.isEqual("promotion", type)) {
				ActivityNavigator.openWebPage(mContext, mRecommend.getTitle(), mRecommend.getUrl());
			}
			
		}
		
	}
	
}
