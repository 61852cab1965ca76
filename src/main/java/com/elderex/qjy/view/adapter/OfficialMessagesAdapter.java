/*
 * Binds one official-notice row: a square icon, title, alert text, relative time and an optional
 * cover, and makes the whole row open the notice's link. A tap is dropped when ClickThrottle
 * reports it too frequent. Otherwise AppHelper decides whether the link opens in an in-app web
 * page or is handed to ScreenUtils.openUrl.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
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
import com.elderex.qjy.data.res.OfficialNotification;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.CircleImageView;
import net.melbevia.widget.ViewHolder;

/**
 * 官方消息列表适配器
 * 
 */
public class OfficialMessagesAdapter extends CommonAdapter<OfficialNotification> {
	
	public OfficialMessagesAdapter(Context context, List<OfficialNotification> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}

	@Override
	public void convert(View itemView, final int position, final OfficialNotification item) {
		CircleImageView portraitView = ViewHolder.get(itemView, R.id.icon);
		TextView titleText = ViewHolder.get(itemView, R.id.title);
		TextView alertText = ViewHolder.get(itemView, R.id.alert);
		TextView timeText = ViewHolder.get(itemView, R.id.time);
		ImageView coverImage = ViewHolder.get(itemView, R.id.cover);
		
		// portrait view
		String url = item.getIcon();
		// The icon URL is normalized and turned into its square variant before loading; it is not
		// checked for emptiness first.
		ImageLoaderHelper.getInstance().displayPlain(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(url)), portraitView);
				
		// text views
		final String title = item.getTitle();
		// title is final so that the click listener can pass it as the in-app web page title.
		titleText.setText(title);
		alertText.setText(item.getAlert());
		timeText.setText(FormatUtils.formatRelativeTime(item.getNtime()));
		
		// cover view
		url = ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(item.getImage()));
		// The cover is hidden when the built card URL is empty and shown otherwise, so a recycled
		// row never keeps another notice's cover.
		if (StringUtil.isEmpty(url)) {
			coverImage.setVisibility(View.GONE);
		} else {
			coverImage.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().displaySimple(url, coverImage);
		}
		
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}

				// open url
				String url = item.getUrl();
				// The link is read from the bound item at click time; it is not the local url
				// variable used for the images above.
				boolean isInternal = AppHelper.isInternalUrl(url);
				if (isInternal) {
					ActivityNavigator.openWebPage(mContext, title, url);
				} else {
					// Any exception from opening an external link is printed and swallowed, so a
					// bad link leaves the user on the list.
					try {
						ScreenUtils.openUrl(mContext, url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
			
		});

	}

}
