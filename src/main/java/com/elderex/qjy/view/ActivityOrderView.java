/*
 * Detail screen for one activity order whose data arrives as a result with id 999 carrying the
 * launching Intent. inits fills the texts and both lists from that order, and it caches the status
 * and supplier that onClick reads later. The pay button either starts PayAct for a result or lists
 * the supplier's phones. The other button either cancels the order (request 72) or asks whether a
 * refund is possible (request 68), and the reply to the refund request opens a dialog that can
 * dial the refund number. A successful payment or cancel closes the screen.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.PropRefreshListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.LevelValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.PhoneCallHelper;
import com.elderex.qjy.controller.PayAct;
import com.elderex.qjy.data.req.GetActivityWhetherRefund;
import com.elderex.qjy.data.req.SubmitOrderCancel;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.data.res.Supplier;
import com.elderex.qjy.data.res.WhetherRefundInfo;
import com.elderex.qjy.view.adapter.ActivityCostsAdapter;
import com.elderex.qjy.view.adapter.ActivityPeoplesAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 详情view
 */
public class ActivityOrderView extends BaseFloatTitleView implements
		View.OnClickListener {
	@ViewInject(id = R.id.tv_activity_pay, click = "onClick")
	private TextView mTvPay;
	@ViewInject(id = R.id.refundapply, click = "onClick")//申请退款
	private TextView mTvRefund;
	@ViewInject(id = R.id.tv_activity_order_title)
	private TextView mTvTitle;
	@ViewInject(id = R.id.tv_activity_order_date)
	private TextView mTvDate;
	@ViewInject(id = R.id.lay_activity_order_place)
	private LinearLayout mLlPradress;
	@ViewInject(id = R.id.prop_tv_submit)
	private TextView tvPropsSubmit;
	@ViewInject(id = R.id.tv_activity_order_place)
	private TextView mTvPradress;
	@ViewInject(id = R.id.prop_lv_costs)
	private ListView mLvCosts;
	@ViewInject(id = R.id.tv_activity_order_bottom_total_sum)
	private TextView mTvAllCostsPrices;
	// 订单中的联系人
	@ViewInject(id = R.id.activity_order_fullname)
	private TextView mTtName;
	@ViewInject(id = R.id.activity_order_fullvalue)
	private TextView mIvTel;
	// 入住人
	@ViewInject(id = R.id.activity_order_customers_layout)
	private LinearLayout mLlPeople;
	@ViewInject(id = R.id.activity_order_customers_lv)
	private ListView mLvPeople;

	private ArrayList<Education> mEducations;
	private String mImageUrl;
	private ActivityOrderLocal mOrder;
	private String mStatus;
	private Supplier mSupplier;
	
	 	/**
	 	 * Request code given to startActivityForResult when PayAct starts; onActivityResult reacts
	 	 * only when this code comes back with RESULT_OK.
	 	 */
	 	private final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * 拨打申请退款电话
	 * 
	 * @param phone
	 */
	final void applyRefund(String phone) {
		// Dashes and spaces are removed before building the tel: URI, so 400-123 456 becomes
		// 400123456. ACTION_CALL dials straight away, which Android allows only with the
		// CALL_PHONE permission.
		phone = phone.replace("-", "");
		phone = phone.replace(" ", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		mActivity.startActivity(intent);
	}
	/**
	 * 物品，入住人数
	 */
	private void initCostsAndPeoples() {
		// 物品表单
		ActivityCostsAdapter costsAdapter = new ActivityCostsAdapter(mActivity,
				mOrder.getCosts(), R.layout.list_item_prop,
				new PropRefreshListener() {
					@Override
					public void onRefreshProp(PropDetailInfo propDetailInfo) {
						refreshProp(propDetailInfo);
					}
				});
		// The costs adapter reports prop details back through refreshProp, so a prop that carries
		// a voucher can reveal its pickup code and place.
		mLvCosts.setAdapter(costsAdapter);
		// 如果入住人员不存在，就隐藏这段内容
		if (ListUtil.isEmpty(mOrder.getUsers())) {
			mLlPeople.setVisibility(View.GONE);
		} else {
			ActivityPeoplesAdapter adapter = new ActivityPeoplesAdapter(
					mActivity, mOrder.getUsers(), R.layout.item_activity_people);
			mLvPeople.setAdapter(adapter);
		}

	}
	/**
	 * 标题，时间，代码添加,费用等
	 */
	private void inits() {
		// 活动标题
		String htmlTitle = "活动：<font color=\""
				+ getResources().getColor(R.color.dark_blue) + "\">"
				+ AppHelper.addHashPrefix(mOrder.getSubject()) + "</font>";
		mTvTitle.setText(Html.fromHtml(htmlTitle));
		// 活动时间
		String orderDate = "时间：" + mOrder.getDate();
		// Time and pname are appended only when non-empty, so a date with time 09:00 and no pname
		// reads as the date, one space and 09:00, with no trailing space.
		if (!TextUtils.isEmpty(mOrder.getTime())) {
			orderDate = orderDate + " " + mOrder.getTime();
		}
		if (!TextUtils.isEmpty(mOrder.getPname())) {
			orderDate = orderDate + " " + mOrder.getPname();
		}
		mTvDate.setText(orderDate);
		mTtName.setText(mOrder.getFullName());
		mIvTel.setText(mOrder.getMobile());
		initCostsAndPeoples();
		// 总费用
		String total = "订单总额：<font color=\""
				+ getResources().getColor(R.color.tomato) + "\">¥"
				+ mOrder.getPrice() + "</font>";
		mTvAllCostsPrices.setText(Html.fromHtml(total));
		// mStatus is cached for onClick. Only paying and payment change the button labels, and any
		// other status leaves both labels as they were.
		mStatus = mOrder.getStatus();
		if ("paying".equals(mStatus)) {
			mTvRefund.setText("取消订单");
			mTvPay.setText("支付¥" + mOrder.getPrice());
		} else if ("payment".equals(mStatus)) {
			mTvRefund.setText("申请退款");
			// mSupplier is set only in the payment branch, and payment is also the only status in
			// which onClick passes it to the phone chooser.
			mSupplier = mOrder.getSupplier();
			if (mSupplier != null
					&& !ListUtil.isEmpty(mSupplier.getPhoneList())) {
				mTvPay.setText("联系商家");
			} else {
				// With no supplier phones the pay button becomes a plain label. Removing its
				// listener stops onClick from opening the phone chooser with nothing to show.
				mTvPay.setText("¥" + mOrder.getPrice() + "支付成功");
				// 设置不可点击状态
				mTvPay.setOnClickListener(null);
			}
		}

	}

	public ActivityOrderView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_order;
	}

	@Override
	protected int getHeaderRootLayoutId() {
		return R.id.lay_header;
	}
	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle(R.string.activity_detail_title);
	}

	@Override
	protected void onResult(int requestId, DataResponse dataResponse) {
		switch (requestId) {
		// Every later path reads mOrder, so this case has to arrive before any click or any other
		// result.
		case 999:
			Intent data = (Intent) dataResponse.getData();
			mEducations = (ArrayList<Education>) data
					.getSerializableExtra("educations");
			mImageUrl = data.getStringExtra("image_path");
			mOrder = (ActivityOrderLocal) data
					.getSerializableExtra("activity_order_detail");
			// 数据填充
			inits();
			break;
		// Reply to whetherRefund; its WhetherRefundInfo decides which refund dialog is shown.
		case 68:
			WhetherRefundInfo info = (WhetherRefundInfo) dataResponse.getData();
			showRefund(info);
			break;
		// Cancel succeeded: a LevelValue carrying the order id is posted on the default EventBus,
		// and then the screen finishes.
		case 72:
			LevelValue event = new LevelValue(mOrder.getOrderId());
			EventBus.getDefault().post(event);
			mActivity.finish();
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean errorBean) {
		// After the base handling, failures of the refund check and the cancel request are shown
		// as a bottom toast with the error cause; other ids get no toast here.
		super.onError(requestId, errorBean);
		String errorMsg = errorBean.getCause();
		switch (requestId) {
		case 68:
		case 72:
			ToastUtil.showBottomToast(mActivity, errorMsg);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from PayAct moves on. The activity task page opens with the
		// cached educations and image path, then this screen finishes; a cancelled payment leaves
		// the screen as it is.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
			ActivityNavigator.openActivityTask(mActivity, mOrder.getActivityId(),
					mOrder.getSubject(), mEducations, mImageUrl, false,"progress");
			mActivity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// When ClickThrottle reports the tap as too frequent, the handler returns before any
		// branch, so a quick second tap does not start PayAct or send a request again.
		if ( ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_activity_pay:
			// 支付门票
			if ("payment".equals(mStatus)) {
				PhoneCallHelper.showPhoneChooser(mActivity, mSupplier);
			} else {
				Intent intent = new Intent(mActivity, PayAct.class);
				intent.putExtra("activity_order_id", mOrder.getOrderId());
				intent.putExtra("activity_id", mOrder.getActivityId());
				intent.putExtra("activity_travel_prices", mOrder.getPrice());
				intent.putExtra("refund_tel", mOrder.getRefundTel());
				mActivity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
			break;
		case R.id.refundapply:
			// paying sends the cancel request 72, and payment asks through request 68 whether a
			// refund is possible; any other status does nothing.
			if ("paying".equals(mStatus)) {
				// 取消订单
				submitOrderCancel();
			} else if ("payment".equals(mStatus)) {
				//申请退款
				whetherRefund();
			} 
		
			break;
		}
	}

	/**
	 * 物品中，点击包领取时的显示
	 * 
	 * @param propInfo
	 */
	final void refreshProp(PropDetailInfo propInfo) {
		// Pickup details stay hidden while the order is still paying, and also when the prop has
		// no voucher.
		if (!"paying".equals(mOrder.getStatus())) {
			String mVoucher = propInfo.getVoucher();
			// 口令码
			if (!TextUtils.isEmpty(mVoucher)) {
				// Inserting at 6 before inserting at 3 keeps both indices valid, so 123456789
				// becomes 123 456 789. A voucher shorter than 6 characters makes the first insert
				// throw StringIndexOutOfBoundsException.
				StringBuffer buffer = new StringBuffer(mVoucher);
				buffer.insert(6, " ");
				buffer.insert(3, " ");
				tvPropsSubmit.setText("道具包领取码：" + buffer.toString());
				String place = propInfo.getAdress();
				String htmlPlace = "*您可凭该领取码到“<font color=\""
						+ getResources().getColor(R.color.tomato) + "\">"
						+ place + "</font>”领取道具包！";
				mTvPradress.setText(Html.fromHtml(htmlPlace));
				mLlPradress.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 申请退款
	 * 
	 * @param info
	 */
	private void showRefund(final WhetherRefundInfo info) {
		String title = mActivity.getResources().getString(
				R.string.hint_prop_refund_ask);
		String content, right;
		// If a refund is allowed, the dialog shows the order number and tel and its right button
		// dials. Otherwise it shows desc and the right button only closes the dialog.
		if (info.getRefund()) {
			content = "订单号：" + info.getOrderNo() + "\r\n你可以拨打电话" + info.getTel();
			right = "拨打";
		} else {
			content = info.getDesc();
			right = "确定";
		}
		DialogFactory.showTwoButtonDialog(mActivity, content, title, right,
				new TwoButtonListener() {
					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Dialog dialog) {
						if (info.getRefund()) {
							// In the dial case the dialog is left open while the call starts.
							applyRefund(info.getTel());
						} else {
							dialog.dismiss();
						}
					}
				});
	}

	private void submitOrderCancel() {
		SubmitOrderCancel req = new SubmitOrderCancel();
		req.setOrderId(mOrder.getOrderId());
		// The reply comes back to onResult or onError under id 72.
		request(72, req);
	}

	private void whetherRefund() {
		GetActivityWhetherRefund req = new GetActivityWhetherRefund();
		req.setOrderId(mOrder.getOrderId());
		// The reply comes back to onResult or onError under id 68.
		request(68, req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
