/*
 * Raw DataResponse type token for Jackson, leaving the type parameter open; stores the
 * FreeShareDetailAct given.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeFour extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeFour(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
