/*
 * Raw DataResponse type token for Jackson with no bound type argument; stores a FreeShareDetailAct
 * reference.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeTwo extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeTwo(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
