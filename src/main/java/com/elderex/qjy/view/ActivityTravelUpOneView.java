/*
 * Shows a single-choice month calendar of travel prices inside a ViewFlipper and lets the user
 * page between months. CreateGirdView builds three grids: the month before calStartDate,
 * calStartDate's own month and the month after, all fed from one date-keyed map of mPrices. A
 * previous or next click flips the flipper with a slide animation and moves calStartDate by one
 * month. When an animation ends, the listener rebuilds all three grids around the new month. A day
 * click in any grid hands its price to setCurrentActivityTravelPrice.
 */
package com.elderex.qjy.view;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.ActivityTravelPriceListener;
import com.elderex.qjy.data.res.ActivityTravelPrice;
import com.elderex.qjy.view.adapter.CalendarGridViewAdapter;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

import net.melbevia.AbsActivity;
import net.melbevia.widget.GridViewInListView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 单选日历
 */
public class ActivityTravelUpOneView extends ActivityTravelUpBaseView implements
		View.OnClickListener {

	/**
	 * Adapters for the previous, current and next month grids; each is replaced on every
	 * CreateGirdView call.
	 */
	private CalendarGridViewAdapter gAdapterPre;
	private CalendarGridViewAdapter gAdapterCur;
	private CalendarGridViewAdapter gAdapterNext;
	
	@ViewInject(id = R.id.ivPreMonth, click = "onClick")
	private ImageView ivPreMonth;

	@ViewInject(id = R.id.ivNextMonth, click = "onClick")
	private ImageView ivNextMonth;

	@ViewInject(id = R.id.tvShowTime)
	private TextView tvShowTime;

	@ViewInject(id = R.id.viewFlipper)
	private ViewFlipper viewFlipper;

	/** 装载 日历的 GridView */
	private GridViewInListView gViewPre;
	/** 装载 日历的 GridView */
	private GridViewInListView gViewCur;
	/** 装载 日历的 GridView */
	private GridViewInListView gViewNext;

	/**
	 * Field initializers run after the super constructor, so this reads the mActivity value that
	 * constructor left.
	 */
	private LayoutInflater inflater = LayoutInflater.from(mActivity);

	/**
	 * First day of the month the middle grid shows; updateStartDateForMonth sets it to day 1, and
	 * setNextViewItem and setPrevViewItem move it one month at a time.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	/**
	 * Month (0 to 11, as Calendar.MONTH) and year of calStartDate, kept in step with it so the
	 * month steps can wrap the year by hand.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;

	/**
	 * All four slide animations share this listener, so each in or out animation that finishes
	 * rebuilds the grids; by then onClick has already moved calStartDate, so the rebuilt middle
	 * grid is the month just flipped to.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation arg0) {
			CreateGirdView();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
	};

	public ActivityTravelUpOneView(AbsActivity activity) {
		super(activity);
	}

	
	/**
	 * Passed to every grid adapter; the chosen price is stored through the inherited setter, and
	 * grids built later receive it as mCurrentActivityTravelPrice.
	 */
	private ActivityTravelPriceListener mOnCalendarClickListener = new ActivityTravelPriceListener() {

		@Override
		public void onClick(ActivityTravelPrice activityTravelPrice) {
			
			setCurrentActivityTravelPrice(activityTravelPrice);
		}
    };
	
	/**
	 * 创建 视图，并适配日历格式
	 */
	final void CreateGirdView() {
		// Three separate copies, so shifting one month moves neither calStartDate nor the other
		// grids.
		Calendar calPre = Calendar.getInstance();
		Calendar calCur = Calendar.getInstance();
		Calendar calNext = Calendar.getInstance();
		
		calPre.setTime(calStartDate.getTime());
		calCur.setTime(calStartDate.getTime());
		calNext.setTime(calStartDate.getTime());
		
		HashMap<String,ActivityTravelPrice> calendarData;
		
		// Prices are indexed by their date string so each grid cell can look up its day; if two
		// prices share a date, the later one in mPrices wins.
		calendarData = new HashMap<String,ActivityTravelPrice>();
		
		for (int i = 0; i < mPrices.size(); i++) {
			 ActivityTravelPrice activityTravelPrice = mPrices.get(i);
			 calendarData.put(activityTravelPrice.getDate(),
					 activityTravelPrice);
		}
		
		gViewPre = (GridViewInListView) inflater.inflate(R.layout.multitemplate_gridview, viewFlipper, false);
		// Example: with calStartDate on day 1 of month index 0, calPre ends on day 1 of month
		// index 11 of the year before, since Calendar.add carries into the year.
		calPre.add(Calendar.MONTH, -1);
		gAdapterPre = new CalendarGridViewAdapter(mActivity, calPre, calendarData, calToday.get(Calendar.MONTH),
				 mOnCalendarClickListener,
				 mCurrentActivityTravelPrice);
		gViewPre.setAdapter (gAdapterPre);

		gViewCur = (GridViewInListView) inflater.inflate(R.layout.multitemplate_gridview, viewFlipper, false);
		gAdapterCur = new CalendarGridViewAdapter(mActivity, calCur, calendarData, calToday.get(Calendar.MONTH),
				 mOnCalendarClickListener,
				 mCurrentActivityTravelPrice);
		gViewCur.setAdapter (gAdapterCur);

		gViewNext = (GridViewInListView) inflater.inflate(R.layout.multitemplate_gridview, viewFlipper, false);
		calNext.add(Calendar.MONTH, 1);
		gAdapterNext = new CalendarGridViewAdapter(mActivity, calNext, calendarData, calToday.get(Calendar.MONTH), 
				 mOnCalendarClickListener,
				 mCurrentActivityTravelPrice);
		gViewNext.setAdapter (gAdapterNext);

		// Clears the grids of the last build so the flipper holds just these three.
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		// Order is current, next, previous: showNext moves from index 0 to the next month, and
		// showPrevious from index 0 wraps round to the last child, the previous month.
		viewFlipper.addView(gViewCur);
		viewFlipper.addView(gViewNext);
		viewFlipper.addView(gViewPre);
		tvShowTime.setText(getStrSpan());
	}

/**
 * 返回两位数的日期字符串
 */
	private String getUionDate(int num) {
		// Pads to two digits, e.g. 3 gives "03" and 12 gives "12"; zero or negative input gives
		// "00".
		DecimalFormat df = new DecimalFormat("00");
		if (num > 0) {
			return df.format(num);
		} else {
			return df.format(0);
		}
	}

	/**
	 * 设置 显示 下一个 viewFlipper 的项的日子
	 */
	private void setNextViewItem() {

		// Wraps forward: month 11 becomes 0 and the year goes up by one.
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}

		// Day is set to 1 before the month so a lenient Calendar cannot roll over, as day 31 would
		// into a 30-day month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	/**
	 * 设置 显示 上一个 viewFlipper 的项的日子
	 */
	private void setPrevViewItem() {
		// Wraps back: month 0 becomes 11 and the year goes down by one.
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

	}

	/**
	 * 设置 日期 标题 ，显示日期，每月
	 */
	private void updateStartDateForMonth() {
		// Moves to day 1 and copies month and year into the counters; inits calls this before the
		// first CreateGirdView, since the counters start at 0 and the month steps build on them.
		calStartDate.set(Calendar.DATE, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		tvShowTime.setText(getStrSpan());
	}

	@Override
	protected int getChildContentLayoutId() {
		return R.layout.activity_travel_up_one;
	}

	public SpannableString getStrSpan() {
		// Calendar.MONTH is 0-based, so 1 is added: month index 4 shows as "05".
		String month = calStartDate.get(Calendar.YEAR) + "年  "
				+ getUionDate(calStartDate.get(Calendar.MONTH) + 1) + " 月";
		SpannableString sp = new SpannableString(month);
		return sp;
	}

	@Override
	protected void inits() {

		updateStartDateForMonth();
		CreateGirdView();

	}

	@Override
	public void onClick(View v) {

		// The flip happens first and calStartDate moves right after it; the grids are rebuilt only
		// when an animation ends, through animationListener.
		switch (v.getId()) {
		case R.id.ivPreMonth:
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showPrevious();
			setPrevViewItem();
			break;
		case R.id.ivNextMonth:
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			setNextViewItem();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void setupView() {
		super.setupView();

		// The four slide animations must be loaded here before onClick uses them; each gets
		// animationListener, so finishing a flip triggers a rebuild.
		slideLeftIn = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_right_out);
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		
		
	}
	

}
