/*
 * Jackson type token for DataResponse<RecommendInformations>; the generic supertype tells Jackson
 * the payload type, and the fragment is kept alongside.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.RecommendInformations;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class RecommendInformationsRef extends TypeReference<DataResponse<RecommendInformations>> {
    final RecommendInformationsFragment fragment;

    RecommendInformationsRef(RecommendInformationsFragment fragment) {
        this.fragment = fragment;
    }
}
