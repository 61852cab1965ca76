/*
 * Binds each Fans record to a list row showing nickname, fan count, a round portrait and a follow
 * button, and lets one row's follow button be redrawn later without rebinding the list. convert
 * fills the row and records the row view in mViewMap under the record's id. It then calls
 * updateAttention, which finds the view again through getConvertView and sets the button's label,
 * colour, icon and click handler. Because of that lookup, updateAttention only affects rows that
 * have been bound and whose soft reference is still set.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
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

import java.lang.ref.SoftReference;
import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;

public class UserAttentionedUsersAdapter extends CommonAdapter<Fans> {

    /**
     * Id of the user LocalStore returns as current, read once in the constructor; stays 0 when
     * there is none.
     */
    private int mNowUserId;
    /**
     * The userId given to the constructor; when it equals mNowUserId, the button follows each
     * record's status string instead of its isAttention flag.
     */
    private int mUserId;
    private int mBlueColor;
    private int mYellowColor;
    private Drawable mDrawableAttention;
    // item views keyed by the fans id, so a single row can be refreshed later
    private SparseArray<SoftReference<View>> mViewMap;

    AttentionListener mOnAttentionListener;

    public UserAttentionedUsersAdapter(Context context, List<Fans> data, int layoutId, AttentionListener onAttentionListener, int userId) {
        super(context, data, layoutId);
        mOnAttentionListener = onAttentionListener;
        mDrawableAttention = context.getResources().getDrawable(R.drawable.attention_16);
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's own bounds, and empty bounds would draw nothing.
        mDrawableAttention.setBounds(0, 0, mDrawableAttention.getMinimumWidth(), mDrawableAttention.getMinimumHeight());
        mYellowColor = context.getResources().getColor(R.color.text_yellow);
        mBlueColor = context.getResources().getColor(R.color.text_blue);

        mUserId = userId;
        mViewMap = new SparseArray<SoftReference<View>>();
        User nowUser = LocalStore.getCurrentUser();
        if (nowUser != null) {
            mNowUserId = nowUser.getId();
        }
    }

    /**
     * Returns the view stored under the given key, or null when nothing was stored or the soft
     * reference was cleared; updateAttention passes a fans id here, not a list position.
     */
    private View getConvertView(int position) {
        SoftReference<View> reference = mViewMap.get(position);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public void convert(final View view, final int position, final Fans item) {
        TextView txtNickname = ViewHolder.get(view, R.id.text_nickname);
        TextView txtFans = ViewHolder.get(view, R.id.text_fans);
        PortraitView imgHead = ViewHolder.get(view, R.id.image_portrait);
        SoftReference<View> reference = new SoftReference<View>(view);
        // A recycled view must no longer be reachable under the id of the row it showed before.
        for (int i = mViewMap.size() - 1; i >= 0; i--) {
            if (mViewMap.valueAt(i).get() == view) {
                mViewMap.removeAt(i);
            }
        }
        // Keyed by record id, so updateAttention can reach this row from the record at any
        // position.
        mViewMap.put(item.getId(), reference);

        txtNickname.setText(item.getNickname());
        // For example, a fans count of 12 shows as "12粉丝".
        txtFans.setText(item.getFans() + "粉丝");
        ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(item.getPortrait())), imgHead.getPortraitImageView());
        imgHead.setMaster(item.getMaster());
        // Runs after the put above, so the lookup inside updateAttention finds this very view.
        updateAttention(position);
        
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }

                // Opens the space of the record's userId, which is distinct from the fans id used
                // as the map key.
                ActivityNavigator.openUserSpace(mContext, item.getUserId());
            }
        });
    }

    /**
     * update User's attention status.
     *
     * @param position
     */
    public void updateAttention(final int position) {
        // The button state is read from the record, so the record must be changed before this call
        // for a new state to show; if the row was never bound or its view was collected, the
        // method returns without drawing anything.
        final Fans fans = getItem(position);
        View root = getConvertView(fans.getId());
        if (root == null) {
            return;
        }
        LinearLayout layout = ViewHolder.get(root, R.id.layout_attention);
        TextView txtAttention = ViewHolder.get(root, R.id.text_attention);

        final boolean attended;
        final int userId = fans.getUserId();
        // The current user's own row gets an empty button with no click handler.
        if (mNowUserId == userId) {
            txtAttention.setCompoundDrawables(null, null, null, null);
            txtAttention.setTextColor(mBlueColor);
            txtAttention.setText("");
            layout.setOnClickListener(null);
        } else {
            // Viewing one's own list: status "both" gives the mutual label, "attention" gives the
            // followed label, and any other value, null included, gives the yellow follow label
            // with its icon.
            if (mNowUserId == mUserId) {
                String status = fans.getStatus();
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
                attended = fans.getIsAttention() == null ? false : fans.getIsAttention();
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
            // The listener captures position, attended and userId at bind time. It reports the
            // wanted new state (!attended) and leaves changing the record and redrawing the row to
            // the listener.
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
    }
}
