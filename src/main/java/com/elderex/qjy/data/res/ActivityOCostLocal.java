/*
 * Serializable cost line built empty, through an eight-argument constructor, or through an
 * eleven-argument one. After construction every field can be changed through its setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class ActivityOCostLocal implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * amount and price are stored separately; no total is computed here.
	 */
	private int amount;
	private int iid;
	/**
	 * price is a double, so sums of prices can carry binary rounding error, such as 0.1 + 0.2
	 * giving 0.30000000000000004.
	 */
	private double price;
	private String title;
	private String type;
	private String desc;
	private int propId;
	/**
	 * couponId is an int here, while ActivityOrderLocal holds its couponId as a String.
	 */
	private int couponId;
	private PropDetailInfo prop;
	private String unit;
	private int pdId;

	public ActivityOCostLocal() {

	}

	/**
	 * Sets type, price, amount, iid, title, desc, propId and prop; pdId and couponId stay 0 and
	 * unit stays null.
	 */
	public ActivityOCostLocal(String type, double price, int amount, int iid,
			String title, String desc, int propId, PropDetailInfo prop) {
		this.type = type;
		this.price = price;
		this.amount = amount;
		this.iid = iid;
		this.title = title;
		this.desc = desc;
		this.propId = propId;
		this.prop = prop;
	}

	/**
	 * Same as the eight-argument constructor plus pdId, unit and couponId, so every instance field
	 * is set.
	 */
	public ActivityOCostLocal(String type, double price, int amount, int iid,
			String title, String desc, int propId, PropDetailInfo prop,
			int pdId, String unit, int couponId) {
		this.type = type;
		this.price = price;
		this.amount = amount;
		this.iid = iid;
		this.title = title;
		this.desc = desc;
		this.propId = propId;
		this.prop = prop;
		this.pdId = pdId;
		this.unit = unit;
		this.couponId = couponId;
	}

	public int getAmount() {
		return amount;
	}

	public int getCouponId() {
		return couponId;
	}

	public String getDesc() {
		return desc;
	}

	public int getIid() {
		return iid;
	}

	public int getPdId() {
		return pdId;
	}

	public double getPrice() {
		return price;
	}

	public PropDetailInfo getProp() {
		return prop;
	}

	public int getPropId() {
		return propId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public void setPdId(int pdId) {
		this.pdId = pdId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProp(PropDetailInfo prop) {
		this.prop = prop;
	}

	public void setPropId(int propId) {
		this.propId = propId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
