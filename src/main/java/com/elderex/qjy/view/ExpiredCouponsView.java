/*
 * Lists expired coupons for an activity id from the launch intent, reusing the coupon adapter and
 * the list request with the expire flag set. The intent arrives through onResult id 999; inits
 * then styles the title bar, binds the adapter and sends request 88. The reply either fills the
 * list or shows an empty message, and a failure shows the error panel, whose retry calls onRetry.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.data.req.GetCouponsList;
import com.elderex.qjy.data.res.Coupon;
import com.elderex.qjy.view.adapter.CouponsAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class ExpiredCouponsView extends BaseUiView implements RetryListener {

	@ViewInject(id = R.id.lv)
	private ListView mLv;

	/**
	 * -1 when the intent has no activity_id; it is sent in the request unchanged.
	 */
	private int mActivityId;
	private List<Coupon> mCoupons = new ArrayList<Coupon>();
	private CouponsAdapter mAdapter;

	public ExpiredCouponsView(AbsActivity activity) {
		super(activity);
	}

	private void getCouponsList() {
		GetCouponsList req = new GetCouponsList();
		req.setActivityId(mActivityId);
		req.setExpire(true);

		request(88, req);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_expired_coupons;
	}

	private void inits() {
		Drawable back_drawable = getResources().getDrawable(
				R.drawable.shape_arrow_left_white);
		back_drawable.setBounds(0, 0, back_drawable.getMinimumWidth(),
				back_drawable.getMinimumHeight());
		getTbLeft().setCompoundDrawables(back_drawable, null, null, null);

		setTbBackgroundColor(getResources().getColor(R.color.blue));

		getTitle().setTextColor(getResources().getColor(R.color.blue_deep));
		getTitle().setText(R.string.expired_coupons);
		getTitle().getPaint().setFakeBoldText(true);

		mAdapter = new CouponsAdapter(mActivity, mCoupons,
				R.layout.item_coupons_can_be_enjoyed);

		mLv.setAdapter(mAdapter);

		loading();
		getCouponsList();
	}

	@Override
	protected void onError(int req, ErrorBean error) {
		super.onError(req, error);

		switch (req) {
		case 88:
			loadError(req, error.getCode(), this);
			break;
		}
	}

	@Override
	protected void onResult(int req, DataResponse response) {
		switch (req) {
		case 999:
			Intent args = (Intent) response.getData();
			mActivityId = args.getIntExtra("activity_id", -1);

			inits();
			break;
		case 88:
			List<Coupon> datas = (List<Coupon>) response.getData();
			// An empty list shows a message instead of the list; otherwise the rows are appended
			// and the adapter redraws.
			if (ListUtil.isEmpty(datas)) {
				customMsg("暂无过期优惠券");
			} else {
				mCoupons.addAll(datas);

				cancelLoading();
				refresh();
			}
			break;
		default:
			break;
		}
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRetry(int requestId) {
		getCouponsList();
	}

}
