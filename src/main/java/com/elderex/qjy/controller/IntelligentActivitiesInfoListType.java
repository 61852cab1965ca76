/*
 * Jackson type token capturing DataResponse<List<ActivityInfo>>, so list elements are read as
 * ActivityInfo rather than untyped maps; holds an IntelligentActivitiesAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityInfo;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class IntelligentActivitiesInfoListType extends TypeReference<DataResponse<List<ActivityInfo>>> {
    final IntelligentActivitiesAct activity;

    IntelligentActivitiesInfoListType(IntelligentActivitiesAct activity) {
        this.activity = activity;
    }
}
