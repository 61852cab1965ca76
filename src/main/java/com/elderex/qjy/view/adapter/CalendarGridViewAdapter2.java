/*
 * Builds a six-week price calendar grid for one month and binds each day cell to a price entry
 * looked up by date. The constructor rewinds the supplied Calendar to the grid's first cell and
 * fills titles with 42 consecutive dates. On the way it records the displayed month in
 * iMonthViewCurrentMonth, which getView compares with each cell's month to blank out leading and
 * trailing days. The selection is held in currentActivityTravelPrice: tapping a priced day
 * replaces it, reports the entry to the listener and redraws the grid so the highlight moves.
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
import com.elderex.qjy.common.callback.ADateListener;
import com.elderex.qjy.data.res.ADate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.melbevia.utils.DateFormatType;
import net.melbevia.utils.DateUtil;

/**
 * 价格日历
 */
public class CalendarGridViewAdapter2 extends BaseAdapter {
    /**
     * This is the caller's Calendar, advanced in place by getDates, so after construction it
     * points 42 days past the first grid cell.
     */
    private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
    /**
     * The three reference days are taken once, when the adapter is created, and tomorrow and the
     * day after are shifted in the constructor; the labels do not change if the adapter outlives
     * midnight.
     */
    private Calendar calendarToday = Calendar.getInstance();// 今日
    private Calendar calendarTomorrow = Calendar.getInstance();// 明天
    private Calendar calendarDayAfterTomorrow = Calendar.getInstance();// 后天

    /**
     * Zero-based Calendar.MONTH of the month being shown, set by updateStartDateForMonth; cells
     * whose month differs are drawn empty.
     */
    private int iMonthViewCurrentMonth = 0;// 当前视图月

    private LayoutInflater inflater = null;
    private int mToadyMonth = 0;
    /**
     * Keyed by the date formatted with DateFormatType.YyyyMmDd; a day with no entry is shown as
     * unpriced and cannot be tapped.
     */
    private HashMap<String, ADate> map = new HashMap<>();
    private Activity activity;
    Resources resources;
    ArrayList<Date> titles;
    ADate currentActivityTravelPrice;
    ADateListener mOnCalendarClickListener;


    public CalendarGridViewAdapter2(Activity activity, Calendar calStartDate, HashMap<String, ADate> pricesMap, int toadyMonth, ADateListener onCalendarClickListener, ADate currentActivityTravelPrice) {
        this.calStartDate = calStartDate;
        this.activity = activity;
        resources = activity.getResources();
        inflater = LayoutInflater.from(activity);
        this.map = pricesMap;
        // getDates has to run here, before any getView, because it sets iMonthViewCurrentMonth as
        // a side effect.
        titles = getDates();
        this.mToadyMonth = toadyMonth;
        mOnCalendarClickListener = onCalendarClickListener;
        this.currentActivityTravelPrice = currentActivityTravelPrice;
        calendarTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        calendarDayAfterTomorrow.add(Calendar.DAY_OF_MONTH, 2);
    }

    /**
     * 取日期
     */
    private ArrayList<Date> getDates() {
        updateStartDateForMonth();
        ArrayList<Date> alArray = new ArrayList<Date>();
        // 42 cells cover six rows of seven, enough for any month whatever weekday it starts on;
        // each date is taken out with getTime before the calendar is advanced.
        for (int i = 1; i <= 42; i++) {
            alArray.add(calStartDate.getTime());
            calStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alArray;
    }

    /**
     * 更新开始日期
     */
    private void updateStartDateForMonth() {
        calStartDate.set(Calendar.DATE, 1); // 设置成当月第一天
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日历显示的月份

        // Offset back to Monday: with the 1st on a Wednesday, DAY_OF_WEEK is 4, so iDay is 4 - 2 =
        // 2; Sunday gives -1 and is mapped to 6.
        int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;// 星期一是2
        if (iDay < 0)// 如果是星期天
            iDay = 6;

        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
        // The extra day moves the start to the Sunday before that Monday, so rows run Sunday to
        // Saturday: a Wednesday 1st lands in the fourth cell, a Monday 1st in the second, and a
        // Sunday 1st in the eighth, which leaves the whole first row to the previous month.
        calStartDate.add(Calendar.DAY_OF_MONTH, -1);


    }

    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    public Object getItem(int position) {
        return getCount() > 0 ? titles.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, so every branch below resets the background, text
        // color and click listener.
        if (convertView == null) {
            convertView =  inflater.inflate(R.layout.item_calendar2, parent, false);
        }

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll);
        TextView day = (TextView) convertView.findViewById(R.id.day_number);

        final Date time = (Date) getItem(position);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(time);
        final int date = time.getDate();
        int month = currentCalendar.get(Calendar.MONTH);
		int year = currentCalendar.get(Calendar.YEAR);
        // Days from the neighbouring months are blanked and get no click handler.
        if (month == iMonthViewCurrentMonth) {
            if (DateUtil.isSameDay(calendarToday.getTime(), time)) {
                day.setText("今天");
            } else if (DateUtil.isSameDay(calendarTomorrow.getTime(), time)) {
                day.setText("明天");
            } else if (DateUtil.isSameDay(calendarDayAfterTomorrow.getTime(), time)) {
                day.setText("后天");
            } else {
                day.setText(String.valueOf(date));
            }


            // The cell date is formatted the same way as the map keys to find its price entry.
            String todayStr = DateUtil.formatDate(currentCalendar.getTime(),DateFormatType.YyyyMmDd);
            final ADate date1 = map.get(todayStr);
            if (date1 != null) {
                // The highlight is decided by equality with the current selection, so it depends
                // on ADate.equals.
                if (currentActivityTravelPrice != null && date1.equals(currentActivityTravelPrice)) {
                    layout.setBackgroundColor(resources.getColor(R.color.date_selected_bg));
                    day.setTextColor(resources.getColor(R.color.white));
                } else {
                    layout.setBackgroundColor(resources.getColor(R.color.white));
                    day.setTextColor(resources.getColor(R.color.text_color_main));
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new selection is stored before notifying, so the redraw started by
                        // notifyDataSetChanged highlights this cell and clears the one picked
                        // before.
                        currentActivityTravelPrice = date1;
                        if (mOnCalendarClickListener != null) {
                            mOnCalendarClickListener.onClick(date1);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Days of the shown month without a price get the grey item background and no
                // click handler.
                layout.setBackgroundColor(resources.getColor(R.color.date_item_bg));
                layout.setOnClickListener(null);
                day.setTextColor(resources.getColor(R.color.text_color_main));
            }
        } else {
            day.setText("");
            layout.setBackgroundColor(resources.getColor(R.color.date_item_bg));
            layout.setOnClickListener(null);
            day.setTextColor(resources.getColor(R.color.text_color_main));
        }

        return convertView;
    }
}
