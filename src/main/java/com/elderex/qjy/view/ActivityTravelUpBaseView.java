/*
 * Drives a checkout screen for a travel activity. When onResult receives the detail intent (method
 * type 999), initBase fills the insurance and prop sections, and the subclass's inits lists the
 * date prices. Choosing a price through setCurrentActivityTravelPrice sets the quota, zeroes both
 * head counts and refreshes the labels. The plus/minus buttons go through setTravel, which checks
 * the quota with checkCount and recomputes the total in setAllPrices. The mPosition field and each
 * item's isCheck flag keep at most one insurance row checked, and toPay checks the selection,
 * starts the payment screen, and a successful result finishes the host activity.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.UserSession;
import com.elderex.qjy.controller.ActivityPayAct;
import com.elderex.qjy.data.res.ActivityTravelDetail;
import com.elderex.qjy.data.res.ActivityTravelInsurance;
import com.elderex.qjy.data.res.ActivityTravelPrice;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.data.res.PropInfo;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;

/**
 * Subclasses supply the layout placed into the shared scroll container and an inits hook that
 * shows the selectable prices.
 */
public abstract class ActivityTravelUpBaseView extends BaseFloatTitleView {

	protected TextView mTvSelect;
	protected TextView mTvQuota;
	protected ImageView mBtnAdultLess;
	protected ImageView mBtnAdultAdd;
	protected ImageView mBtnChildrenLess;
	protected ImageView mBtnChildrenAdd;
	protected LinearLayout mLvInsurances;
	protected TextView mTvAdultPrice;
	protected TextView mTvChildrenPrice;
	protected TextView mTvAllPrices;
	protected TextView mTvNext;
	protected TextView mEtAdultCount;
	protected TextView mEtChildrenCount;
	protected LinearLayout mLlProps;
	/**
	 * Price entry chosen by the user; it is null until setCurrentActivityTravelPrice runs, and
	 * both setAllPrices and toPay treat null as nothing selected.
	 */
	protected ActivityTravelPrice mCurrentActivityTravelPrice;
	/**
	 * Insurance picked in the list, or null for none; its per-person price is added once for every
	 * adult and child.
	 */
	protected ActivityTravelInsurance mActivityTravelInsurance;
	/**
	 * Seats left for the current price; the sum of adults and children may never go above it.
	 */
	protected int mQuota;
	protected int mAdultCount;
	protected int mChildrenCount;
	/**
	 * Last computed total, sent to the payment screen by toPay.
	 */
	protected double mAllPrices;
	protected List<ActivityTravelPrice> mPrices;
	protected List<ActivityTravelInsurance> mInsurances;
	protected ActivityTravelDetail mActivityTravelDetail;
	protected String mTag;
	protected String mImageUrl;
	protected ArrayList<Education> mEducations;
	protected PropDetailInfo mProp;
	protected RelativeLayout rl_prop;
	protected ImageView cb_prop_check;
	protected TextView tv_prop_price;
	protected int mId;
	// index of the checked insurance row, -1 if none
	int mPosition = -1;
	
	/**
	 * Toggled by the prop checkbox and read only in toPay, where it decides whether the prop goes
	 * with the order.
	 */
	protected boolean isPropCheck;
	public ActivityTravelUpBaseView(AbsActivity activity) {
		super(activity);
	}
	
	/**
	 * Accepts a change of type (+1 or -1) to the count val only if that count stays non-negative
	 * and the total head count stays within mQuota; e.g. a quota of 3 with 2 adults and 1 child
	 * rejects +1 because 4 > 3, but allows -1.
	 */
	private boolean checkCount(int type,int val) {
		return  val + type >= 0 && mAdultCount + mChildrenCount + type <= mQuota;
	}
	
	/**
	 * Clears the previously checked insurance row at position by resetting its image to the
	 * unselected drawable and its isCheck flag, so the new choice is the only checked one.
	 */
	final void unCheckInsuranceItem(int position) {
		View v = mLvInsurances.getChildAt(position);
		ImageView checkView = (ImageView)v.findViewById(R.id.cb_select);
		checkView.setImageResource(R.drawable.button_selected);
		mInsurances.get(position).isCheck = false;
	}
	
	/**
	 * Zeroes both counts and their displays; used when a new price is chosen, so old counts cannot
	 * exceed the new quota.
	 */
	private void reSetTravel() {
		mAdultCount = 0;
		mEtAdultCount.setText(String.valueOf(mAdultCount));
		mChildrenCount = 0;
		mEtChildrenCount.setText(String.valueOf(mChildrenCount));
	}
	
	/**
	 * Stores the chosen insurance, or null for none, and recomputes the total.
	 */
	final void setActivityTravelInsurance(ActivityTravelInsurance mActivityTravelInsurance) {
		this.mActivityTravelInsurance = mActivityTravelInsurance;
		setAllPrices();
	}

	/**
	 * Does nothing until a price is chosen. Otherwise it shows each per-person price, or a free
	 * label when the price is zero or below. The total is adults and children at their prices plus
	 * the insurance price once per person; e.g. adult 100, child 50, 2 adults, 1 child and
	 * insurance 10 give 200 + 50 + 30 = 280.
	 */
	private void setAllPrices() {
		if (mCurrentActivityTravelPrice == null) {
			return;
		}
		double adultPrice =0;
		double childrenPrice=0;
		double allPrices = 0;
		adultPrice = mCurrentActivityTravelPrice.getAdultMarketPrice();
		childrenPrice = mCurrentActivityTravelPrice.getChildrenMarketPrice();
		if (adultPrice <= 0.0D) {
			mTvAdultPrice.setText("成人价：免费");
		} else {
			mTvAdultPrice.setText("成人价：¥" + adultPrice + "/人");
		}
		if (childrenPrice <= 0.0D) {
			mTvChildrenPrice.setText("儿童价：免费");
		} else {
			mTvChildrenPrice.setText("儿童价：¥" + childrenPrice + "/人");
		}
		if (mCurrentActivityTravelPrice != null) {
			allPrices += (adultPrice * mAdultCount + childrenPrice * mChildrenCount);
			if (mActivityTravelInsurance != null) {
				allPrices += mActivityTravelInsurance.getPrice() * (mAdultCount + mChildrenCount);
			}
		}
		mAllPrices = allPrices;
		mTvAllPrices.setText(Html.fromHtml("总价 <font color=\"" + getResources().getColor(R.color.red_text) + "\">¥" + mAllPrices
				+ "</font>"));
	}

	/**
	 * Shows a plenty message for 10 or more seats, a full message for 0 or fewer, and the exact
	 * number in between, e.g. 4 seats left.
	 */
	private void setQuota() {
		String str = null;
		if (mQuota >= 10) {
			str = "名额充足";
		} else if (mQuota <= 0) {
			str = "名额已满";
		} else {
			str = "剩余名额：" + mQuota + "人";
		}
		mTvQuota.setText(str);
	}
	
	/**
	 * Adds delta to the adult or child count only when checkCount allows it; a rejected change is
	 * silently ignored. The count field is marked selected only while its count is above zero, and
	 * the total is recomputed after each accepted change.
	 */
	final void setTravel(boolean isAdult, int delta) {
		if (isAdult) {
			if (checkCount(delta, mAdultCount)) {
				mAdultCount += delta;
				if (mAdultCount == 0) {
					mEtAdultCount.setSelected(false);
				}else {
					mEtAdultCount.setSelected(true);
				}
				mEtAdultCount.setText(String.valueOf(mAdultCount));
				setAllPrices();
			} 
		} else if (checkCount(delta, mChildrenCount)){
			mChildrenCount += delta;
			if (mChildrenCount == 0) {
				mEtChildrenCount.setSelected(false);
			}else {
				mEtChildrenCount.setSelected(true);
			}
			mEtChildrenCount.setText(String.valueOf(mChildrenCount));
			setAllPrices();
		} 
	}
	
	/**
	 * Needs a chosen price and at least one child; otherwise it shows a toast and stops. The
	 * intent carries the selection, both counts, their sum, the total and the educations, and it
	 * carries the prop only while its checkbox is on. Request code 1 equals PAY_REQUEST, which
	 * onActivityResult checks.
	 */
	final void toPay() {
		if (mCurrentActivityTravelPrice == null) {
			ToastUtil.showBottomToast(mActivity, "请选择活动");
		}else if (mChildrenCount <= 0) {
			ToastUtil.showBottomToast(mActivity, "最少1位儿童起订");
		} else {
			Intent intent = new Intent(mActivity, ActivityPayAct.class);
			intent.putExtra("activity_id", mId);
			intent.putExtra("activity_tag", mTag);
			intent.putExtra("image_path", mImageUrl);
			intent.putExtra("activity_task_travelprice", mCurrentActivityTravelPrice);
			intent.putExtra("activity_task_insurance", mActivityTravelInsurance);
			intent.putExtra("activity_travel_adultcount", mAdultCount);
			intent.putExtra("activity_travel_childrencount", mChildrenCount);
			intent.putExtra("activity_travel_count", mAdultCount + mChildrenCount);
			intent.putExtra("activity_travel_prices", mAllPrices);
			intent.putExtra("educations", mEducations);
			if (isPropCheck) {
				intent.putExtra("activity_prop", mProp);
			}
			mActivity.startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		mTvSelect = (TextView)findViewById(R.id.tv_check_activity_up);
		mTvQuota = (TextView)findViewById(R.id.tv_check_activity_quota_tip);
		mBtnAdultLess = (ImageView)findViewById(R.id.btn_check_activity_adult_less);
		mEtAdultCount = (TextView)findViewById(R.id.et_check_activity_adult_count);
		mBtnAdultAdd = (ImageView)findViewById(R.id.btn_check_activity_adult_add);
		mBtnChildrenLess = (ImageView)findViewById(R.id.btn_check_activity_children_less);
		mEtChildrenCount = (TextView)findViewById(R.id.et_check_activity_children_count);
		mBtnChildrenAdd = (ImageView)findViewById(R.id.btn_check_activity_children_add);
		mTvAdultPrice = (TextView)findViewById(R.id.tv_check_activity_adult_price);
		mTvChildrenPrice = (TextView)findViewById(R.id.tv_check_activity_children_price);
		mLvInsurances = (LinearLayout)findViewById(R.id.lv_check_activity_insurance);
		rl_prop = (RelativeLayout)findViewById(R.id.rl_check_activity_prop);
		cb_prop_check = (ImageView)findViewById(R.id.cb_check_activity_prop_check);
		tv_prop_price = (TextView)findViewById(R.id.tv_check_activity_prop_price);
		mLlProps = (LinearLayout)findViewById(R.id.ll_check_activity_up_props);
		mTvAllPrices = (TextView)findViewById(R.id.tv_check_activity_all_prices);
		mTvNext = (TextView)findViewById(R.id.tv_check_activity_go_bat);
		RelativeLayout childContainer = (RelativeLayout)findViewById(R.id.child_scrollview);
		// Inflates the subclass layout into the shared scroll container, so
		// getChildContentLayoutId must return a valid layout by the time findView runs.
		childContainer.addView(View.inflate(mActivity, getChildContentLayoutId(), null));
	}
	
	protected abstract int getChildContentLayoutId();

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_checkstyle;
	}

	@Override
	protected int getHeaderRootLayoutId() {
		return R.id.checkactivity_header;
	}

	/**
	 * Must run after mActivityTravelDetail is set, as onResult does. It resets the shown total to
	 * zero and copies prices, insurances and prop from the detail. It then builds one row per
	 * insurance and one per prop item, and hides any section that has no data.
	 */
	protected void initBase() {
		mTvAllPrices.setText(Html.fromHtml("总价 <font color=\"" + getResources().getColor(R.color.red_text) + "\">¥" + 0	+ "</font>"));
		mPrices = mActivityTravelDetail.getPrices();
		mInsurances = mActivityTravelDetail.getInsurances();
		mProp = mActivityTravelDetail.getProp();
		if (ListUtil.isEmpty(mInsurances)) {
			mLvInsurances.setVisibility(View.GONE);
		} else {
			for(int i=0;i<mInsurances.size();i++){
				final ActivityTravelInsurance insurance = mInsurances.get(i);
				View view = View.inflate(mActivity, R.layout.item_check_activity_insurance, null);
				View viewline = view.findViewById(R.id.grid_item_line);
				final ImageView cbInsuranceSelect = (ImageView)view.findViewById(R.id.cb_select);
				TextView tv_insurance_supplier = (TextView)view.findViewById(R.id.tv_insurance_supplier);
				TextView tv_price = (TextView)view.findViewById(R.id.tv_price);
				TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
				TextView tv_details = (TextView)view.findViewById(R.id.tv_details);
				// The first row hides its divider line.
				if (i == 0) {
					viewline.setVisibility(View.GONE);
				}
				// The row index is kept as the view tag so the click handler can record which row
				// is checked.
				cbInsuranceSelect.setTag(i);
				tv_insurance_supplier.setText(insurance.getSupplier());
				tv_price.setText(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.qjy_gold) + "\">¥" + insurance.getPrice() + "</font>/份"));
				tv_title.setText(insurance.getTitle());
				if (insurance.isCheck) {
					cbInsuranceSelect.setImageResource(R.drawable.button_selected_pressed);
				}else {
					cbInsuranceSelect.setImageResource(R.drawable.button_selected);
				}
				cbInsuranceSelect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicking a checked row unchecks it and drops the insurance from the
						// total. Clicking another row first unchecks the row at mPosition, which
						// keeps a single choice.
						if (insurance.isCheck) {
							insurance.isCheck = false;
							cbInsuranceSelect.setImageResource(R.drawable.button_selected);
							mPosition = -1;
							setActivityTravelInsurance(null);
						} else {
							if (mPosition != -1) {
								unCheckInsuranceItem(mPosition);
							}
							insurance.isCheck = true;
							cbInsuranceSelect.setImageResource(R.drawable.button_selected_pressed);
							int pos = Integer.parseInt(cbInsuranceSelect.getTag().toString());
							mPosition = pos;
							setActivityTravelInsurance(insurance);
						}
					}
				});
				tv_details.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityNavigator.openInsuranceTipDialog(mActivity, insurance.getTitle(), insurance.getDesc());
					}
				});
				mLvInsurances.addView(view);
			}
		}
		// The prop section is hidden when there is no prop or its list is empty; when shown, its
		// price label always reads free.
		if (mProp == null || ListUtil.isEmpty(mProp.getProps())) {
			rl_prop.setVisibility(View.GONE);
		} else {
			String priceStr = "<font color=\"" + getResources().getColor(R.color.qjy_gold) + "\">免费</font>";
			tv_prop_price.setText(Html.fromHtml(priceStr));
			if (isPropCheck) {
				cb_prop_check.setImageResource(R.drawable.button_selected_pressed);
			} else {
				cb_prop_check.setImageResource(R.drawable.button_selected);
			}
			cb_prop_check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only flips the flag and the image; the total computed in setAllPrices does
					// not include the prop.
					isPropCheck = !isPropCheck;
					if (isPropCheck) {
						cb_prop_check.setImageResource(R.drawable.button_selected_pressed);
					} else {
						cb_prop_check.setImageResource(R.drawable.button_selected);
					}
				}
			});			
			// Each prop item row shows its amount after a multiply sign, followed by its name.
			for (int i = 0; i<mProp.getProps().size(); i++) {
				View view = View.inflate(mActivity, R.layout.item_search_prop, null);
				PropInfo info = (PropInfo) mProp.getProps().get(i);
				TextView tv_prop_number = (TextView)view.findViewById(R.id.tv_prop_number);
				String prop_number_str = "<big><B><font color=\"" + getResources().getColor(R.color.qjy_gold) + "\">×  </font></B></big>" + info.getAmount();
				tv_prop_number.setText(Html.fromHtml(prop_number_str));
					
				TextView tv_prop_name = (TextView)view.findViewById(R.id.tv_prop_name);
				tv_prop_name.setText(info.getName());
				mLlProps.addView(view);
			}
		}
	}
	
	protected abstract void inits();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a successful payment for this screen's request closes the
		// host activity.
		if (-1 == resultCode &&	PAY_REQUEST == requestCode) {
			mActivity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserSession.clear();
	}

	@Override
	protected void onError(int methodType, ErrorBean errorBean) {
		super.onError(methodType, errorBean);
	}

	/**
	 * Request code for the payment screen; toPay passes the literal 1, which must stay equal to
	 * this value.
	 */
	public final int PAY_REQUEST = 1;
	
	@Override
	protected void onResult(int methodType, DataResponse dataResponse) {
		switch (methodType) {
		// Method type 999 carries an Intent with the activity detail, educations, id, tag and
		// image path. initBase must run before inits because subclasses read mPrices, which
		// initBase sets.
		case 999:
			Intent intent = (Intent)dataResponse.getData();
			mActivityTravelDetail = (ActivityTravelDetail)intent.getSerializableExtra("activity_travel_detail");
			mEducations = (ArrayList<Education>)intent.getSerializableExtra("educations");
			mId = intent.getIntExtra("activity_id", 0);
			mTag = intent.getStringExtra("activity_tag");
			mImageUrl = intent.getStringExtra("image_path");
			initBase();
			inits();
			break;
		default:
			break;
		}
	}

	/**
	 * The argument must not be null, since it is read at once. Takes the quota from the price and
	 * shows the date plus the name when present. Then it resets the counts to zero and refreshes
	 * the price and quota labels.
	 */
	protected void setCurrentActivityTravelPrice(ActivityTravelPrice activityTravelPrice) {
		mCurrentActivityTravelPrice = activityTravelPrice;
		mQuota = mCurrentActivityTravelPrice.getQuota();
		
		String date = mCurrentActivityTravelPrice.getDate();
		String scene = "";
		if (!TextUtils.isEmpty(mCurrentActivityTravelPrice.getName())) {
			scene = " " + mCurrentActivityTravelPrice.getName();
		}
		mTvSelect.setText("已选：" + date + scene);
		reSetTravel();
		setAllPrices();
		setQuota();
	}

	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle("支付");
		// Each minus/plus button changes its count by one through setTravel, and the next button
		// starts toPay.
		mBtnAdultLess.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTravel(true, -1);
			}
		});
		mBtnAdultAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTravel(true, 1);
			}
		});
		mBtnChildrenLess.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTravel(false, -1);
			}
		});
		mBtnChildrenAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTravel(false, 1);
			}
		});
		mTvNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toPay();
			}
		});
	}
}
