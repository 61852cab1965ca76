/*
 * Serializable value holding a colour int, a label and an int value, with plain getters and
 * setters and no checks. An unset label stays null and an unset int stays 0.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

public class Dimension implements Serializable {

	private static final long serialVersionUID = 1L;

	private int color;
	private String label;
	private int value;

	public int getColor() {
		return color;
	}

	public String getLabel() {
		return label;
	}

	public int getValue() {
		return value;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
