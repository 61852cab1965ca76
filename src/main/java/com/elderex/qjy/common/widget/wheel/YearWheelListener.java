/*
 * Rebuilds the day wheel's range whenever the year wheel changes, using the current month and, for
 * February, whether the new year is a leap year.
 */
package com.elderex.qjy.common.widget.wheel;

import java.util.List;

class YearWheelListener implements OnWheelChangedListener {
	final  WheelDatePicker picker;
	final  List longMonths;
	final  List shortMonths;

	YearWheelListener(WheelDatePicker pickerRef, List lunarHoliday, List calendarHoliday) {
		picker = pickerRef;
		longMonths = lunarHoliday;
		shortMonths = calendarHoliday;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a wheel index, so index 34 becomes year 2024, and a February selection then
		// gets 29 days.
		int year_num = newValue + WheelDatePicker.startYear;
		// 判断大小月及是否闰年，天数的显示
		if (longMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() +
						1))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(picker.monthWheel.
						getCurrentItem() + 1))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400) == 0) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	}
}
