/*
 * Binds one shared-content row: a cover sized to the page width, the title, praise and comment
 * counts, and the sharer's circular portrait, master mark and nickname. The constructor works out
 * the cover size once from the screen width and page margin. convert reuses that size for every
 * row, so each cover URL asks for the same dimensions.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.User_New;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

/**
 * 宝贝精彩列表适配器
 * 
 */
public class NiceContentsAdapter extends CommonAdapter<Share> {
	
	/**
	 * Cover width in pixels: the screen width less one page margin on each side.
	 */
	private int mImageWidth;
	private int mImageHeight;
	
	public NiceContentsAdapter(Context context, List<Share> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int pageMargin = context.getResources().getDimensionPixelSize(R.dimen.page_margin);
		mImageWidth  = screenWidth - pageMargin * 2;
		// Integer halving gives a 2:1 cover. For a 1080 px screen and a 30 px margin, the width is
		// 1020 and the height 510.
		mImageHeight = mImageWidth  / 2;
	}

	@Override
	public void convert(View itemView, int position, final Share item) {
		SelectableRoundedImageView coverView = ViewHolder.get(itemView, R.id.cover);
		TextView titleView = ViewHolder.get(itemView, R.id.title);
		TextView praiseText = ViewHolder.get(itemView, R.id.praise_text);
		TextView commentText = ViewHolder.get(itemView, R.id.comment_text);
		PortraitView portraitView = ViewHolder.get(itemView, R.id.portrait_view);
		TextView nicknameText = ViewHolder.get(itemView, R.id.nickname);
		
		titleView.setText(item.getTitle());

		// Clears the image first, so a recycled row shows nothing rather than the previous item's
		// cover while the new one loads or when this item has none.
		coverView.setImageDrawable(null);
		String covers = item.getImageUrl();
		if (!StringUtil.isEmpty(covers)) {
			// The field may hold several comma-separated URLs, and only the first becomes the
			// cover.
			String[] imageUrls = covers.split(",");
			if (!StringUtil.isEmptyArray(imageUrls)) {
				String url = imageUrls[0];
				// Asset URLs go to the loader as they are; any other URL is normalized and then
				// sized to the precomputed width and height.
				if (url.startsWith("assets://")) {
					ImageLoaderHelper.getInstance().display(url, coverView);
				} else {
					url = ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(url), mImageWidth, mImageHeight);
					ImageLoaderHelper.getInstance().display(url, coverView);
				}
			}
		}

		praiseText.setText(String.valueOf(item.getPraise()));
		commentText.setText(String.valueOf(item.getComment()));
		
		User_New user = item.getUser();
		// The portrait, master mark and nickname are only updated when the share carries a user.
		if (user != null) {
			String portrait = user.getPortrait();
			if (!StringUtil.isEmpty(portrait)) {
				if (portrait.startsWith("assets://")) {
					ImageLoaderHelper.getInstance().displayCircle(portrait, portraitView.getPortraitImageView());
				} else {
					portrait = ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(portrait));
					ImageLoaderHelper.getInstance().displayCircle(portrait, portraitView.getPortraitImageView());
				}
			}
			// The master icon is resized before setMaster applies the user's master value.
			portraitView.resizeMasterIcon();
			portraitView.setMaster(user.getMaster());
			nicknameText.setText(user.getNickname());
		}

	}
	
}
