/*
 * Renders coupons as list rows showing the discount or price, the name with any minimum spend, and
 * the validity dates. It can also track one selected coupon. The selection lives in
 * mSelectedCoupon; tapping a usable row toggles it through select, which redraws the list and
 * tells the listener whether anything is now selected. Without a listener the check icon is hidden
 * and rows ignore taps.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.Coupon;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.DateFormatType;
import net.melbevia.utils.DateUtil;
import net.melbevia.widget.ViewHolder;

/**
 * Coupon list. With a listener the rows can be selected, one at a time; expired or used coupons
 * cannot be.
 */
public class CouponsAdapter extends CommonAdapter<Coupon> {

    public interface OnCouponStatusChangedListener {
        void onCouponStatusChanged(boolean hasSelected);
    }

    /**
     * A null listener turns selection off entirely, because convert returns before showing checks
     * or setting tap handlers.
     */
    private OnCouponStatusChangedListener mListener;

    /**
     * It is compared by identity in convert, so it must be an element of mDatas; selectCoupon_
     * picks it from that list.
     */
    private Coupon mSelectedCoupon;

    public CouponsAdapter(Context context, List<Coupon> mDatas, int itemLayoutId) {
        this(context, mDatas, itemLayoutId, null);
    }

    public CouponsAdapter(Context context, List<Coupon> mDatas, int itemLayoutId,
            OnCouponStatusChangedListener listener) {
        super(context, mDatas, itemLayoutId);
        mListener = listener;
    }

    public Coupon getSelectedCoupon() {
        return mSelectedCoupon;
    }

    /**
     * Unlike select, this does not call the listener.
     */
    public void clearSelectedCoupon() {
        mSelectedCoupon = null;
        notifyDataSetChanged();
    }

    /**
     * Selects the coupon with this id, if the list holds it, and tells the listener.
     */
    public void selectCoupon_(int couponId) {
        // The first coupon with a matching id wins; if no coupon matches, neither the selection
        // nor the listener changes.
        for (Coupon coupon : mDatas) {
            if (coupon.getCouponId() == couponId) {
                select(coupon);
                return;
            }
        }
    }

    private void select(Coupon coupon) {
        mSelectedCoupon = coupon;
        notifyDataSetChanged();
        if (mListener != null) {
            // It reports false when select got null, as happens when the selected row is tapped
            // again.
            mListener.onCouponStatusChanged(mSelectedCoupon != null);
        }
    }

    @Override
    public void convert(View convertView, int position, final Coupon item) {
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_coupon_value);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_coupon_name);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_coupon_expire);
        ImageView ivCheck = ViewHolder.get(convertView, R.id.iv_coupon_check);

        // "discount" coupons multiply the total (0.85 is 8.5折); "value" coupons take off price.
        if ("discount".equals(item.getType())) {
            // For example, a discount of 0.9 becomes Math.round(90.0) = 90, then 90 / 10f = 9.0,
            // shown as "9.0折".
            tvPrice.setText((Math.round(item.getDiscount() * 100) / 10f) + "折");
        } else {
            // The cast truncates, so a price of 19.9 shows as ¥19.
            tvPrice.setText("¥" + (int) item.getPrice());
        }
        tvName.setText(item.getName()
                + (item.getLimit() > 0 ? "  满" + (int) item.getLimit() + "元可用" : ""));
        tvTime.setText(DateUtil.formatMillis(item.getStartTime(), DateFormatType.YyyyMmDd) + " - "
                + DateUtil.formatMillis(item.getExpireTime(), DateFormatType.YyyyMmDd));

        // A coupon is usable only if it is neither expired nor used; other rows are disabled.
        final boolean usable = !item.isExpire() && !item.isUse();
        convertView.setEnabled(usable);
        if (mListener == null) {
            ivCheck.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            return;
        }
        ivCheck.setVisibility(usable ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(item == mSelectedCoupon
                ? R.drawable.activity_cb_checked_red : R.drawable.activity_cb_red);
        // Unusable rows get no handler, so they can never become selected by a tap.
        convertView.setOnClickListener(!usable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the selection; any other row replaces it, so
                // only one coupon is ever selected.
                select(item == mSelectedCoupon ? null : item);
            }
        });
    }
}
