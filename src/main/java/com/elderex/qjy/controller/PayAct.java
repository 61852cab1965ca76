/*
 * Payment screen for one order. onCreate reads the order id, activity id, total price and refund
 * phone from the launching Intent, fills the views, wires the click listeners and preselects the
 * "alipay" channel. selectChannel keeps the chosen channel in payChannel. requestCharge reads that
 * field, posts a GetChargeByOrderId request through a RequestDispatcher and hands the reply to
 * OrderFetchResponseHandler. startWxPay launches a payment activity inside this app with the
 * charge string. onActivityResult then either finishes with RESULT_OK after posting an IndexValue
 * event, or shows a toast.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.event.IndexValue;
import com.elderex.qjy.common.util.DialogHelper;
import com.elderex.qjy.data.req.GetChargeByOrderId;

import de.greenrobot.event.EventBus;

import net.melbevia.handler.RequestDispatcher;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;

public class PayAct extends Activity {
    /**
     * Package-private, unlike the other fields. It is 0 when the Intent has no "activity_order_id"
     * extra.
     */
    int orderId;
    private int activityId;
    private double totalPrice;
    /**
     * Written only by selectChannel and sent as the channel of the charge request.
     */
    private String payChannel;
    private String refundTel;

    private TextView contactButton;
    private TextView titleText;
    private TextView leftButton;
    private TextView totalPriceText;
    private ImageView alipayCheck;
    private ImageView wxCheck;
    private RelativeLayout alipayLayout;
    private RelativeLayout wxLayout;
    private TextView refundTipText;

    /**
     * Request code used by startWxPay; onActivityResult ignores results that carry any other code.
     */
    private final int payRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay);
        // requestCharge needs this dispatcher. It is built here, before bindListeners attaches any
        // listener.
        payHelper = new RequestDispatcher(getApplicationContext());

        Intent intent = getIntent();
        this.orderId = intent.getIntExtra("activity_order_id", 0);
        this.activityId = intent.getIntExtra("activity_id", 0);
        // Missing extras fall back to 0 for the ids and the price. refundTel is then null, which
        // initViews handles the same way as an empty number.
        this.totalPrice = intent.getDoubleExtra("activity_travel_prices", 0);
        this.refundTel = intent.getStringExtra("refund_tel");
        this.initViews();
        this.bindListeners();
        // payChannel holds "alipay" from here until another option is selected.
        this.selectChannel("alipay");
    }

    private RequestDispatcher payHelper;

    private void initViews() {
        leftButton = (TextView) this.findViewById(R.id.title_bar_back);
        titleText = (TextView) this.findViewById(R.id.title_bar_title);

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.title_bar_root_container);
        rl.setBackgroundColor(getResources().getColor(R.color.common_bg));

        totalPriceText = (TextView) this.findViewById(R.id.total_price_text);
        alipayCheck = (ImageView) this.findViewById(R.id.alipay_check);
        wxCheck = (ImageView) this.findViewById(R.id.wx_check);
        alipayLayout = (RelativeLayout) this.findViewById(R.id.alipay_pay);
        wxLayout = (RelativeLayout) this.findViewById(R.id.wx_pay);
        contactButton = (TextView) this.findViewById(R.id.contact_btn);
        refundTipText = (TextView) this.findViewById(R.id.refund_tip);

        String colorAttr = "<font color=\"" + getResources().getColor(R.color.orange)  + "\">";
        // Concatenating a double always prints a decimal part, so a price of 100 shows as ¥100.0
        // and 99.5 shows as ¥99.5.
        String displayPriceHtml = "订单总额： " + colorAttr + "¥" + this.totalPrice + "</font>";
        this.totalPriceText.setText(Html.fromHtml(displayPriceHtml));

        // A null or empty phone hides the tip row entirely, rather than showing the sentence
        // without a number.
        if (TextUtils.isEmpty(refundTel)) {
            refundTipText.setVisibility(View.GONE);
        } else {
            refundTipText.setText("订单如需退款，请联系客服 " + refundTel);
        }
    }

    /**
     * Combines the given order id with the current payChannel. Headers are set on the shared
     * dispatcher just before post so they belong to this request.
     */
    void requestCharge(int orderId) {
        GetChargeByOrderId reqObj = new GetChargeByOrderId();
        reqObj.setOrderId(orderId);
        reqObj.setChannel(payChannel);
        payHelper.setHeaders(reqObj.getHeader());
        payHelper.post(this,
                        reqObj.getReqUrl(),
                        reqObj.getReqParams(),
                        new OrderFetchResponseHandler(this));
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new PayCloseClickListener(this));
        titleText.setText("支付");
        this.alipayLayout.setOnClickListener(new PayAlipayClickListener(this));
        this.wxLayout.setOnClickListener(new PayWxClickListener(this));
        contactButton.setOnClickListener(new PayConfirmClickListener(this));
    }

    /**
     * Shows an alert by wrapping reason and content as the code and cause of an ErrorBean for
     * DialogHelper.
     */
    final void openPage(String reason,String content){
        ErrorBean error=new ErrorBean();
        error.setCode(reason);
        error.setCause(content);
        DialogHelper.showAlert(PayAct.this,error);
    }

    final void startWxPay(String charge) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The class name is built from this app's own package name, so the target resolves to the
        // WXPayEntryActivity inside this app.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        // The charge string travels under this fixed extra key. The outcome returns to
        // onActivityResult tagged with payRequestCode.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, payRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == payRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK carries a pay_result. "success" posts IndexValue(activityId),
                // sets RESULT_OK and closes the screen. "cancel" and any other value only show a
                // toast and keep the screen open.
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    EventBus.getDefault().post(new IndexValue(activityId));
                    setResult(RESULT_OK);
                    finish();
                } else if ("cancel".equals(result)) {
                    ToastUtil.showBottomToast(this, "取消支付");
                } else {
                    ToastUtil.showBottomToast(this, "支付失败");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showBottomToast(this, "取消支付");
            }
        }
    }

    /**
     * Updates the check marks for "alipay" or "wx". Any other value leaves both marks as they are
     * but is still stored in payChannel, so the next requestCharge sends it.
     */
    void selectChannel(String channel) {
        if (StringUtil.isEqual("alipay", channel)) {
            alipayCheck.setVisibility(View.VISIBLE);
            wxCheck.setVisibility(View.GONE);
        }
        else if (StringUtil.isEqual("wx", channel)) {
            alipayCheck.setVisibility(View.GONE);
            wxCheck.setVisibility(View.VISIBLE);
        }
        payChannel = channel;
    }
}
