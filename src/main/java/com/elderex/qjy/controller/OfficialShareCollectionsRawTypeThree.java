/*
 * Raw DataResponse type token for Jackson whose type parameter stays open; stores the
 * OfficialShareCollectionsAct it was given.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class OfficialShareCollectionsRawTypeThree extends TypeReference<DataResponse> {
    final OfficialShareCollectionsAct activity;
    OfficialShareCollectionsRawTypeThree(OfficialShareCollectionsAct activity) {
        this.activity = activity;
    }
}
