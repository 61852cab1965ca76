/*
 * Shows search results as an expandable list. Each group is one SearchInfo with its name as the
 * heading, and its children are the objects in that SearchInfo's data list: users, information
 * items, activities or questions. getChildView picks how to fill a row from the child's runtime
 * type and highlights the search keyword in nicknames and titles through setNickname and setTitle.
 * Every count and child is read from the constructor's list through getGroup, so a null list shows
 * no groups. Groups of one or two children show every item; in larger groups the child at position
 * 2 becomes a link that opens a search of that type for the same keyword.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.res.Question;
import com.elderex.qjy.data.res.SearchActivity;
import com.elderex.qjy.data.res.SearchInfo;
import com.elderex.qjy.data.res.SearchInformation;
import com.elderex.qjy.data.res.User_New;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.ViewHolder;

public class SearchResultsAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, read resources and start screens from the click handlers, so it must
     * stay valid while the adapter is in use.
     */
    Context    mContext;
    /**
     * Highlighted in nicknames and titles, and passed on when a "more" row opens a per-type
     * search.
     */
    String     mKeyword;
    /**
     * One entry per group. It may be null, which getGroupCount and getGroup treat as an empty
     * list.
     */
    private List<SearchInfo> mInfos;
    /**
     * Read once from R.dimen.image_width and used as both width and height when building cover
     * image URLs, so covers are requested square.
     */
    private int mImageWidth;
    /**
     * Colour from R.color.keywords, given to every span that marks a keyword match.
     */
    private int mBlueColor;

    public SearchResultsAdapter(Context context, String keyword,
                                List<SearchInfo> infos) {
        super();
        mContext = context;
        mKeyword = keyword;
        mInfos = infos;
        mImageWidth = context.getResources().getDimensionPixelSize(R.dimen.image_width);
        mBlueColor = context.getResources().getColor(R.color.keywords);
    }

    /**
     * Colours every literal occurrence of the keyword in the nickname. If the text or the keyword
     * is empty, it sets the text as it is, without any colouring.
     */
    private void setNickname(TextView tvContens,String contents){
        if(StringUtil.isEmpty(contents) || StringUtil.isEmpty(mKeyword)){
            tvContens.setText(contents);
            return;
        }
        SpannableString spannableString = new SpannableString(contents);
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(mKeyword));
        Matcher matcher = pattern.matcher(contents);
        // Each find() resumes after the end of the previous match, so matches never overlap. The
        // keyword "ab" in "xabyab" gives spans [1,3) and [4,6); "aa" in "aaaa" gives [0,2) and
        // [2,4). The pattern has no flags, so matching is case-sensitive.
        while (matcher.find()){
            // A new span object is needed for each match, because setting the same span object
            // again only moves it. EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
            // inserted later at either edge.
            spannableString.setSpan(new ForegroundColorSpan(mBlueColor), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContens.setText(spannableString);
    }

    /**
     * Applies the same literal, case-sensitive keyword colouring as setNickname. It is used for an
     * information item's title, an activity's name and a question's text.
     */
    private void setTitle(TextView tvContens,String contents){
        if(StringUtil.isEmpty(contents) || StringUtil.isEmpty(mKeyword)){
            tvContens.setText(contents);
            return;
        }
        SpannableString spannableString = new SpannableString(contents);
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(mKeyword));
        Matcher matcher = pattern.matcher(contents);
        while (matcher.find()){
            spannableString.setSpan(new ForegroundColorSpan(mBlueColor), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContens.setText(spannableString);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // getGroup returns null only when mInfos is null; a position outside the list throws from
        // List.get.
        SearchInfo info = getGroup(groupPosition);
        if(info != null){
            List<?> objList = info.getDatas();

            // A null or empty data list gives a null child, and a null child matches none of the
            // type branches in getChildView.
            if(!ListUtil.isEmpty(objList)){
                return objList.get(childPosition);
            }
        }

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions. Since hasStableIds is false, the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A row may be recycled from any earlier child, whatever its type. So each branch below
        // sets the visibility of the user layout, the content layout, the top line and the more
        // text itself, because a reused row keeps whatever its last binding set.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_result_child,
                    null);
        }
        LinearLayout userLayout = (LinearLayout)ViewHolder.get(convertView, R.id.ll_search_user);
        LinearLayout contentLayout = (LinearLayout)ViewHolder.get(convertView, R.id.ll_search_content);
        View topLine = ViewHolder.get(convertView, R.id.div_top_line);
        View bottomLine = ViewHolder.get(convertView, R.id.div_end_line);
        TextView moreTextView = (TextView)ViewHolder.get(convertView, R.id.tv_more);

        PortraitView portraitView= (PortraitView)ViewHolder.get(convertView, R.id.pv_search_user_portrait);
        TextView nickname= (TextView)ViewHolder.get(convertView, R.id.tv_search_user_nickname);

        ImageView productImage = (ImageView)ViewHolder.get(convertView, R.id.iv_photo_pic);
        TextView tvTitle = (TextView)ViewHolder.get(convertView, R.id.tv_search_product_title);

        // The runtime type of this object picks the branch. All four kinds share one child layout
        // and differ only in which parts are shown and what they open.
        Object obj = getChild(groupPosition, childPosition);

        if(obj instanceof User_New){
            userLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            final User_New user = (User_New)obj;
            // The group size picks the layout. With one or two children every child is a normal
            // row and no more link is shown; otherwise position 2 is the more link and the other
            // positions are normal rows.
            int groupSize = getChildrenCount(groupPosition);

            if(1 == groupSize || 2 == groupSize ){
                moreTextView.setVisibility(View.GONE);
                //only one element
                if(1 == groupSize){
                    topLine.setVisibility(View.GONE);
                }else if(1 == childPosition){
                    topLine.setVisibility(View.GONE);
                }else{
                    topLine.setVisibility(View.VISIBLE);
                }

                // The portrait URL is normalized, turned into its square variant, then shown as a
                // circle in the portrait view's image view.
                ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(user.getPortrait())),
                                                    portraitView.getPortraitImageView());
                portraitView.resizeMasterIcon();
                portraitView.setMaster(user.getMaster());
                setNickname(nickname, user.getNickname());

                // The listener captures this binding's user. A recycled row gets a new listener on
                // each bind, so a tap opens the user now shown. Like every handler here, it acts
                // only when ClickThrottle.isTooFrequent() returns false.
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openUserSpace(mContext, user.getUserId());
                        }
                    }
                });

            }else if(2 == childPosition){
                //more info
                userLayout.setVisibility(View.GONE);
                // In a group of three or more, position 2 shows only the fixed label text, with no
                // divider above it.
                topLine.setVisibility(View.GONE);
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText("查看更多相关用户");
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            // Opens the search for the same keyword limited to the "user" type;
                            // the other branches pass "information", "activity" and "question".
                            ActivityNavigator.openTypeSearch(mContext, mKeyword, "user");
                        }
                    }
                });

                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openUserSpace(mContext, user.getUserId());
                        }
                    }
                });
            }else{
                 // Covers positions 0, 1 and 3 upward in groups of three or more. Each shows a
                 // normal user row with the top line visible.
                 topLine.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(user.getPortrait())),
                        portraitView.getPortraitImageView());
                portraitView.resizeMasterIcon();
                portraitView.setMaster(user.getMaster());
                setNickname(nickname,user.getNickname());

                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openUserSpace(mContext, user.getUserId());
                        }
                    }
                });
            }

        }else if(obj instanceof SearchInformation){
            // Information items fill the content layout with a cover image and the highlighted
            // title.
            userLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            final SearchInformation data = (SearchInformation)obj;
            int groupSize = getChildrenCount(groupPosition);
            if(1 == groupSize || 2 == groupSize){
                moreTextView.setVisibility(View.GONE);

                if(1 == groupSize){
                    topLine.setVisibility(View.GONE);
                }else if(1 == childPosition){
                    topLine.setVisibility(View.GONE);
                }else{
                    topLine.setVisibility(View.VISIBLE);
                }

                // Held in a final local so the click listener below can pass the same title to the
                // detail screen.
                final String title = data.getTitle();
                // The cover URL is normalized, then sized to mImageWidth by mImageWidth before
                // loading into productImage.
                ImageLoaderHelper.getInstance().display(
                        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.getCover()),
                                mImageWidth, mImageWidth),productImage);
                setTitle(tvTitle,title);

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            // The detail screen gets the item's id, URL, title, comment and
                            // normalized cover URL.
                            ActivityNavigator.openInformationDetail(mContext, data.getZid(),
                                    data.getUrl(), title,data.getComment(),
                                    AppHelper.normalizeImageUrl(data
                                            .getCover()));
                        }

                    }
                });
            }else if(2 == childPosition){
                //more info
                contentLayout.setVisibility(View.GONE);
                // The "more" row for information items works the same way as the one for users,
                // but opens the "information" search.
                topLine.setVisibility(View.GONE);
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText("查看更多相关资讯");
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openTypeSearch(mContext, mKeyword, "information");
                        }
                    }
                });

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openInformationDetail(mContext, data.getZid(),
                                    data.getUrl(), data.getTitle(),data.getComment(),
                                    AppHelper.normalizeImageUrl(data
                                            .getCover()));
                        }

                    }
                });
            }else{
                // Normal information row for positions other than 2 in a group of three or more.
                topLine.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.GONE);

                ImageLoaderHelper.getInstance().display(
                        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.getCover()),
                                mImageWidth, mImageWidth),productImage);
                setTitle(tvTitle,data.getTitle());

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openInformationDetail(mContext, data.getZid(),
                                    data.getUrl(), data.getTitle(),data.getComment(),
                                    AppHelper.normalizeImageUrl(data
                                            .getCover()));
                        }

                    }
                });
            }

        }else if(obj instanceof SearchActivity){
            // Activity rows use the activity's name as the highlighted title.
            userLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            final SearchActivity data = (SearchActivity)obj;
            int groupSize = getChildrenCount(groupPosition);
            if(1 == groupSize || 2 == groupSize){
                moreTextView.setVisibility(View.GONE);

                if(1 == groupSize){
                    topLine.setVisibility(View.GONE);
                }else if(1 == childPosition){
                    topLine.setVisibility(View.GONE);
                }else{
                    topLine.setVisibility(View.VISIBLE);
                }

                ImageLoaderHelper.getInstance().display(
                        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.getCover()),
                                mImageWidth, mImageWidth),productImage);
                setTitle(tvTitle,data.getName());

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            // Entry into an activity is tracked with the source "search" before
                            // the detail screen opens. This happens in every activity click
                            // handler.
                            AppHelper.trackEnterActivity(mContext,"search");
                            ActivityNavigator.openActivityDetailSimple(mContext,data.getAid());
                        }

                    }
                });
            }else if(2 == childPosition){
                //more info
                contentLayout.setVisibility(View.GONE);
                // The "more" row for activities works the same way as the one for users, but opens
                // the "activity" search.
                topLine.setVisibility(View.GONE);
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText("查看更多相关活动");
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openTypeSearch(mContext, mKeyword, "activity");
                        }
                    }
                });

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            AppHelper.trackEnterActivity(mContext,"search");
                            ActivityNavigator.openActivityDetailSimple(mContext,data.getAid());
                        }

                    }
                });
            }else{
                // Normal activity row for positions other than 2 in a group of three or more.
                topLine.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.GONE);

                ImageLoaderHelper.getInstance().display(
                        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.getCover()),
                                mImageWidth, mImageWidth),productImage);
                setTitle(tvTitle,data.getName());

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            AppHelper.trackEnterActivity(mContext,"search");
                            ActivityNavigator.openActivityDetailSimple(mContext,data.getAid());
                        }

                    }
                });
            }

        }else if(obj instanceof Question){
            // Question rows use the question text as the title, and open the detail screen by qid.
            userLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            final Question data = (Question)obj;
            int groupSize = getChildrenCount(groupPosition);
            if(1 == groupSize || 2 == groupSize){
                moreTextView.setVisibility(View.GONE);

                if(1 == groupSize){
                    topLine.setVisibility(View.GONE);
                }else if(1 == childPosition){
                    topLine.setVisibility(View.GONE);
                }else{
                    topLine.setVisibility(View.VISIBLE);
                }

                ImageLoaderHelper.getInstance().display(
                        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.getCover()),
                                mImageWidth, mImageWidth),productImage);
                setTitle(tvTitle,data.getQuestion());

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openQuestionDetail(mContext, data.getQid());
                        }

                    }
                });
            }else if(2 == childPosition){
                //more info
                contentLayout.setVisibility(View.GONE);
                // The "more" row for questions works the same way as the one for users, but opens
                // the "question" search.
                topLine.setVisibility(View.GONE);
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText("查看更多相关知识问答");
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openTypeSearch(mContext, mKeyword, "question");
                        }
                    }
                });

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openQuestionDetail(mContext,data.getQid());
                        }

                    }
                });
            }else{
                // Normal question row for positions other than 2 in a group of three or more.
                topLine.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.GONE);

                ImageLoaderHelper.getInstance().display(
                        ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(data.getCover()),
                                mImageWidth, mImageWidth),productImage);
                setTitle(tvTitle,data.getQuestion());

                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickThrottle.isTooFrequent()){
                            ActivityNavigator.openQuestionDetail(mContext,data.getQid());
                        }

                    }
                });
            }

        }

        // The bottom line is reset on every bind, then shown only on the last child of a group
        // that is not the final group, so it separates groups. With three groups, the last
        // children of groups 0 and 1 show it and group 2's does not.
        bottomLine.setVisibility(View.GONE);
        if(isLastChild){
            if(groupPosition != getGroupCount() -1){
                bottomLine.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null data list counts as zero children; an empty list gives zero
        // through size().
        SearchInfo info = getGroup(groupPosition);
        if(info != null){
            List<?> objList = info.getDatas();
            if(objList != null){
                return objList.size();
            }
        }
        return 0;
    }

    @Override
    public SearchInfo getGroup(int groupPosition) {
        // A null list gives a null group, and a position outside the list throws from List.get.
        return (mInfos == null) ? null : mInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Zero when the list is null, so the list then asks for no group or child views.
        return (mInfos == null) ? 0 : mInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // The group row is inflated once and reused; only its title text changes per bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_result_group,
                    null);
        }

        TextView titleTextview = (TextView)ViewHolder.get(convertView, R.id.tv_search_type_title);
        // getGroup is non-null here as long as mInfos is non-null, because a null list reports
        // zero groups and no group view is requested.
        titleTextview.setText(getGroup(groupPosition).getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows report themselves as not selectable; taps are handled by the listeners set on inner
        // views in getChildView.
        return false;
    }



}
