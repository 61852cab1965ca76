/*
 * Click handler that calls lastYear on the CalendarView's adapter, read at click time, for any
 * clicked view.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

class PrevYearClickListener implements View.OnClickListener {

	final CalendarView calendarView;

	PrevYearClickListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public void onClick(View v) {
		calendarView.adapter.lastYear();
	}

}
