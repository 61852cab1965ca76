/*
 * Shows the user's unexpired coupons in one of two modes, chosen by whether an activity id arrives
 * in the launch intent: one mode picks a coupon to hand back to the caller, the other only lists
 * coupons. The launch intent arrives through onResult with id 999, which stores the activity id
 * and preselected coupon id and then runs inits to build the title bar, adapter and list before
 * requesting coupons. Replies to the list request (88) and the redeem-code request (89) come back
 * through onResult and onError. Those replies switch a three-way panel between the list, a loading
 * view and an error view. Selecting a coupon, the none option and the confirm button share the
 * state of mCbNone and mBtnSure, and confirming finishes the activity with the chosen coupon as
 * its result.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.data.req.ExchangeCoupon;
import com.elderex.qjy.data.req.GetCouponsList;
import com.elderex.qjy.data.res.Coupon;
import com.elderex.qjy.view.adapter.CouponsAdapter;
import com.elderex.qjy.view.adapter.CouponsAdapter.OnCouponStatusChangedListener;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.KeyboardUtils;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 优惠券
 *
 */
public class CouponView extends BaseActView implements OnClickListener, RetryListener {

	@ViewInject(id = R.id.ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.ll_error)
	private LinearLayout mLlError;

	@ViewInject(id = R.id.iv_icon)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id = R.id.tv_retry)
	private TextView mTvRetry;

	@ViewInject(id = R.id.et_coupon)
	private EditText mEtCoupon;
	@ViewInject(id = R.id.btn_sure, click = "onClick")
	Button mBtnSure;
	@ViewInject(id = R.id.rl_none)
	private RelativeLayout mRlNone;
	@ViewInject(id = R.id.cb_none)
	CheckBox mCbNone;
	@ViewInject(id = R.id.lv)
	private ListView mLv;

	private String mTitle;
	private List<Coupon> mCoupons = new ArrayList<Coupon>();

	CouponsAdapter mAdapter;
	Handler mHandler = new Handler();

	/**
	 * Confirm-button backgrounds, swapped together with its enabled state; loaded in inits, so
	 * they are null before the launch intent is handled.
	 */
	Drawable mBlueCorner;
	Drawable mGrayCorner;

	/**
	 * False while a redeem request is pending, which makes checkCoupon refuse a second send; both
	 * the result and the error for request 89 set it back to true.
	 */
	private boolean mCanExchange = true;
	/**
	 * Coupon id to preselect, -1 for none; it is applied to the first non-empty list and then
	 * reset to -1.
	 */
	private int mSelectedCouponId = -1;
	/**
	 * Activity id from the launch intent; -1 means plain listing mode and any other value means
	 * selection mode.
	 */
	int mActivityId = -1;

	public CouponView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * Shows the list and hides the loading and error panels; loading, loadError and customMsg
	 * switch the same three panels.
	 */
	private void cancelLoading() {
		mLv.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	/**
	 * Returns false while a redeem is pending or when the trimmed code is empty, and shows the
	 * toast only in the empty case; for example, an input of three spaces trims to "" and is
	 * rejected.
	 */
	private boolean checkCoupon() {
		boolean can_exchange = mCanExchange;
		String s = mEtCoupon.getText().toString().trim();
		if (StringUtil.isEmpty(s)) {
			ToastUtil.showBottomToast(mActivity, "请输入优惠券兑换码");
			can_exchange = false;
		}
		return can_exchange;
	}

	/**
	 * Sends the trimmed code together with the activity id as request 89; the reply comes back to
	 * onResult or onError under the same id.
	 */
	private void exchangeCoupon() {
		ExchangeCoupon req = new ExchangeCoupon();
		req.setActivityId(mActivityId);
		req.setCoupon(mEtCoupon.getText().toString().trim());

		request(89, req);
	}

	/**
	 * Asks for unexpired coupons (expire false) as request 88; ExpiredCouponsView sends the same
	 * request with expire true.
	 */
	private void getCouponsList() {
		GetCouponsList req = new GetCouponsList();
		req.setActivityId(mActivityId);
		req.setExpire(false);

		request(88, req);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon;
	}

	private void inits() {
		// setCompoundDrawables draws nothing without bounds, so each drawable is first sized to
		// its minimum width and height.
		Drawable back_drawable = getResources().getDrawable(
				R.drawable.shape_arrow_left_white);
		back_drawable.setBounds(0, 0, back_drawable.getMinimumWidth(),
				back_drawable.getMinimumHeight());
		Drawable more_drawable = getResources().getDrawable(
				R.drawable.icon_more_white);
		more_drawable.setBounds(0, 0, more_drawable.getMinimumWidth(),
				more_drawable.getMinimumHeight());

		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		TextView tv_left = (TextView) title_bar.findViewById(R.id.tv_left);
		TextView tv_title = (TextView) title_bar.findViewById(R.id.tv_title);
		TextView tv_right = (TextView) title_bar.findViewById(R.id.tv_right);

		title_bar.setBackgroundColor(getResources().getColor(R.color.blue));

		tv_left.setCompoundDrawables(back_drawable, null, null, null);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setCompoundDrawables(null, null, more_drawable, null);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickThrottle.isTooFrequent()){
					ActivityNavigator.openWebPage(mActivity,"优惠券说明","http://share.example/platform/app/app-coupon.htm");
				}
			}
		});

		mBlueCorner = getResources().getDrawable(R.drawable.shape_corner_blue);
		mGrayCorner = getResources().getDrawable(R.drawable.shape_corner_gray);

		// In selection mode the adapter reports selection changes: confirm is enabled only while a
		// coupon is selected, and selecting one unchecks the none option.
		if (isFromTravelInfo()) {
			mTitle = "选择优惠券";

			mAdapter = new CouponsAdapter(mActivity, mCoupons,
					R.layout.item_coupons_can_be_enjoyed,
					new OnCouponStatusChangedListener() {
						@Override
						public void onCouponStatusChanged(boolean has_selected) {
							if (has_selected) {
								mCbNone.setChecked(false);
								mBtnSure.setEnabled(true);
								mBtnSure.setBackgroundDrawable(mBlueCorner);
							} else {
								mBtnSure.setEnabled(false);
								mBtnSure.setBackgroundDrawable(mGrayCorner);
							}
						}
					});
		} else {
			mTitle = "我的优惠券";

			// Listing mode hides the none row, passes no selection listener and gives the list a
			// right margin.
			mRlNone.setVisibility(View.GONE);

			mAdapter = new CouponsAdapter(mActivity, mCoupons,
					R.layout.item_coupons_can_be_enjoyed);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLv
					.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.re_div);
			mLv.setLayoutParams(lp);
		}

		tv_title.setTextColor(getResources().getColor(R.color.blue_deep));
		tv_title.setText(mTitle);
		tv_title.getPaint().setFakeBoldText(true);

		findViewById(R.id.tv_exchange).setOnClickListener(this);

		// Checking none clears any adapter selection and enables confirm. Unchecking it disables
		// confirm, because no coupon can still be selected while none was checked.
		findViewById(R.id.rl_select_none).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCbNone.isChecked()) {
							mCbNone.setChecked(false);
							mBtnSure.setEnabled(false);
							mBtnSure.setBackgroundDrawable(mGrayCorner);
						} else {
							mCbNone.setChecked(true);
							mBtnSure.setEnabled(true);
							mBtnSure.setBackgroundDrawable(mBlueCorner);
							mAdapter.clearSelectedCoupon();
						}
					}
				});

		// The footer opens the expired-coupon screen for the same activity id, throttled against
		// rapid taps.
		View mFooterView = View.inflate(mActivity, R.layout.listview_footer_expired_coupons, null);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickThrottle.isTooFrequent()){
					ActivityNavigator.openExpiredCoupons(mActivity,mActivityId);
				}

			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		mLv.addFooterView(mFooterView);

		mLv.setAdapter(mAdapter);

		// When a coupon is to be preselected, the screen starts with none unchecked and confirm
		// disabled; the selection itself is applied once the list arrives in onResult.
		if (-1 != mSelectedCouponId) {
			mCbNone.setChecked(false);
			mBtnSure.setEnabled(false);
			mBtnSure.setBackgroundDrawable(mGrayCorner);
		}

		// The list stays hidden behind the loading panel until request 88 replies.
		loading();
		getCouponsList();
	}

	private boolean isFromTravelInfo() {
		return -1 != mActivityId;
	}

	/**
	 * Replaces the list with an error panel whose retry button reruns a request through lr.
	 */
	private void loadError(final int req, String code, final RetryListener lr) {
		mLv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.VISIBLE);

		// Codes "05" and "08" get their own icon and text; any other code gets the generic
		// load-failure pair.
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.be_related_to_people);
			mTvErrorTip.setText(R.string.be_related_to_people);
		} else if (StringUtil.isEqual("08", code)){
			mIvIcon.setImageResource(R.drawable.be_related_to_people);
			mTvErrorTip.setText(R.string.added_in_this_class_coupon);
		} else {
			mIvIcon.setImageResource(R.drawable.icon_led_fail);
			mTvErrorTip.setText(R.string.led_fail_load);
		}

		mTvRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickThrottle.isTooFrequent()) {

				if (null != lr) {
					loading();

					// Shows loading at once and calls the retry 500 ms later; onError passes this
					// view as lr, and its onRetry refetches the list whatever req is.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							lr.onRetry(req);
						}
					}, 500L);
				}
				}
			}
		});
	}

	final void loading() {
		mLv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	/**
	 * Both buttons are throttled. Exchange clears mCanExchange before sending, so later taps are
	 * blocked until the reply.
	 */
	@Override
	public void onClick(View v) {
		if (!ClickThrottle.isTooFrequent()) {

		switch (v.getId()) {
		case R.id.tv_exchange:
			if (checkCoupon()) {
				mCanExchange = false;
				exchangeCoupon();
			}
			break;
		case R.id.btn_sure:
			sureSelected();
			break;
		}
		}
	}

	/**
	 * 刷新优惠券
	 */
	private void refreshCoupons() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onError(int req, ErrorBean error) {
		// The base handler runs first. A failed list request then shows the retryable error panel,
		// and a failed redeem re-enables exchange and opens a dialog.
		super.onError(req, error);

		switch (req) {
		case 88:
			loadError(req,error.getCode(), this);
			break;
		case 89:
			mCanExchange = true;
			showWarning(error);
			break;
		}
	}

	@Override
	protected void onResult(int req, DataResponse response) {
		switch (req) {
		case 999:
			// Both ids must be read before inits runs, because it picks the mode and the
			// preselection from them.
			Intent args = (Intent) response.getData();
			mActivityId= args.getIntExtra("activity_id", -1);
			mSelectedCouponId = args.getIntExtra("selected_coupon_id", -1);

			inits();
			break;
		case 88:
			List<Coupon> datas = (List<Coupon>) response.getData();
			// An empty list shows a message panel with no retry button in place of the list.
			if (ListUtil.isEmpty(datas)) {
				customMsg("暂无优惠券");
			} else {
				// The new coupons are appended to the list the adapter already holds, and then the
				// adapter is told to redraw.
				mCoupons.addAll(datas);

				cancelLoading();
				refreshCoupons();

				if (-1 != mSelectedCouponId) {
					mAdapter.selectCoupon_(mSelectedCouponId);
					mSelectedCouponId = -1;
				}
			}
			break;
		case 89:
			// Any reply to the redeem request lets exchange be used again.
			mCanExchange = true;
			// Clears the input and hides the keyboard; the redeemed coupon is then shown at the
			// top of the list, which is shown again if it was empty.
			mEtCoupon.setText(null);
			KeyboardUtils.hideSoftInput(mActivity, mEtCoupon);

			mCoupons.add(0, (Coupon) response.getData());

			cancelLoading();
			refreshCoupons();
			break;
		default:
			break;
		}
	}

	/**
	 * The request id is ignored; every retry refetches the coupon list.
	 */
	@Override
	public void onRetry(int requestId) {
		getCouponsList();
	}

	/**
	 * 显示警告信息
	 */
	private void showWarning(ErrorBean errorBean) {
		// Codes 6000, 6001, 6002 and 6003 replace the cause with a fixed message; any other code
		// shows the cause from the error as it is.
		String errorCode = errorBean.getCode();
		String carouseCode = errorBean.getCause();
		if (StringUtil.isEqual("6000", errorCode)) {
			carouseCode = "兑换码错误";
		} else if (StringUtil.isEqual("6001", errorCode) || StringUtil.isEqual("6003", errorCode)) {
			carouseCode = "兑换码已失效";
		}else if (StringUtil.isEqual("6002", errorCode)) {
			carouseCode = "此优惠券已存入您的账户";
		}

		DialogFactory.showConfirmDialog(mActivity, carouseCode, "确定");
	}

	/**
	 * With none checked, the result coupon is null; otherwise it is whatever the adapter has
	 * selected.
	 */
	private void sureSelected() {
		Coupon coupon = null;
		if (!mCbNone.isChecked()) {
			coupon = mAdapter.getSelectedCoupon();
		}
		setResult(coupon);
	}

	/**
	 * Returns RESULT_OK with the coupon under the key "coupon" and closes the screen.
	 */
	private void setResult(Coupon coupon) {
		Intent intent = new Intent();
		intent.putExtra("coupon", coupon);

		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	/**
	 * Same panel switch as loadError, but with a given text and no retry button.
	 */
	protected void customMsg(String text) {
		mLv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(R.drawable.be_related_to_people);
		mTvErrorTip.setText(text);
		mTvRetry.setVisibility(View.GONE);
	}
}
