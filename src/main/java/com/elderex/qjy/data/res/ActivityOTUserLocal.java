/*
 * Serializable holder for a name, an ID card value and a type string, read and written only
 * through plain getters and setters.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class ActivityOTUserLocal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String idCard;
	private String type;

	public String getIdCard() {
		return idCard;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
