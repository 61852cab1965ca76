/*
 * Jackson type token that lets a response be read as DataResponse<KfImageUrls>; stores the
 * ChildInfoAct it was created for.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.KfImageUrls;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ChildInfoKfImageUrlsType extends TypeReference<DataResponse<KfImageUrls>> {
    final ChildInfoAct activity;

    ChildInfoKfImageUrlsType(ChildInfoAct activity) {
        this.activity = activity;
    }
}
