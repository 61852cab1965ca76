/*
 * Holds one contact: an int id, a full name and a mobile number string, each stored and returned
 * unchanged with no format check on the mobile value.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class ContactsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int contactsId;
	private String fullName;
	private String mobile;

	public int getContactsId() {
		return contactsId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setContactsId(int contactsId) {
		this.contactsId = contactsId;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
