/*
 * Captures the full generic type DataResponse<KfImageUrls> so JsonUtil.readValue can bind the
 * upload reply's data; it holds the creating handler.
 */
package com.elderex.qjy.app.service;

import com.elderex.qjy.data.res.KfImageUrls;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ImageUrlsTypeReference extends TypeReference<DataResponse<KfImageUrls>> {
    final ImageUploadHandler handler;
    ImageUrlsTypeReference(ImageUploadHandler handler) {
        this.handler = handler;
    }
}
