/*
 * Serializable push message envelope that Jackson reads from JSON: a type string and a result
 * string, each null when its key is missing, with getters only.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class JPushMessage implements Serializable {

	@JsonProperty(value = "type")
	private String type;

	@JsonProperty(value = "result")
	private String result;

	public String getType() {
		return type;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "JPushMessage [type=" + type + ", result=" + result + "]";
	}

}
