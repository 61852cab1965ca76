/*
 * Jackson type token binding DataResponse to a single ShareCollections object, not a
 * java.util.List, at runtime; keeps the OfficialShareCollectionsAct it was built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ShareCollections;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class OfficialShareCollectionsListType extends TypeReference<DataResponse<ShareCollections>> {
    final OfficialShareCollectionsAct activity;

    OfficialShareCollectionsListType(OfficialShareCollectionsAct activity) {
        this.activity = activity;
    }
}
