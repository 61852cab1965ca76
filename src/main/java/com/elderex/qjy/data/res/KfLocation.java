/*
 * Serializable description of a place: strings for its province, city, area, address, name, cover
 * and traffic, plus latitude and longitude as doubles, each behind a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class KfLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	private String area;
	private String address;
	private String name;
	private String cover;
	private String traffic;
	/**
	 * Both coordinates default to 0.0 until set; they are doubles here, whereas Register and the
	 * ShareContent request take them as strings, so values moving between them need converting.
	 */
	private double latitude;
	private double longitude;

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getCity() {
		return city;
	}

	public String getCover() {
		return cover;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
}
