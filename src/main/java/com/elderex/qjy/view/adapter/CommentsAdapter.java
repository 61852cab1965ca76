/*
 * Comment list adapter that draws each comment with its author's portrait, name, relative time and
 * body, and prefixes a reply with the replied-to nickname. Taps on the row and taps on the body
 * spans both go through contentOnClick. It asks the listener to start a reply to another user, or
 * to delete a comment that belongs to the logged-in user. Before dispatching, the tapped row's
 * measured height is stored in currentClickViewHeight so the host can read it through
 * getCurrentClickViewHeight.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.EmojiTextView;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.Comment;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.User_New;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.ViewHolder;

/**
 * 评论列表
 */
public class CommentsAdapter extends CommonAdapter<Comment> {
    private OnCommentClickListener mOnCommentClickListener;
    /**
     * Id of the logged-in user, read once at construction; it stays 0 when no user is stored, so
     * ownership checks then compare against 0.
     */
    private int mNowUserId;
    private int mDarkerColor;
    private int mContentColor;
    /**
     * Written just before each click is dispatched, not on layout.
     */
    int  currentClickViewHeight = 0;

    public CommentsAdapter(Context context, List<Comment> mDatas, int layoutId,
                           OnCommentClickListener onCommentClickListener) {
        super(context, mDatas, layoutId);
        mOnCommentClickListener = onCommentClickListener;
        mDarkerColor = context.getResources().getColor(R.color.bluey_grey);
        mContentColor = context.getResources().getColor(R.color.comment_greyish_brown);
        User user = LocalStore.getCurrentUser();
        if (user != null) {
            mNowUserId = user.getId();
        }
    }

    /**
     * 评论点击事件
     *
     * @param pos 点击位置
     * @param comment 评论信息
     */
    final void contentOnClick(Comment comment, int pos) {
        if (mOnCommentClickListener != null) {
            // The author id is compared with the current user's. A different author leads to a
            // reply, built as a User_New from the comment's author fields, while the user's own
            // comment leads to a delete request; with no listener set the click does nothing.
            int cuid = comment.getRid();
            if (cuid != mNowUserId) {
                User_New user = new User_New();
                user.setUserId(cuid);
                user.setNickname(comment.getNickname());
                user.setPortrait(comment.getPortrait());
                mOnCommentClickListener.onReplyComment(user,pos);
            } else {
                mOnCommentClickListener.onDeleteComment(comment);
            }
        }
    }

    private void toNicknameOnClick(int pos) {
    }

    /**
     * 设置正文字内容
     *
     * @param contentView 内容控件
     * @param comment     正文
     * @param pos         位置
     */
    private void setContent(View view, EmojiTextView contentView, Comment comment, int pos) {

        String toName = comment.getToNickname();
        String content = comment.getContent();
        if (!StringUtil.isEmpty(toName)) {
            // For toName "Ann" and content "hi" the text is 回复, two spaces, Ann, a full-width
            // colon and hi, which gives n = 2, top = 4, bottom = 7, m = 8 and a length of 10.
            String showMsg = "回复" + "  " + toName + "：" + content;
            SpannableString content2 = new SpannableString(showMsg);
            int n = showMsg.indexOf("回复") + "回复".length();
            // The offsets are counted from the 回复 prefix, so a nickname that also occurs inside
            // the prefix still gets its spans on the nickname itself.
            int top = n + "  ".length();
            int bottom = top + toName.length();
            int m = bottom + "：".length();
            // Only the nickname and the body are clickable; the prefix, the spaces and the colon
            // stay plain, and both click spans end in contentOnClick.
            content2.setSpan(new NoLineClickSpan(view,comment, true, pos), top, bottom, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content2.setSpan(new NoLineClickSpan(view,comment, false, pos), m, showMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The prefix and the body get the content color, and the nickname the darker color.
            content2.setSpan(new ForegroundColorSpan(mContentColor), 0, n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content2.setSpan(new ForegroundColorSpan(mDarkerColor), top, bottom, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content2.setSpan(new ForegroundColorSpan(mContentColor), m, showMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setContent(content2);
        } else {
            // Without a reply target the whole body is one click span, so tapping the text behaves
            // like tapping the row.
            SpannableString content2 = new SpannableString(content);
            content2.setSpan(new NoLineClickSpan(view,comment, false, pos), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setContent(content2);
        }
        // LinkMovementMethod is what lets the TextView pass touches on to ClickableSpan.onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void convert(final View convertView, final int pos, final Comment comment) {
        PortraitView portraitView = ViewHolder.get(convertView, R.id.img_commentUserIcon);
        TextView tv_commentUsername = ViewHolder.get(convertView, R.id.tv_commentUsername);
        TextView tv_releaseTime = ViewHolder.get(convertView, R.id.tv_releaseTime);
        EmojiTextView tv_contents = ViewHolder.get(convertView, R.id.tv_contents);
        View view_bottom_space = ViewHolder.get(convertView, R.id.view_bottom_space);
        // Only the last row drops the bottom spacer; other rows turn it back on because a recycled
        // row may have been the last one before.
        if ((getCount() - 1) == pos) {
            view_bottom_space.setVisibility(View.GONE);
        } else if (View.GONE == view_bottom_space.getVisibility()) {
            view_bottom_space.setVisibility(View.VISIBLE);
        }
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
        tv_releaseTime.setText(FormatUtils.formatRelativeTime(comment.getCreateTime()));
        setContent(convertView,tv_contents, comment, pos);
        // The row click records the height and calls contentOnClick exactly as the text spans do,
        // behind the same ClickThrottle check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    currentClickViewHeight = convertView.getMeasuredHeight();
                    contentOnClick(comment, pos);
                }
            }
        });
    }

    public int getCurrentClickViewHeight() {
        return currentClickViewHeight;
    }

    /**
     * Click span over comment text with the underline turned off. It holds the row view so that it
     * records the row's height, not the TextView's, before dispatching.
     */
    class NoLineClickSpan extends ClickableSpan {
        private View view;
        private Comment mComment;
        private boolean mIsClickToNickname;
        private int position;

        public NoLineClickSpan(View view, Comment comment,
                               boolean isClickToName, int pos) {
            this.view = view;
            mComment = comment;
            mIsClickToNickname = isClickToName;
            position = pos;
        }

        @Override
        public void onClick(View widget) {
            if (!ClickThrottle.isTooFrequent()) {
                currentClickViewHeight = view.getMeasuredHeight();
                contentOnClick(mComment, position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
        }
    }

    /**
     * Implemented by the host screen: onReplyComment receives the author to reply to and the row
     * position, and onDeleteComment receives the comment itself.
     */
    public interface OnCommentClickListener {

        // 删除评论
        void onDeleteComment(Comment comment);

        // 回复评论
        void onReplyComment(User_New user, int position);
    }
}
