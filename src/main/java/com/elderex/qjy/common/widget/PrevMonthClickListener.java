/*
 * Click handler that calls lastMonth on the CalendarView's adapter, read at click time, for any
 * clicked view.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

class PrevMonthClickListener implements View.OnClickListener {

	final CalendarView calendarView;

	PrevMonthClickListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public void onClick(View v) {
		calendarView.adapter.lastMonth();
	}

}
