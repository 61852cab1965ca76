/*
 * Describes one coupon: its id and code, name, cover and type, the value or discount it gives, a
 * minimum spend, a remark, a validity window, and expired and used flags. The class computes
 * nothing. price, discount and limit sit side by side whatever the type, and expire is a stored
 * flag that is not derived from expireTime or the clock.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 *优惠券的实体类
 * 
 *
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 优惠券的编号:int,优惠券主键id作为编码id
	 */
	private int couponId;
	/**优惠券的码值:string,优惠券的码值，如果是代金券这专门的码，折扣券没码.*/
	private String coupon;
	/**优惠券的名字*/
	private String name;
	/**优惠券的类型:string,discount 折扣券 value 代金券*/
	private String type;
	/**优惠券的封面:string*/
	private String cover;
	/**优惠券的抵消的价值:double,代金券的优惠价值*/
	private double price;
	/**优惠券的折扣:float,折扣券的折扣示例如0.85代表85折*/
	private float discount;
	/**使用优惠券的最低消费:double,优惠券的最低值*/
	private double limit;
	/**
	 * 使用优惠券的备注信息:string,优惠券的主要要介绍.
	 */
	private String remark;
	/**
	 * 优惠券的生效时间:long
	 */
	private long startTime;
	/**
	 * 优惠券的过期时间:long
	 */
	private long expireTime;
	/**优惠券是否过期*/
	private boolean expire;
	/** use:boolean,是否已使用*/
	private boolean use;

	public String getCoupon() {
		return coupon;
	}
	public int getCouponId() {
		return couponId;
	}
	public String getCover() {
		return cover;
	}
	/**
	 * Returns the raw float. Widening it to double for price math keeps the float's binary
	 * rounding, for example 0.85f becomes about 0.8500000238.
	 */
	public float getDiscount() {
		return discount;
	}
	/**
	 * 获取优惠券的过期时间:long
	 */
	public long getExpireTime() {
		return expireTime;
	}
	public double getLimit() {
		return limit;
	}
	public String getName() {
		return name;
	}
	public double getPrice() {
		return price;
	}
	/**
	 * 获取使用优惠券的备注信息:string,优惠券的主要要介绍.
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * 获取优惠券的生效时间:long
	 */
	public long getStartTime() {
		return startTime;
	}
	/**
	 * type:string,discount 折扣券 value 代金券
	 * */
	public String getType() {
		return type;
	}
	/**
	 * Reads the stored flag only. After expireTime has passed it still returns false until
	 * setExpire(true) is called.
	 */
	public boolean isExpire() {
		return expire;
	}
	
	/**
	 * Like isExpire, this is a stored flag that changes only through setUse; it forms the
	 * JavaBeans boolean property use.
	 */
	public boolean isUse() {
		return use;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	public void setExpire(boolean expire) {
		this.expire = expire;
	}
	/**
	 * 设置优惠券的过期时间:long
	 */
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setLimit(double limit) {
		this.limit = limit;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * 设置使用优惠券的备注信息:string,优惠券的主要要介绍.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * 设置优惠券的生效时间:long
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	/**
	 * type:string,discount 折扣券 value 代金券
	 * */
	public void setType(String type) {
		this.type = type;
	}
	public void setUse(boolean use) {
		this.use = use;
	}
}
