/*
 * Binds one new-follower row: round portrait with master badge, the nickname followed by a shared
 * "followed you" text drawable, relative time, and a follow button shown only when isAttention is
 * false or null. Follow taps go to AttentionListener with the row position, the new state and the
 * target user. A tap elsewhere on the row opens that user's space.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.res.Fans;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.TextDrawable;
import net.melbevia.widget.ViewHolder;

public class NewFansAdapter extends CommonAdapter<Fans> {

	AttentionListener mOnAttentionListener;
	/**
	 * One drawable built in the constructor and set on every row's nickname, so its text, size and
	 * colour are fixed for the adapter's life.
	 */
	private TextDrawable mAttentionIcon;
	private int mTipColor;

	public NewFansAdapter(Context context, List<Fans> data, int layoutId,
			AttentionListener mOnAttentionListener) {
		super(context, data, layoutId);
		this.mOnAttentionListener = mOnAttentionListener;
		// Must be read before getTextDrawable, which uses this colour.
		mTipColor = context.getResources().getColor(R.color.c_999999);
		mAttentionIcon = getTextDrawable();
	}

	private TextDrawable getTextDrawable() {
		TextDrawable textDrawable = new TextDrawable(mContext);
		textDrawable.setText("  关注了你");
		textDrawable.setTextSize(16f);
		textDrawable.setTextColor(mTipColor);
		// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
		// here.
		textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(),
				textDrawable.getMinimumHeight());
		return textDrawable;
	}

	@Override
	public void convert(View convertView, final int position, final Fans value) {
		PortraitView portrait = ViewHolder.get(convertView,
				R.id.portrait_view);
		TextView tvNickname = ViewHolder.get(convertView, R.id.tv_nickname);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView tvAttention = ViewHolder.get(convertView, R.id.tv_attention);
		ImageLoaderHelper.getInstance().displayCircle(
				ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(value
						.getPortrait())), portrait.getPortraitImageView());
		portrait.resizeMasterIcon();
		portrait.setMaster(value.getMaster());
		tvNickname.setText(value.getNickname());
		tvNickname.setCompoundDrawables(null, null, mAttentionIcon, null);
		tvTime.setText(FormatUtils.formatRelativeTime(value.getCreateTime()));
		// A null flag counts as not following, so the button is shown.
		final boolean isAttention = value.getIsAttention() == null ? false
				: value.getIsAttention();
		final int userId = value.getUserId();
		if (!isAttention) {
			tvAttention.setVisibility(View.VISIBLE);
			tvAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					if (mOnAttentionListener != null) {
						// !isAttention is always true here because this listener is only set in
						// the not-following branch, so the request is always to follow.
						mOnAttentionListener.onAttention(position,
								!isAttention, userId);
					}
				}
			});
		} else {
			tvAttention.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				// userId was captured when the row was bound, so a tap opens the user shown at
				// that time.
				ActivityNavigator.openUserSpace(mContext, userId);
			}
		});
	}
}
