/*
 * Jackson TypeReference capturing DataResponse<ShareResult>, used by ShareResponseHandler to read
 * the share url. It keeps that handler.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ShareResult;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

final class ShareResultTypeReference extends TypeReference<DataResponse<ShareResult>> {
	final ShareResponseHandler handler;
	
	ShareResultTypeReference(ShareResponseHandler handler) {
		super();
		this.handler = handler;
	}
}
