/*
 * Keeps the day wheel's range in step with the month wheel. On each month change it swaps in a day
 * adapter sized for that month, and it consults the year wheel only for February's leap-year case.
 */
package com.elderex.qjy.common.widget.wheel;

import java.util.List;

class MonthWheelListener implements OnWheelChangedListener {
	final  WheelDatePicker picker;
	final  List longMonths;
	final  List shortMonths;

	MonthWheelListener(WheelDatePicker pickerRef, List lunarHoliday, List calendarHoliday) {
		picker = pickerRef;
		longMonths = lunarHoliday;
		shortMonths = calendarHoliday;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is zero-based, so index 1 becomes month "2", which matches the string
		// entries of the two month lists.
		int month_num = newValue + 1;
		// 判断大小月及是否闰年，底层实际上是在0到11之间
		if (longMonths.contains(String.valueOf(month_num))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month_num))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if (((picker.yearWheel.getCurrentItem() + WheelDatePicker.startYear) % 4 == 0
					&& (picker.yearWheel.getCurrentItem() + WheelDatePicker.startYear) % 100 != 0) || (picker.yearWheel.
					getCurrentItem() + WheelDatePicker.startYear) % 400 == 0) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	}
}
