/*
 * Drives the order-confirmation screen for an activity booking. A result with code 999 delivers
 * the booking details, which triggers a contacts request with code 87; its reply or error then
 * fills the title, date, cost list, contact fields and traveller forms. Tapping the order button
 * validates the form, serializes an ActivityOrderLocal to JSON and submits it with code 83. A
 * positive total opens PayAct for a result, while a zero or negative total opens the activity task
 * screen directly and closes. The fields set at code 999 are shared state read by inits, getOrder
 * and toPay, so that result has to arrive before any of them runs.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.SizeHolder;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.DialogHelper;
import com.elderex.qjy.common.util.UserSession;
import com.elderex.qjy.common.widget.ActivityPeoplesTableLayout;
import com.elderex.qjy.controller.PayAct;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetContacts;
import com.elderex.qjy.data.req.GetOrderDesc;
import com.elderex.qjy.data.res.ActivityOCostLocal;
import com.elderex.qjy.data.res.ActivityOTUserLocal;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.ActivityTravelInsurance;
import com.elderex.qjy.data.res.ActivityTravelPrice;
import com.elderex.qjy.data.res.ContactsInfo;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.view.adapter.ActivityCostsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActivityPayView extends BaseFloatTitleView implements OnClickListener {

    /**
     * Order button, bound to onClick through the annotation; inits relabels it 报名 when the total
     * is not positive.
     */
    @ViewInject(id = R.id.tv_activity_pay_order, click = "onClick")
    private TextView        mTvPay;
    /**
     * Holds one ActivityPeoplesTableLayout per traveller; getOrder casts every child back to that
     * type, so any other kind of child view would break submission.
     */
    @ViewInject(id = R.id.lv_activity_pay_people)
    private LinearLayout    mLvPeople;

    @ViewInject(id = R.id.tv_activity_pay_title)
    private TextView        mTvTitle;
    @ViewInject(id = R.id.tv_activity_pay_date)
    private TextView        mTvDate;

    @ViewInject(id = R.id.tv_activity_pay_allprices)
    private TextView        mTvAllPrices;
    @ViewInject(id = R.id.tv_activity_pay_allcostsprices)
    private TextView        mTvAllCostsPrices;

    @ViewInject(id = R.id.tv_activity_pay_name)
    private EditText        mEtName;
    @ViewInject(id = R.id.tv_activity_pay_tel)
    private EditText        mEtTel;
    /**
     * Wrapper made visible only when at least one traveller form is built.
     */
    @ViewInject(id = R.id.ll_activity_pay_people)
    private LinearLayout    mLlPeople;

    @ViewInject(id = R.id.lv_activity_pay_costs)
    private ListView        mLvCosts;
    // 活动传递
    private String          mActivityTag;
    private String          mImageUrl;
    private int             mSupplierId;
    private int             mActivityId;
    private ArrayList<Education> mEducations;

    private int             mAdultCount;
    private int             mChildrenCount;
    /**
     * Total handed in by the caller and never recomputed from mCosts; it alone decides between
     * paying and signing up directly.
     */
    private double          mAllPrices;
    private String          mCouponId;
    /**
     * Read from activity_travel_count and sent unchanged as the order's tuser.
     */
    private int             mTuser;
    /**
     * Either arrives ready-made in the intent or is built in initCostsAndPeoples; the same list is
     * sent with the order.
     */
    private List<ActivityOCostLocal> mCosts;
    /**
     * Rebuilt from the traveller forms on every submit that has insurance.
     */
    private List<ActivityOTUserLocal> mUsers;
    // 显示联系人信息
    private ContactsInfo    mContactsInfo;
    /**
     * Sizes the traveller forms only when mCosts arrived prebuilt.
     */
    private int             mInsuranceCount;
    private ActivityTravelInsurance mActivityTravelInsurance;
    private ActivityTravelPrice     mActivityTravelPrice;
    private PropDetailInfo  mProp;

    /**
     * Matched in onActivityResult to recognise the return from PayAct.
     */
    private final int       REQUEST_CODE_PAYMENT = 1;

    public ActivityPayView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected int getHeaderRootLayoutId() {
        return R.id.rl_activity_pay_head;
    }

    @Override
    protected void setupView() {
        super.setupView();
        setTbTitle("订单信息");
        getTbLeft().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_body_activity_pay;
    }

    @Override
    protected void onError(int rcode, ErrorBean e) {
        super.onError(rcode, e);
        String cause = e.getCause();
        switch (rcode) {
            // Order submission (83) failed: the server's error is shown as an alert.
            case 83:
                DialogHelper.showAlert(mActivity, e);
                break;
            // Contacts (87) could not be loaded: the form is still rendered, just without contact
            // prefill.
            case 87:
                inits();
                break;
            case 56:
                ToastUtil.showBottomToast(mActivity, cause);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResult(int rcode, DataResponse response) {
        switch (rcode) {
            // The response data is the launching Intent; each extra defaults to 0 or null when
            // absent.
            case 999:
                Intent intent = (Intent) response.getData();
                mActivityId = intent.getIntExtra("activity_id", 0);
                mActivityTag = intent.getStringExtra("activity_tag");
                mImageUrl = intent.getStringExtra("image_path");
                mSupplierId = intent.getIntExtra("supplier_id", 0);
                mEducations = (ArrayList<Education>) intent.getSerializableExtra("educations");

                mActivityTravelPrice = (ActivityTravelPrice) intent.getSerializableExtra("activity_task_travelprice");
                mActivityTravelInsurance = (ActivityTravelInsurance) intent.getSerializableExtra("activity_task_insurance");
                mInsuranceCount = intent.getIntExtra("activity_travel_insurance_count", 0);
                mProp = (PropDetailInfo) intent.getSerializableExtra("activity_prop");
                mAdultCount = intent.getIntExtra("activity_travel_adultcount", 0);
                mChildrenCount = intent.getIntExtra("activity_travel_childrencount", 0);
                mTuser = intent.getIntExtra("activity_travel_count", 0);

                mAllPrices = intent.getDoubleExtra("activity_travel_prices", 0);
                mCouponId = intent.getStringExtra("coupon_id");
                mCosts = (List<ActivityOCostLocal>) intent.getSerializableExtra("activity_ocostlocals");

                // Contacts are requested only after all booking state is stored, because inits,
                // reached from the contacts reply, reads those fields.
                getContacts();
                break;
            case 83:
                // Same threshold as in inits: a free order skips payment and goes straight to the
                // activity task screen.
                if (mAllPrices > 0) {
                    ActivityOrderLocal order = (ActivityOrderLocal) response.getData();
                    toPay(order.getOrderId(), order.getRefundTel());
                } else {
                    // 活动下单成功
                    ActivityNavigator.openActivityTask(mActivity, mActivityId, mActivityTag, mEducations, mImageUrl, false, "progress");
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
                break;
            case 87:
                // Only the first contact is used; a null or empty list leaves mContactsInfo null,
                // and inits still runs.
                List<ContactsInfo> list = (List<ContactsInfo>) response.getData();
                if (!ListUtil.isEmpty(list)) {
                    mContactsInfo = list.get(0);
                }
                inits();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        onBack();
        return true;
    }

    /**
     * Finishes the screen, then stores the trimmed name as the session user id and the phone as
     * the session token; initCostsAndPeoples prefers these saved values over the contact record
     * next time.
     */
    final void onBack() {
        mActivity.finish();
        // 保存最后一次输入的信息
        String userId = mEtName.getText().toString().trim();
        String tel = mEtTel.getText().toString().trim();
        UserSession.setUserId(userId);
        UserSession.setUserToken(tel);
    }

    private void inits() {
        String title = "活动：<font color=\"" + getResources().getColor(R.color.orange_color) + "\">"
                + AppHelper.addHashPrefix(mActivityTag) + "</font>";
        mTvTitle.setText(Html.fromHtml(title));
        // Example: date D, time T and name N give "时间：D T N"; an empty time or name is left out
        // along with its space.
        String date = "时间：" + mActivityTravelPrice.getDate();
        if (!TextUtils.isEmpty(mActivityTravelPrice.getTime())) {
            date += " " + mActivityTravelPrice.getTime();
        }
        if (!TextUtils.isEmpty(mActivityTravelPrice.getName())) {
            date += " " + mActivityTravelPrice.getName();
        }
        mTvDate.setText(date);

        initCostsAndPeoples();

        // mAllPrices is a double concatenated as is, so a total of 120 shows as ¥120.0.
        String prices = "总价 <font color=\"" + getResources().getColor(R.color.theme_light_color) + "\">¥" + mAllPrices + "</font>";
        mTvAllPrices.setText(Html.fromHtml(prices));

        String allcostsprices = "订单总额：" + "<font color=\"" + getResources().getColor(R.color.orange_color) + "\">¥" + mAllPrices + "</font>";
        mTvAllCostsPrices.setText(Html.fromHtml(allcostsprices));
        // The label changes only for a non-positive total, matching the branch taken in onResult
        // for code 83.
        if(mAllPrices<=0){
            mTvPay.setText("报名");
        }
    }

    /**
     * The order id and refund phone come from the server's reply to the order request; the result
     * returns through onActivityResult under REQUEST_CODE_PAYMENT.
     */
    private void toPay(int orderId, String tel) {
        Intent intent = new Intent(mActivity, PayAct.class);
        intent.putExtra("activity_order_id", orderId);
        intent.putExtra("activity_id", mActivityId);
        intent.putExtra("activity_travel_prices", mAllPrices);
        intent.putExtra("refund_tel", tel);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    private void initCostsAndPeoples() {

        List<ActivityOTUserLocal> peoples = new ArrayList<ActivityOTUserLocal>();
        // Without prebuilt costs, one line is made per ticket type. Example: 2 adults and 1 child
        // with insurance give adult×2, child×1 and insurance×3, plus a prop line when mProp is
        // set, and three traveller forms (two adult, one child).
        if (mCosts == null) {
            mCosts = new ArrayList<ActivityOCostLocal>();
            if (mAdultCount > 0) {
                ActivityOCostLocal cost = new ActivityOCostLocal("adult", mActivityTravelPrice.getAdultMarketPrice(), mAdultCount, 0, null, null, 0, null);
                mCosts.add(cost);
                // In both branches, traveller forms are created only when insurance is present.
                if (mActivityTravelInsurance != null) {
                    for (int i = 0; i < mAdultCount; i++) {
                        ActivityOTUserLocal people = new ActivityOTUserLocal();
                        people.setType("adult");
                        peoples.add(people);
                    }
                }
            }
            if (mChildrenCount > 0) {
                ActivityOCostLocal cost = new ActivityOCostLocal("child", mActivityTravelPrice.getChildrenMarketPrice(), mChildrenCount, 0, null, null, 0,
                        null);
                mCosts.add(cost);
                if (mActivityTravelInsurance != null) {
                    for (int i = 0; i < mChildrenCount; i++) {
                        ActivityOTUserLocal people = new ActivityOTUserLocal();
                        people.setType("child");
                        peoples.add(people);
                    }
                }
            }
            if (mActivityTravelInsurance != null) {
                // Insurance quantity is adults plus children, one policy per person.
                ActivityOCostLocal cost = new ActivityOCostLocal("insurance", mActivityTravelInsurance.getPrice(), mAdultCount + mChildrenCount,
                        mActivityTravelInsurance.getIid(), mActivityTravelInsurance.getTitle(), mActivityTravelInsurance.getDesc(), 0, null);
                mCosts.add(cost);
            }
            if (mProp != null) {
                // The prop line has price 0 and quantity 1 and carries the prop id and the prop
                // object.
                ActivityOCostLocal cost = new ActivityOCostLocal("prop", 0, 1, 0, "活动道具包", null, mProp.getPropId(), mProp);
                mCosts.add(cost);
            }

        } else {
            // With prebuilt costs, mInsuranceCount forms typed "user" are made; they fall to the
            // plain 姓名 label below.
            if (mActivityTravelInsurance != null && mInsuranceCount > 0) {
                for (int i = 0; i < mInsuranceCount; i++) {
                    ActivityOTUserLocal people = new ActivityOTUserLocal();
                    people.setType("user");
                    peoples.add(people);
                }
            }
        }
        ActivityCostsAdapter mCostsAdapter = new ActivityCostsAdapter(mActivity, mCosts, R.layout.item_activity_costs, null);
        mLvCosts.setAdapter(mCostsAdapter);

        // 填写联系人信息
        String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(userId) && mContactsInfo != null) {
            userId = mContactsInfo.getFullName();
        }
        if (!TextUtils.isEmpty(userId)) {
            mEtName.setText(userId);
            // Puts the cursor after the prefilled text.
            mEtName.setSelection(mEtName.getText().length());
        }

        // The phone follows the same rule: saved session value first, then the contact's mobile.
        String tel = UserSession.getUserToken();
        if (!TextUtils.isEmpty(tel)) {
            mEtTel.setText(tel);
        } else {
            if (mContactsInfo != null) {
                mEtTel.setText(mContactsInfo.getMobile());
            }
        }
        // 填写出游信息
        if (!ListUtil.isEmpty(peoples)) {
            mLlPeople.setVisibility(View.VISIBLE);
            for (int i = 0; i < peoples.size(); i++) {

                ActivityOTUserLocal people = peoples.get(i);
                // Each row is given its ActivityOTUserLocal; getOrder reads it back and treats a
                // null as an unfinished form.
                ActivityPeoplesTableLayout pv = (ActivityPeoplesTableLayout) View.inflate(mActivity, R.layout.activity_peoples_table_item, null);
                pv.setActivityOTUserLocal(people);

                String peopleType = people.getType();
                TextView tv = (TextView) pv.findViewById(R.id.tv_item_name);

                if ("adult".equals(peopleType)) {
                    tv.setText("成人姓名");
                } else if ("child".equals(peopleType)) {
                    String childerStr = "<font color=\"" + getResources().getColor(R.color.orange_color) + "\">儿童姓名</font>";
                    tv.setText(Html.fromHtml(childerStr));
                } else {
                    tv.setText("姓名");
                }

                // Rows are appended in the same order as peoples, which is the order getOrder
                // collects them.
                mLvPeople.addView(pv);
            }
        }
    }

    private void getContacts() {
        GetContacts req = new GetContacts();
        // Both the reply and an error for code 87 end in inits.
        request(87, req);
    }

    /**
     * Returns the order as JSON, or null after a toast when contact or traveller details are
     * missing.
     */
    private String getOrder() {
        ActivityOrderLocal order = new ActivityOrderLocal();
        order.setType("activity");
        order.setStatus("paying");

        // Requires a current user in LocalStore.
        order.setUserId(LocalStore.getCurrentUser().getId());
        order.setSupplierId(mSupplierId);
        order.setActivityId(mActivityId);

        // Every '#' is removed and the result written back to mActivityTag, so later navigation to
        // the activity task uses the stripped tag; the subject is then passed through
        // AppHelper.truncate with a limit of 32.
        mActivityTag = mActivityTag.replace("#", "");
        order.setSubject(AppHelper.truncate(mActivityTag, 32));
        order.setBody("没有商品的描述信息");

        order.setDate(mActivityTravelPrice.getDate());
        order.setTime(mActivityTravelPrice.getTime());
        order.setPname(mActivityTravelPrice.getName());
        order.setPid(mActivityTravelPrice.getPid());
        order.setPrice(mAllPrices);
        order.setDescription("没有订单附加说明");

        String fullName = mEtName.getText().toString().trim();
        String mobile = mEtTel.getText().toString().trim();

        // Name and phone are both required after trimming; whitespace alone counts as empty.
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(mobile)) {
            ToastUtil.showBottomToast(mActivity, "请输入联系人信息");
            return null;
        } else {
            order.setFullName(fullName);
            order.setMobile(mobile);
        }

        order.setCouponId(mCouponId);
        order.setCosts(mCosts);

        // With insurance, every form must yield a traveller; the first null stops the submit.
        if (mActivityTravelInsurance != null) {
            mUsers = new ArrayList<ActivityOTUserLocal>();
            int childCount = mLvPeople.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ActivityPeoplesTableLayout pl = (ActivityPeoplesTableLayout) mLvPeople.getChildAt(i);
                ActivityOTUserLocal people = pl.getActivityOTUserLocal();
                if (people == null) {
                    ToastUtil.showBottomToast(mActivity, "请输入出行人信息");
                    return null;
                } else {
                    mUsers.add(people);
                }
            }
            order.setUsers(mUsers);
        }

        // Travel details and contact fields are written before validation, but nothing is sent
        // unless the full JSON is returned.
        order.setTuser(mTuser);
        return JsonUtil.toJsonString(order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // After a successful payment the activity task screen opens with the same arguments
            // used for a free order.
            if (resultCode == Activity.RESULT_OK) {
                ActivityNavigator.openActivityTask(mActivity, mActivityId, mActivityTag, mEducations, mImageUrl, false, "progress");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, a SizeHolder with the activity id is posted through EventBus to any
                // subscribers.
                EventBus.getDefault().post(new SizeHolder(mActivityId));
            }
            // Any result from PayAct closes this screen with RESULT_OK, including codes other than
            // OK or cancel.
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_pay_order:
                // getOrder runs before the throttle check, so validation toasts appear even on
                // rapid taps; TextUtils.isEmpty also covers its null return.
                String order = getOrder();
                if (!TextUtils.isEmpty(order) && !ClickThrottle.isTooFrequent()) {
                    GetOrderDesc req = new GetOrderDesc();
                    req.setOrder(order);
                    request(83, req);
                }
                break;
        }
    }
}
