/*
 * Header bar with three image buttons. initViews inflates the title_bar_2 layout into this view
 * and keeps references to its root RelativeLayout and the three ImageViews, which the getters
 * expose to callers.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elderex.qjy.R;

/**
 * 顶部条
 * 
 *
 */
public class TitleBar2 extends LinearLayout{
	/**
	 * 顶部条容器
	 */
	private RelativeLayout rootLayout;
	
	/**
	 * 顶部左侧按钮
	 */
	private ImageView button1;
	
	/**
	 * 顶部中部按钮
	 */
	private ImageView button2;
	
	/**
	 * 顶部右侧按钮
	 */
	private ImageView button3;

	public TitleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TitleBar2(Context context) {
		// Delegates with null attributes, so initViews runs once, from the two-argument
		// constructor.
		this(context, null);
	}

    /**
     * 初始化控件
     */
    private void initViews() {
    	View view = View.inflate(getContext(), R.layout.title_bar_2, this);
    	rootLayout = (RelativeLayout) view.findViewById(R.id.title_bar);
    	button1 = (ImageView) view.findViewById(R.id.button1);
    	button2 = (ImageView) view.findViewById(R.id.button2);
    	button3 = (ImageView) view.findViewById(R.id.button3);
    }
    
    /**
     * 设置顶部条背景色
     * 
     * @param color
     */
    public void setTbBackgroundColor(int color) {
      // Sets the color on the inflated root layout rather than on this LinearLayout; this relies
      // on initViews having run, which every constructor ensures.
      rootLayout.setBackgroundColor(color);
    }
    
    /**
     * 获取顶部左侧按钮
     * @return
     */
	public ImageView getButton1() { return button1; }
	
    /**
     * 获取顶部中部按钮
     * @return
     */
	public ImageView getButton2() { return button2; }
	
    /**
     * 获取顶部右侧按钮
     * @return
     */
	public ImageView getButton3() { return button3; }
}
