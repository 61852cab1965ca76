/*
 * List adapter for the current user's comment history. Each row shows the author's portrait and
 * name, a 回复 or 评论 label drawn to the right of the name, the comment body, the relative time and
 * the first image URL of the comment. The two label drawables are built once in the constructor
 * and shared by every row. Tapping the portrait opens the author's space, and tapping the row
 * opens the commented content by its type and id; both taps are throttled.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.EmojiTextView;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.res.Comment;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.TextDrawable;
import net.melbevia.widget.ViewHolder;

/**
 * 我的评论界面adapter
 */
public class CommentsForMeAdapter extends CommonAdapter<Comment> {
    private TextDrawable mReplyIcon;
    private TextDrawable mCommentIcon;
    private int mTipColor;
    private int mImageWidth;
    private int mImageHeight;

    public CommentsForMeAdapter(Context context, List<Comment> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        mTipColor = context.getResources().getColor(R.color.comment_greyish_brown);
        // Built after mTipColor is set, since getTextDrawable reads it; the super constructor has
        // already set mContext.
        mReplyIcon = getTextDrawable("reply");
        mCommentIcon = getTextDrawable("comment");
        Resources resources = context.getResources();
        mImageWidth = resources.getDimensionPixelSize(R.dimen.my_comment_item_right);
        mImageHeight = resources.getDimensionPixelSize(R.dimen.my_comment_item_left);
    }

    private TextDrawable getTextDrawable(String statue) {
        TextDrawable textDrawable = new TextDrawable(mContext);
        // Any status other than "reply" gets the 评论 label.
        if (StringUtil.isEqual("reply", statue)) {
            // The two leading spaces keep the label apart from the nickname.
            statue = "  回复";
        } else {
            statue = "  评论";
        }
        textDrawable.setText(statue);
        textDrawable.setTextSize(14.0F);
        textDrawable.setTextColor(mTipColor);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to the text's
        // minimum size, without which the label would not show.
        textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(), textDrawable.getMinimumHeight());
        return textDrawable;
    }

    @Override
    public void convert(View convertView, final int pos, final Comment comment) {
        PortraitView portraitView = ViewHolder.get(convertView, R.id.img_commentUserIcon);
        TextView tv_commentUsername = ViewHolder.get(convertView, R.id.tv_commentUsername);
        EmojiTextView tv_resContent = ViewHolder.get(convertView, R.id.tv_resContent);
        TextView tv_releaseTime = ViewHolder.get(convertView, R.id.tv_releaseTime);
        ImageView imgView = ViewHolder.get(convertView, R.id.image);

        String normalizeUrl = AppHelper.normalizeUrl(comment.getPortrait());
        String squareUrl = ImageUrlBuilder.getSquareUrl(normalizeUrl);
        ImageLoaderHelper.getInstance().displayCircle(squareUrl,portraitView.getPortraitImageView());
        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    ActivityNavigator.openUserSpace(mContext, comment.getRid());
                }
            }
        });
        portraitView.resizeMasterIcon();
        portraitView.setMaster(comment.getMaster());
        tv_commentUsername.setText(comment.getNickname());
        // Status "reply" shows the reply label, and every other status shows the comment label.
        if (StringUtil.isEqual("reply", comment.getStatus())) {
            tv_commentUsername.setCompoundDrawables(null, null, mReplyIcon, null);
        } else {
            tv_commentUsername.setCompoundDrawables(null, null, mCommentIcon, null);
        }
        tv_resContent.setContent(comment.getContent());
        tv_releaseTime.setText(FormatUtils.formatRelativeTime(comment.getCreateTime()));
        String imageUrls = comment.getImageUrl();
        // Cleared before loading so a recycled row does not show the previous comment's image when
        // this one has none.
        imgView.setImageDrawable(null);
        if (!StringUtil.isEmpty(imageUrls)) {
            String[] imageUrl = imageUrls.split(",");
            if (!StringUtil.isEmptyArray(imageUrl)) {
                String normalizeImageUrl = AppHelper.normalizeImageUrl(imageUrl[0]);
                ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getCardUrl(normalizeImageUrl), imgView);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    // The target is chosen by the comment's type and cid rather than by its
                    // author.
                    AppHelper.openByTypeSimple(mContext, comment.getType(), comment.getCid(), false);
                }
            }
        });
    }

}
