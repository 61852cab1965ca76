/*
 * Runs a travel sign-up screen. The user picks a date on a swipeable three-month calendar, then a
 * price option for that date, a number of travellers per category, optional insurance, a free prop
 * pack and a coupon, and then goes on to a pay screen. Page data arrives under flag 999 in
 * onResult, which calls inits. A date tap runs setCurrentADate, then
 * setCurrentActivityTravelPrice, then reSetTravel, which rebuilds the traveller rows. Each row
 * reports count changes through a CountController that triggers a coupon-price request. While that
 * request is open, mIsChangeEnable is false and checkout is blocked. setCoupon re-enables
 * checkout, and setAllPrices redraws the total.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.ADateListener;
import com.elderex.qjy.common.callback.CountController;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.DialogHelper;
import com.elderex.qjy.common.util.UserSession;
import com.elderex.qjy.common.widget.InsurancePopup;
import com.elderex.qjy.common.widget.InsuranceSelectListener;
import com.elderex.qjy.common.widget.TravelUpPeopleLayout;
import com.elderex.qjy.controller.ActivityPayAct;
import com.elderex.qjy.controller.CouponAct;
import com.elderex.qjy.data.OperationResult;
import com.elderex.qjy.data.req.GetCouponPrice;
import com.elderex.qjy.data.res.ADate;
import com.elderex.qjy.data.res.ActivityOCostLocal;
import com.elderex.qjy.data.res.ActivityTravelDetail;
import com.elderex.qjy.data.res.ActivityTravelInsurance;
import com.elderex.qjy.data.res.ActivityTravelPrice;
import com.elderex.qjy.data.res.Coupon;
import com.elderex.qjy.data.res.CouponPrice;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.PDetailInfo;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.data.res.PropInfo;
import com.elderex.qjy.view.adapter.ActivityTravelUpPriceAdapter;
import com.elderex.qjy.view.adapter.CalendarGridViewAdapter2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.DateFormatType;
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.GridViewInListView;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActivityTravelUpView extends BaseFloatTitleView
        implements View.OnClickListener {

    /**
     * Price options of the selected date. The list is taken as is from mData and indexed directly
     * by the list view's click position.
     */
    List<ActivityTravelPrice> mPrices;
    ActivityTravelUpPriceAdapter mAdapter;
    /**
     * Running number of travellers across all traveller rows. It changes only by the signed deltas
     * passed to setCount, and clearPeopleAndCouponp resets it to 0.
     */
    int mCount;
    /**
     * Running sum of count times unit price across all traveller rows. Adding two people at 150
     * and then removing one leaves 150.
     */
    double mTravelUpPrice;
    /**
     * Whether the free prop pack is ticked. When it is, toPay adds the prop to the intent and to
     * the cost list.
     */
    boolean isPropCheck;
    //优惠券选择模式  none:不使用  auto：自动选择 coupon:手动选择
    String mChoseCouponStatus = "auto";

    /**
     * Lists the price options of the selected date. A tap on an option whose quota is 0 or below
     * only shows a toast.
     */
    @ViewInject(id = R.id.lv_activity_travel_up_prices)
    private ListView mLvPrices;

    @ViewInject(id = R.id.btn_date_month_back, click = "onClick")
    private ImageView ivPreMonth;
    @ViewInject(id = R.id.btn_date_month_next, click = "onClick")
    private ImageView ivNextMonth;
    @ViewInject(id = R.id.viewFlipper)
    private ViewFlipper viewFlipper;
    @ViewInject(id = R.id.tv_calendar_month)
    private TextView tvShowTime;
    /**
     * The four slide animations all share animationListener, so the calendar grids are rebuilt
     * each time one of them ends.
     */
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private LayoutInflater inflater;
    /**
     * The three month grids held by viewFlipper for the previous, current and next month. They are
     * rebuilt from calStartDate by CreateGirdView.
     */
    private GridViewInListView gViewCur;
    private GridViewInListView gViewPre;
    private GridViewInListView gViewNext;
    private CalendarGridViewAdapter2 gAdapterCur;
    private CalendarGridViewAdapter2 gAdapterPre;
    private CalendarGridViewAdapter2 gAdapterNext;
    /**
     * First day of the month the calendar centres on. The month buttons and inits move it.
     */
    private Calendar calStartDate = Calendar.getInstance();
    private Calendar calToday = Calendar.getInstance();
    /**
     * Shadow copy of calStartDate's month (0 to 11) and year. setPrevViewItem and setNextViewItem
     * step this copy and write it back.
     */
    private int iMonthViewCurrentMonth;
    private int iMonthViewCurrentYear;

    @ViewInject(id = R.id.tv_travel_limit_hint)
    private TextView tv_limit_hint;
    @ViewInject(id = R.id.ll_travel_up_peoples)
    private LinearLayout mLvTravelUpPeoples;

    @ViewInject(id = R.id.ll_travel_insurance_layout)
    private LinearLayout mLvInsurances;
    @ViewInject(id = R.id.tv_travel_insurance_content)
    private TextView mTvInsuranceName;
    @ViewInject(id = R.id.et_travel_insurance_count)
    private TextView mEtInsuranceCount;
    @ViewInject(id = R.id.iv_travel_insurance_count_less, click = "onClick")
    private ImageView mBtnInsuranceLess;
    @ViewInject(id = R.id.iv_travel_insurance_count_add, click = "onClick")
    private ImageView mBtnInsuranceAdd;
    @ViewInject(id = R.id.tv_travel_insurance_hint, click = "onClick")
    private TextView mTvInsuranceHint;
    @ViewInject(id = R.id.ll_travel_insurance_more, click = "onClick")
    private LinearLayout mLlInsuranceMore;

    @ViewInject(id = R.id.rl_travel_prop)
    private RelativeLayout mRlProp;
    @ViewInject(id = R.id.tv_travel_prop_price)
    private TextView mTvPropPrice;
    @ViewInject(id = R.id.iv_travel_prop_cb_offer)
    ImageView mCbPropCheck;
    @ViewInject(id = R.id.tv_travel_prop_hint)
    private TextView mTvPropHint;

    @ViewInject(id = R.id.rl_coupon_chose, click = "onClick")
    private RelativeLayout mRlCouponChose;
    @ViewInject(id = R.id.ll_coupon)
    private LinearLayout mLlCoupon;
    @ViewInject(id = R.id.tv_coupon)
    private TextView mTvCoupon;
    @ViewInject(id = R.id.tv_coupon_discount)
    private TextView mTvDiscount;
    @ViewInject(id = R.id.tv_coupon_hint)
    private TextView mTvCouponHint;

    @ViewInject(id = R.id.tv_all_prices)
    private TextView mTvAllPrices;
    @ViewInject(id = R.id.pb_loading)
    private ProgressBar mPbLoading;
    @ViewInject(id = R.id.tv_travel_up_next, click = "onClick")
    private TextView mTvNext;

    /**
     * False while a coupon-price request is open. getCheckInfo then refuses checkout with "计算中",
     * and the traveller rows are told through isChangeEnable.
     */
    boolean mIsChangeEnable = true;

    private ActivityTravelDetail mActivityTravelDetail;
    private ArrayList<Education> mEducations;

    private int mActivityId;
    private String mActivityTag;
    private String mImageUrl;
    private int mSupplierId;

    /**
     * Bookable dates from the page data, and mData, the date currently selected. A null mData
     * means no date has been picked yet.
     */
    private List<ADate> mDatas;
    private ADate mData;

    private ActivityTravelPrice mCurrentActivityTravelPrice;
    private List<PDetailInfo> mDetails;
    /**
     * Quota of the selected price option. The rows get the remaining room as mQuota minus mCount;
     * with a quota of 10 and 4 travellers added, getQuota returns 6.
     */
    private int mQuota;

    private List<ActivityTravelInsurance> mInsurances;
    private ActivityTravelInsurance mActivityTravelInsurance;
    /**
     * Number of insurance units. checkInsuranceCount keeps it at 0 or above, and there is no upper
     * bound.
     */
    private int mInsuranceCount;
    private InsurancePopup mInsurancesPopup;

    private PropDetailInfo mProp;

    private Coupon mCoupon;
    /**
     * Discount amount returned by the coupon-price request. It is subtracted from the travel price
     * in setAllPrices and sent as the coupon cost row in toPay.
     */
    private double mCouponprice;

    /**
     * Last displayed total, as computed by setAllPrices. It is passed to the pay screen as is.
     */
    private double mAllPrices;

    private CountController mOnTravelUpPeopleLayoutListener = new CountController() {

        // count is a signed delta and price is the per-person price of the row. Both running
        // totals are adjusted, and then the coupon is re-priced. If a coupon was chosen by hand,
        // that same coupon is queried (flag 91); otherwise calculateCoupon asks for an automatic
        // pick (flag 90) or clears the coupon in "none" mode.
        @Override
        public void setCount(int count, double price) {
            mCount += count;
            mTravelUpPrice += (count*price);
            if (StringUtil.isEqual(mChoseCouponStatus,"coupon") && mCoupon != null){
                calculateCoupon(mCoupon);
            } else {
                calculateCoupon();
            }
        }

        @Override
        public int getQuota() {
            return mQuota - mCount;
        }

        @Override
        public boolean isChangeEnable() {
            return mIsChangeEnable;
        }
    };

    /**
     * Request codes for startActivityForResult. They are matched in onActivityResult.
     */
    public final int PAY_REQUEST = 1;
    public final int COUPON_REQUEST = 2;

    /**
     * Receives day taps from the calendar adapters, which get it in CreateGirdView, and forwards
     * the tapped date to setCurrentADate.
     */
    private ADateListener mOnCalendarClickListener = new ADateListener() {

        @Override
        public void onClick(ADate adate) {
            setCurrentADate(adate);
        }
    };

    public ActivityTravelUpView(AbsActivity activity) {
        super(activity);
        inflater=LayoutInflater.from(mActivity);
    }


    /**
     * Loads the slide animations and wires the price-option list. inits runs later, once the page
     * data arrives.
     */
    @Override
    protected void setupView() {
        super.setupView();
        setTbTitle("出行信息");

        slideLeftIn = AnimationUtils.loadAnimation(mActivity,R.anim.left_in);
        slideLeftOut=AnimationUtils.loadAnimation(mActivity,R.anim.left_out);
        slideRightIn=AnimationUtils.loadAnimation(mActivity,R.anim.right_in);
        slideRightOut=AnimationUtils.loadAnimation(mActivity,R.anim.right_out);
        //动画监听
        slideLeftIn.setAnimationListener(animationListener);
        slideLeftOut.setAnimationListener(animationListener);
        slideRightIn.setAnimationListener(animationListener);
        slideRightOut.setAnimationListener(animationListener);

        /**
         *活动价格列表
         */
        mLvPrices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1,
                                    final int arg2, long arg3) {
                // The local mQuota here shadows the field. It only decides whether the option can
                // be selected, and the field is set later in reSetTravel.
                ActivityTravelPrice mPrice = mPrices.get(arg2);
                int mQuota = mPrice.getQuota();
                if (mQuota <= 0) {
                    ToastUtil.showBottomToast(mActivity, "名额已满");
                } else {
                    // The adapter is told the selection and refreshed after
                    // setCurrentActivityTravelPrice. That method may rebuild the traveller rows,
                    // and it ignores a tap on the option that is already current.
                    mAdapter.setActivityTravelPrice(mPrice);
                    setCurrentActivityTravelPrice(mPrice);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Acts only when the date id differs from the current date, so a second tap on the same day
     * keeps the traveller counts. A new adapter is built for the date's price list. An empty list
     * clears all travel state; otherwise the first option is preselected.
     */
    final void setCurrentADate(ADate pData){
        if (mData==null || mData.getDateId()!=pData.getDateId()){
            mData=pData;
            mPrices = mData.getPrices();
            mLvPrices.setVisibility(View.VISIBLE);
            mAdapter = new ActivityTravelUpPriceAdapter(
                    mActivity, mPrices, R.layout.activity_travel_up_price_item);
            mLvPrices.setAdapter(mAdapter);
            if (ListUtil.isEmpty(mPrices)){
                //清除既往数据
                clearTravel();
            } else {
                ActivityTravelPrice mPrice = mPrices.get(0);
                mAdapter.setActivityTravelPrice(mPrice);
                setCurrentActivityTravelPrice(mPrice);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares by pid, so picking the option that is already current does nothing and the entered
     * traveller counts stay.
     */
    final void setCurrentActivityTravelPrice(ActivityTravelPrice mPrice) {
        if (mCurrentActivityTravelPrice == null || mCurrentActivityTravelPrice.getPid() != mPrice.getPid()) {
            reSetTravel(mPrice);
            setAllPrices();
        }
    }

    /**
     * Clears counts and coupon state before switching options, so totals from the old option's
     * rows never carry over. It then takes the new quota, shows the rule prompt next to the
     * heading, and builds one TravelUpPeopleLayout per detail entry. Each layout shares the same
     * CountController.
     */
    private void reSetTravel(ActivityTravelPrice mPrice) {
        //清除既往数据
        clearPeopleAndCouponp();
        mCurrentActivityTravelPrice = mPrice;
        mQuota = mCurrentActivityTravelPrice.getQuota();
        //活动规则提示
        String mPrompt = mCurrentActivityTravelPrice.getPrompt();
        // 若活动规则提示为空，则默认为"最少1人起订"
        if (TextUtils.isEmpty(mPrompt)) {
            mPrompt = "最少1人起订";
        }
        //整合提示内容
        mPrompt = "<small><font color=\"" + getResources().getColor(R.color.btn_unable) + "\">（"
                + mPrompt + "）" + "</font></small>";
        tv_limit_hint.setText(Html.fromHtml("选择出行人数" + mPrompt));
        mDetails = mCurrentActivityTravelPrice.getDetails();
        mLvTravelUpPeoples.removeAllViews();
        if (!ListUtil.isEmpty(mDetails)){
            int length=mDetails.size();
            for (int i=0;i<length;i++){
                PDetailInfo mDetail=mDetails.get(i);
                TravelUpPeopleLayout mActivityTravelUpPeopleLayout=new TravelUpPeopleLayout(mActivity);
                mActivityTravelUpPeopleLayout.setPDetailInfo(mDetail);
                mActivityTravelUpPeopleLayout.setOnTravelUpPeopleLayoutListener(mOnTravelUpPeopleLayoutListener);
                // The row of the last detail entry is added but has hide() called on it.
                // getCheckInfo and toPay still include it because they walk all child views.
                if (i==length-1){
                    mActivityTravelUpPeopleLayout.hide();
                }
                mLvTravelUpPeoples.addView(mActivityTravelUpPeopleLayout);
            }
        }
        setAllPrices();
    }


    /**
     * Needs mActivityTravelDetail, which is set under flag 999 just before this call. It fills the
     * insurance, prop and calendar areas from that detail. The total starts at ¥0 until a price
     * option is chosen.
     */
    protected void inits() {
        String totalprice = "总价 <font color=\""
                + getResources().getColor(R.color.fontRed)
                + "\">¥0</font>";
        mTvAllPrices.setText(Html.fromHtml(totalprice));
        //初始化时间状态 最早的时间
        mDatas = mActivityTravelDetail.getDates();
        mInsurances=mActivityTravelDetail.getInsurances();
        mProp=mActivityTravelDetail.getProp();

        if (ListUtil.isEmpty(mInsurances)) {
            mLvInsurances.setVisibility(View.GONE);
        } else {
            // The first insurance is preselected. The "more" entry that opens the choice popup is
            // shown only when there are two or more insurances.
            setActivityTravelInsurance(mInsurances.get(0));
            if (mInsurances.size() > 1) {
                mLlInsuranceMore.setVisibility(View.VISIBLE);
            } else {
                mLlInsuranceMore.setVisibility(View.GONE);
            }
        }

        if (mProp == null || ListUtil.isEmpty(mProp.getProps())) {
            mRlProp.setVisibility(View.GONE);
        }else {
            // Shown as free. toPay also sends the prop cost row with a price of 0.
            String price = "<font color=\""
                    + getResources().getColor(R.color.fontBrown)
                    + "\">免费</font>";
            mTvPropPrice.setText(Html.fromHtml(price));
            if(isPropCheck){
                mCbPropCheck.setImageResource(R.drawable.activity_cb_checked_red);
            }else {
                mCbPropCheck.setImageResource(R.drawable.activity_cb_red);
            }
            // Toggles the tick and its image. The total is not redrawn because the prop adds
            // nothing to the price.
            mCbPropCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isPropCheck) {
                        isPropCheck = false;
                        mCbPropCheck.setImageResource(R.drawable.activity_cb_red);
                    }else{
                        isPropCheck = true;
                        mCbPropCheck.setImageResource(R.drawable.activity_cb_checked_red);
                    }
                }
            });
            // Builds a sentence listing each prop as name, amount and "个", with "、" between items
            // and none after the last. Two props A×1 and B×2 give "每份包含：A1个、B2个。" plus the pickup
            // note.
            String mPropDesc = "每份包含：";
            int pSize = mProp.getProps().size();
            for (int i = 0;i<pSize;i++){
                PropInfo tempProp = (PropInfo) mProp.getProps().get(i);
                String propInfo = tempProp.getName()+tempProp.getAmount()+"个";
                if(i<pSize-1){
                    propInfo +="、";
                }
                mPropDesc += propInfo;

            }
            mPropDesc += "。购买成功后可凭领取码到活动地点领取。";
            mTvPropHint.setText(mPropDesc);
        }

        // Moves the calendar to the month of the first entry in mDatas. Without dates it stays on
        // the current month.
        if (!ListUtil.isEmpty(mDatas)) {
            String stime = mDatas.get(0).getDate();
            Date date = DateUtil.parseDate(stime,
                    DateFormatType.YyyyMmDd);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            calStartDate.set(Calendar.MONTH, month);
            calStartDate.set(Calendar.YEAR, year);
        }

        // Pins calStartDate to day 1 and syncs the month and year shadows before the grids are
        // built.
        updateStartDateForMonth();
        CreateGirdView();
    }

    /**
     * Builds three month grids from calStartDate: one month back, the month itself, and one month
     * ahead. Each grid gets a map from date string to ADate so the adapter can find bookable days,
     * plus today's month, the tap listener and the selected date. Old grids are removed before the
     * new ones are added.
     */
    final void CreateGirdView() {
        Calendar mCalPre = Calendar.getInstance();
        Calendar mCalCur = Calendar.getInstance();
        Calendar mCalNext = Calendar.getInstance();
        mCalPre.setTime(calStartDate.getTime());
        mCalCur.setTime(calStartDate.getTime());
        mCalNext.setTime(calStartDate.getTime());
        // Keyed by ADate.getDate(). If two entries share a date string, the later one wins.
        HashMap<String, ADate> hashData = new HashMap<String, ADate>();
        for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
            ADate data = mDatas.get(i);
            hashData.put(data.getDate(), data);
        }
        gViewPre = (GridViewInListView) inflater.inflate(R.layout.gridview_in_listview, viewFlipper, false);
        mCalPre.add(Calendar.MONTH, -1);
        gAdapterPre = new CalendarGridViewAdapter2(mActivity, mCalPre, hashData, calToday.get(Calendar.MONTH), mOnCalendarClickListener, mData);
        gViewPre.setAdapter(gAdapterPre);
        gViewCur=(GridViewInListView)inflater.inflate(R.layout.gridview_in_listview, viewFlipper, false);
        gAdapterCur = new CalendarGridViewAdapter2(mActivity, mCalCur, hashData, calToday.get(Calendar.MONTH), mOnCalendarClickListener, mData);
        gViewCur.setAdapter(gAdapterCur);
        gViewNext=(GridViewInListView)inflater.inflate(R.layout.gridview_in_listview, viewFlipper, false);
        mCalNext.add(Calendar.MONTH, 1);
        gAdapterNext = new CalendarGridViewAdapter2(mActivity, mCalNext, hashData, calToday.get(Calendar.MONTH), mOnCalendarClickListener, mData);
        gViewNext.setAdapter(gAdapterNext);
        if(viewFlipper.getChildCount() != 0){
            viewFlipper.removeAllViews();
        }
        // The order is current, next, previous. showNext moves from index 0 to the next-month
        // grid, and showPrevious wraps around to index 2, the previous-month grid.
        viewFlipper.addView(gViewCur);
        viewFlipper.addView(gViewNext);
        viewFlipper.addView(gViewPre);

        tvShowTime.setText(getStrSpan());
    }

    /**
     * Formats the heading as year, "年", a two-digit month, and "月". Calendar.MONTH is zero-based,
     * so 1 is added: MONTH 2 shows "03".
     */
    public SpannableString getStrSpan() {
        String spanStr = calStartDate.get(Calendar.YEAR) + "年  "
                + getUionDate(calStartDate.get(Calendar.MONTH) + 1) + " 月";
        SpannableString spannableString = new SpannableString(spanStr);
        return spannableString;
    }

    /**
     * Pads to two digits: 3 gives "03" and 12 gives "12". Zero or negative input gives "00".
     */
    private String getUionDate(int pDate) {
        String dateUnion;
        DecimalFormat df=new DecimalFormat("00");
        if(pDate>0){
            dateUnion = df.format(pDate);
        }
        else{
            dateUnion = df.format(0);
        }
        return dateUnion;
    }

    /**
     * Setting day 1 first means later month changes cannot roll into the following month when the
     * current day is past that month's end.
     */
    private void updateStartDateForMonth() {
        calStartDate.set(Calendar.DATE, 1);
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
        iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
        tvShowTime.setText(getStrSpan());
    }
    /**
     * Steps back one month with wrap-around: month 0 becomes 11 and the year drops by one. The day
     * is set to 1 before the month, so a day 31 cannot spill over. The grids themselves are
     * rebuilt only when the slide animation ends.
     */
    private  void setPrevViewItem()
    {
        iMonthViewCurrentMonth--;
        if(iMonthViewCurrentMonth==-1)
        {
            iMonthViewCurrentMonth=11;
            iMonthViewCurrentYear--;
        }
        calStartDate.set(Calendar.DAY_OF_MONTH, 1);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
    }
    /**
     * Steps forward one month with wrap-around: month 11 becomes 0 and the year rises by one. As
     * with the previous month, the grids are rebuilt only when the animation ends.
     */
    private  void setNextViewItem()
    {
        iMonthViewCurrentMonth++;
        if(iMonthViewCurrentMonth==12)
        {
            iMonthViewCurrentMonth=0;
            iMonthViewCurrentYear++;
        }
        calStartDate.set(Calendar.DAY_OF_MONTH,1);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
    }

    /**
     * Rebuilds the grids after a slide. calStartDate has already been moved by the click handler
     * by then, so the grid just slid in is replaced by a fresh set around the new month.
     */
    Animation.AnimationListener animationListener=new Animation.AnimationListener(){
        @Override
        public void onAnimationEnd(Animation animation) {
            CreateGirdView();
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationStart(Animation animation) {
        }
    };


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_travel_up_view;
    }

    @Override
    protected int getHeaderRootLayoutId() {
        return R.id.single_head;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flipper is moved first and the month state is updated right after, still before
            // the animation finishes and triggers CreateGirdView.
            case R.id.btn_date_month_back:// 点击上个月
                viewFlipper.setInAnimation(slideRightIn);
                viewFlipper.setOutAnimation(slideRightOut);
                viewFlipper.showPrevious();
                setPrevViewItem();

                break;
            case R.id.btn_date_month_next:// 点击下个月
                viewFlipper.setInAnimation(slideLeftIn);
                viewFlipper.setOutAnimation(slideLeftOut);
                viewFlipper.showNext();
                setNextViewItem();
                break;
            //选择保险
            case R.id.ll_travel_insurance_more:
                choseInsurance();
                break;
            //保险+
            case R.id.iv_travel_insurance_count_add:
                setInsuranceCount(1);
                break;
            //保险-
            case R.id.iv_travel_insurance_count_less:
                setInsuranceCount(-1);
                break;
            //保险包说明
            case R.id.tv_travel_insurance_hint:
                // Uses the insurance currently selected. It is set in inits only when the page
                // lists insurances; otherwise the insurance block is hidden.
                ActivityNavigator.openInsuranceTipDialog(mActivity,
                        mActivityTravelInsurance.getTitle(),
                        mActivityTravelInsurance.getDesc());
                break;
            case R.id.tv_travel_up_next:
                toPay();
                break;

            // Opens the coupon picker with the activity id and, if one is set, the current coupon
            // id. The result comes back in onActivityResult under COUPON_REQUEST.
            case R.id.rl_coupon_chose:
                Intent mToCouponActority = new Intent(mActivity, CouponAct.class);
                mToCouponActority.putExtra("activity_id", mActivityId);
                if(mCoupon != null){
                    mToCouponActority.putExtra("selected_coupon_id", mCoupon.getCouponId());
                }
                mActivity.startActivityForResult(mToCouponActority, COUPON_REQUEST);
                break;
        }
    }

    /**
     * Creates the popup once and reuses it afterwards. The window is dimmed to alpha 0.3 while the
     * popup is shown, and its dismiss listener restores alpha 1. A selection goes through
     * setActivityTravelInsurance.
     */
    private void choseInsurance() {
        if(mInsurancesPopup==null) {
            mInsurancesPopup = new InsurancePopup(
                    mActivity,
                    View.inflate(mActivity, R.layout.activity_dialog_insurance, null),
                    mInsurances,
                    new InsuranceSelectListener() {
                        @Override
                        public void onInsurance(ActivityTravelInsurance pActivityTravelInsurance) {
                            setActivityTravelInsurance(pActivityTravelInsurance);
                        }
                    });
            mInsurancesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mActivity.getWindow().setAttributes(lp);
                }
            });
        }
        mInsurancesPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Shows the title with the per-person price and redraws the total. The unit count is kept when
     * a different insurance is picked.
     */
    final void setActivityTravelInsurance(ActivityTravelInsurance pActivityTravelInsurance) {
        mActivityTravelInsurance = pActivityTravelInsurance;
        String title = mActivityTravelInsurance.getTitle();
        String price = " <font color=\""
                + getResources().getColor(R.color.fontBrown)
                + "\">¥" + mActivityTravelInsurance.getPrice() + "/人</font>";
        mTvInsuranceName.setText(Html.fromHtml(title + price));
        setAllPrices();
    }

    /**
     * Applies +1 or -1 only if the result stays at 0 or above. The count view is marked selected
     * whenever the count is nonzero.
     */
    private void setInsuranceCount(int pCount) {
        if (checkInsuranceCount(pCount)) {
            mInsuranceCount += pCount;
            if (mInsuranceCount == 0) {
                mEtInsuranceCount.setSelected(false);
            } else {
                mEtInsuranceCount.setSelected(true);
            }
            mEtInsuranceCount.setText(String.valueOf(mInsuranceCount));
            setAllPrices();
        }
    }

    /**
     * 显示总价
     */
    private void setAllPrices() {
        // Total = (travel price minus coupon discount) + insurance price. The discount is applied
        // only when the travel price, the coupon and the discount are all present. For example,
        // travel 300, discount 50 and 2 insurance units at 20 give 290.0. Because the value is a
        // double, it is shown with a decimal point.
        double tourPrice = 0;
        String discount;
        tourPrice = getTravelUpPrice();
        if(tourPrice>0 && mCoupon != null && mCouponprice>0){
            tourPrice -= mCouponprice;
            discount = " <small><font color=\""
                    + getResources().getColor(R.color.btn_unable)
                    + "\">| 已优惠  ¥" + mCouponprice + "</font></small>";
        } else {
            discount = "";
        }
        //活动价
        double activityprice = 0;
        //保险
        double insurance=getInsurancePrice();
        mAllPrices = tourPrice + activityprice + insurance;
        String totalprice = "总价 <font color=\""
                            + getResources().getColor(R.color.fontRed) + "\">¥"
                            + mAllPrices + "</font>" + discount;
        mTvAllPrices.setText(Html.fromHtml(totalprice));
    }

    /**
     * Gives 0 when no option is selected or no traveller is counted. A leftover sum is ignored
     * when the count is 0.
     */
    private double getTravelUpPrice(){
        return mCurrentActivityTravelPrice == null || mCount<=0?0:mTravelUpPrice;
    }

    /**
     * Unit price times the unit count, or 0 when no insurance is set or the count is 0 or below.
     */
    private double getInsurancePrice() {
        return mActivityTravelInsurance == null || mInsuranceCount<=0?0:(mActivityTravelInsurance.getPrice()*mInsuranceCount);
    }

    private boolean checkInsuranceCount(int pCount) {
        return mInsuranceCount + pCount >= 0;
    }

    /**
     * Checks run in a fixed order, and the first failure's message is returned for the toast. The
     * order is: no open request, a date, a price option, at least one traveller, then every
     * traveller row reporting isLimitReached. If a row fails, the option's own prompt is the
     * message.
     */
    private OperationResult getCheckInfo() {
        if (!mIsChangeEnable) {
            return new OperationResult(false, "计算中");
        }
        if (mData==null) {
            return new OperationResult(false, "请选择日期");
        }
        if (mCurrentActivityTravelPrice==null) {
            return new OperationResult(false, "请选择活动");
        }
        if (mCount <= 0) {
            return new OperationResult(false, "请选择出现人数");
        }
        for (int i = 0; i < mLvTravelUpPeoples.getChildCount(); i++) {
            TravelUpPeopleLayout mView = (TravelUpPeopleLayout) mLvTravelUpPeoples.getChildAt(i);
            if (!mView.isLimitReached()) {
                OperationResult result = new OperationResult(false,
                        mCurrentActivityTravelPrice.getPrompt());
                return result;
            }
        }
        return new OperationResult(true, "");
    }

    /**
     * 跳转至结算页面
     */

    private void toPay() {
        // Passes to the pay screen the chosen option, the insurance, the total, the traveller
        // count, the educations, the prop if ticked, and a cost list. PAY_REQUEST lets
        // onActivityResult close this screen when payment succeeds.
        OperationResult result = getCheckInfo();
        if (result.isSuccess()) {
            Intent intent = new Intent(mActivity, ActivityPayAct.class);
            intent.putExtra("activity_id", mActivityId);
            intent.putExtra("activity_tag", mActivityTag);
            intent.putExtra("image_path", mImageUrl);
            intent.putExtra("supplier_id", mSupplierId);
            intent.putExtra("activity_task_travelprice",mCurrentActivityTravelPrice);
            intent.putExtra("activity_task_insurance",mActivityTravelInsurance);
            intent.putExtra("activity_travel_insurance_count",mInsuranceCount);
            intent.putExtra("activity_travel_prices",mAllPrices);
            intent.putExtra("educations", mEducations);
            if (isPropCheck){
                intent.putExtra("activity_prop",mProp);
            }
            intent.putExtra("activity_travel_count",mCount);
            //费用列表
            ArrayList<ActivityOCostLocal> mOCosts=new ArrayList();
            ActivityOCostLocal mOCost;
            // One cost row per traveller row that returns one, in display order. A null entry is
            // skipped.
            for (int i = 0; i < mLvTravelUpPeoples.getChildCount(); i++) {
                TravelUpPeopleLayout mView = (TravelUpPeopleLayout)mLvTravelUpPeoples.getChildAt(i);
                mOCost=mView.getActivityOCostLocal();
                if (mOCost!=null){
                    mOCosts.add(mOCost);
                }
            }
            //保险
            if (mActivityTravelInsurance!=null && mInsuranceCount>0) {
                mOCosts.add(new ActivityOCostLocal(
                        "insurance",
                        mActivityTravelInsurance.getPrice(),
                        mInsuranceCount,
                        mActivityTravelInsurance.getIid(),
                        mActivityTravelInsurance.getTitle(),
                        mActivityTravelInsurance.getDesc(),
                        0,
                        null));
            }
            if (isPropCheck){
                mOCosts.add(new ActivityOCostLocal(
                        "prop",
                        0,
                        1,
                        0,
                        "活动道具包",
                        null,
                        mProp.getPropId(),
                        mProp));
            }
            //优惠券
            if(getTravelUpPrice()>0 && mCoupon != null){
                String coupontext = "使用优惠券（";
                if("discount".equals(mCoupon.getType())){
                    coupontext = "使用优惠券（"+mCoupon.getDiscount()*10+"折";
                } else if("deduction".equals(mCoupon.getType())){
                    coupontext = "使用优惠券（¥"+mCoupon.getPrice();
                }
                coupontext += "）";
                mOCosts.add(new ActivityOCostLocal(
                        "coupon",
                        mCouponprice,
                        1,
                        0,
                        null,
                        coupontext,
                        0,
                        null,
                        0,
                        null,
                        mCoupon.getCouponId()));
                intent.putExtra("coupon_id", String.valueOf(mCoupon.getCouponId()));
            }
            intent.putExtra("activity_ocostlocals", mOCosts);
            mActivity.startActivityForResult(intent, PAY_REQUEST);
        } else {
            ToastUtil.showBottomToast(mActivity, result.getMessage());
        }
    }
    /**
     * Handles responses by flag. Flag 90 returns an automatically picked coupon with its discount.
     * Flag 91 returns only the discount for the coupon already in mCoupon. Flag 999 carries the
     * page intent that starts inits.
     */
    @Override
    protected void onResult(int pHttpFlag, DataResponse pDataResponse) {
        switch (pHttpFlag) {
            //获取可用的优惠券
            case 90:
                CouponPrice cprice = (CouponPrice)pDataResponse.getData();
                mCouponprice = cprice.getPrice();
                mCoupon = cprice.getCoupon();
                mLlCoupon.setVisibility(View.VISIBLE);
                // setCoupon also ends the busy state that calculateCoupon started.
                setCoupon(mCoupon);
                break;
            //根据优惠券ID查询优惠券
            case 91:
                CouponPrice cprice2 = (CouponPrice)pDataResponse.getData();
                mCouponprice = cprice2.getPrice();
                mLlCoupon.setVisibility(View.VISIBLE);
                // The coupon object is left as the one the user picked; only its discount amount
                // comes from the response.
                setCoupon(mCoupon);
                break;
            //页面传入的活动数据
            case 999:
                Intent data = (Intent) pDataResponse.getData();
                // All page inputs are read before inits, which depends on mActivityTravelDetail
                // being present.
                mActivityTravelDetail = (ActivityTravelDetail) data.getSerializableExtra("activity_travel_detail");
                mEducations = (ArrayList<Education>) data.getSerializableExtra("educations");
                mActivityId = data.getIntExtra("activity_id", 0);
                mActivityTag = data.getStringExtra("activity_tag");
                mImageUrl = data.getStringExtra("image_path");
                mSupplierId = data.getIntExtra("supplier_id", 0);
                inits();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(int pHttpFlag, ErrorBean pError) {
        super.onError(pHttpFlag, pError);
        switch (pHttpFlag) {
            //根据优惠券ID查询优惠券
            case 91:
                DialogHelper.showAlert(mActivity,pError);
                // A failed manual coupon falls back to automatic mode, so the next count change
                // asks for an automatic pick again.
                mChoseCouponStatus="auto";
                mLlCoupon.setVisibility(View.VISIBLE);
                setCoupon(null);
                break;
            //获取可用的优惠券
            case 90:
                mLlCoupon.setVisibility(View.VISIBLE);
                setCoupon(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSession.clear();
    }

    /**
     * In "none" mode, the coupon is cleared with no request. Otherwise, with no travel price the
     * coupon row is hidden and changes are allowed at once. Any other case locks changes and
     * requests an automatic pick for the current sum (flag 90).
     */
    final void calculateCoupon(){
        if(StringUtil.isEqual(mChoseCouponStatus,"none")){
            setCoupon(null);
        } else {
            if(getTravelUpPrice() == 0){
                mLlCoupon.setVisibility(View.GONE);
                setIsChangeEnable(true);
            } else {
                setIsChangeEnable(false);
                GetCouponPrice cprice = new GetCouponPrice();
                cprice.setPrice(mTravelUpPrice);
                cprice.setActivityId(mActivityId);
                request(90, cprice);
            }
        }
    }

    /**
     * Keeps the coupon chosen by hand and asks for its discount on the current sum (flag 91). Once
     * a travel price exists, mCoupon must be non-null here because its id is read.
     */
    final void calculateCoupon(Coupon pCoupon){
        mCoupon = pCoupon;
        if(getTravelUpPrice() == 0){
            mLlCoupon.setVisibility(View.GONE);
            setIsChangeEnable(true);
        } else {
            setIsChangeEnable(false);
            GetCouponPrice cprice = new GetCouponPrice();
            cprice.setPrice(mTravelUpPrice);
            cprice.setActivityId(mActivityId);
            cprice.setCouponId(mCoupon.getCouponId());
            request(91, cprice);
        }
    }

    /**
     * When enabled, it shows the total, hides the spinner, redraws prices and colours the next
     * button by whether getCheckInfo would pass. When disabled, it shows the spinner and greys the
     * button; the field change alone blocks checkout and row edits.
     */
    private void setIsChangeEnable(boolean pIsChangeEnable) {
        mIsChangeEnable = pIsChangeEnable;
        if (pIsChangeEnable) {
            mTvAllPrices.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            setAllPrices();
            if (getCheckInfo().isSuccess()) {
                mTvNext.setBackgroundColor(mActivity.getResources().getColor(R.color.main_tone));
            }else {
                mTvNext.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_unable));
            }
        } else {
            mTvAllPrices.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.VISIBLE);
            mTvNext.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_unable));
        }
    }

    /**
     * Closes this screen when payment succeeds. When a coupon is picked, a null result means the
     * user chose no coupon. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (PAY_REQUEST == requestCode) {
                mActivity.finish();
            } else if (COUPON_REQUEST == requestCode){
                Coupon pCoupon = (Coupon) data.getSerializableExtra("coupon");
                if(pCoupon == null){
                    mChoseCouponStatus = "none";
                    calculateCoupon();
                } else {
                    mChoseCouponStatus = "coupon";
                    calculateCoupon(pCoupon);
                }
            }
        }
    }

    /**
     * Sets or clears the coupon and its labels. Clearing zeroes the discount and shows "不使用优惠券" in
     * "none" mode or "暂无可用优惠券" otherwise. Every path ends by re-enabling changes, which redraws
     * the total.
     */
    private void setCoupon(Coupon pCoupon) {
        mCoupon = pCoupon;
        if(mCoupon == null){
            mCouponprice = 0;
            if(StringUtil.isEqual(mChoseCouponStatus,"none")){
                mTvCoupon.setText("不使用优惠券");
            }else {
                mTvCoupon.setText("暂无可用优惠券");
            }
            mTvDiscount.setText("");
            mTvCouponHint.setText("");
        } else {
            mTvCoupon.setText(mCoupon.getName());
            //折扣属性：discount
            if ("discount".equals(mCoupon.getType())){
                mTvDiscount.setText(Float.valueOf(mCoupon.getDiscount()*10) + "折");
                //抵扣属性：deduction
            } else if("deduction".equals(mCoupon.getType())){
                mTvDiscount.setText("-¥"+mCoupon.getPrice());
            }
            mTvCouponHint.setText(mCoupon.getRemark());
        }
        setIsChangeEnable(true);
    }

    /**
     * Used when the selected date has no price options. It drops the current option and quota,
     * empties the traveller rows, greys the next button and redraws the total, which comes out
     * without a travel price.
     */
    private void clearTravel(){
        //清除既往数据
        clearPeopleAndCouponp();
        mCurrentActivityTravelPrice = null;
        mQuota = 0;
        tv_limit_hint.setText("选择出行人数");
        mDetails = new ArrayList();
        mLvTravelUpPeoples.removeAllViews();
        mTvNext.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_unable));
        //信息异常归零
        setAllPrices();
    }

    /**
     * Zeroes the traveller totals and hides the coupon row. A coupon chosen by hand is kept in
     * "coupon" mode with its discount zeroed, so it can be priced again when travellers are added.
     * Otherwise the coupon is cleared through setCoupon(null), which also redraws the total.
     */
    private void clearPeopleAndCouponp(){
        mCount = 0;
        mTravelUpPrice = 0;
        mIsChangeEnable = true;
        mLlCoupon.setVisibility(View.GONE);
        if (!StringUtil.isEqual(mChoseCouponStatus,"coupon")){
            setCoupon(null);
        } else {
            mCouponprice = 0;
        }
    }
}
