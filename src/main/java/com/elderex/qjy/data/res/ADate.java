/*
 * Serializable holder that ties one date string and its dateId to the list of ActivityTravelPrice
 * entries for that date. ActivityTravelDetail keeps a list of these.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 活动的 日期、供应商列表 对象
 *
 */
public class ADate implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;
	private int dateId;
	private List<ActivityTravelPrice> prices;

	public String getDate() {
		return date;
	}

	public int getDateId() {
		return dateId;
	}

	public List<ActivityTravelPrice> getPrices() {
		return prices;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateId(int dateId) {
		this.dateId = dateId;
	}

	public void setPrices(List<ActivityTravelPrice> prices) {
		this.prices = prices;
	}
}
