/*
 * Code and msg envelope read from every reply before the typed body; only code "0000" counts as
 * success, so a missing code is a failure.
 */
package net.melbevia.http.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseResponse implements Serializable {
	@JsonProperty("code")
	private String code;
	@JsonProperty("msg")
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isFailed() {
		return !"0000".equals(code);
	}

}
