/*
 * Another raw DataResponse type token for Jackson with an open type parameter, bound to an
 * InformationDetailAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class InformationDetailRawTypeTwo extends TypeReference<DataResponse> {
    final InformationDetailAct activity;

    InformationDetailRawTypeTwo(InformationDetailAct activity) {
        this.activity = activity;
    }
}
