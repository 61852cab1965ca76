/*
 * Holds the data of one product entry as plain fields, namely description, limit, id, price,
 * remark and unit, each read and written directly by its getter and setter with no checks.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class PDetailInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String desc;	//产品介绍
	/**
	 * The limit defaults to 0 when it is never set, and nothing in this class compares it with any
	 * quantity.
	 */
	private int limit;		//产品限制
	private int pdId;		//产品内容ID
	/**
	 * The price is stored as a double without rounding or range checks.
	 */
	private double price;	//产品价格
	private String remark;	//产品说明
	private String unit;	//产品表示单位
	
	public String getDesc() {
		return desc;
	}
	public int getLimit() {
		return limit;
	}
	public int getPdId() {
		return pdId;
	}
	public double getPrice() {
		return price;
	}
	public String getRemark() {
		return remark;
	}
	public String getUnit() {
		return unit;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setPdId(int pdId) {
		this.pdId = pdId;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}

}
