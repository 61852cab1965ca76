/*
 * Raw DataResponse type token for Jackson with an unbound type parameter; tied to the given
 * FreeShareDetailAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeSix extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeSix(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
