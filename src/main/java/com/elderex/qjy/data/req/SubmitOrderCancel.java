/*
 * POST request to the pay endpoint, subclassing KfRequest, with getMethodName fixed to "cancel";
 * orderId is a primitive int, so it stays 0 if never set.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.tripservice.example/isc/json/pay", method = HttpMethod.POST)
public class SubmitOrderCancel extends KfRequest {

	private int orderId;

	public int getOrderId() {
		return orderId;
	}

	@Override
	public String getMethodName() {
		return "cancel";
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

}
