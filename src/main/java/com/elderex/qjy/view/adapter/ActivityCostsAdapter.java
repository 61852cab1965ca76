/*
 * Renders one fee line per ActivityOCostLocal: a label in tv_type and an HTML-styled price string
 * in tv_count, both chosen by the item's type string. There are branches for adult, child,
 * insurance, prop and coupon, plus a fallback for any other type. Insurance and prop rows show a
 * clickable notice that opens a tip dialog, while the others hide it. Each bind of a prop row also
 * passes its prop to the optional PropRefreshListener.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.PropRefreshListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.data.res.ActivityOCostLocal;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

public class ActivityCostsAdapter extends CommonAdapter<ActivityOCostLocal> {

	/**
	 * May be null; prop rows then skip the refresh callback.
	 */
	private PropRefreshListener mOnPropListener;

	public ActivityCostsAdapter(Context context, List<ActivityOCostLocal> mData,
			int itemResLayoutId, PropRefreshListener onListener) {
		super(context, mData, itemResLayoutId);

		mOnPropListener = onListener;
	}

	@Override
	public void convert(View convertView, int position,
			final ActivityOCostLocal item) {
		TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
		TextView tvNotice = ViewHolder.get(convertView, R.id.tv_notice);
		// The notice's layout text is saved as a tag on first bind. Insurance rows restore it from
		// there, because a prop row bound earlier to the same recycled view overwrites the text
		// with its own label.
		if (tvNotice.getTag(R.id.tv_notice) == null)
			tvNotice.setTag(R.id.tv_notice, tvNotice.getText());
		TextView tvCount = ViewHolder.get(convertView, R.id.tv_count);

		String type = item.getType();
		String count = "";
		String name = "";
		// Adult and child rows differ only in label. Example: price 120 and amount 2 show "¥120/人
		// × 2", with the price and the × in the accent color.
		if ("adult".equals(type)) {
			tvNotice.setVisibility(View.GONE);

			name = "成人";
			count = "<font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">¥" + item.getPrice() + "</font>/人 "
					+ " <font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">×</font> " + item.getAmount();
		} else if ("child".equals(type)) {
			tvNotice.setVisibility(View.GONE);

			name = "儿童";
			count = "<font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">¥" + item.getPrice() + "</font>/人 "
					+ " <font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">×</font> " + item.getAmount();
		} else if ("insurance".equals(type)) {
			// 保险
			name = "保险人";
			count = "<font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">¥" + item.getPrice() + "</font>/人 "
					+ " <font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">×</font> " + item.getAmount();

			tvNotice.setVisibility(View.VISIBLE);
			tvNotice.setText((CharSequence) tvNotice.getTag(R.id.tv_notice));
			tvNotice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityNavigator.openInsuranceTipDialog(mContext,
							item.getTitle(), item.getDesc());
				}
			});
		} else if ("prop".equals(type)) {
			// 活动道具包
			if (item.getPrice() > 0)
				count = "<font color=\""
						+ mContext.getResources().getColor(R.color.common_accent)
						+ "\">¥" + item.getPrice() + "</font>/份 "
						+ " <font color=\""
						+ mContext.getResources().getColor(R.color.common_accent)
						+ "\">×</font> " + item.getAmount();
			else
				count = "<font color=\""
						+ mContext.getResources().getColor(R.color.common_accent)
						+ "\">免费</font>";

			tvNotice.setVisibility(View.VISIBLE);
			tvNotice.setText("内容");
			tvNotice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityNavigator.openPropTipDialog(mContext,
							item.getProp());
				}
			});

			// Fires on every bind of a prop row, so it can run again each time the row is redrawn.
			if (null != mOnPropListener)
				mOnPropListener.onRefreshProp(item.getProp());

			name = "活动道具包";
		} else if ("coupon".equals(type)) {
			// A coupon shows the price as a negative amount in red with no multiplier, and takes
			// its label from the description.
			tvNotice.setVisibility(View.GONE);

			count = "<font color=\""
					+ mContext.getResources().getColor(R.color.common_red)
					+ "\">-¥" + item.getPrice() + "</font>";

			name = item.getDesc();
		} else {
			// Any other type takes its label from the description and its unit from the item
			// instead of a fixed per-person unit.
			tvNotice.setVisibility(View.GONE);

			name = item.getDesc();
			count = "<font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">¥" + item.getPrice() + "</font>/" + item.getUnit()
					+ "  <font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">×</font> " + item.getAmount();
		}

		tvType.setText(name);
		// Html.fromHtml turns the font tags into colored spans; the empty or tag-only strings pass
		// through the same call.
		tvCount.setText(Html.fromHtml(count));
	}
}
