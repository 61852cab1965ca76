/*
 * Typed body holder; the handlers treat a reply whose data field is null as failure 08.
 */
package net.melbevia.http.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class DataResponse<T> implements Serializable {
	@JsonProperty("data")
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public boolean hasData() {
		return data != null;
	}

}
