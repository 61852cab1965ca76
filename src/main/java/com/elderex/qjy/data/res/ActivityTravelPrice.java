/*
 * Holds one priced travel product: adult and child market prices, the group date and departure
 * time, a ticket quota, the product name and pid, prompt and remark text, and a list of
 * PDetailInfo entries. It stores values through paired getters and setters and computes nothing
 * from them, so any totals or availability logic lives with whoever reads the object.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class ActivityTravelPrice implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 价格信息
	 */

	/**
	 * 成人的市场价
	 */
	private double adultMarketPrice;
	/**
	 * 儿童的市场价
	 */
	private double childrenMarketPrice;
	/**
	 * 成团时间
	 */
	private String date;
	/**
	 * 出发、返程交通等信息
	 */
	private List<PDetailInfo> details;
	/**
	 * 产品名字
	 */
	private String name;
	/**
	 * 产品id
	 */
	private int pid;
	/**
	 * 提示信息
	 */
	private String prompt;
	/**
	 * 票数
	 */
	private int quota;
	/**
	 * 备注信息
	 */
	private String remark;
	/**
	 * 出发时间
	 */
	private String time;
	
	/**
	 * Leaves every field at its default until the setters run: prices and quota are 0, and the
	 * strings and list are null. This lets code that builds instances by reflection create an
	 * empty object first.
	 */
	public ActivityTravelPrice() {
		super();
	}
	
	public double getAdultMarketPrice() {
		return adultMarketPrice;
	}
	public double getChildrenMarketPrice() {
		return childrenMarketPrice;
	}
	public String getDate() {
		return date;
	}
	public List<PDetailInfo> getDetails() {
		return details;
	}
	public String getName() {
		return name;
	}
	public int getPid() {
		return pid;
	}
	public String getPrompt() {
		return prompt;
	}
	public int getQuota() {
		return quota;
	}
	public String getRemark() {
		return remark;
	}
	public String getTime() {
		return time;
	}
	public void setAdultMarketPrice(double adultMarketPrice) {
		this.adultMarketPrice = adultMarketPrice;
	}
	public void setChildrenMarketPrice(double childrenMarketPrice) {
		this.childrenMarketPrice = childrenMarketPrice;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getDetails.
	 */
	public void setDetails(List<PDetailInfo> details) {
		this.details = details;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public void setQuota(int quota) {
		this.quota = quota;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
