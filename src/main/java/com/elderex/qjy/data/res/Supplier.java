/*
 * Stores a supplier's description, logo, name, nature, id and two phone strings. It adds
 * getPhoneList, which derives a fresh list of whichever phone strings are non-empty.
 */
package com.elderex.qjy.data.res;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Supplier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desc;
	private String logo;
	private String mobile;
	private String name;
	private String nature;
	private int supplierId;
	private String telephone;

	public String getDesc() {
		return desc;
	}

	public String getLogo() {
		return logo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNature() {
		return nature;
	}

	/**
	 * Builds a new list on each call, telephone before mobile, and skips any value that
	 * TextUtils.isEmpty reports as null or zero-length. For example, telephone null and mobile
	 * "123" gives ["123"], both empty gives an empty list, and two equal values are both kept.
	 * Editing the returned list does not touch the fields.
	 */
	public ArrayList<String> getPhoneList() {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(telephone)) {
			list.add(telephone);
		}
		if (!TextUtils.isEmpty(mobile)) {
			list.add(mobile);
		}
		return list;
	}

	public int getSupplierId() {
		return supplierId;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
