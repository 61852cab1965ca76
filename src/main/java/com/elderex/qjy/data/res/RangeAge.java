/*
 * Serializable holder for an age range as two ints, ageMin and ageMax, each defaulting to 0; the
 * setters store each bound as given.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class RangeAge implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ageMin;
	private int ageMax;

	public int getAgeMax() {
		return ageMax;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}
}
