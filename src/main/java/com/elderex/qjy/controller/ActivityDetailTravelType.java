/*
 * Jackson type token whose subclassing keeps DataResponse<ActivityTravelDetail> visible past
 * erasure, so a response can be bound to that type.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityTravelDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityDetailTravelType extends TypeReference<DataResponse<ActivityTravelDetail>> {
    final ActivityDetailAct activity;

    ActivityDetailTravelType(ActivityDetailAct activity) {
        this.activity = activity;
    }
}
