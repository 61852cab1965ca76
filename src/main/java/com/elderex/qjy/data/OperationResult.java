/*
 * Pair of a success flag and a message, both set by the constructor and never changed afterwards.
 */
package com.elderex.qjy.data;

public class OperationResult {

	private boolean success;

	private String message;

	public OperationResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
	
}
