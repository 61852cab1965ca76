/*
 * Raw DataResponse type token for Jackson with no bound type parameter; keeps the
 * FreeShareDetailAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeFive extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeFive(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
