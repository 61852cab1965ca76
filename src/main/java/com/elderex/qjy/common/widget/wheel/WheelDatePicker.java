/*
 * Builds a year/month/day picker, with optional hour and minute wheels, from wheel views found in
 * a parent view, and reads the choice back as text. initDateTimeWithTime must run before
 * getSelectedDate, because that method looks up the wheels and gives them adapters; initDateTime
 * and setDate both call it. It hands two month-number lists to a year listener and a month
 * listener, which rebuild the day wheel's range whenever either wheel changes. Those listeners
 * read the package-visible wheel fields and startYear directly.
 */
package com.elderex.qjy.common.widget.wheel;

import android.view.View;

import com.elderex.qjy.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器类
 *          
 */
public class WheelDatePicker {
    private View view; //父视图    
    WheelView yearWheel;//年轮
    WheelView monthWheel;//月轮
    WheelView dayWheel;//日轮
    private WheelView hourWheel;//时轮
    private WheelView minuteWheel;//分轮
    /**
     * Year wheel index 0 stands for this year, so adding it converts a wheel index to a year; the
     * listeners read it from here too.
     */
    static  int startYear = 1990; //起始年
    private static int endYear = 2100; //结束年

	public int textSize;
    private boolean hasTime; //是否有时间

    /**
     * 构造函数
     *
     * @param view 父视图
     */
    public WheelDatePicker(View view) {
        super();
        this.view = view;
        this.hasTime = false; //默认无时间
        setView(view);
    }

    /**
     * 获得当前选择的数据
     * @return 字符串数据
     */
    public String getSelectedDate(){
        StringBuffer sb = new StringBuffer();
        // The month and day wheels start at value 1 while hour and minute start at 0, so only the
        // first two need the +1.
        int month_s = monthWheel.getCurrentItem()+1;
        int day_s = dayWheel.getCurrentItem()+1;
        int hour_s = hourWheel.getCurrentItem();
        int minute_s = minuteWheel.getCurrentItem();
        if(!hasTime) { //不含时间
            // Fields under 10 are zero-padded: year index 34, month index 2 and day index 4 give
            // "2024-03-05".
            sb.append((yearWheel.getCurrentItem() + startYear)).append("-")
                    .append((month_s <= 9 ? "0" + month_s : month_s)).append("-")
                    .append((day_s <= 9 ? "0" + day_s : day_s));
        } else{
            sb.append((yearWheel.getCurrentItem() + startYear)).append("-")
                    .append((month_s <= 9 ? "0" + month_s : month_s)).append("-")
                    .append((day_s <= 9 ? "0" + day_s : day_s)).append(" ")
                    .append((hour_s <= 9 ? "0" + hour_s : hour_s)).append(":")
                    .append((minute_s <= 9 ? "0" + minute_s : minute_s));
        }
        return sb.toString();
    }

    /**
     * 初始化（不带时间）
     * @param year 初始年
     * @param month 初始月
     * @param day 初始日
     */
	public void initDateTime(int year, int month, int day) {
        initDateTimeWithTime(year, month, day, 0, 0);
    }

    /**
     * 初始化（带时间）
     * @param year 初始年
     * @param month 初始月
     * @param day 初始日
     * @param hour 初始时
     * @param minute 初始分
     */
    public void initDateTimeWithTime(int year, int month, int day, final int hour, final int minute) {
        // Month numbers are stored as strings because the checks below look them up with
        // String.valueOf.
        String[] lunarHolidays = {"1","3","5","7","8","10","12"};
        String[] calendarHolidays = {"4","6","9","11"};
        final List<String> lunarHoliday = Arrays.asList(lunarHolidays);//如果是这几个月时，天数31。
        final List<String> calendarHoliday = Arrays.asList(calendarHolidays);//如果是这几个月时，天数30。
        // 年
        yearWheel = (WheelView) view.findViewById(R.id.yearSelect);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置“年”的显示数据
        yearWheel.setCyclic(true);// 可循环滚动
        yearWheel.setLabel("年");// 添加文字
        // The year argument is absolute, so 2024 selects index 34.
        yearWheel.setCurrentItem(year - startYear);// 初始化时显示的数据
        // 月
        monthWheel = (WheelView) view.findViewById(R.id.monthSelect);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        // month is zero-based here, as Calendar.MONTH is, so 0 selects January and the lookups
        // below use month + 1.
        monthWheel.setCurrentItem(month);
        // 日
        dayWheel = (WheelView) view.findViewById(R.id.daySelect);
        dayWheel.setCyclic(true);

        //判断大小月及是否闰年,用来确定"日"的数据
        if(lunarHoliday.contains(String.valueOf(month + 1))){
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        }else if(calendarHoliday.contains(String.valueOf(month + 1))){
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        }else{
            // Gregorian leap rule: 2024 gets 29 days, 2100 (divisible by 100 but not by 400) gets
            // 28, and 2000 would get 29.
            if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            }else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel("日");
        // day is 1-based, so day 1 selects the first item.
        dayWheel.setCurrentItem(day - 1);

        hourWheel = (WheelView) view.findViewById(R.id.hourSelect);
        minuteWheel = (WheelView) view.findViewById(R.id.minuteSelect);

        // Without time, the hour and minute wheels are only hidden and get no adapter or starting
        // item.
        if(!hasTime){
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        } else{
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);

            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCyclic(true);
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(hour);

            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("分");
            minuteWheel.setCurrentItem(minute);
        }

        OnWheelChangedListener yearListener = new YearWheelListener(this, lunarHoliday, calendarHoliday);
        OnWheelChangedListener monthListener = new MonthWheelListener(this, lunarHoliday, calendarHoliday);
        // 添加change事件
        yearWheel.addChangingListener(yearListener);
        // 添加change事件
        monthWheel.addChangingListener(monthListener);

        // 根据textSize计算滚轮文字大小
		int itemsize;
		if (hasTime) {
			// Integer division runs first, so the size is truncated. textSize 720 gives 7 * 4 = 28
			// without time and 7 * 3 = 21 with it, and any textSize under 100 gives 0.
			itemsize = textSize / 100 * 3;
		} else {
            itemsize = textSize / 100 * 4;
        }
        // 设置wheel的大小
        dayWheel.g_thisTextSize = itemsize;
        monthWheel.g_thisTextSize = itemsize;
        yearWheel.g_thisTextSize = itemsize;
        hourWheel.g_thisTextSize = itemsize;
        minuteWheel.g_thisTextSize = itemsize;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 设置初始日期
     * @param date 自定义初始日期
     */
    public void setDate(Date date) {
        if(date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based and Calendar.DATE is 1-based, which matches what
            // initDateTime expects; a null date leaves the picker untouched.
            initDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
    }
}
