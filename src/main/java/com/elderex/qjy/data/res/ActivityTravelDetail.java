/*
 * Serializable reply bundling dates, prices, insurances, an order, a ptype string and a
 * PropDetailInfo, each stored and returned by reference.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 旅行点的 日期、供应商列表 对象
 *
 */
public class ActivityTravelDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ADate> dates;
	/**
	 * This top-level list is separate from the prices held inside each ADate in dates, and nothing
	 * here keeps them in step.
	 */
	private List<ActivityTravelPrice> prices;
	private List<ActivityTravelInsurance> insurances;
	/**
	 * Serializing this object also writes the nested order along with its costs and users.
	 */
	private ActivityOrderLocal order;
	private String ptype;
	private PropDetailInfo prop;

	public List<ADate> getDates() {
		return dates;
	}

	public List<ActivityTravelInsurance> getInsurances() {
		return insurances;
	}

	public ActivityOrderLocal getOrder() {
		return order;
	}

	public List<ActivityTravelPrice> getPrices() {
		return prices;
	}

	public PropDetailInfo getProp() {
		return prop;
	}

	public String getPtype() {
		return ptype;
	}

	public void setDates(List<ADate> dates) {
		this.dates = dates;
	}

	public void setInsurances(List<ActivityTravelInsurance> insurances) {
		this.insurances = insurances;
	}

	public void setOrder(ActivityOrderLocal order) {
		this.order = order;
	}

	public void setPrices(List<ActivityTravelPrice> prices) {
		this.prices = prices;
	}

	public void setProp(PropDetailInfo prop) {
		this.prop = prop;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
}
