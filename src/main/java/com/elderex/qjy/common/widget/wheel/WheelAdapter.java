package com.elderex.qjy.common.widget.wheel;

/**
 * 适配器滚轮接口
 * 
 */
public interface WheelAdapter {
	
	/**
	 * 获取条目
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 根据索引获取相应的条目
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * 获取条目最大长度,如果是数字适配器，max长度的位数为max值的位数
	 * 每个适配器会计算长度
	 */
	int getMaximumLength();
}
