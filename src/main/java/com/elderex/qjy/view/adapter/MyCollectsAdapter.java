/*
 * Renders a list of MyCollect entries, choosing a row layout from each entry's type string and,
 * for "content" entries, from how many comma-separated cover images the entry has. getView reuses
 * a recycled row only when the holder tagged on it carries the same holderType; otherwise it
 * inflates a fresh layout and fills a holder, and then a matching set method binds the data. Rows
 * of "travels" and "content" entries are also recorded by cid in a soft-reference map.
 * updatePraise uses that map to find the row still showing a cid and refresh its praise count,
 * icon, color and click handlers. All image sizes are derived once from the screen width in the
 * constructor.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.EducationsBar;
import com.elderex.qjy.common.widget.LinkSpan;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.res.MyCollect;
import com.elderex.qjy.data.res.User_New;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.GridViewInListView;
import net.melbevia.widget.SelectableRoundedImageView;

public class MyCollectsAdapter extends BaseAdapter {

  //大图
  private final int HOLDER_TYPE_ACTIVITY = 1;
  /**
   * These values, with ACTIVITY above, are written into holderType by each init method. They are
   * compared in getView before a recycled row is reused, and in updatePraise before the row's
   * holder is cast.
   */
  private final int HOLDER_TYPE_INFORMATION = 2;
  private final int HOLDER_TYPE_QUESTION = 3;
  private final int HOLDER_TYPE_TRAVEL_NOTES = 4;
  private final int HOLDER_TYPE_OFFICIAL_SHARES = 5;
  //自由分享
  private final int HOLDER_TYPE_FREE_SHARES_ONE = 6;
  /**
   * The free-share layouts split by image count: ONE serves 0 or 1 images, THREE exactly 3, and
   * MANY every other count, that is 2 or 4 and more.
   */
  private final int HOLDER_TYPE_FREE_SHARES_THREE = 7;
  private final int HOLDER_TYPE_FREE_SHARES_MANY = 8;

  /**
   * Maps a cid to the row currently showing it. Soft references let unused rows be collected; in
   * that case getConvertView returns null and updatePraise leaves things unchanged.
   */
  private SparseArray<SoftReference<View>> mViewMap;
  Context mContext;
  /**
   * Receives praise toggles from updatePraise; when it is null, no click listener is put on the
   * praise count.
   */
  PraiseListener mOnPraiseListener;
  private List<MyCollect> mMyCollects;
  /**
   * Bounds are set in the constructor because setCompoundDrawables, called in updatePraise, draws
   * each drawable with the bounds it already has.
   */
  private Drawable mPraise;
  private Drawable mPraiseSel;
  /**
   * Blue marks hashtag text and an unpraised count; red marks a praised count.
   */
  private int mBlueColor, mRedColor;
  private int mMargin2;
  /**
   * Pixel sizes computed once in the constructor and used both for layout params and for
   * requesting sized image URLs.
   */
  private int mImageWidth_Information, mImageHeight_Information;
  private int mImageWidth_OfficialShares, mImageHeight_OfficialShares;
  private int mImageWidth_TravelNotes, mImageHeight_TravelNotes;
  private int mImageWidth_FreeShareOne;
  private int mImageWidth_FreeShareTwo;

  /**
   * Keeps the list by reference, so changes made to it by the owner appear after
   * notifyDataSetChanged. The base width is the screen width less two item margins. With a 1080 px
   * screen and 20 px margins that is 1040, giving information 1040x693, official shares 1040x780
   * and travel notes 1040x624, each truncated by integer division.
   */
  public MyCollectsAdapter(Context context, List<MyCollect> myCollects, PraiseListener listener) {
    mContext = context;
    mMyCollects = myCollects;
    mOnPraiseListener = listener;
    mViewMap = new SparseArray<SoftReference<View>>();
    final Resources res = context.getResources();

    mPraise = mContext.getResources().getDrawable(R.drawable.praise);
    mPraise.setBounds(0, 0, mPraise.getMinimumWidth(), mPraise.getMinimumHeight());
    mPraiseSel = mContext.getResources().getDrawable(R.drawable.praise_sel);
    mPraiseSel.setBounds(0, 0, mPraiseSel.getMinimumWidth(), mPraiseSel.getMinimumHeight());

    mBlueColor = res.getColor(R.color.blue);
    mRedColor = res.getColor(R.color.red);
    mMargin2 = res.getDimensionPixelSize(R.dimen.margin2);
    final int margin10 = res.getDimensionPixelSize(R.dimen.item_margin);
    mImageWidth_Information = ScreenUtils.getScreenWidth(context) - margin10 * 2;
    mImageHeight_Information = mImageWidth_Information * 2 / 3;
    mImageWidth_OfficialShares = mImageWidth_Information;
    mImageHeight_OfficialShares = mImageWidth_OfficialShares * 3 / 4;
    mImageWidth_TravelNotes = mImageWidth_OfficialShares;
    mImageHeight_TravelNotes = mImageWidth_TravelNotes * 3 / 5;
    // One free-share unit is a third of the width left after one margin2 gap. With width 1040 and
    // margin2 of 8, one unit is (1040-8)/3 = 344 and two units are 688.
    mImageWidth_FreeShareOne = (mImageWidth_TravelNotes - mMargin2) / 3;
    mImageWidth_FreeShareTwo = mImageWidth_FreeShareOne * 2;
  }

  /**
   * 获取View
   */
  private View getConvertView(int cid) {
    // Returns null both when no row was recorded for the cid and when the soft reference has been
    // cleared.
    SoftReference<View> pr = mViewMap.get(cid);
    return pr == null ? null : pr.get();
  }

  /**
   * Registers the row for this cid, dropping any entry that still maps another cid to the same row.
   */
  private void putConvertView(int cid, View view) {
    // Walks backwards so that removeAt does not shift entries that are still unchecked. Without
    // this sweep, a recycled row would stay mapped to its old cid, and updatePraise for that cid
    // would repaint a row that now shows a different item.
    for (int i = mViewMap.size() - 1; i >= 0; i--) {
      SoftReference<View> ref = mViewMap.valueAt(i);
      if (ref != null && ref.get() == view) {
        mViewMap.removeAt(i);
      }
    }
    mViewMap.put(cid, new SoftReference<View>(view));
  }

  /**
   * Looks up the activity row's views and tags the row with the holder, so getView can recognise
   * the row and reuse it for later activity entries.
   */
  private void initActivityView(View view, ViewHolder_Activity holder) {
    holder.holderType = HOLDER_TYPE_ACTIVITY;
    holder.ivImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);
    holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
    holder.tvAge = (TextView) view.findViewById(R.id.tv_age);
    holder.educationsBar = (EducationsBar) view.findViewById(R.id.educations_bar);

    holder.convertView = view;
    view.setTag(holder);
  }

  /**
   * Shared lookup for the three free-share layouts; it neither sets holderType nor calls setTag,
   * so each caller does both itself.
   */
  private void initFreeShareViewBase(View view, ViewHolder_FreeShareBase holder) {
    holder.ivUserPortraitView = (PortraitView) view.findViewById(R.id.iv_user_portrait_view);
    holder.tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
    holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
    holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
    holder.tvPraise = (TextView) view.findViewById(R.id.tv_praise);
    holder.tvComment = (TextView) view.findViewById(R.id.tv_comment);

    holder.convertView = view;
  }

  private void initFreeShareViewMany(View view, ViewHolder_FreeShareMany holder) {
    holder.holderType = HOLDER_TYPE_FREE_SHARES_MANY;
    holder.gvImages = (GridViewInListView) view.findViewById(R.id.gv_images);

    initFreeShareViewBase(view, holder);
    view.setTag(holder);
  }

  private void initFreeShareViewOne(View view, ViewHolder_FreeShareOne holder) {
    holder.holderType = HOLDER_TYPE_FREE_SHARES_ONE;
    holder.ivImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);

    // Widens the single image to two free-share units (688 px in the constructor example); the
    // cast requires the image's parent in this layout to be a LinearLayout.
    LinearLayout.LayoutParams lp =
        (LinearLayout.LayoutParams) holder.ivImage.getLayoutParams();
        lp.width = mImageWidth_FreeShareTwo;
    holder.ivImage.setLayoutParams(lp);

    initFreeShareViewBase(view, holder);
    view.setTag(holder);
  }

  private void initFreeShareViewThree(View view, ViewHolder_FreeShareThree holder) {
    holder.holderType = HOLDER_TYPE_FREE_SHARES_THREE;
    holder.ivImage1 = (SelectableRoundedImageView) view.findViewById(R.id.iv_image1);
    holder.ivImage2 = (SelectableRoundedImageView) view.findViewById(R.id.iv_image2);
    holder.ivImage3 = (SelectableRoundedImageView) view.findViewById(R.id.iv_image3);

    // The large image is two units wide and two units plus one margin2 tall, 688 x 696 in the
    // example. That height equals the two single-unit images, 344 each, plus one 8 px gap.
    holder.ivImage1.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth_FreeShareTwo,
        mImageWidth_FreeShareTwo + mMargin2));
    holder.ivImage2.setLayoutParams(
        new LinearLayout.LayoutParams(mImageWidth_FreeShareOne, mImageWidth_FreeShareOne));
    holder.ivImage3.setLayoutParams(
        new LinearLayout.LayoutParams(mImageWidth_FreeShareOne, mImageWidth_FreeShareOne));

    initFreeShareViewBase(view, holder);
    view.setTag(holder);
  }

  /**
   * Information and question rows share one layout but keep distinct holderType values, so a row
   * built for one of them is never reused for the other.
   */
  private void initInformationView(View view,
      MyCollectsAdapter.ViewHolder_Information holder) {
    holder.holderType = HOLDER_TYPE_INFORMATION;
    holder.ivImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);
    holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
    holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);

    holder.convertView = view;
    view.setTag(holder);
  }

  private void initOfficialSharesView(View view,
      MyCollectsAdapter.ViewHolder_OfficialShares holder) {
    holder.holderType = HOLDER_TYPE_OFFICIAL_SHARES;
    holder.ivImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);
    holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
    holder.tvCount = (TextView) view.findViewById(R.id.tv_count);

    holder.convertView = view;
    view.setTag(holder);
  }

  private void initQuestionView(View view,
      MyCollectsAdapter.ViewHolder_Question holder) {
    holder.holderType = HOLDER_TYPE_QUESTION;
    holder.ivImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);
    holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
    holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);

    holder.convertView = view;
    view.setTag(holder);
  }

  private void initTravellNotesView(View view,
      MyCollectsAdapter.ViewHolder_TravellNotes holder) {
    // Looks up the author, cover, title, tag, praise and comment views of the travel notes layout
    // and tags the row with the holder.
    holder.holderType = HOLDER_TYPE_TRAVEL_NOTES;
    holder.mIvUserPortraitView = (PortraitView) view.findViewById(R.id.iv_user_portrait_view);
    holder.tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
    holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
    holder.rlImage = (RelativeLayout) view.findViewById(R.id.rl_image);

    holder.ivImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);
    holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
    holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
    holder.tvPraise = (TextView) view.findViewById(R.id.tv_praise);
    holder.tvComment = (TextView) view.findViewById(R.id.tv_comment);

    holder.convertView = view;
    view.setTag(holder);
  }

  /**
   * 点击图片，打开图片浏览界面
   */
  final void onImageClick(ArrayList<ImageItem> images, int selectedIndex) {
    // Ignores taps that come too soon after the previous one, then opens the preview at
    // selectedIndex within the same image list.
    if (ClickThrottle.isTooFrequent()) {
      return;
    }
    ActivityNavigator.openImagesPreview(mContext, images, selectedIndex);
  }

  /**
   * Fills an activity row using the travel notes image size. Its row click, after the throttle
   * check, calls trackEnterActivity with "mine" before opening the activity detail by cid.
   */
  private void setActivityView(final int position, ViewHolder_Activity holder_activity) {
    final MyCollect activity = mMyCollects.get(position);

    holder_activity.tvTitle.setText(AppHelper.addHashPrefix(activity.getTitle()));
    holder_activity.tvAge.setText(
        AppHelper.buildAgeEducationText(activity.getAgeMin(), activity.getAgeMax(),
            activity.getEducations()));
    String imageUrl =
        ImageUrlBuilder.getSizedUrl(activity.getCover(), mImageWidth_TravelNotes,
            mImageHeight_TravelNotes);
    ImageLoaderHelper.getInstance().display(imageUrl, holder_activity.ivImage);
    holder_activity.convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.isTooFrequent()) return;
        AppHelper.trackEnterActivity(mContext, "mine");
        ActivityNavigator.openActivityDetailSimple(mContext, activity.getCid());
      }
    });
  }

  /**
   * Fills the author, time, text and comment count common to all free-share layouts, then
   * registers the row under the entry's cid and refreshes praise. The order matters: updatePraise
   * finds the row through mViewMap, so calling it before putConvertView would miss this row or
   * reach a stale one.
   */
  private void setFreeShareViewBase(final int postion, ViewHolder_FreeShareBase holder) {
    final MyCollect myCollect = mMyCollects.get(postion);
    String tag = AppHelper.wrapHashTagSpaced(myCollect.getTags());

    // A null content is treated as empty, so the concatenation below never produces the text
    // "null".
    String content = myCollect.getContent() == null ? "" : myCollect.getContent();

    holder.tvTime.setText(FormatUtils.formatRelativeTime(myCollect.getPublish()));

    // Reset to visible first, because a recycled row may have been hidden by the empty case below.
    holder.tvContent.setVisibility(View.VISIBLE);
    // The tag text goes before the content, with a clickable LinkSpan and a blue color over
    // exactly its length. For a 6-character tag and the content "hi", both spans cover indexes 0
    // to 6 of the 8-character text.
    if (!StringUtil.isEmpty(tag)) {
      int tag_len = tag.length();
      SpannableString sp = new SpannableString(tag + content);
      sp.setSpan(new LinkSpan(mContext, myCollect.getTags()), 0, tag_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      sp.setSpan(new ForegroundColorSpan(mBlueColor), 0, tag_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.tvContent.setText(sp);
      // LinkMovementMethod is what makes the LinkSpan react to taps inside the text view.
      holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    } else if (!StringUtil.isEmpty(content)) {
      holder.tvContent.setText(content);
    } else {
      holder.tvContent.setVisibility(View.GONE);
    }

    holder.tvComment.setText(String.valueOf(myCollect.getComment()));
    putConvertView(myCollect.getCid(), holder.convertView);

    // Without a user, every author field is cleared, including the click listener, so a recycled
    // row neither shows nor opens the previous author.
    final User_New user1 = myCollect.getUser();
    if (user1 != null) {
      ImageLoaderHelper.getInstance().displayCircle(
          ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(user1.getPortrait())),
          holder.ivUserPortraitView.getPortraitImageView());
      holder.ivUserPortraitView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickThrottle.isTooFrequent()) return;
          ActivityNavigator.openUserSpace(mContext, user1.getUserId());
        }
      });
      holder.ivUserPortraitView.setMaster(user1.getMaster());
      holder.tvNickname.setText(user1.getNickname());
    } else {
      holder.ivUserPortraitView.getPortraitImageView().setImageDrawable(null);
      holder.ivUserPortraitView.setOnClickListener(null);
      holder.tvNickname.setText("");
    }

    updatePraise(postion);
  }

  /**
   * Builds a fresh grid adapter on every bind. Tapping an image opens the preview at that image,
   * while the adapter's image-count click opens the entry itself through ImageCountClick.
   */
  private void setFreeShareViewMany(final int postion, ViewHolder_FreeShareMany holder,
      final ArrayList<ImageItem> images) {
    FreeShareImagesAdapter adapter =
        new FreeShareImagesAdapter(mContext, images,
            R.layout.free_share_image_item, true).setImageCountClick(
            new ImageCountClick(this, getItem(postion)));
    holder.gvImages.setAdapter(adapter);
    holder.gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onImageClick(images, position);
      }
    });

    setFreeShareViewBase(postion, holder);
  }

  /**
   * Used for 0 or 1 images. With none, the image and its click are cleared so a recycled row shows
   * nothing from its last entry; with one, the image is requested at the two-unit width.
   */
  private void setFreeShareViewOne(int postion, ViewHolder_FreeShareOne holder,
      final ArrayList<ImageItem> images) {
    if (!ListUtil.isEmpty(images)) {
      ImageLoaderHelper.getInstance()
          .display(
              ImageUrlBuilder.withWidthSuffix(AppHelper.normalizeImageUrl(images.get(0).getUri()),
                  mImageWidth_FreeShareTwo), holder.ivImage);
      holder.ivImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onImageClick(images, 0);
        }
      });
    } else {
      holder.ivImage.setImageDrawable(null);
      holder.ivImage.setOnClickListener(null);
    }

    setFreeShareViewBase(postion, holder);
  }

  /**
   * Reached only when getView counted exactly three images, so indexes 0 to 2 exist. The first
   * image is requested at two by two units and the others at one by one unit, matching the layout
   * params set in initFreeShareViewThree.
   */
  private void setFreeShareViewThree(int postion, ViewHolder_FreeShareThree holder,
      final ArrayList<ImageItem> images) {
    ImageLoaderHelper.getInstance()
        .display(
            ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(images.get(0).getUri()),
                mImageWidth_FreeShareTwo, mImageWidth_FreeShareTwo), holder.ivImage1);

    ImageLoaderHelper.getInstance()
        .display(
            ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(images.get(1).getUri()),
                mImageWidth_FreeShareOne, mImageWidth_FreeShareOne), holder.ivImage2);

    ImageLoaderHelper.getInstance()
        .display(
            ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(images.get(2).getUri()),
                mImageWidth_FreeShareOne, mImageWidth_FreeShareOne), holder.ivImage3);
    holder.ivImage1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onImageClick(images, 0);
      }
    });

    holder.ivImage2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onImageClick(images, 1);
      }
    });

    holder.ivImage3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onImageClick(images, 2);
      }
    });

    setFreeShareViewBase(postion, holder);
  }

  /**
   * The title, comment count and sized cover URL are captured as finals, so the click opens the
   * detail with the same values the row shows.
   */
  private void setInformationView(final int position, ViewHolder_Information holder) {
    final MyCollect information = mMyCollects.get(position);
    final String title = information.getTitle();
    holder.tvTitle.setText(title);
    final String imageUrl =
        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(information.getCover()),
            mImageWidth_Information, mImageHeight_Information);
    ImageLoaderHelper.getInstance().display(imageUrl, holder.ivImage);
    final int comment = information.getComment();
    holder.tvDesc.setText(comment + "个评论");
    holder.convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.isTooFrequent()) return;
        ActivityNavigator.openInformationDetail(mContext, information.getCid(),
            information.getUrl(), title, comment, imageUrl);
      }
    });
  }

  /**
   * The cover may list several comma-separated URLs; only the first is shown, sized to the
   * official share dimensions. The row click opens the collection by cid and passes the raw tags
   * as the topic.
   */
  private void setOfficialSharesView(final int position, ViewHolder_OfficialShares holder) {
    final MyCollect officialShares = mMyCollects.get(position);

    final String topic = officialShares.getTags();
    String cover = officialShares.getCover();
    if (!StringUtil.isEmpty(cover)) {
      String[] imgs = cover.split(",");
      if (!StringUtil.isEmptyArray(imgs)) {
        ImageLoaderHelper.getInstance()
            .display(
                ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(imgs[0]),
                    mImageWidth_OfficialShares, mImageHeight_OfficialShares), holder.ivImage);
      }
    }

    holder.tvTitle.setText(AppHelper.wrapHashTag(topic));
    // Shows the participant count taken from getUcount.
    holder.tvCount.setText("已有" + officialShares.getUcount() + "人参与");
    holder.convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.isTooFrequent()) {
          return;
        }
        ActivityNavigator.openOfficialShareCollections(mContext, officialShares.getCid(), topic);
      }
    });
  }

  /**
   * Question rows reuse the information image size and show the answer count from getQcount in the
   * description.
   */
  private void setQuestionView(final int position, ViewHolder_Question holder) {
    final MyCollect question = mMyCollects.get(position);
    holder.tvTitle.setText(question.getTitle());
    ImageLoaderHelper.getInstance().display(
        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(question.getCover()),
            mImageWidth_Information, mImageHeight_Information), holder.ivImage);
    holder.tvDesc.setText(question.getQcount() + "个回答");
    holder.convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.isTooFrequent()) return;
        ActivityNavigator.openQuestionDetail(mContext, question.getCid());
      }
    });
  }

  /**
   * Same bind order as the free-share rows: the row is registered under its cid before
   * updatePraise, which also sets this row's click listener.
   */
  private void setTravellNotesView(final int position, ViewHolder_TravellNotes holder) {
    final MyCollect travellNotes = mMyCollects.get(position);
    String cover = travellNotes.getCover();
    if (!StringUtil.isEmpty(cover)) {
      String[] imgs = cover.split(",");
      if (!StringUtil.isEmptyArray(imgs)) {
        ImageLoaderHelper.getInstance()
            .display(
                ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(imgs[0]),
                    mImageWidth_TravelNotes, mImageHeight_TravelNotes), holder.ivImage);
      }
    }

    holder.tvTime.setText(FormatUtils.formatRelativeTime(travellNotes.getPublish()));

      // Title and tag are hidden when empty and shown again otherwise, since the row may be
      // recycled from an entry that had them.
      String title = travellNotes.getTitle();
      if (StringUtil.isEmpty(title)) {
          holder.tvTitle.setVisibility(View.GONE);
      } else {
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvTitle.setText(title);
      }
      String tag = AppHelper.addHashPrefix(travellNotes.getTags());
      if (StringUtil.isEmpty(tag)) {
          holder.tvTag.setVisibility(View.GONE);
      } else {
          holder.tvTag.setVisibility(View.VISIBLE);
          holder.tvTag.setText(tag);
      }
      holder.tvComment.setText(String.valueOf(travellNotes.getComment()));
    putConvertView(travellNotes.getCid(), holder.convertView);

    final User_New user1 = travellNotes.getUser();
    if (user1 != null) {
      ImageLoaderHelper.getInstance().displayCircle(
          ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(user1.getPortrait())),
          holder.mIvUserPortraitView.getPortraitImageView());
      holder.mIvUserPortraitView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickThrottle.isTooFrequent()) return;
          ActivityNavigator.openUserSpace(mContext, user1.getUserId());
        }
      });
      holder.mIvUserPortraitView.setMaster(user1.getMaster());
      holder.tvNickname.setText(user1.getNickname());
    } else {
      holder.mIvUserPortraitView.getPortraitImageView().setImageDrawable(null);
      holder.mIvUserPortraitView.setOnClickListener(null);
      holder.tvNickname.setText("");
    }

    updatePraise(position);
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so the list view never asks getView for a row from it.
    return mMyCollects == null ? 0 : mMyCollects.size();
  }

  @Override
  public MyCollect getItem(int position) {
    return mMyCollects == null ? null : mMyCollects.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an entry's id changes when items before it are inserted or removed.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Each branch below reuses convertView only if its tag is a holder with that branch's
    // holderType; otherwise it inflates the matching layout. The bind step runs in both cases, so
    // it must overwrite everything a previous entry set.
    MyCollect myCollect = mMyCollects.get(position);
    String type = myCollect.getType();

    if (StringUtil.isEqual("activity", type)) {
      ViewHolder_Activity holder = null;
      if (convertView != null) {
        // The cast relies on every row this adapter builds carrying a BaseViewHolder tag, which
        // each init method sets.
        BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
        if (bh != null && HOLDER_TYPE_ACTIVITY == bh.holderType) {
          holder = (ViewHolder_Activity) bh;
        }
      }
      if (holder == null) {
        holder = new ViewHolder_Activity(this);
        // Activity rows inflate the travel notes item layout but keep their own holder type, so
        // they are not reused for travels entries.
        convertView = View.inflate(mContext, R.layout.travel_notes_item, null);

        initActivityView(convertView, holder);
      }
      setActivityView(position, holder);
    } else if (StringUtil.isEqual("information", type)) {
      MyCollectsAdapter.ViewHolder_Information holder = null;
      if (convertView != null) {
        BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
        if (bh != null && HOLDER_TYPE_INFORMATION == bh.holderType) {
          holder = (MyCollectsAdapter.ViewHolder_Information) bh;
        }
      }
      if (holder == null) {
        holder = new MyCollectsAdapter.ViewHolder_Information(this);
        // A fresh information row; its layout is shared with questions but its holderType is not.
        convertView = View.inflate(mContext, R.layout.information_or_question_item, null);

        initInformationView(convertView, holder);
      }
      setInformationView(position, holder);
    } else if (StringUtil.isEqual("question", type)) {
      MyCollectsAdapter.ViewHolder_Question holder = null;
      if (convertView != null) {
        BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
        if (bh != null && HOLDER_TYPE_QUESTION == bh.holderType) {
          holder = (MyCollectsAdapter.ViewHolder_Question) bh;
        }
      }
      if (holder == null) {
        holder = new MyCollectsAdapter.ViewHolder_Question(this);
        convertView = View.inflate(mContext, R.layout.information_or_question_item, null);

        initQuestionView(convertView, holder);

      }
      setQuestionView(position, holder);
    } else if (StringUtil.isEqual("official", type)) {
      MyCollectsAdapter.ViewHolder_OfficialShares holder = null;
      if (convertView != null) {
        BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
        if (bh != null && HOLDER_TYPE_OFFICIAL_SHARES == bh.holderType) {
          holder = (MyCollectsAdapter.ViewHolder_OfficialShares) bh;
        }
      }
      if (holder == null) {
        holder = new MyCollectsAdapter.ViewHolder_OfficialShares(this);
        convertView = View.inflate(mContext, R.layout.official_share_item, null);

        initOfficialSharesView(convertView, holder);

      }
      setOfficialSharesView(position, holder);
    } else if (StringUtil.isEqual("travels", type)) {
      MyCollectsAdapter.ViewHolder_TravellNotes holder = null;
      if (convertView != null) {
        BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
        if (bh != null && HOLDER_TYPE_TRAVEL_NOTES == bh.holderType) {
          holder = (MyCollectsAdapter.ViewHolder_TravellNotes) bh;
        }
      }
      if (holder == null) {
        holder = new MyCollectsAdapter.ViewHolder_TravellNotes(this);
        convertView = View.inflate(mContext, R.layout.travellnotes_item, null);
        initTravellNotesView(convertView, holder);
      }
      setTravellNotesView(position, holder);
    } else if (StringUtil.isEqual("content", type)) {
      // Each comma-separated cover URL becomes an ImageItem of type 2. For example, "a,b,c" yields
      // three items and selects the three-image layout.
      final ArrayList<ImageItem> images = new ArrayList<ImageItem>();
      String cover = myCollect.getCover();
      if (!StringUtil.isEmpty(cover)) {
        String[] imgs = cover.split(",");
        if (!StringUtil.isEmptyArray(imgs)) {
          for (String img : imgs) {
            ImageItem image = new ImageItem();
            image.setType(2);
            image.setUri(img);
            images.add(image);
          }
        }
      }

      // The image count picks the layout: zero or one gives the single-image row, exactly three
      // gives the three-image row, and any other count, such as 2, 4 or 9, gives the grid.
      int size = images.size();
      if (0 == size || 1 == size) {
        MyCollectsAdapter.ViewHolder_FreeShareOne holder = null;
        if (convertView != null) {
          BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
          if (bh != null && HOLDER_TYPE_FREE_SHARES_ONE == bh.holderType) {
            holder = (MyCollectsAdapter.ViewHolder_FreeShareOne) bh;
          }
        }
        if (holder == null) {
          holder = new MyCollectsAdapter.ViewHolder_FreeShareOne(this);
          convertView =
              View.inflate(mContext, R.layout.free_share_one_images_item, null);

          initFreeShareViewOne(convertView, holder);
        }
        setFreeShareViewOne(position, holder, images);
      } else if (3 == size) {
        MyCollectsAdapter.ViewHolder_FreeShareThree holder = null;
        if (convertView != null) {
          BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
          if (bh != null && HOLDER_TYPE_FREE_SHARES_THREE == bh.holderType) {
            holder = (MyCollectsAdapter.ViewHolder_FreeShareThree) bh;
          }
        }
        if (holder == null) {
          holder = new MyCollectsAdapter.ViewHolder_FreeShareThree(this);
          convertView =
              View.inflate(mContext, R.layout.free_share_three_images_item, null);

          initFreeShareViewThree(convertView, holder);
        }
        setFreeShareViewThree(position, holder, images);
      } else {
        MyCollectsAdapter.ViewHolder_FreeShareMany holder = null;
        if (convertView != null) {
          BaseViewHolder bh = (BaseViewHolder) convertView.getTag();
          if (bh != null && HOLDER_TYPE_FREE_SHARES_MANY == bh.holderType) {
            holder = (MyCollectsAdapter.ViewHolder_FreeShareMany) bh;
          }
        }
        if (holder == null) {
          holder = new MyCollectsAdapter.ViewHolder_FreeShareMany(this);
          convertView =
              View.inflate(mContext, R.layout.free_share_many_images_item, null);

          initFreeShareViewMany(convertView, holder);
        }
        setFreeShareViewMany(position, holder, images);
      }
    }

    return convertView;
  }

  /**
   * @param position position in list view
   */
  public void updatePraise(final int position) {
    // Looks up the row last registered for this entry's cid. If none was registered, it was
    // collected, or it carries no holder, nothing changes. A caller can therefore refresh one
    // entry's praise after updating its MyCollect, without rebinding the whole list.
    final MyCollect travellNotes = mMyCollects.get(position);
    final int cid = travellNotes.getCid();
    final String type = travellNotes.getType();
    View cv = getConvertView(cid);
    if (cv == null) {
      return;
    }

    BaseViewHolder bh = (BaseViewHolder) cv.getTag();
    if (bh == null) {
      return;
    }

    int viewType = bh.holderType;

    TextView tvPraise = null;
    // Only travels rows and the three free-share rows have a praise view. The holder type is
    // checked against the entry type before the cast, and for any other pairing tvPraise stays
    // null and nothing is updated.
    if (StringUtil.isEqual("travels", type)) {
      if (HOLDER_TYPE_TRAVEL_NOTES == viewType) {
        ViewHolder_TravellNotes vh = (ViewHolder_TravellNotes) cv.getTag();
        tvPraise = vh.tvPraise;
      }
    } else if (StringUtil.isEqual("content", type)) {
      if (HOLDER_TYPE_FREE_SHARES_THREE == viewType
          || HOLDER_TYPE_FREE_SHARES_ONE == viewType
          || HOLDER_TYPE_FREE_SHARES_MANY == viewType) {
        ViewHolder_FreeShareBase vh = (ViewHolder_FreeShareBase) cv.getTag();
        tvPraise = vh.tvPraise;
      }
    }

    if (tvPraise != null) {
      tvPraise.setText(String.valueOf(travellNotes.getPraise()));

      // A null isPraise counts as not praised, which gives the blue icon and color.
      boolean isPraise = travellNotes.getIsPraise() == null ? false : travellNotes.getIsPraise();
      if (isPraise) {
        tvPraise.setCompoundDrawables(mPraiseSel, null, null, null);
        tvPraise.setTextColor(mRedColor);
      } else {
        tvPraise.setCompoundDrawables(mPraise, null, null, null);
        tvPraise.setTextColor(mBlueColor);
      }

      // The praise tap sends the listener the opposite of the state captured now, so a count shown
      // as praised requests un-praise. The next tap flips back only after the row is rebound or
      // updatePraise runs again with the new state.
      final boolean finalIsPraise = isPraise;
      if (mOnPraiseListener != null) {
        tvPraise.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (ClickThrottle.isTooFrequent()) return;
            AnalyticsAgent.trackEvent(mContext, "praise_in_attentions");
            mOnPraiseListener.onPraise(position, !finalIsPraise);
          }
        });
      }

      final boolean finalIsPraise1 = isPraise;
      // For travels and content rows, this replaces any row click set earlier. It opens the entry
      // by type and cid, passing the praise state captured at this update.
      cv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickThrottle.isTooFrequent()) return;
          AppHelper.openByType(mContext, travellNotes.getType(), cid, finalIsPraise1, true);
        }
      });
    }
  }

  /**
   * Common tag type for the rows this adapter builds; holderType tells getView and updatePraise
   * which concrete holder the tag is before they cast it.
   */
  static class BaseViewHolder {
    final MyCollectsAdapter adapter;
    int holderType;

    BaseViewHolder(MyCollectsAdapter adapter) {
      this.adapter = adapter;
    }
  }

  /**
   * Click handler given to the grid adapter. It opens the captured item by its type and cid and
   * passes its praise state, with null read as false.
   */
  static class ImageCountClick implements View.OnClickListener {
    final MyCollectsAdapter adapter;
    private MyCollect mItem;

    public ImageCountClick(MyCollectsAdapter adapter, MyCollect item) {
      this.adapter = adapter;
      mItem = item;
    }

    @Override
    public void onClick(View v) {
      if (ClickThrottle.isTooFrequent()) return;
      AppHelper.openByType(adapter.mContext, mItem.getType(), mItem.getCid(),
          mItem.getIsPraise() == null ? false : mItem.getIsPraise(), true);
    }
  }

  /**
   * Holder for activity rows; convertView is the row whose click opens the activity detail.
   */
  static class ViewHolder_Activity extends BaseViewHolder {

    final MyCollectsAdapter adapter;
    SelectableRoundedImageView ivImage;
    TextView tvTitle;
    TextView tvAge;
    EducationsBar educationsBar;

    View convertView;

    ViewHolder_Activity(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  /**
   * Views shared by all free-share rows. The subclasses add only their image views, so
   * updatePraise can read tvPraise from any of them through this type.
   */
  static class ViewHolder_FreeShareBase extends BaseViewHolder {
    final MyCollectsAdapter adapter;
    PortraitView ivUserPortraitView;
    TextView tvNickname;
    TextView tvTime;
    TextView tvContent;
    TextView tvPraise;
    TextView tvComment;
    View convertView;

    ViewHolder_FreeShareBase(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  /**
   * Grid holder for free-share entries with 2, or 4 and more, images.
   */
  static class ViewHolder_FreeShareMany extends ViewHolder_FreeShareBase {
    final MyCollectsAdapter adapter;
    GridViewInListView gvImages;

    ViewHolder_FreeShareMany(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  /**
   * Holder for 0 or 1 image, whose single image is widened to two units in initFreeShareViewOne.
   */
  static class ViewHolder_FreeShareOne extends ViewHolder_FreeShareBase {
    final MyCollectsAdapter adapter;
    SelectableRoundedImageView ivImage;

    ViewHolder_FreeShareOne(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  /**
   * Holder for exactly three images: one large two-unit image and two single-unit squares.
   */
  static class ViewHolder_FreeShareThree extends ViewHolder_FreeShareBase {
    final MyCollectsAdapter adapter;
    SelectableRoundedImageView ivImage1;
    SelectableRoundedImageView ivImage2;
    SelectableRoundedImageView ivImage3;

    ViewHolder_FreeShareThree(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  /**
   * Holder for information rows; question rows use the same layout but ViewHolder_Question.
   */
  static class ViewHolder_Information extends BaseViewHolder {
    final MyCollectsAdapter adapter;
    SelectableRoundedImageView ivImage;
    TextView tvTitle;
    TextView tvDesc;
    View convertView;

    ViewHolder_Information(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  static class ViewHolder_OfficialShares extends BaseViewHolder {
    final MyCollectsAdapter adapter;
    SelectableRoundedImageView ivImage;
    TextView tvTitle;
    TextView tvCount;
    View convertView;

    ViewHolder_OfficialShares(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  static class ViewHolder_Question extends BaseViewHolder {
    final MyCollectsAdapter adapter;
    SelectableRoundedImageView ivImage;
    TextView tvTitle;
    TextView tvDesc;
    View convertView;

    ViewHolder_Question(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

  /**
   * Holder for travels rows; its tvPraise is the view that updatePraise repaints for "travels"
   * entries.
   */
  static class ViewHolder_TravellNotes extends BaseViewHolder {
    final MyCollectsAdapter adapter;
    PortraitView mIvUserPortraitView;
    TextView tvNickname;
    TextView tvTime;
    RelativeLayout rlImage;

    SelectableRoundedImageView ivImage;
    TextView tvTitle;
    TextView tvTag;
    TextView tvPraise;
    TextView tvComment;

    View convertView;

    ViewHolder_TravellNotes(MyCollectsAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }
  }

}
