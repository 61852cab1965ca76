/*
 * Raw DataResponse type token for Jackson, type argument left unbound; tied to the
 * OfficialShareCollectionsAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class OfficialShareCollectionsRawTypeTwo extends TypeReference<DataResponse> {
    final OfficialShareCollectionsAct activity;
    OfficialShareCollectionsRawTypeTwo(OfficialShareCollectionsAct activity) {
        this.activity = activity;
    }
}
