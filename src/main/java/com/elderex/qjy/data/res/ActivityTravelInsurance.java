/*
 * Serializable insurance option with an iid, price, title, supplier name and description, each
 * behind a getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 旅行点的 保险 对象
 *
 */
public class ActivityTravelInsurance implements Serializable {

	private static final long serialVersionUID = 1L;
	private int iid;
	private double price;
	private String title;
	private String supplier;
	private String desc;
	/**
	 * Public field with no accessor, false by default. It is not transient, so its value is
	 * serialized with the rest of the object.
	 */
	public boolean isCheck;

	public String getDesc() {
		return desc;
	}

	public int getIid() {
		return iid;
	}

	public double getPrice() {
		return price;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getTitle() {
		return title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
