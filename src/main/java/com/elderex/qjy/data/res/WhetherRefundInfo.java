/*
 * Serializable answer to whether an order can be refunded; ActivityOrderView shows orderNo and tel
 * and offers to dial when refund is true, and shows desc otherwise.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class WhetherRefundInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tel;
	private String orderNo;
	private int orderId;
	/**
	 * Read through getRefund() rather than isRefund(); the refund dialog branches on this flag
	 * alone.
	 */
	private boolean refund;
	private String desc;
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public boolean getRefund() {
		return refund;
	}
	public void setRefund(boolean refund) {
		this.refund = refund;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	
}
