/*
 * Jackson type token preserving DataResponse<InformationDetail> past erasure so a response binds
 * to that type; holds an InformationDetailAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.InformationDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class InformationDetailType extends TypeReference<DataResponse<InformationDetail>> {
    final InformationDetailAct activity;

    InformationDetailType(InformationDetailAct activity) {
        this.activity = activity;
    }
}
