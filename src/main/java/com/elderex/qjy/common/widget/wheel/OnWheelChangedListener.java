package com.elderex.qjy.common.widget.wheel;

/**
 * 滚轮改变的事件
 * 
 */
public interface OnWheelChangedListener {
	
	/**
	 * 滚轮改变的回调
	 * @param oldValue     老值
	 * @param newValue     新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
