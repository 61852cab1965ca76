/*
 * Click handler that calls nextMonth on the CalendarView's adapter, read at click time, for any
 * clicked view.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {

	final CalendarView calendarView;

	NextMonthClickListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public void onClick(View v) {
		calendarView.adapter.nextMonth();
	}

}
