/*
 * Three-tab bar where each tab shows a count prefixed with x, a label and an indicator. Tab clicks
 * go to listener objects built with this bar. setCurrentItem paints the chosen tab with app_red
 * and the others with hint_text, shows only the chosen tab's indicator, notifies the
 * UserInfosChangedListener and then records the index.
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
 * 用户信息切换条
 * 
 *
 */
public class UserInfosBar extends LinearLayout{
	private TextView activitysCount;
	private TextView activitysLabel;
	private View activitysIndicator;
	private TextView sharesCount;
	private TextView sharesLabel;
	private View sharesIndicator;
	private TextView collectsCount;
	private TextView collectsLabel;
	private View collectsIndicator;
	private int selectedColor;
	private int normalColor;
	/**
	 * Starts at 0; only setCurrentItem changes it, and only for values 0 to 2.
	 */
	private int currentItem;
    private UserInfosChangedListener onUserInfosChangedListener;

	public UserInfosBar(Context context) {
		this(context, null);
	}
	
	public UserInfosBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}

    /**
     * 格式化个数 , 前面拼上 乘号（x）
     * 
     * @param count
     * @return
     */
	private String formatCount(int count) {
		// Example: 5 becomes "x5"; negatives are not rejected, so -1 becomes "x-1".
		return "x" + count;
	}

    /**
     * 初始化控件、事件等操作
     */
    private void initViews() {
		View view = View.inflate(getContext(), R.layout.user_infos_bar, this);
		((RelativeLayout) view.findViewById(R.id.tab_0)).setOnClickListener(new TabZeroClickListener(this));
		activitysCount = (TextView) view.findViewById(R.id.tab_0_name);
		activitysLabel = (TextView) view.findViewById(R.id.tab_0_label);
		activitysIndicator = view.findViewById(R.id.tab_0_indicator);
		((RelativeLayout) view.findViewById(R.id.tab_1)).setOnClickListener(new TabOneClickListener(this));
		sharesCount = (TextView) view.findViewById(R.id.tab_1_name);
		sharesLabel = (TextView) view.findViewById(R.id.tab_1_label);
		sharesIndicator = view.findViewById(R.id.tab_1_indicator);
		((RelativeLayout) view.findViewById(R.id.tab_2)).setOnClickListener(new TabTwoClickListener(this));
		collectsCount = (TextView) view.findViewById(R.id.tab_2_name);
		collectsLabel = (TextView) view.findViewById(R.id.tab_2_label);
		collectsIndicator = view.findViewById(R.id.tab_2_indicator);
		
		// The colors are resolved once here, so the three select methods only apply the stored
		// values.
		selectedColor = getResources().getColor(R.color.app_red);
		// initViews applies no tab styling, so until setCurrentItem is first called the look comes
		// from the layout, even though currentItem is already 0.
		normalColor = getResources().getColor(R.color.hint_text);
	}
	
	public int getCurrentItem() { return currentItem; }
	
	/**
	 * 设置选中“活动”
	 */
	private void selectActivitysTab() {
		// Each select method sets all three tabs, so the result never depends on which tab was
		// selected before.
		this.activitysCount.setTextColor(selectedColor);
		this.activitysLabel.setTextColor(selectedColor);
		this.activitysIndicator.setVisibility(VISIBLE);
		this.sharesCount.setTextColor(normalColor);
		this.sharesLabel.setTextColor(normalColor);
		this.sharesIndicator.setVisibility(INVISIBLE);
		this.collectsCount.setTextColor(normalColor);
		this.collectsLabel.setTextColor(normalColor);
		this.collectsIndicator.setVisibility(INVISIBLE);
	}
	
	/**
	 * 设置选中“分享”条
	 */
	private void selectSharesTab() {
		this.activitysCount.setTextColor(normalColor);
		this.activitysLabel.setTextColor(normalColor);
		this.activitysIndicator.setVisibility(INVISIBLE);
		this.sharesCount.setTextColor(selectedColor);
		this.sharesLabel.setTextColor(selectedColor);
		this.sharesIndicator.setVisibility(VISIBLE);
		this.collectsCount.setTextColor(normalColor);
		this.collectsLabel.setTextColor(normalColor);
		this.collectsIndicator.setVisibility(INVISIBLE);
	}
	
	/**
	 * 设置选中“收藏”条
	 */
	private void selectCollectsTab() {
		this.activitysCount.setTextColor(normalColor);
		this.activitysLabel.setTextColor(normalColor);
		this.activitysIndicator.setVisibility(INVISIBLE);
		this.sharesCount.setTextColor(normalColor);
		this.sharesLabel.setTextColor(normalColor);
		this.sharesIndicator.setVisibility(INVISIBLE);
		this.collectsCount.setTextColor(selectedColor);
		this.collectsLabel.setTextColor(selectedColor);
		this.collectsIndicator.setVisibility(VISIBLE);		
	}

    public void setActivitys(int count) { activitysCount.setText(formatCount(count)); }
    
    public void setCollects(int count) { collectsCount.setText(formatCount(count)); }
    
    /**
     * 选中第几个
     * 
     * @param item
     */
    public void setCurrentItem(int item) {
    	// Indexes outside 0 to 2 are ignored: nothing is repainted, no listener is called and
    	// currentItem keeps its value.
    	if(item >= 0 && item <= 2){
	    	if(0 == item){ //活动
	    		this.selectActivitysTab();
	    	}else if(1 == item){ //分享
	    		this.selectSharesTab();
	    	}else{ //收藏
	    		this.selectCollectsTab();
	    	}
	
            // The listener fires even when item equals the current index, and before currentItem
            // is updated, so getCurrentItem inside the callback still returns the previous index.
            if(this.onUserInfosChangedListener != null){
            	this.onUserInfosChangedListener.onUserInfosChanged(this, item);
            }
	
	    	this.currentItem = item;
    	}
    }
    
    /**
     * 绑定切换事件
     * @param listener
     */
    public void setOnUserInfosChangedListener(UserInfosChangedListener listener) {
  	  this.onUserInfosChangedListener = listener;
    }

    public void setShares(int count) { sharesCount.setText(formatCount(count)); }
}
