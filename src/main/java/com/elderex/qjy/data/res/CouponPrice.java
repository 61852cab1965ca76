/*
 * Pairs a Coupon with a double price. The price is stored on its own and is not computed from the
 * coupon's discount, value or limit.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class CouponPrice implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 优惠券和价格
	 */
	private Coupon coupon;
	private double price;
	
	public Coupon getCoupon() {
		return coupon;
	}
	public double getPrice() {
		return price;
	}
	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
	
}
