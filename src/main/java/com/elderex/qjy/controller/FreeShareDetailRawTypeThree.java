/*
 * Raw DataResponse type token for Jackson, type parameter left open; holds the FreeShareDetailAct
 * passed to it.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeThree extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeThree(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
