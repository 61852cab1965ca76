/*
 * Binds one praise row: the praiser's circular portrait and master mark, the nickname followed by
 * a fixed "  赞了" label, a relative time and the first image of the praised content. A tap on the
 * portrait opens that user's space by user id. A tap elsewhere on the row opens the content
 * through AppHelper.openByTypeSimple by type and cid. Both taps are dropped when ClickThrottle
 * reports them too frequent.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.res.Praise;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.TextDrawable;
import net.melbevia.widget.ViewHolder;

/**
 * 赞 列表适配器
 * 
 */
public class PraisesForMeAdapter extends CommonAdapter<Praise> {

	/**
	 * Label text color, read from resources before the label drawable is built.
	 */
	private int mTipColor;
	/**
	 * One label drawable, built in the constructor and shared by every row's nickname.
	 */
	private TextDrawable mPraisesIcon;

	public PraisesForMeAdapter(Context context, List<Praise> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		
		/// colors
		Resources reses = context.getResources();
		mTipColor = reses.getColor(R.color.settings_title);
		
		// drawables
		mPraisesIcon = getTextDrawable();
	}

	private TextDrawable getTextDrawable() {
		TextDrawable drawable = new TextDrawable(mContext);
		drawable.setText("  赞了");
		drawable.setTextSize(16.0F);
		drawable.setTextColor(mTipColor);
		// Compound drawables need explicit bounds, and the minimum width and height size the label
		// to fit its text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	@Override
	public void convert(View itemView, final int position, final Praise item) {
		PortraitView portraitView = ViewHolder.get(itemView, R.id.portrait_view);
		ImageView coverView = ViewHolder.get(itemView, R.id.cover);
		TextView nicknameText = ViewHolder.get(itemView, R.id.nickname);
		TextView timeText = ViewHolder.get(itemView, R.id.time);

		// portrait view
		String url = ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(item.getPortrait()));
		ImageLoaderHelper.getInstance().displayCircle(url, portraitView.getPortraitImageView());
		portraitView.resizeMasterIcon();
		portraitView.setMaster(item.getMaster());
		
		// A tap on the portrait goes to the praiser's user space; a separate listener below
		// handles the rest of the row.
		portraitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				
				ActivityNavigator.openUserSpace(mContext, item.getUserId());
			}
			
		});

		// text views
		nicknameText.setText(item.getNickname());
		// Places the label to the right of the nickname, using the bounds set when the drawable
		// was built.
		nicknameText.setCompoundDrawables(null, null, mPraisesIcon, null);
		
		timeText.setText(FormatUtils.formatRelativeTime(item.getCreateTime()));

		// cover view
		url = item.getImageUrl();
		// Cleared first so a recycled row doesn't show the previous cover; only the first of the
		// comma-separated URLs is loaded, as a card-sized image.
		coverView.setImageDrawable(null);
		if (!StringUtil.isEmpty(url)) {
			String[] imageUrls = url.split(",");
			if (!StringUtil.isEmptyArray(imageUrls)) {
				url = imageUrls[0];
				url = ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(url));
				ImageLoaderHelper.getInstance().display(url, coverView);
			}
		}
		
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}

				// Opens the praised content chosen by its type and cid, passing false as the last
				// flag.
				AppHelper.openByTypeSimple(mContext, item.getType(), item.getCid(), false);
			}
			
		});

	}

}
