/*
 * Jackson type token capturing DataResponse<List<RangeAge>> so each list element binds to
 * RangeAge; keeps the IntelligentActivitiesAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.RangeAge;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class IntelligentActivitiesRangeAgeListType extends TypeReference<DataResponse<List<RangeAge>>> {
    final IntelligentActivitiesAct activity;

    IntelligentActivitiesRangeAgeListType(IntelligentActivitiesAct activity) {
        this.activity = activity;
    }
}
