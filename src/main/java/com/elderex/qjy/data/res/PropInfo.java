/*
 * Serializable holder pairing a name string with an int amount, which defaults to 0 until set;
 * both have plain getters and setters.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class PropInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int amount;

	public int getAmount() {
		return amount;
	}

	public String getName() {
		return name;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}
}
