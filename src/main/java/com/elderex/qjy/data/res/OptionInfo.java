package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * Holds the state of one selectable option as settable fields, with no logic beyond getters and
 * setters.
 */
public class OptionInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private int amount;		//挑选人数
	private String bagId;	//挑选类型
	private boolean isCheck;	//是否被选中
	/**
	 * Starts as an empty string, so getOption returns "" rather than null unless setOption(null)
	 * is called.
	 */
	private String option = "";	//显示内容
	
	public int getAmount() {
		return amount;
	}
	public String getBagId() {
		return bagId;
	}
	public boolean getIsCheck() {
		return isCheck;
	}
	public String getOption() {
		return option;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setBagId(String bagId) {
		this.bagId = bagId;
	}
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setOption(String option) {
		this.option = option;
	}

}
