/*
 * Jackson type token preserving DataResponse<Share> through its subclass signature for
 * deserialization; holds the OfficialShareCollectionsAct given.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Share;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class OfficialShareCollectionsShareType extends TypeReference<DataResponse<Share>> {
    final OfficialShareCollectionsAct activity;
    OfficialShareCollectionsShareType(OfficialShareCollectionsAct activity) {
        this.activity = activity;
    }
}
