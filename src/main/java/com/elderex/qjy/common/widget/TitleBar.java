/*
 * Header bar that inflates the title_bar layout into itself and exposes its left button, title and
 * right button, so callers set their text and listeners directly. The views are looked up through
 * the inner RelativeLayout found by id, and the background color and title text are applied to
 * those inner views.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;

/**
 * 顶部条
 * 
 *
 */
public class TitleBar extends LinearLayout {
	/**
	 * 顶部条容器
	 */
	private RelativeLayout titleBarView;
	
	/**
	 * 顶部左侧按钮
	 */
	private TextView leftButton;
	
	/**
	 * 顶部标题
	 */
	private TextView titleView;
	
	/**
	 * 顶部右侧按钮
	 */
	private TextView rightButton;

	public TitleBar(Context context) {
		// Delegates with null attributes, so both constructors run initViews exactly once.
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 初始化控件、事件等操作
	 */
	private void initViews() {
		View view = View.inflate(getContext(), R.layout.title_bar, this);
		titleBarView = (RelativeLayout) view.findViewById(R.id.title_bar);
		
		leftButton = (TextView) titleBarView.findViewById(R.id.left_button);
		titleView = (TextView) titleBarView.findViewById(R.id.title);
		rightButton = (TextView) titleBarView.findViewById(R.id.right_button);
	}

	/**
	 * 获取左侧按钮的引用
	 * @return
	 */
	public TextView getLeftButton() {
		return leftButton;
	}

	/**
	 * 获取右侧按钮的引用
	 */
	public TextView getRightButton() {
		return rightButton;
	}
	
	/**
	 * 获取顶部标题的引用
	 * @return
	 */
	public TextView getTitle() {
		return titleView;
	}
	
	/**
	 * 获取顶部条的引用
	 * @return
	 */
	public RelativeLayout getTitleBar(){
		return titleBarView;
	}

	/**
	 * 设置顶部条背景色
	 * @param color
	 */
	public void setTbBackgroundColor(int color) {
		// Colors the inner RelativeLayout, not this outer LinearLayout.
		this.titleBarView.setBackgroundColor(color);
	}

	/**
	 * 设置标题内容
	 * @param text
	 */
	public void setTitle(String text) {
		titleView.setText(text);
	}
}
