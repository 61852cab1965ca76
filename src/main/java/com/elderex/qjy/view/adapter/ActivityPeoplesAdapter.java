/*
 * Binds participant entries into list rows showing a name, an ID card value and a type label,
 * where "adult" gets a plain adult-name label and any other type gets the child label in the
 * accent color.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityOTUserLocal;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

public class ActivityPeoplesAdapter extends
		CommonAdapter<ActivityOTUserLocal> {

	public ActivityPeoplesAdapter(Context context,
			List<ActivityOTUserLocal> mData, int itemResLayoutId) {
		super(context, mData, itemResLayoutId);
	}

	@Override
	public void convert(View convertView, int position,
			final ActivityOTUserLocal item) {
		TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvIdCard = ViewHolder.get(convertView, R.id.tv_idcard);

		tvName.setText(item.getName());
		tvIdCard.setText(item.getIdCard());

		String type = item.getType();
		// Any type other than "adult", null included, falls to the child label.
		if ("adult".equals(type)) {
			tvType.setText("成人姓名");
		} else {
			tvType.setText(Html.fromHtml("<font color=\""
					+ mContext.getResources().getColor(R.color.common_accent)
					+ "\">儿童姓名</font>"));
		}
	}
}
