/*
 * Supplies the pages of a banner ViewPager from a list of Recommend_New items. When looping, the
 * page count is the item count times loopFactor, and getRealPosition maps any page back to an item
 * by modulo, so the pager can be swiped far past the real item count. Each page is inflated fresh
 * by createItemView, which fills the picture, caption and notice and picks a click target from the
 * item's type string. An optional OnItemClickListener replaces that type-based click with a
 * callback that carries the item index.
 */
package com.elderex.qjy.common.widget.banner;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.Recommend_New;

import java.util.List;

import net.melbevia.utils.StringUtil;
import net.melbevia.widget.SelectableRoundedImageView;

public class BannerAdapter extends PagerAdapter implements BannerSource {
	/**
	 * Package-visible so the per-type click listeners can launch screens from it.
	 */
	protected Activity activity;
	private List<Recommend_New> items;
	/**
	 * Read by PositionClickListener at click time; when it is null, the type-based listeners set
	 * by createItemView stay in place.
	 */
	OnItemClickListener itemClickListener;
	private boolean loop=true;
	/**
	 * With 3 items the pager reports 3 × 1000 = 3000 pages.
	 */
	private int loopFactor=1000;//循环因子


	public BannerAdapter(Activity activity, List<Recommend_New> items) {
		this(activity, items, null);
	}

	public BannerAdapter(Activity activity, List<Recommend_New> items, OnItemClickListener itemClickListener) {
		this.activity = activity;
		this.items = items;
		this.itemClickListener = itemClickListener;
	}

	private View createItemView(int position) {
		View layout = View.inflate(activity, R.layout.view_banner_picture_item, null);
		SelectableRoundedImageView iv = (SelectableRoundedImageView) layout.findViewById(R.id.ivPicture);
		TextView tvCaption = (TextView) layout.findViewById(R.id.tvCaption);
		TextView tvNotice = (TextView) layout.findViewById(R.id.tvNotice);

		// position must already be a data index in 0..size-1; instantiateItem converts the page
		// position before calling here.
		Recommend_New recommend = items.get(position);

		int contentId = recommend.getCid();
		String title = recommend.getTitle();
		String url = recommend.getUrl();
		String cover = recommend.getCover();
		String coverUrl=null;

		// cover may hold several comma-separated entries, and only the first becomes the picture;
		// when cover is empty, coverUrl stays null and the image view is left untouched.
		if (!StringUtil.isEmpty(cover)) {
			String[] splits = cover.split(",");

			if (!StringUtil.isEmptyArray(splits)) {
				coverUrl = ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(splits[0]));
				ImageLoaderHelper.getInstance().display(coverUrl, iv);
			}
		}

		String type = recommend.getType();

		if (StringUtil.isEqual("activity", type)) {
			tvCaption.setText(AppHelper.addHashPrefix(title));
			tvNotice.setText(AppHelper.joinNames(recommend.getEducations()));
			layout.setOnClickListener(new RecommendClickListener(this,contentId));
		} else if (StringUtil.isEqual("information", type)) {
			int commentCount = recommend.getComment();
			tvCaption.setText(title);
			tvNotice.setText(commentCount + "个评论");
			layout.setOnClickListener(new InformationClickListener(this,contentId,url,title,commentCount,coverUrl));
		} else if (StringUtil.isEqual("content", type)) {
			tvCaption.setText(title);
			tvNotice.setText(recommend.getComment() + "个评论");
			layout.setOnClickListener(new ContentClickListener(this,contentId));
		} else if (StringUtil.isEqual("travels", type)) {
			tvCaption.setText(title);
			tvNotice.setText(recommend.getComment() + "个评论");
			layout.setOnClickListener(new TravelsClickListener(this,contentId));
		} else if (StringUtil.isEqual("question", type)) {
			tvCaption.setText(title);
			tvNotice.setText(recommend.getQcount() + "个回答");
			layout.setOnClickListener(new QuestionClickListener(this,contentId));
		} else if (StringUtil.isEqual("official", type)) {
			String tags = recommend.getTags();
			tvCaption.setText(AppHelper.wrapHashTag(tags));
			layout.setOnClickListener(new OfficialClickListener(this,contentId,tags));
		} else if(StringUtil.isEqual("subject",type)){
			layout.setOnClickListener(new SubjectClickListener(this,contentId));
		} else if(StringUtil.isEqual("promotion",type)){
			layout.setOnClickListener(new PromotionClickListener(this,title,url));
		}

		return layout;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items==null?0:items.size();
	}

	@Override
	public int getRealPosition(int position) {
		// Example: 3 items, page 2501 → 2501 % 3 = 2.
		return loop ? (position % getItemCount()) : position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, which is also why
		// isViewFromObject compares by identity.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int itemCount=getItemCount();

		// A single item gives exactly one page, so it cannot be swiped; 4 items give 4000 pages
		// when looping and 4 when not.
		return itemCount==1?itemCount:itemCount*(loop?loopFactor:1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = createItemView(getRealPosition(position));

		// This replaces any listener createItemView set; the page position is stored and turned
		// into a data index only on click.
		if(itemClickListener!=null) view.setOnClickListener(new PositionClickListener(this,position));

		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
