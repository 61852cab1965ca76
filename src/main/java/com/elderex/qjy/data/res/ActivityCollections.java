/*
 * Serializable result holding a list of User_New under partakes, a list of Share under travels,
 * and a separate count.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class ActivityCollections implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored as its own value and not computed from the size of either list.
	 */
	private int count;
	private List<User_New> partakes;
	private List<Share> travels;

	public int getCount() {
		return count;
	}

	public List<User_New> getPartakes() {
		return partakes;
	}

	public List<Share> getTravels() {
		return travels;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPartakes(List<User_New> partakes) {
		this.partakes = partakes;
	}

	public void setTravels(List<Share> travels) {
		this.travels = travels;
	}

}
