/*
 * Holds one order's data as plain fields: the ids, a cover, a price, status strings, a refund
 * phone number, a nested Supplier and a list of Education objects. Each getter returns its field
 * unchanged and each setter overwrites it without validation. Serializing an instance also writes
 * the Supplier and the list elements, so those types must be serializable too.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int activityId;
	private String cover;
	/**
	 * Declared as ArrayList rather than List, so setEducations accepts only ArrayList instances
	 * and callers can rely on that concrete type.
	 */
	private ArrayList<Education> educations;
	private int orderId;
	/**
	 * The price is held as a double exactly as given, and nothing here rounds it or checks its
	 * range.
	 */
	private double price;
	private String refundTel;
	private String status;
	private String subject;
	private Supplier supplier;
	private String type;
	
	public int getActivityId() {
		return activityId;
	}
	public String getCover() {
		return cover;
	}
	public ArrayList<Education> getEducations() {
		return educations;
	}
	public int getOrderId() {
		return orderId;
	}
	public double getPrice() {
		return price;
	}
	public String getRefundTel() {
		return refundTel;
	}
	public String getStatus() {
		return status;
	}
	public String getSubject() {
		return subject;
	}
	public Supplier getSupplier() {
		return supplier;
	}
	public String getType() {
		return type;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setEducations(ArrayList<Education> educations) {
		this.educations = educations;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setRefundTel(String refundTel) {
		this.refundTel = refundTel;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
	public void setType(String type) {
		this.type = type;
	}

}
