/*
 * Carries the DataResponse<KfImageUrls> generic type for the JSON parse in
 * UploadResponseHandler.onSuccess, and holds the handler that created it.
 */
package com.elderex.qjy.common.dialog;

import com.elderex.qjy.data.res.KfImageUrls;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ImageUrlsType extends TypeReference<DataResponse<KfImageUrls>> {
	final UploadResponseHandler	handler;

	ImageUrlsType(UploadResponseHandler handler) {
		this.handler = handler;
	}
}
