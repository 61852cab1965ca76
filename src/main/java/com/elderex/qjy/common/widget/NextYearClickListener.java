/*
 * Click handler that calls nextYear on the CalendarView's adapter, read at click time, for any
 * clicked view.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

class NextYearClickListener implements View.OnClickListener {

	final CalendarView calendarView;

	NextYearClickListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public void onClick(View v) {
		calendarView.adapter.nextYear();
	}

}
