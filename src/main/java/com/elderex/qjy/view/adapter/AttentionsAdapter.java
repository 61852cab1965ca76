/*
 * Shows a feed of shares in a ListView-style adapter, choosing a row layout by share type and, for
 * "content" shares, by image count. getView reuses a recycled row only when its tag holds the
 * matching holder type; otherwise it inflates a layout and fills a new holder through an init
 * method. A set method then binds the item. The travel-note and free-share binders register the
 * row in mViewMap under the item's cid, then call updateAttention and updatePraise, which find the
 * row again through that map. Image pixel sizes are computed once in the constructor from the
 * screen width and shared by every binder.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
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
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.LinkSpan;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.res.Share;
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

/**
 * Feeds one list from "official", "travels" and "content" shares, each with its own row layout.
 * getViewTypeCount is not overridden, so a recycled row can come from any layout; getView checks
 * the holder type before reusing it. Items of any other type get an empty view with no holder.
 */
public class AttentionsAdapter extends BaseAdapter {
    /**
     * Each holder stores one of these values in holderType. getView compares tags against the
     * literals 1 to 5 rather than these names, so renumbering a constant also means changing the
     * matching literal there.
     */
    private final int HOLDER_TYPE_OFFICIAL_SHARES = 1;//官方分享
    private final int HOLDER_TYPE_TRAVEL_NOTES = 2;//旅游笔记
    private final int HOLDER_TYPE_FREE_SHARES_ONE = 3;//无图或单张图片的达人分享
    private final int HOLDER_TYPE_FREE_SHARES_THREE = 4;//三张图片的达人分享
    private final int HOLDER_TYPE_FREE_SHARES_MANY = 5;//2张或4张以上图的达人分享

    /**
     * Both drawables get their bounds once in the constructor and are shared by every praise view.
     * setCompoundDrawables draws them at those bounds.
     */
    private Drawable mPraise;
    private Drawable mPraiseSel;
    /**
     * mRedColor colours a praised count. mBlueColor colours an unpraised count and the hashtag
     * prefix of free-share content.
     */
    private int mRedColor;
    private int mBlueColor;

    /**
     * Gap in pixels between free-share images, used both for column widths and for the tall
     * image's extra height.
     */
    private int mMargin2;

    /**
     * Derived once in the constructor from the screen width, so rows bound later all use the same
     * sizes even if the screen width changes.
     */
    private int mImageWidth_OfficialShares;
    private int mImageHeight_OfficialShares;
    private int mImageWidth_TravelNotes;
    private int mImageHeight_TravelNotes;
    private int mImageWidth_FreeShareOne;
    private int mImageWidth_FreeShareTwo;

    /**
     * Set only by the three-argument constructor. When true, updateAttention returns at once and
     * never shows, hides or wires the follow button.
     */
    private boolean mIsHideAttention;
    /**
     * When true, the hashtag prefix of free-share content is coloured but gets no LinkSpan.
     */
    private boolean mIsInOfficialShares;

    /**
     * Maps an item's cid to the row last bound to it. updateAttention and updatePraise find their
     * views only through this map. A soft reference lets the row be reclaimed, and a recycled row
     * stays stored only under the cid it last showed.
     */
    private SparseArray<SoftReference<View>> mViewMap;

    private List<Share> mDatas;
    Context mContext;
    AttentionListener mOnAttentionListener;
    PraiseListener mOnPraiseListener;

    /**
     * datas is kept by reference, so changes the caller makes to that list appear here. Worked
     * sizes for a 1080 px screen, a 30 px screen margin and a 6 px mMargin2: content width 1020,
     * official image 1020x765, travel image 1020x612, small free-share side (1020-6)/3 = 338,
     * double side 676.
     */
    public AttentionsAdapter(Context context, List<Share> datas, AttentionListener listener_A, PraiseListener listener_P, boolean isOfficialShare) {
        mContext = context;
        mDatas = datas;
        mOnAttentionListener = listener_A;
        mOnPraiseListener = listener_P;
        mIsInOfficialShares = isOfficialShare;

        mViewMap = new SparseArray<SoftReference<View>>();

        mPraise = context.getResources().getDrawable(R.drawable.share_ic_praise);
        // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws at the drawable's own bounds.
        mPraise.setBounds(0, 0, mPraise.getMinimumWidth(), mPraise.getMinimumHeight());
        mPraiseSel = context.getResources().getDrawable(R.drawable.share_ic_praise_sel);
        mPraiseSel.setBounds(0, 0, mPraiseSel.getMinimumWidth(), mPraiseSel.getMinimumHeight());
        mBlueColor = context.getResources().getColor(R.color.color_common_hash);
        mRedColor = context.getResources().getColor(R.color.color_common_red_f05353);

        mMargin2 = context.getResources().getDimensionPixelSize(R.dimen.share_2_margin);
        int screenMargin = context.getResources().getDimensionPixelSize(R.dimen.screen_margin);
        mImageWidth_OfficialShares = ScreenUtils.getScreenWidth(context) - screenMargin * 2;
        // 4:3 banner. Integer arithmetic truncates, e.g. 1021*3/4 = 765.
        mImageHeight_OfficialShares = mImageWidth_OfficialShares * 3 / 4;

        mImageWidth_TravelNotes = mImageWidth_OfficialShares;
        // 5:3 cover for travel notes, e.g. 1020*3/5 = 612.
        mImageHeight_TravelNotes = mImageWidth_TravelNotes * 3 / 5;

        // Three small columns plus one gap fill the content width. The double side is two small
        // sides without the gap, e.g. 338*2 = 676.
        mImageWidth_FreeShareOne = (mImageWidth_TravelNotes - mMargin2) / 3;
        mImageWidth_FreeShareTwo = mImageWidth_FreeShareOne * 2;

    }

    /**
     * 不显示关注图标
     */
    public AttentionsAdapter(Context context, List<Share> datas, PraiseListener listener_P) {
        // Chains with a null attention listener and isOfficialShare false. The flag is set
        // afterwards because the main constructor does not set it.
        this(context, datas, null, listener_P, false);
        mIsHideAttention = true;
    }

    /**
     * Returns null when the cid was never registered or when the soft reference has been cleared
     * by the garbage collector.
     */
    private View getConvertView(int cid) {
        SoftReference<View> ref = mViewMap.get(cid);

        if (null != ref) {
            return ref.get();
        }

        return null;
    }

    /**
     * Drops every entry that points at this row, so it is stored only under its current cid.
     */
    private void removeConvertView(View view) {
        // Walks downward because removeAt shifts later entries left; going backwards keeps the
        // indices not yet visited valid.
        for (int i = mViewMap.size() - 1; i >= 0; i--) {
            // An entry whose row was reclaimed yields null here, never equals the non-null view,
            // and so stays in the map.
            if (mViewMap.valueAt(i).get() == view) {
                mViewMap.removeAt(i);
            }
        }
    }

    /**
     * Fills the fields shared by the three free-share holders. Each init method calls this after
     * setting its own fields and before setTag. convertView is stored so the binder can register
     * the row in mViewMap.
     */
    private void initFreeShareViewBase(View convertView, ViewHolder_FreeShareBase mViewHolder_FreeShareBase) {

        mViewHolder_FreeShareBase.llAttention = (LinearLayout) convertView.findViewById(R.id.llAttention);
        mViewHolder_FreeShareBase.ivUserPortraitView = (PortraitView) convertView.findViewById(R.id.iv_user_head);
        mViewHolder_FreeShareBase.tvNickname = (TextView) convertView.findViewById(R.id.tv_nick);
        mViewHolder_FreeShareBase.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        mViewHolder_FreeShareBase.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        mViewHolder_FreeShareBase.tvRecommend = (TextView) convertView.findViewById(R.id.tv_recommend);
        mViewHolder_FreeShareBase.tvPraise = (TextView) convertView.findViewById(R.id.tv_praise);
        mViewHolder_FreeShareBase.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);

        mViewHolder_FreeShareBase.convertView = convertView;
    }


    private void initFreeShareViewMany(View convertView, ViewHolder_FreeShareMany mViewHolder_FreeShareMany) {
        // holderType lets getView check whether a recycled row can serve another item of the same
        // layout.
        mViewHolder_FreeShareMany.holderType = HOLDER_TYPE_FREE_SHARES_MANY;

        mViewHolder_FreeShareMany.gvImages = (GridViewInListView) convertView.findViewById(R.id.gv_images);

        initFreeShareViewBase(convertView, mViewHolder_FreeShareMany);
        convertView.setTag(mViewHolder_FreeShareMany);
    }

    private void initFreeShareViewOne(View convertView, ViewHolder_FreeShareOne mViewHolder_FreeShareOne) {
        mViewHolder_FreeShareOne.holderType = HOLDER_TYPE_FREE_SHARES_ONE;

        mViewHolder_FreeShareOne.ivImage = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_image);
        // The cast requires the image's layout params to be LinearLayout.LayoutParams, or it
        // throws ClassCastException. Only the width is changed, to two columns; the height stays
        // as the layout gives it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewHolder_FreeShareOne.ivImage.getLayoutParams();
        lp.width = mImageWidth_FreeShareTwo;
        mViewHolder_FreeShareOne.ivImage.setLayoutParams(lp);


        initFreeShareViewBase(convertView, mViewHolder_FreeShareOne);
        convertView.setTag(mViewHolder_FreeShareOne);
    }

    private void initFreeShareViewThree(View convertView, ViewHolder_FreeShareThree mViewHolder_FreeShareThree) {
        mViewHolder_FreeShareThree.holderType = HOLDER_TYPE_FREE_SHARES_THREE;

        mViewHolder_FreeShareThree.ivImage1 = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_image1);
        mViewHolder_FreeShareThree.ivImage2 = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_image2);
        mViewHolder_FreeShareThree.ivImage3 = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_image3);
        // These fresh LayoutParams replace the ones from the layout, including any margins or
        // weight. The tall image's height equals two small sides plus one gap, e.g. 676+6 =
        // 338+338+6 = 682.
        mViewHolder_FreeShareThree.ivImage1.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth_FreeShareTwo, mImageWidth_FreeShareTwo + mMargin2));
        mViewHolder_FreeShareThree.ivImage2.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth_FreeShareOne, mImageWidth_FreeShareOne));
        mViewHolder_FreeShareThree.ivImage3.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth_FreeShareOne, mImageWidth_FreeShareOne));


        initFreeShareViewBase(convertView, mViewHolder_FreeShareThree);
        convertView.setTag(mViewHolder_FreeShareThree);

    }


    /**
     * The official holder has no follow or praise views, and its binder never registers the row in
     * mViewMap, so updateAttention and updatePraise skip official rows.
     */
    private void initOfficialSharesView(View convertView, ViewHolder_OfficialShares mViewHolder_OfficialShares) {
        mViewHolder_OfficialShares.holderType = HOLDER_TYPE_OFFICIAL_SHARES;
        mViewHolder_OfficialShares.ivImage = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_image);
        mViewHolder_OfficialShares.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mViewHolder_OfficialShares.tvCount = (TextView) convertView.findViewById(R.id.tv_count);

        mViewHolder_OfficialShares.convertView = convertView;
        convertView.setTag(mViewHolder_OfficialShares);
    }

    /**
     * Fields match the free-share base but add a cover image, title and tag line in place of the
     * content text.
     */
    private void initTravellNotesView(View convertView, ViewHolder_TravellNotes mViewHolder_TravellNotes) {
        mViewHolder_TravellNotes.holderType = HOLDER_TYPE_TRAVEL_NOTES;

        mViewHolder_TravellNotes.llAttention = (LinearLayout) convertView.findViewById(R.id.llAttention);
        mViewHolder_TravellNotes.mIvUserPortraitView = (PortraitView) convertView.findViewById(R.id.iv_user_head);
        mViewHolder_TravellNotes.tvNickname = (TextView) convertView.findViewById(R.id.tv_nick);
        mViewHolder_TravellNotes.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

        mViewHolder_TravellNotes.ivImage = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_image);
        mViewHolder_TravellNotes.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mViewHolder_TravellNotes.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);

        mViewHolder_TravellNotes.tvRecommend = (TextView) convertView.findViewById(R.id.tv_recommend);

        mViewHolder_TravellNotes.tvPraise = (TextView) convertView.findViewById(R.id.tv_praise);
        mViewHolder_TravellNotes.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);

        mViewHolder_TravellNotes.convertView = convertView;
        convertView.setTag(mViewHolder_TravellNotes);
    }





    /**
     * Every holder subclass carries holderType, so getView and the update methods can read any
     * row's tag as this type before casting to the concrete holder.
     */
    static class BaseViewHolder {
        int holderType;

     }

    static class ViewHolder_TravellNotes extends BaseViewHolder {
        LinearLayout llAttention;
        PortraitView mIvUserPortraitView; //头像
        TextView tvTime;
        TextView tvNickname;
        SelectableRoundedImageView ivImage;
        TextView tvTitle;
        TextView tvTag;
        TextView tvRecommend;
        TextView tvPraise;
        TextView tvComment;
        View convertView;
    }

    static class ViewHolder_OfficialShares extends BaseViewHolder {
        SelectableRoundedImageView ivImage;
        TextView tvTitle;
        TextView tvCount;
        View convertView;
    }

    static class ViewHolder_FreeShareBase extends BaseViewHolder {
        LinearLayout llAttention;
        PortraitView ivUserPortraitView;
        TextView tvNickname;
        TextView tvTime;
        TextView tvContent;
        TextView tvRecommend;
        TextView tvPraise;
        TextView tvComment;
        View convertView;
    }

    static class ViewHolder_FreeShareMany extends ViewHolder_FreeShareBase {
        GridViewInListView gvImages;
    }


    static class ViewHolder_FreeShareThree extends ViewHolder_FreeShareBase {
        SelectableRoundedImageView ivImage1;
        SelectableRoundedImageView ivImage2;
        SelectableRoundedImageView ivImage3;
    }

    static class ViewHolder_FreeShareOne extends ViewHolder_FreeShareBase {
        SelectableRoundedImageView ivImage;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Share getItem(int position) {
        // There is no bounds check: an out-of-range position throws from List.get.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow items when the list changes.
        return position;
    }

    /**
     * ClickThrottle drops rapid repeat taps. position indexes into list, which opens the preview
     * at that image.
     */
    final void onImageClick(ArrayList<ImageItem> list, int position){
        if(!ClickThrottle.isTooFrequent()) {
            ActivityNavigator.openImagesPreview(mContext, list, position);
        }
    }
    /**
     * Binds the fields shared by the free-share layouts. The row must be put into mViewMap before
     * updateAttention and updatePraise are called at the end, because those methods reach the row
     * only through that map. Each field is reset on both branches because a recycled row still
     * shows the previous item.
     */
    private void setFreeShareViewBase(final int position, ViewHolder_FreeShareBase holder) {
        final Share item = getItem(position);
        holder.tvTime.setText(FormatUtils.formatRelativeTime(item.getPublish()));

        // Tags go in front of the content and only the tag part is styled. For example, a
        // 6-character tag string followed by "hello" makes an 11-character text, with spans over
        // characters 0 to 6.
        final String strTag = AppHelper.wrapHashTagSpaced(item.getTags());
        String text = item.getContent() == null ? "" : item.getContent();
        // Visibility is reset first because a recycled row may have been hidden by the last branch
        // below.
        holder.tvContent.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(strTag)) {
            int length = strTag.length();
            SpannableString spannableString = new SpannableString(strTag + text);
            // A clickable LinkSpan is added only outside official shares; the blue colour below is
            // applied either way.
            if (!mIsInOfficialShares) {
                spannableString.setSpan(new LinkSpan(mContext, item.getTags()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new ForegroundColorSpan(mBlueColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tvContent.setText(spannableString);
            // LinkMovementMethod routes touches to clickable spans such as LinkSpan. The
            // plain-text branch below does not reset it.
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (!StringUtil.isEmpty(text)) {
            holder.tvContent.setText(text);
        } else {
            // Neither tags nor content: the text view is hidden.
            holder.tvContent.setVisibility(View.GONE);
        }

        if (item.isRecommend()) {
            holder.tvRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.tvRecommend.setVisibility(View.GONE);
        }

        holder.tvComment.setText(String.valueOf(item.getComment()));

        // Unregisters the row from the cid it showed before recycling, so updates for that older
        // item can no longer reach a row that now shows this one.
        removeConvertView(holder.convertView);
        SoftReference<View> ref = new SoftReference<View>(holder.convertView);
        mViewMap.put(item.getCid(), ref);

        final User_New user = item.getUser();
        // Without a user, the portrait, its click, the nickname and the follow button are cleared
        // or hidden, so nothing from a recycled row remains.
        if (user != null) {
            ImageLoaderHelper.getInstance().displayCircle(AppHelper.normalizeUrl(user.getPortrait()), holder.ivUserPortraitView.getPortraitImageView());

            holder.ivUserPortraitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isTooFrequent()) {
                        ActivityNavigator.openUserSpace(mContext, user.getUserId());
                    }
                }
            });
            holder.ivUserPortraitView.setMaster(user.getMaster());

            holder.tvNickname.setText(user.getNickname());

            // Reads the same item again and finds this row through the mViewMap entry just
            // written.
            updateAttention(position);
        } else {
            holder.ivUserPortraitView.getPortraitImageView().setImageDrawable(null);
            holder.ivUserPortraitView.setOnClickListener(null);
            holder.tvNickname.setText("");
            holder.llAttention.setVisibility(View.GONE);
            holder.llAttention.setOnClickListener(null);
        }

        // Runs whether or not there is a user, so the praise count and the row click are always
        // bound.
        updatePraise(position);

    }


    private void setFreeShareViewMany(int position, ViewHolder_FreeShareMany holder, final ArrayList<ImageItem> data) {
        // A new grid adapter is made on every bind. ImageCountClick captures the current item so
        // the image-count tap opens that item's detail.
        holder.gvImages.setAdapter(new FreeShareImagesAdapter(mContext, data, R.layout.vw_freeshare_images_grid_item, true).setImageCountClick(new ImageCountClick(this, getItem(position))));

        holder.gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(data, position);
            }
        });

        setFreeShareViewBase(position, holder);
    }

    /**
     * Static, so it holds no implicit reference to the adapter and reaches the context through the
     * adapter field instead. The item is fixed at construction, so a reused grid shows the item it
     * was built for until the row is bound again. A null praise flag is passed as false.
     */
    static class ImageCountClick implements View.OnClickListener {

        private Share mItem;

        public ImageCountClick(AttentionsAdapter adapter, Share item) {
            this.adapter = adapter;
            mItem = item;
        }

        final AttentionsAdapter adapter;

        @Override
        public void onClick(View onClick) {
            if(!ClickThrottle.isTooFrequent()) {
                AppHelper.openByTypeSimple(adapter.mContext, mItem.getType(), mItem.getCid(), mItem.getIsPraise() == null ? false : mItem.getIsPraise());
            }
        }
    }

    private void setFreeShareViewOne(int position, ViewHolder_FreeShareOne holder, final ArrayList<ImageItem> data) {
        // With no images the image and its click listener are cleared.
        if (!ListUtil.isEmpty(data)) {
            // Requests the first image sized by width only, at the double column width that
            // initFreeShareViewOne gave the view.
            ImageLoaderHelper.getInstance().display(ImageUrlBuilder.withWidthSuffix(AppHelper.normalizeImageUrl(data.get(0).getUri()), mImageWidth_FreeShareTwo), holder.ivImage);
            holder.ivImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onImageClick(data, 0);
                }
            });
        } else {
            holder.ivImage.setImageDrawable(null);
            holder.ivImage.setOnClickListener(null);
        }

        setFreeShareViewBase(position, holder);
    }

    /**
     * Reads indexes 0 to 2 without a check. getView calls this only when the list has exactly
     * three images.
     */
    private void setFreeShareViewThree(int position, ViewHolder_FreeShareThree holder, final ArrayList<ImageItem> data) {
        // The first image is requested as a square of the double side, and the other two at the
        // small side, matching the sizes set in initFreeShareViewThree.
        ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.get(0).getUri()), mImageWidth_FreeShareTwo, mImageWidth_FreeShareTwo), holder.ivImage1);
        ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.get(1).getUri()), mImageWidth_FreeShareOne, mImageWidth_FreeShareOne), holder.ivImage2);
        ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.get(2).getUri()), mImageWidth_FreeShareOne, mImageWidth_FreeShareOne), holder.ivImage3);

        holder.ivImage1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onImageClick(data, 0);
            }
        });
        holder.ivImage2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onImageClick(data, 1);
            }
        });
        holder.ivImage3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onImageClick(data, 2);
            }
        });

        setFreeShareViewBase(position, holder);
    }

    /**
     * Official shares show only the first of the comma-separated image URLs, at the 4:3 banner
     * size.
     */
    private void setOfficialSharesView(int position, ViewHolder_OfficialShares holder) {
        final Share item = getItem(position);
        String images = item.getImageUrl();
        if (!StringUtil.isEmpty(images)) {
            String[] urls = images.split(",");
            if (!StringUtil.isEmptyArray(urls)) {
                ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(urls[0]), mImageWidth_OfficialShares, mImageHeight_OfficialShares), holder.ivImage);
            } 
        } else {
            holder.ivImage.setImageDrawable(null);
        }

        final String tag = item.getTags();
        holder.tvTitle.setText(AppHelper.wrapHashTag(tag));

        // The listener is set on the whole row. It opens the collection by cid and uses the raw
        // tag, not the wrapped title.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isTooFrequent()) {
                    ActivityNavigator.openOfficialShareCollections(mContext, item.getCid(), tag);
                }
            }
        });

        // The participant count is shown inside a fixed Chinese phrase.
        int count = item.getUcount();
        holder.tvCount.setText("已有" + count + "人参与");
    }

    /**
     * Follows the same order as setFreeShareViewBase: unregister the row, register it under this
     * cid, then bind the user part, updateAttention and updatePraise.
     */
    private void setTravellNotesView(int position, ViewHolder_TravellNotes holder) {
        final Share item = getItem(position);

        holder.tvTime.setText(FormatUtils.formatRelativeTime(item.getPublish()));

        String images = item.getImageUrl();
        if (!StringUtil.isEmpty(images)) {
            String[] urls = images.split(",");
            if (!StringUtil.isEmptyArray(urls)) {
                ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(urls[0]), mImageWidth_TravelNotes, mImageHeight_TravelNotes), holder.ivImage);
            } 
        } else {
            holder.ivImage.setImageDrawable(null);
        }

        holder.tvTitle.setText(item.getTitle());
        holder.tvTag.setText(AppHelper.addHashPrefix(item.getTags()));

        if (item.isRecommend()) {
            holder.tvRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.tvRecommend.setVisibility(View.GONE);
        }

        holder.tvComment.setText(String.valueOf(item.getComment()));

        removeConvertView(holder.convertView);
        SoftReference<View> ref = new SoftReference<View>(holder.convertView);
        mViewMap.put(item.getCid(), ref);

        final User_New user = item.getUser();
        if (user != null) {
            ImageLoaderHelper.getInstance().displayCircle(AppHelper.normalizeUrl(user.getPortrait()), holder.mIvUserPortraitView.getPortraitImageView());

            holder.mIvUserPortraitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isTooFrequent()) {
                        ActivityNavigator.openUserSpace(mContext, user.getUserId());
                    }
                }
            });
            holder.mIvUserPortraitView.setMaster(user.getMaster());
            holder.tvNickname.setText(user.getNickname());

            updateAttention(position);
        } else {
            holder.mIvUserPortraitView.getPortraitImageView().setImageDrawable(null);
            holder.mIvUserPortraitView.setOnClickListener(null);
            holder.tvNickname.setText("");
            holder.llAttention.setVisibility(View.GONE);
            holder.llAttention.setOnClickListener(null);
        }

        updatePraise(position);
    }

    /**
     * Chooses a layout from the item's type and image count. It reuses convertView only when its
     * tag is a holder of the matching holderType, and otherwise inflates a fresh row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Share item = getItem(position);

        String type = item.getType();
        if (StringUtil.isEqual("official", type)) {//官方的分享
            ViewHolder_OfficialShares holder = null;

            if (convertView != null) {
                // Rows from the unknown-type branch carry no tag, so holdertmp is null there and a
                // new row is inflated.
                BaseViewHolder holdertmp = (BaseViewHolder) convertView.getTag();
                if (null != holdertmp && 1 == holdertmp.holderType) {
                    holder = (ViewHolder_OfficialShares) holdertmp;
                }
            }

            if (holder == null) {
                holder = new ViewHolder_OfficialShares();
                // Inflating with a null parent drops the layout_ attributes of the layout's root
                // element.
                convertView = View.inflate(mContext, R.layout.adapter_attentions_item_official_shares, null);

                initOfficialSharesView(convertView, holder);

            }
            setOfficialSharesView(position, holder);
        } else if (StringUtil.isEqual("travels", type)) {//旅游笔记
            ViewHolder_TravellNotes holder = null;

            if (convertView != null) {
                BaseViewHolder holdertmp = (BaseViewHolder) convertView.getTag();
                if (null != holdertmp && 2 == holdertmp.holderType) {
                    holder = (ViewHolder_TravellNotes) holdertmp;
                }
            }

            if (holder == null) {
                holder = new ViewHolder_TravellNotes();
                convertView = View.inflate(mContext, R.layout.adapter_attentions_item_travell_notes, null);

                initTravellNotesView(convertView, holder);
            }

            setTravellNotesView(position, holder);
        } else if (StringUtil.isEqual("content", type)) {//达人分享
            // Splits the comma-separated URLs into ImageItem entries of type 2. For example,
            // "a,b,c" gives three items and the three-image layout.
            ArrayList<ImageItem> data = new ArrayList<ImageItem>();
            String images = item.getImageUrl();
            if (!StringUtil.isEmpty(images)) {
                String[] urls = images.split(",");
                if (!StringUtil.isEmptyArray(urls)) {
                    for (String url : urls) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setType(2);
                        imageItem.setUri(url);
                        data.add(imageItem);
                    }
                } 
            }
            int size = data.size();
            // 0 or 1 images use the single-image layout, 3 use the three-image layout, and 2 or 4
            // and more fall to the grid layout.
            if (0 == size || 1 == size) {
                ViewHolder_FreeShareOne holder = null;

                if (convertView != null) {
                    BaseViewHolder holdertmp = (BaseViewHolder) convertView.getTag();
                    if (null != holdertmp && 3 == holdertmp.holderType) {
                        holder = (ViewHolder_FreeShareOne) holdertmp;
                    }
                }

                if (holder == null) {
                    holder = new ViewHolder_FreeShareOne();
                    convertView = View.inflate(mContext, R.layout.adapter_attentions_item_freeshare_one_image, null);

                    initFreeShareViewOne(convertView, holder);
                }

                setFreeShareViewOne(position, holder, data);
            } else if (3 == size) {
                ViewHolder_FreeShareThree holder = null;

                if (convertView != null) {
                    BaseViewHolder holdertmp = (BaseViewHolder) convertView.getTag();
                    if (null != holdertmp && 4 == holdertmp.holderType) {
                        holder = (ViewHolder_FreeShareThree) holdertmp;
                    }
                }

                if (holder == null) {
                    holder = new ViewHolder_FreeShareThree();
                    convertView = View.inflate(mContext, R.layout.adapter_attentions_item_freeshare_three_image, null);

                    initFreeShareViewThree(convertView, holder);
                }
                setFreeShareViewThree(position, holder, data);
            } else {
                ViewHolder_FreeShareMany holder = null;

                if (convertView != null) {
                    BaseViewHolder holdertmp = (BaseViewHolder) convertView.getTag();
                    if (null != holdertmp && 5 == holdertmp.holderType) {
                        holder = (ViewHolder_FreeShareMany) holdertmp;
                    }
                }

                if (holder == null) {
                    holder = new ViewHolder_FreeShareMany();
                    convertView = View.inflate(mContext, R.layout.adapter_attentions_item_freeshare_many_image, null);

                    initFreeShareViewMany(convertView, holder);
                }

                setFreeShareViewMany(position, holder, data);
            }
        } else {
            // Unknown types get an empty untagged View, which is never reused as a holder row.
            convertView = new View(mContext);
        }

        return convertView;
    }

    /**
     * Public, so a caller can refresh one row's follow button after changing the item. It does
     * nothing unless the item's cid maps to a live row whose holder type fits the item's type.
     * Official rows and rows no longer registered are skipped silently.
     */
    public void updateAttention(int position) {
        if (mIsHideAttention) {
            return;
        }

        final Share item = getItem(position); 

        int cid = item.getCid();
        String type = item.getType();

        LinearLayout llAttention = null;
        View view = getConvertView(cid);
        if (null != view) {
            BaseViewHolder holder = (BaseViewHolder) view.getTag();;
            if (null != holder) {
                int holderType = holder.holderType;
                if (StringUtil.isEqual("travels", type)) {//旅游笔记
                    if (HOLDER_TYPE_TRAVEL_NOTES == holderType) {
                        ViewHolder_TravellNotes viewHolder_Tmp = (ViewHolder_TravellNotes) view.getTag();
                        llAttention = viewHolder_Tmp.llAttention;
                    }
                } else if (StringUtil.isEqual("content", type)) {//达人分享
                    // All three free-share holders inherit llAttention from the base holder, so
                    // the cast to the base type covers each of them.
                    if (HOLDER_TYPE_FREE_SHARES_ONE == holderType || HOLDER_TYPE_FREE_SHARES_THREE == holderType || HOLDER_TYPE_FREE_SHARES_MANY == holderType) {
                        ViewHolder_FreeShareBase viewHolder_Tmp = (ViewHolder_FreeShareBase) view.getTag();
                        llAttention = viewHolder_Tmp.llAttention;
                    }
                }
            }
        }

        if (null == llAttention) {
            return;
        }

        final User_New user = item.getUser();

        // With no user nothing is changed here; the binders already hid the button in that case.
        if (null == user) {
            return;
        }

        // A null follow flag counts as not following. A followed user's button is hidden.
        // Otherwise it is shown, and its listener always receives true, which is the negation of
        // the false flag on this branch.
        boolean isAttention = item.getIsAttention() == null ? false : item.getIsAttention();
        final boolean isAttentionFinal = isAttention;
        if (isAttentionFinal) {
            llAttention.setVisibility(View.GONE);
            llAttention.setOnClickListener(null);
        } else {
            llAttention.setVisibility(View.VISIBLE);
            if (mOnAttentionListener != null) {
                llAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()) {
                            mOnAttentionListener.onAttention(position, !isAttentionFinal, user.getUserId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Public like updateAttention and resolves the row the same way by cid. It sets the count, the
     * icon, the colour and the praise tap, and it also sets the whole-row tap that opens the item.
     */
    public void updatePraise(int position) {
        final Share item = getItem(position);

        final int cid = item.getCid();
        String type = item.getType();

        TextView tvPraise = null;
        View view = getConvertView(cid);
        if (null != view) {
            BaseViewHolder holder = (BaseViewHolder) view.getTag();
            if (null != holder) {
                int holderType = holder.holderType;
                if (StringUtil.isEqual("travels", type)) {//旅游笔记
                    if (HOLDER_TYPE_TRAVEL_NOTES == holderType) {
                        ViewHolder_TravellNotes viewHolder_Tmp = (ViewHolder_TravellNotes) view.getTag();
                        tvPraise = viewHolder_Tmp.tvPraise;
                    }
                } else if (StringUtil.isEqual("content", type)) {//达人分享
                    if (HOLDER_TYPE_FREE_SHARES_ONE == holderType || HOLDER_TYPE_FREE_SHARES_THREE == holderType || HOLDER_TYPE_FREE_SHARES_MANY == holderType) {
                        ViewHolder_FreeShareBase viewHolder_Tmp = (ViewHolder_FreeShareBase) view.getTag();
                        tvPraise = viewHolder_Tmp.tvPraise;
                    }
                }
            }
        }

        if (null == tvPraise) {
            return;
        }

        tvPraise.setText(String.valueOf(item.getPraise()));

        // A null praise flag counts as not praised: grey icon, blue count.
        boolean isPraise = item.getIsPraise() == null ? false : item.getIsPraise();
        final boolean isPraiseFinal = isPraise;

        if (isPraiseFinal) {
            tvPraise.setCompoundDrawables(mPraiseSel, null, null, null);
            tvPraise.setTextColor(mRedColor);
        } else {
            tvPraise.setCompoundDrawables(mPraise, null, null, null);
            tvPraise.setTextColor(mBlueColor);
        }

        if (mOnPraiseListener != null) {
            tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isTooFrequent()) {
                        AnalyticsAgent.onEvent(mContext, "praise_in_attentions");

                        // The listener receives the position and the opposite of the state
                        // currently shown.
                        mOnPraiseListener.onPraise(position, !isPraiseFinal);
                    }
                }
            });
        }

        // The row click is set here, not in the binders, so it carries the praise state read on
        // this call. Calling updatePraise again after the state changes refreshes it as well.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isTooFrequent()) {
                    AppHelper.openByTypeSimple(mContext, item.getType(), cid, isPraiseFinal);
                }
            }
        });

    }

}
