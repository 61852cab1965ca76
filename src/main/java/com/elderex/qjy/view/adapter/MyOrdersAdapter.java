/*
 * Binds one order row: subject, cover image, an action label whose text and click depend on order
 * status and, for activity orders, an education bar plus links to the activity page and the order
 * detail. Pay and detail taps go to the OrderActionListener, while contacting the supplier and
 * opening the activity call helper classes directly. Each branch either sets or clears every
 * listener, so a view bound earlier for another order keeps no old handler.
 */
package com.elderex.qjy.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.OrderActionListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.PhoneCallHelper;
import com.elderex.qjy.common.widget.EducationsBar;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.OrderInfo;
import com.elderex.qjy.data.res.Supplier;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

public class MyOrdersAdapter extends CommonAdapter<OrderInfo> {

	protected Activity mActivity;
	OrderActionListener mOnOrderClickListener;

	public MyOrdersAdapter(Activity activity, List<OrderInfo> data,
			int layoutId, OrderActionListener mOnOrderClickListener) {
		super(activity, data, layoutId);
		this.mActivity = activity;
		this.mOnOrderClickListener = mOnOrderClickListener;
	}

	@Override
	public void convert(View convertView, final int position,
			final OrderInfo info) {
		RelativeLayout rlItem = ViewHolder.get(convertView, R.id.rl_item_order);
		SelectableRoundedImageView ivCover = ViewHolder.get(convertView,
				R.id.iv_item_image);
		TextView tvSubject = ViewHolder.get(convertView, R.id.tv_subject);
		EducationsBar educationsBar = ViewHolder.get(convertView, R.id.educations_bar);
		TextView tvDetail = ViewHolder.get(convertView, R.id.tv_detail);
		final TextView tvAction = ViewHolder.get(convertView, R.id.tv_action);
		tvSubject.setText(AppHelper.addHashPrefix(info.getSubject()));
		ImageLoaderHelper.getInstance().display(
				ImageUrlBuilder.getCardUrl(info.getCover()), ivCover);
		String type = info.getType();
		String status = info.getStatus();
		// The price is concatenated as a double, so 12.5 shows as 12.5 and 12 as 12.0.
		double price = info.getPrice();
		// "paying" offers payment; "payment" means paid, where a supplier with phone numbers gets
		// a contact button and otherwise the paid amount is shown with no click.
		if (StringUtil.isEqual("paying", status)) {
			tvAction.setText("支付 ￥" + price);
			tvAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					if (mOnOrderClickListener != null) {
						mOnOrderClickListener.onPayClick(info);
					}
				}
			});
		} else if (StringUtil.isEqual("payment", status)) {
			final Supplier supplier = info.getSupplier();
			// A supplier and a non-empty phone list are both needed before the chooser is offered.
			if (supplier != null && !ListUtil.isEmpty(supplier.getPhoneList())) {
				tvAction.setText("联系商家");
				tvAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ClickThrottle.isTooFrequent()) {
							return;
						}
						PhoneCallHelper.showPhoneChooser(mActivity, supplier);
					}
				});
			} else {
				tvAction.setText("￥" + price + " 支付成功");
				tvAction.setOnClickListener(null);
			}
		} else {
			// Any other status gets an empty label with no click.
			tvAction.setText("");
			tvAction.setOnClickListener(null);
		}
		// Only "activity" orders are tappable; other types hide the education bar and clear the
		// row and detail listeners.
		if (StringUtil.isEqual("activity", type)) {
			ArrayList<Education> educations = info.getEducations();
			if (!ListUtil.isEmpty(educations)) {
				educationsBar.setVisibility(View.VISIBLE);
				educationsBar.setEducations(educations);
			} else {
				educationsBar.setVisibility(View.GONE);
			}
			
			rlItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					// Uses the context field from CommonAdapter, while the phone chooser above is
					// given mActivity.
					ActivityNavigator.openActivityDetailSimple(mContext,
							info.getActivityId());
				}
			});
			tvDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					if (mOnOrderClickListener != null) {
						mOnOrderClickListener.onOrderClick(info);
					}
				}
			});
		} else {
			educationsBar.setVisibility(View.GONE);
			rlItem.setOnClickListener(null);
			tvDetail.setOnClickListener(null);
		}
	}

}
