/*
 * Serializable holder for a single plan string with a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class GPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private String plan;

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}
}
