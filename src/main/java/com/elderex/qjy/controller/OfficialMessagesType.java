/*
 * Jackson type token preserving DataResponse<OfficialMessages> past erasure so a response binds to
 * that type; holds an OfficialMessagesAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.OfficialMessages;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class OfficialMessagesType extends TypeReference<DataResponse<OfficialMessages>> {
    final OfficialMessagesAct activity;

    OfficialMessagesType(OfficialMessagesAct activity) {
        this.activity = activity;
    }
}
