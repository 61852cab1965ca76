/*
 * Jackson type token preserving DataResponse<KfImageUrls> through its subclass signature; holds
 * the MobileRegAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.KfImageUrls;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MobileRegKfImageUrlsType extends TypeReference<DataResponse<KfImageUrls>> {
    final MobileRegAct activity;

    MobileRegKfImageUrlsType(MobileRegAct activity) {
        this.activity = activity;
    }
}
