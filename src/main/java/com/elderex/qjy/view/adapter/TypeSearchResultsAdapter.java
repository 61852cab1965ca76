/*
 * Shows search results of mixed types in one list. convert tells users, information items,
 * activities and questions apart with instanceof and picks the cover and title for each; the click
 * handler repeats the same dispatch to open the matching detail page. setText colours every
 * literal occurrence of the current keyword. Users get a circular portrait, and the other kinds
 * share setCover, which asks for a square image mImageWidth pixels on each side.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.Question;
import com.elderex.qjy.data.res.SearchActivity;
import com.elderex.qjy.data.res.SearchInformation;
import com.elderex.qjy.data.res.User_New;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.ViewHolder;

/**
 * Results of one search kind: users, information items, activities or questions, each as a cover
 * and a title. The keyword is coloured in the names and titles, as in SearchResultsAdapter.
 */
public class TypeSearchResultsAdapter extends CommonAdapter<Object> {

    /**
     * Matched literally, not as a regex; when it is empty or null, highlighting is turned off.
     */
    private String mKeyword;
    /**
     * Pixel size of R.dimen.image_width, read once and used as both the width and the height of
     * cover URLs.
     */
    private int mImageWidth;
    private int mBlueColor;

    public TypeSearchResultsAdapter(Context context, List<Object> infos, String keyword,
            int itemLayoutId) {
        super(context, infos, itemLayoutId);
        mKeyword = keyword;
        mImageWidth = context.getResources().getDimensionPixelSize(R.dimen.image_width);
        mBlueColor = context.getResources().getColor(R.color.keywords);
    }

    /**
     * Only later binds use the new keyword; rows already shown keep their spans until they are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    private void setText(TextView textView, String text) {
        if (StringUtil.isEmpty(text) || StringUtil.isEmpty(mKeyword)) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        // Pattern.quote makes characters such as "." or "+" in the keyword match only themselves.
        // For example, the keyword "ab" in "abcab" colours the ranges 0-2 and 3-5.
        Matcher matcher = Pattern.compile(Pattern.quote(mKeyword)).matcher(text);
        // Each find resumes after the end of the previous match, so matches never overlap: "aa" in
        // "aaa" colours only 0-2.
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(mBlueColor), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    private void setCover(ImageView imageView, String cover) {
        ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getSizedUrl(
                AppHelper.normalizeImageUrl(cover), mImageWidth, mImageWidth), imageView);
    }

    @Override
    public void convert(View convertView, int position, final Object item) {
        ImageView ivCover = ViewHolder.get(convertView, R.id.iv_cover);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);

        // An item of none of these four types leaves both views as they were.
        if (item instanceof User_New) {
            User_New user = (User_New) item;
            // Portraits go through normalizeUrl rather than normalizeImageUrl and are drawn as a
            // circle from the square URL.
            ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(
                    AppHelper.normalizeUrl(user.getPortrait())), ivCover);
            setText(tvTitle, user.getNickname());
        } else if (item instanceof SearchInformation) {
            SearchInformation info = (SearchInformation) item;
            setCover(ivCover, info.getCover());
            setText(tvTitle, info.getTitle());
        } else if (item instanceof SearchActivity) {
            SearchActivity activity = (SearchActivity) item;
            setCover(ivCover, activity.getCover());
            setText(tvTitle, activity.getName());
        } else if (item instanceof Question) {
            Question question = (Question) item;
            setCover(ivCover, question.getCover());
            setText(tvTitle, question.getQuestion());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickThrottle reports as too frequent is dropped before any type
                // check.
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                if (item instanceof User_New) {
                    ActivityNavigator.openUserSpace(mContext, ((User_New) item).getUserId());
                } else if (item instanceof SearchInformation) {
                    SearchInformation info = (SearchInformation) item;
                    ActivityNavigator.openInformationDetail(mContext, info.getZid(), info.getUrl(),
                            info.getTitle(), info.getComment(),
                            AppHelper.normalizeImageUrl(info.getCover()));
                } else if (item instanceof SearchActivity) {
                    // Only the activity branch records an entry event, tagged with the source
                    // "search".
                    AppHelper.trackEnterActivity(mContext, "search");
                    ActivityNavigator.openActivityDetailSimple(mContext, ((SearchActivity) item).getAid());
                } else if (item instanceof Question) {
                    ActivityNavigator.openQuestionDetail(mContext, ((Question) item).getQid());
                }
            }
        });
    }
}
