/*
 * Raw DataResponse type token for Jackson, type parameter left unbound; stores a NewFansAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class NewFansRawType extends TypeReference<DataResponse> {
    final NewFansAct activity;

    NewFansRawType(NewFansAct activity) {
        this.activity = activity;
    }
}
