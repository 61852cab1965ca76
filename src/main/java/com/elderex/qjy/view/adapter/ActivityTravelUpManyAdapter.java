/*
 * Shows one row per travel date, with the date, a name and a starting price. The row equal to the
 * selected price is drawn with an orange border and text, and the other rows are grey with a red
 * price. The selection is set from outside through setActivityTravelPrice and matched with equals
 * during binding.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityTravelPrice;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

public class ActivityTravelUpManyAdapter extends CommonAdapter<ActivityTravelPrice> {

	private Resources resources;
	/**
	 * Null means no row is highlighted. The setter does not refresh the list, so the caller must
	 * notify the adapter afterwards.
	 */
	private ActivityTravelPrice currentActivityTravelPrice;

	public ActivityTravelUpManyAdapter(Context context,
			List<ActivityTravelPrice> listData, int layoutId) {
		super(context, listData, layoutId);
		resources = context.getResources();
	}

	@Override
	public void convert(View itemView, int position, ActivityTravelPrice data) {
		RelativeLayout rl_price_bg =(RelativeLayout)itemView.findViewById(R.id.rl_price_bg);
		TextView tv_price_date = ViewHolder.get(itemView, R.id.tv_price_date);
		TextView tvPrice = ViewHolder.get(itemView, R.id.tv_price_price);
		
		String label = new StringBuffer().append(data.getDate())
				.append(" ").append(data.getName()).toString();
		tv_price_date.setText(label);
		double adultMarketPrice = data.getAdultMarketPrice();
		double childrenMarketPrice = data.getChildrenMarketPrice();
		// The result is the lower of the two prices unless that one is zero. Example: adult 0 and
		// child 120 gives min 0, then max 120, shown as "¥120.0起" because a double is
		// concatenated. Both 0, or any negative minimum, shows the free label.
		double minPrice = Math.min(adultMarketPrice, childrenMarketPrice);
		if (minPrice == 0) {
			minPrice = Math.max(adultMarketPrice, childrenMarketPrice);
		}
		if (minPrice <= 0) {
			tvPrice.setText("免费");
		} else {
			tvPrice.setText("¥" + minPrice + "起");
		}
		if (currentActivityTravelPrice != null && data.equals(currentActivityTravelPrice)) {
			rl_price_bg.setBackgroundDrawable(resources.getDrawable(R.drawable.round_stkred_orange_bg));
			tvPrice.setTextColor(resources.getColor(R.color.orange_deep));
			tv_price_date.setTextColor(resources.getColor(R.color.orange_deep));
		}else{
			rl_price_bg.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rectangle_round_white_gray));
			tvPrice.setTextColor(resources.getColor(R.color.red));
			tv_price_date.setTextColor(resources.getColor(R.color.text_c2));
		}

	}
	
	public void setActivityTravelPrice(ActivityTravelPrice activityTravelPrice){
		this.currentActivityTravelPrice = activityTravelPrice;
	}

}
