/*
 * Jackson type token for DataResponse<CheckToken>, preserving the type argument through
 * subclassing; holds a MainAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.CheckToken;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MainCheckTokenType extends TypeReference<DataResponse<CheckToken>> {
    final MainAct activity;

    MainCheckTokenType(MainAct activity) {
        this.activity = activity;
    }
}
