/*
 * A second raw DataResponse type token for Jackson, bound to the ActivityDetailAct passed to its
 * constructor.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityDetailRawTypeTwo extends TypeReference<DataResponse> {
    final ActivityDetailAct activity;

    ActivityDetailRawTypeTwo(ActivityDetailAct activity) {
        this.activity = activity;
    }
}
