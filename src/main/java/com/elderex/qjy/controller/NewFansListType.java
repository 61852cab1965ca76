/*
 * Jackson type token binding DataResponse to NewFans at runtime, despite the name; holds the
 * NewFansAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.NewFans;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class NewFansListType extends TypeReference<DataResponse<NewFans>> {
    final NewFansAct activity;

    NewFansListType(NewFansAct activity) {
        this.activity = activity;
    }
}
