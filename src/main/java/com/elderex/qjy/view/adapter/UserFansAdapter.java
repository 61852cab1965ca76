/*
 * Binds each Fans record to a list row with nickname, fan count, a round portrait and a follow
 * button, drawing the button entirely inside convert from the record's fields and the current
 * user's id. Unlike UserAttentionedUsersAdapter, it keeps no map of row views, so a change in
 * follow state shows only when the row is bound again. Button clicks go to the AttentionListener,
 * and row clicks open the user's space.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.Fans;
import com.elderex.qjy.data.res.User;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;

public class UserFansAdapter extends CommonAdapter<Fans> {

    /**
     * Id of the user LocalStore returns as current, read once in the constructor; stays 0 when
     * there is none.
     */
    private int mNowUserId;
    /**
     * The userId given to the constructor; when it equals mNowUserId, the button follows the
     * record's status string rather than its isAttention flag.
     */
    private int mUserId;
    private int mBlueColor;
    private int mYellowColor;
    private Drawable mDrawableAttention;

    AttentionListener mOnAttentionListener;

    public UserFansAdapter(Context context, List<Fans> data, int layoutId, AttentionListener onAttentionListener, int userId) {
        super(context, data, layoutId);
        mOnAttentionListener = onAttentionListener;

        mDrawableAttention = context.getResources().getDrawable(R.drawable.attention_16);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size.
        mDrawableAttention.setBounds(0, 0, mDrawableAttention.getMinimumWidth(), mDrawableAttention.getMinimumHeight());

        mYellowColor = context.getResources().getColor(R.color.text_yellow);
        mBlueColor = context.getResources().getColor(R.color.text_blue);

        mUserId = userId;
        User nowUser = LocalStore.getCurrentUser();
        if (nowUser != null) {
            mNowUserId = nowUser.getId();
        }
    }

    @Override
    public void convert(final View view, final int position, final Fans item) {
        TextView txtNickname = ViewHolder.get(view, R.id.text_nickname);
        TextView txtFans = ViewHolder.get(view, R.id.text_fans);
        PortraitView imgHead = ViewHolder.get(view, R.id.image_portrait);
        LinearLayout layout = ViewHolder.get(view, R.id.layout_attention);
        TextView txtAttention = ViewHolder.get(view, R.id.text_attention);

        txtNickname.setText(item.getNickname());
        // For example, a fans count of 12 shows as "12粉丝".
        txtFans.setText(item.getFans() + "粉丝");
        ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(item.getPortrait())), imgHead.getPortraitImageView());
        imgHead.setMaster(item.getMaster());

        final boolean attended;
        final int userId = item.getUserId();
        // The current user's own row gets an empty button with its click handler removed, clearing
        // any handler left from a recycled row.
        if (mNowUserId == userId) {
            txtAttention.setCompoundDrawables(null, null, null, null);
            txtAttention.setTextColor(mBlueColor);
            txtAttention.setText("");
            layout.setOnClickListener(null);
        } else {
            // Viewing one's own list: "both" gives the mutual label, "attention" gives the
            // followed label, and any other value, null included, gives the yellow follow label
            // with its icon.
            if (mNowUserId == mUserId) {
                String status = item.getStatus();
                if ("both".equals(status)) {
                    attended = true;
                    txtAttention.setCompoundDrawables(null, null, null, null);
                    txtAttention.setTextColor(mBlueColor);
                    txtAttention.setText("互相关注");
                } else if ("attention".equals(status)) {
                    attended = true;
                    txtAttention.setCompoundDrawables(null, null, null, null);
                    txtAttention.setTextColor(mBlueColor);
                    txtAttention.setText("已关注");

                } else {
                    attended = false;
                    txtAttention.setCompoundDrawables(mDrawableAttention, null, null, null);
                    txtAttention.setTextColor(mYellowColor);
                    txtAttention.setText("关注");
                }
            } else {
                // A null isAttention counts as not followed.
                attended = item.getIsAttention() == null ? false : item.getIsAttention();
                if (attended) {
                    txtAttention.setCompoundDrawables(null, null, null, null);
                    txtAttention.setTextColor(mBlueColor);
                    txtAttention.setText("已关注");
                } else {
                    txtAttention.setCompoundDrawables(mDrawableAttention, null, null, null);
                    txtAttention.setTextColor(mYellowColor);
                    txtAttention.setText("关注");
                }
            }
            // Captures position, attended and userId at bind time and reports the wanted new state
            // (!attended); updating the record and rebinding are left to the listener.
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (ClickThrottle.isTooFrequent()) {
                        return;
                    }
                    if (mOnAttentionListener != null) {
                        mOnAttentionListener.onAttention(position, !attended, userId);
                    }
                }
            });
        }
        // Set outside the branch above, so every row opens a user space on click, the current
        // user's own row included.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }

                ActivityNavigator.openUserSpace(mContext, userId);
            }
        });
    }
}
