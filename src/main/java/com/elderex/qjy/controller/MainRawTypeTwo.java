/*
 * Another raw DataResponse type token for Jackson with an open type parameter; keeps a MainAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MainRawTypeTwo extends TypeReference<DataResponse> {
    final MainAct activity;

    MainRawTypeTwo(MainAct activity) {
        this.activity = activity;
    }
}
