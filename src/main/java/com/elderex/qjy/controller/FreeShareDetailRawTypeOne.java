/*
 * Raw DataResponse type token for Jackson whose type parameter stays unbound; holds a
 * FreeShareDetailAct reference.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailRawTypeOne extends TypeReference<DataResponse> {
    final FreeShareDetailAct activity;
    FreeShareDetailRawTypeOne(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
