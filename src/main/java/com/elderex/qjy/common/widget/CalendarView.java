/*
 * Month calendar widget: a grid backed by CalendarAdapter under a header with year and month
 * arrows. The adapter holds all date state, and this view forwards selection limits to it and
 * reads dates back. The adapter is given this view as its OnCalendarListener, and onShow refreshes
 * the year and month captions from it.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.view.adapter.CalendarAdapter;

import java.util.Date;

public class CalendarView extends LinearLayout implements CalendarAdapter.OnCalendarListener {
	
	private ImageView prevYearButton, prevMonthButton, nextMonthButton, nextYearButton;
	private TextView yearText, monthText;
	private GridView gridView;
	CalendarAdapter adapter;
	
	/**
	 * The only constructor takes an AttributeSet, so code that builds the view directly must pass
	 * one.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}
	
	private void initViews(AttributeSet attrs) {
		View view = View.inflate(getContext(), R.layout.widget_calendar, this);
		prevYearButton = (ImageView) view.findViewById(R.id.prev_year);
		prevYearButton.setOnClickListener(new PrevYearClickListener(this));
		yearText = (TextView) view.findViewById(R.id.year_text);
		prevMonthButton = (ImageView) view.findViewById(R.id.next_year);
		prevMonthButton.setOnClickListener(new NextYearClickListener(this));
		nextMonthButton = (ImageView) view.findViewById(R.id.next_month);
		nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
		monthText = (TextView) view.findViewById(R.id.month_text);
		nextYearButton = (ImageView) view.findViewById(R.id.prev_month);
		nextYearButton.setOnClickListener(new PrevMonthClickListener(this));
		adapter = new CalendarAdapter(getContext(), this);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
	}
	
	public Date getDate() {
		return adapter.getDate();
	}
	
	public String getMonth() {
		// Adds the 月 suffix to whatever the adapter returns; getYear below adds 年 the same way.
		return null != adapter ? adapter.getMonth() + "月" : null;
	}
	
	public Date getSelectedDate() {
		return adapter.getSelectedDate();
	}
	
	public String getYear() {
		return null != adapter ? adapter.getYear() + "年" : null;
	}
	
	@Override
	public void onSelected(Date date) {
	}
	
	@Override
	public void onShow(Date date) {
		// The captions are read from the adapter, not from the date argument.
		yearText.setText(getYear());
		monthText.setText(getMonth());
	}
	
	public void setAllCanSelect(boolean allCanSelect) {
		// These setters only forward to the adapter, which decides which days can be picked.
		adapter.setAllCanSelect(allCanSelect);
	}
	
	public void setEndCanSelectDay(Date date) {
		adapter.setEndCanSelectDate(date);
	}
	
	public void setSelectedDate(Date date) {
		adapter.setSelectedDate(date);
	}
	
	public void setStartCanSelectDay(Date date) {
		adapter.setStartCanSelectDate(date);
	}
}
