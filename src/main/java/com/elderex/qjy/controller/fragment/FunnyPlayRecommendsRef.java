/*
 * Jackson type token for DataResponse<RecommendsList>; the generic supertype tells Jackson the
 * payload type, and the fragment reference is kept.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.RecommendsList;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FunnyPlayRecommendsRef extends TypeReference<DataResponse<RecommendsList>> {
    final FunnyPlayFragment fragment;

    FunnyPlayRecommendsRef(FunnyPlayFragment fragment) {
        this.fragment = fragment;
    }
}
