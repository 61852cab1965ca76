/*
 * Raw DataResponse type token for Jackson, no type argument bound; keeps the FreeShareDetailAct it
 * was built with.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeSeven extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeSeven(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
