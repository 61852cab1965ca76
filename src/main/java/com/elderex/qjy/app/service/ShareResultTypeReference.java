/*
 * Captures the full generic type DataResponse<ShareResult> so JsonUtil.readValue can bind the
 * share reply's data; it holds the creating handler.
 */
package com.elderex.qjy.app.service;

import com.elderex.qjy.data.res.ShareResult;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ShareResultTypeReference extends TypeReference<DataResponse<ShareResult>> {
    final ShareResponseHandler handler;

    ShareResultTypeReference(ShareResponseHandler handler) {
        this.handler = handler;
    }
}
