/*
 * Subclasses Jackson's TypeReference to capture DataResponse<WhetherRefundInfo>, so parsing keeps
 * the full generic type despite erasure.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.WhetherRefundInfo;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

final class WhetherRefundInfoTypeReference extends TypeReference<DataResponse<WhetherRefundInfo>> {
	final ActivityTaskAct activity;
	
	WhetherRefundInfoTypeReference(ActivityTaskAct activity) {
		super();
		this.activity = activity;
	}
}
