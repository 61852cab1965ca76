/*
 * Lists departure times, each with an optional name and a seat-quota hint. The row equal to the
 * selected price, set from outside, gets the orange border and text color. All other rows are
 * drawn in grey.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityTravelPrice;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

public class ActivityTravelUpPriceAdapter extends CommonAdapter<ActivityTravelPrice> {

	public ActivityTravelUpPriceAdapter(Context context, 
			List<ActivityTravelPrice> listData,	int layoutId) {
		super(context, listData, layoutId);
		resources = context.getResources();
	}

	private Resources resources;
	private ActivityTravelPrice currentActivityTravelPrice;

	/**
	 * 返回名额提示语
	 * 名额>=10,显示“名额充足”
	 * 名额<=0,显示“名额已满”
	 * 其余显示剩余名额
	 */
	private String getQuotaHint(int quota) {
		// Example: a quota of 3 gives "（剩余名额：3人）", 10 or more gives the sufficient text, and 0 or
		// less gives the full text.
		String quotaStr = "";
		if(quota >= 10) {
			quotaStr = "（名额充足）";
		} else if(quota <= 0) {
			quotaStr = "（名额已满）";
		} else {
			quotaStr= "（剩余名额："+quota+"人）";
		}
		return quotaStr;
	}

	@Override
	public void convert(View itemView, int position, ActivityTravelPrice data) {
		RelativeLayout rl_price_bg = (RelativeLayout) itemView
				.findViewById(R.id.rl_price_bg);
		TextView time = ViewHolder.get(itemView, R.id.tv_price_date);

		String label = data.getTime();
		String name = data.getName();
		// The name and its separating space are added only when the name is non-empty. The quota
		// hint is always appended.
		if (!TextUtils.isEmpty(name)) {
			label += " " + name;
		}
		
		label += getQuotaHint(data.getQuota());
		time.setText(label);

		// Rows are compared with equals, so the highlight depends on how ActivityTravelPrice
		// defines equality.
		if (currentActivityTravelPrice != null
				&& data.equals(currentActivityTravelPrice)) {
			rl_price_bg.setBackgroundDrawable(resources
					.getDrawable(R.drawable.round_stkred_orange_bg));
			time.setTextColor(resources.getColor(R.color.orange_deep));
		} else {
			rl_price_bg.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_rectangle_round_white_gray));
			time.setTextColor(resources.getColor(R.color.text_c2));
		}
	}

	/**
	 * Does not refresh the list. The caller must notify the adapter for the new highlight to
	 * appear.
	 */
	public void setActivityTravelPrice(ActivityTravelPrice activityTravelPrice) {
		this.currentActivityTravelPrice = activityTravelPrice;
	}
}
