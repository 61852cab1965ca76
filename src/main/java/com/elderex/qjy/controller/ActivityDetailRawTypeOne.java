/*
 * Jackson type token for a raw DataResponse, so its type parameter stays unbound; keeps the
 * ActivityDetailAct it was given.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityDetailRawTypeOne extends TypeReference<DataResponse> {
    final ActivityDetailAct activity;

    ActivityDetailRawTypeOne(ActivityDetailAct activity) {
        this.activity = activity;
    }
}
