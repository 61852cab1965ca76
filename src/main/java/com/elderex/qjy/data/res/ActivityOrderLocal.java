/*
 * Serializable order record: ids, contact and payment strings, timing values and status, plus
 * nested cost lines, users and a supplier. Each field has a plain getter and setter that store or
 * return the value unchanged, with no checks between fields.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class ActivityOrderLocal implements Serializable {

	/**
	 * Fixed at 1, so Java serialization can still read streams written before fields were added.
	 * Changing a field's type breaks reading them.
	 */
	private static final long serialVersionUID = 1L;
	private String body;
	private String channel;
	private String chargeId;
	/**
	 * Nested cost lines. The list reference is stored and returned as is, so edits made through
	 * the getter change this order.
	 */
	private List<ActivityOCostLocal> costs;
	/**
	 * A String here, unlike the int couponId in ActivityOCostLocal.
	 */
	private String couponId;
	private String date;
	private String description;
	/**
	 * A long, unlike the String date and time fields; it is 0 if unset.
	 */
	private long expire;
	private String fullName;
	private String mobile;
	private int orderId;
	private String orderNo;
	/**
	 * Held as a double and not computed from costs; nothing keeps the two in step.
	 */
	private double price;
	/**
	 * status and type are free strings, and no allowed values are checked here.
	 */
	private String status; // 订单状态
	private String subject;
	private String time;
	private String type; // 订单类型
	/**
	 * Both the Supplier object and supplierId are kept; setting one does not update the other.
	 */
	private Supplier supplier;
	/**
	 * Users attached to the order, held by reference like costs.
	 */
	private List<ActivityOTUserLocal> users;
	private int userId;
	private int activityId;
	private int supplierId;
	/**
	 * refundId and refundTel start as null and stay null until set.
	 */
	private String refundId;
	private String refundTel;
	/**
	 * tuser, pid and pname are plain values; unset ints stay 0 and the string stays null.
	 */
	private int tuser;
	private String pname;
	private int pid;

	public int getActivityId() {
		return activityId;
	}

	public String getBody() {
		return body;
	}

	public String getChannel() {
		return channel;
	}

	public String getChargeId() {
		return chargeId;
	}

	public List<ActivityOCostLocal> getCosts() {
		return costs;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public long getExpire() {
		return expire;
	}

	public String getFullName() {
		return fullName;
	}

	public String getMobile() {
		return mobile;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public double getPrice() {
		return price;
	}

	public String getRefundId() {
		return refundId;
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

	public int getSupplierId() {
		return supplierId;
	}

	public String getTime() {
		return time;
	}

	public int getTuser() {
		return tuser;
	}

	public String getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}

	public List<ActivityOTUserLocal> getUsers() {
		return users;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public void setCosts(List<ActivityOCostLocal> costs) {
		this.costs = costs;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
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

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTuser(int tuser) {
		this.tuser = tuser;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUsers(List<ActivityOTUserLocal> users) {
		this.users = users;
	}
}
