/*
 * Binds Education entries into list rows whose background color comes from each item, along with a
 * rounded logo, a name and a remark. The constructor works out an image size from the screen width
 * minus list padding on both sides, at a 12:5 ratio.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.res.Education;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.widget.CircleImageView;
import net.melbevia.widget.ViewHolder;

public class ActivityDimensionsAdapter extends CommonAdapter<Education> {

	private int mImageWidth;
	
	private int mImageHeight;

	public ActivityDimensionsAdapter(Context context, List<Education> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		
		final int screenWidth = ScreenUtils.getScreenWidth(context);
		final int padding = context.getResources().getDimensionPixelSize(
				R.dimen.list_padding);

		mImageWidth = screenWidth - padding * 2;
		// Example: a 1080 px screen with 30 px padding gives width 1020 and height 1020 * 5 / 12 =
		// 425.
		mImageHeight = mImageWidth * 5 / 12;
	}

	@Override
	public void convert(View convertView, int position, Education item) {
		CircleImageView civLogo = ViewHolder.get(convertView, R.id.civ_logo);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvRemark = ViewHolder.get(convertView, R.id.tv_notice);

		// 背景色
		String bgColor = item.getColor();
		try {
			// Color.parseColor throws on a null or unrecognised string; the catch then falls back
			// to a transparent background so binding goes on.
			convertView.setBackgroundColor(Color.parseColor(bgColor));
			// Alpha 0xE5 is 229 of 255, about 90% opaque, and is applied to the background that
			// was just set.
			convertView.getBackground().setAlpha(0xE5);
		} catch (Exception e) {
			e.printStackTrace();
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		// The logo URL is normalised by AppHelper before the rounded display.
		ImageLoaderHelper.getInstance().displayRounded(AppHelper.normalizeImageUrl(item.getLogo()), civLogo);
		tvName.setText(item.getName());
		tvRemark.setText(item.getRemark());
	}
}
