/*
 * Jackson type token that keeps DataResponse<UserInfos> visible at runtime; holds the
 * FansAttentionsAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.UserInfos;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FansUserInfosType extends TypeReference<DataResponse<UserInfos>> {
    final FansAttentionsAct activity;

    FansUserInfosType(FansAttentionsAct activity) {
        this.activity = activity;
    }
}
