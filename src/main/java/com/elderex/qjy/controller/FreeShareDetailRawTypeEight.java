/*
 * Raw DataResponse type token for Jackson, type parameter unbound; one of several held by
 * FreeShareDetailAct instances.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeEight extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeEight(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
