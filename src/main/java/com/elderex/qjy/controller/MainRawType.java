/*
 * Raw DataResponse type token for Jackson, type parameter unbound; holds a MainAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MainRawType extends TypeReference<DataResponse> {
    final MainAct activity;

    MainRawType(MainAct activity) {
        this.activity = activity;
    }
}
