/*
 * Serializable holder for a single captcha string with a plain getter and setter; it stays null
 * until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class VerificationCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String captcha;

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
