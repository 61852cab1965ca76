package com.elderex.qjy.common.widget.wheel;

/**
 * 滚动滚轮事件接口
 * 
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滚动开始时的回调
	 * 
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动以后结束的回调
	 * 
	 */
	void onScrollingFinished(WheelView wheel);
}
