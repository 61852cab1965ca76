/*
 * POST request to the common endpoint with no fields of its own; getMethodName is fixed to
 * "token".
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.tripservice.example/isc/json/common", method = HttpMethod.POST)
public class VerifyLogin extends KfRequest {

	@Override
	public String getMethodName() {
		return "token";
	}

}
