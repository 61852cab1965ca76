/*
 * Serializable place whose name, city and address start as empty strings, whose coordinates start
 * at -1, and whose valid flag starts false.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

public class Location implements Serializable
{

	/**
	 * valid is set on its own and is not derived from the coordinates, so a Location can hold real
	 * coordinates and still report isValid false until setValid(true) is called.
	 */
	private boolean valid;

	private String name = "";

	private String city = "";

	private String address = "";

	private double latitude = -1;

	private double longitude = -1;

	public String getName()
	{
		return name;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}

	public String getCity()
	{
		return city;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public boolean isValid()
	{
		return valid;
	}

}
