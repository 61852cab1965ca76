/*
 * Raw DataResponse type token for Jackson, type parameter unbound; holds the
 * OfficialShareCollectionsAct passed to its constructor.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class OfficialShareCollectionsRawTypeFour extends TypeReference<DataResponse> {
    final OfficialShareCollectionsAct activity;
    OfficialShareCollectionsRawTypeFour(OfficialShareCollectionsAct activity) {
        this.activity = activity;
    }
}
