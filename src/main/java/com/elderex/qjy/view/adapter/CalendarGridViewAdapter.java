/*
 * Fills a 42-cell grid with consecutive dates for one month, starting on a Sunday before the
 * month's first day. getView labels today, tomorrow and the day after tomorrow, and dims dates
 * outside the shown month. For in-month dates it looks up a price in the map by the formatted
 * date, shows the lowest nonzero price and makes priced cells clickable. A click stores that price
 * as the current one, tells the listener and redraws, so the highlight moves to the clicked cell.
 */
package com.elderex.qjy.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.ActivityTravelPriceListener;
import com.elderex.qjy.data.res.ActivityTravelPrice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.melbevia.utils.DateFormatType;
import net.melbevia.utils.DateUtil;

/**
 * 日历gridview中的每一个item显示的textview
 */
public class CalendarGridViewAdapter extends BaseAdapter {

    /**
     * This is the Calendar passed to the constructor, not a copy, so building the grid moves the
     * caller's object forward 42 days past the first cell.
     */
    private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历

    /**
     * These three are taken when the adapter is created, so the today, tomorrow and day-after
     * labels are relative to that moment.
     */
    private Calendar calendarToday = Calendar.getInstance();
    private Calendar calendarTomorrow = Calendar.getInstance();
    private Calendar calendarDayAfterTomorrow = Calendar.getInstance();

    private Activity activity;

    /**
     * Zero-based month being shown, recorded before calStartDate is moved back into the previous
     * month; cells are compared with it by month only.
     */
    private int iMonthViewCurrentMonth = 0; // 一个gridview中的日期存在其他月份的日期
    Resources resources;

    ArrayList<Date> titles;

    private LayoutInflater inflater = null;

    private int mToadyMonth = 0;

    private HashMap<String, ActivityTravelPrice> map = new HashMap<String, ActivityTravelPrice>();

    ActivityTravelPriceListener mOnCalendarClickListener;

    ActivityTravelPrice currentActivityTravelPrice;

    public CalendarGridViewAdapter(Activity activity,
            Calendar calendar,
            HashMap<String, ActivityTravelPrice> map,
            int mToadyMonth,
            ActivityTravelPriceListener mOnCalendarClickListener,
            ActivityTravelPrice currentActivityTravelPrice) {

        this.calStartDate = calendar;
        this.activity = activity;
        this.resources = this.activity.getResources();
        inflater = LayoutInflater.from(this.activity);
        this.map = map;
        // The date list is built once here; showing another month takes a new adapter with a
        // different Calendar.
        this.titles = getDates();
        this.mToadyMonth = mToadyMonth;
        this.mOnCalendarClickListener = mOnCalendarClickListener;
        this.currentActivityTravelPrice = currentActivityTravelPrice;
        calendarTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        calendarDayAfterTomorrow.add(Calendar.DAY_OF_MONTH, 2);

    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        return getCount() > 0 ? titles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ArrayList<Date> getDates() {

        updateStartDateForMonth();

        ArrayList<Date> alArrayList = new ArrayList<Date>();

        // Six weeks of seven days always give 42 cells, whatever the month's length.
        for (int i = 1; i <= 42; i++) {
            alArrayList.add(calStartDate.getTime());
            calStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alArrayList;
    }

    /**
     * 将calStartDate设置为当月第一天所在周之前的周日
     */
    private void updateStartDateForMonth() {
        // From here the start is moved back to a Sunday. Calendar numbers Sunday 1 and Monday 2,
        // so iDay is the number of days since the last Monday, with Sunday (-1) mapped to 6.
        calStartDate.set(Calendar.DATE, 1); // 设置成当月第一天
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日历显示的月

        // 星期一是2 星期天是1 填充剩余天数
        int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        if (iDay < 0) {
            iDay = 6;
        }
        // Example: if the 1st is a Wednesday (4), iDay is 2, so the grid starts on the Monday
        // before and then one more day back on Sunday. If the 1st is a Sunday, going back 6 and
        // then 1 more gives the previous Sunday, a full week earlier.
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
        calStartDate.add(Calendar.DAY_OF_MONTH, -1);// 周日第一位
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_travel_calendar, parent, false);
        }

        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.item_travel_calendar_layout);
        TextView textViewDate = (TextView) convertView.findViewById(R.id.item_travel_calendar_date);
        TextView textViewPrice = (TextView) convertView.findViewById(R.id.item_travel_calendar_price);

        Date date = (Date) getItem(position);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int date1 = date.getDate();
        int month = cal.get(Calendar.MONTH); // 月
        int year = cal.get(Calendar.YEAR); // 年

        if (month == iMonthViewCurrentMonth)
        {
            if (DateUtil.isSameDay(calendarToday.getTime(), date))
            {
                textViewDate.setText("今天");
            }
            else if (DateUtil.isSameDay(calendarTomorrow.getTime(), date))
            {
                textViewDate.setText("明天");
            }
            else if (DateUtil.isSameDay(calendarDayAfterTomorrow.getTime(), date))
            {
                textViewDate.setText("后天");
            }
            else
            {
                textViewDate.setText(String.valueOf(date1));
            }

            // Prices are found only by this formatted date key, so the map's keys must use the
            // same DateFormatType.
            String yyyyMmDd = DateUtil.formatDate(cal.getTime(), DateFormatType.YyyyMmDd);

            final ActivityTravelPrice activityTravelPrice = map.get(yyyyMmDd);
            if (activityTravelPrice != null) {

                // equals decides which priced cell is highlighted in the theme color; all other
                // priced cells get a white background and an orange price.
                if (currentActivityTravelPrice != null && activityTravelPrice.equals(currentActivityTravelPrice))
                {
                    linearLayout.setBackgroundColor(resources.getColor(R.color.theme));
                    textViewDate.setTextColor(resources.getColor(R.color.white));

                    textViewPrice.setTextColor(resources.getColor(R.color.white));
                }
                else
                {
                    linearLayout.setBackgroundColor(resources.getColor(R.color.white));
                    textViewDate.setTextColor(resources.getColor(R.color.text_gray));

                    textViewPrice.setTextColor(resources.getColor(R.color.orange));
                }

                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The clicked price becomes current before the listener runs, and the
                        // redraw repaints every cell against it.
                        currentActivityTravelPrice = activityTravelPrice;

                        if (mOnCalendarClickListener != null)
                        {
                            mOnCalendarClickListener.onClick(activityTravelPrice);
                        }

                        notifyDataSetChanged();
                    }
                });

                double adultMarketPrice = activityTravelPrice.getAdultMarketPrice();
                double childrenMarketPrice = activityTravelPrice.getChildrenMarketPrice();

                // The lower of the adult and child prices is shown unless it is zero. Example:
                // adult 0 and child 120 shows ¥120.0起, while both zero, or a negative lower price,
                // shows 免费. Doubles print with a decimal point.
                double price = Math.min(adultMarketPrice, childrenMarketPrice);
                if (price == 0)
                {
                    price = Math.max(adultMarketPrice, childrenMarketPrice);
                }

                if (price <= 0)
                {
                    textViewPrice.setText("免费");
                }
                else
                {
                    textViewPrice.setText("¥" + price + "起");
                }

                textViewPrice.setVisibility(View.VISIBLE);
            }
            else {
                // In-month dates with no price get a null listener, so a recycled view loses any
                // old click handler. Their price is hidden and the date is shown in the hint
                // color.
                linearLayout.setBackgroundColor(resources.getColor(R.color.white));
                linearLayout.setOnClickListener(null);
                textViewPrice.setVisibility(View.GONE);

                textViewDate.setTextColor(resources.getColor(R.color.text_hint));
            }
        }
        else {
            // Dates from neighbouring months always show as plain day numbers and are never
            // clickable, even when the map has a price for them.
            linearLayout.setBackgroundColor(resources.getColor(R.color.white));
            linearLayout.setOnClickListener(null);
            textViewPrice.setVisibility(View.GONE);
            textViewDate.setText(String.valueOf(date1));
            textViewDate.setTextColor(resources.getColor(R.color.text_hint));
        }

        return convertView;
    }
}
