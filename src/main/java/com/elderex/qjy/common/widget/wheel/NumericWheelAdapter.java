package com.elderex.qjy.common.widget.wheel;

/**
 * 数字适配器
 * 
 */
public class NumericWheelAdapter implements WheelAdapter {

	/** 字符串格式化 */
	private String format;

	/** 最小和最大值 */
	private int minValue, maxValue;

	/** 默认值为0到9 */
	public NumericWheelAdapter() {
		this(0, 9);
	}

	/**
	 * 构造函数
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0..count-1 return null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			if (format != null) {
				return String.format(format, value); // 按格式输出
			} else {
			    if(value <= 9){  //如果只有个位数，在前面加 0
			        return "0" + value;
			    }
				return Integer.toString(value);
			}
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Take the wider bound's digits and add one for a minus sign: -5..12 gives 2 + 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
