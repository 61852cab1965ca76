/*
 * Jackson type token capturing DataResponse<List<ActivityInfo>>, nested list type included, past
 * erasure; stores the MainAct it was built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityInfo;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MainActivityInfoListType extends TypeReference<DataResponse<List<ActivityInfo>>> {
    final MainAct activity;

    MainActivityInfoListType(MainAct activity) {
        this.activity = activity;
    }
}
