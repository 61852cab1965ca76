/*
 * Lists users with a circular avatar and master badge, a nickname, a follow button and a nested
 * grid of their shares. Tapping the avatar opens the user's space. The follow button appears only
 * for users not yet followed, and its tap is reported to the AttentionListener instead of changing
 * the user here. The share grid uses InterestUserSharesAdapter with singleLayout false, so
 * thumbnail size accounts for the outer layout margins.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.User_New;

import java.util.List;

import net.melbevia.adapter.BaseListAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.widget.ViewUtil;

public class InterestUsersAdapter extends BaseListAdapter<User_New> {

    /**
     * May be null, in which case follow taps do nothing.
     */
    AttentionListener mOnAttentionListener;

    public InterestUsersAdapter(Context context, List<User_New> userList, int resourceId, AttentionListener attentionListener) {
        super(context, userList, resourceId);
        this.mOnAttentionListener = attentionListener;
    }

    @Override
    public void convert(View rootView, final int position, final User_New user) {
        PortraitView portraitView = (PortraitView) ViewUtil.findView(rootView, R.id.pv_portrait);
        TextView nicknameTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_name);
        LinearLayout attentionLayout = (LinearLayout) ViewUtil.findView(rootView, R.id.ll_interest_layout);
        GridView sharesGridView = (GridView) ViewUtil.findView(rootView, R.id.gv_interest_infos);

        final int userId = user.getUserId();

        // The portrait url is normalized and then converted to its square variant before being
        // drawn as a circle.
        String avatorUrl = ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(user.getPortrait()));
        ImageLoaderHelper.getInstance().displayCircle(avatorUrl, portraitView.getPortraitImageView());
        portraitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    ActivityNavigator.openUserSpace(mContext, userId);
                }
            }
        });
        portraitView.resizeMasterIcon();
        portraitView.setMaster(user.getMaster());

        nicknameTextView.setText(user.getNickname());

        final boolean attention = user.isAttention();
        // Followed users get no visible follow button. Because the button is hidden, a listener
        // left from an earlier binding of a recycled row cannot be tapped.
        if (attention) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            attentionLayout.setVisibility(View.VISIBLE);
            attentionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isTooFrequent()) {
                        if (null != mOnAttentionListener) {
                            // This branch runs only when attention is false, so !attention is
                            // always true, which requests a follow. The caller must update the
                            // user and rebind the row for the button to disappear.
                            mOnAttentionListener.onAttention(position, !attention, userId);
                        }
                    }
                }
            });
        }

        List<Share> contentList = user.getContents();
        if (!ListUtil.isEmpty(contentList)) {
            sharesGridView.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, so a recycled row's grid always shows the
            // current user's shares.
            sharesGridView.setAdapter(new InterestUserSharesAdapter(mContext, contentList, R.layout.layout_interest_user_shares_item, false));
        } else {
            // Users with an empty share list show no grid at all.
            sharesGridView.setVisibility(View.GONE);
        }
    }
}
