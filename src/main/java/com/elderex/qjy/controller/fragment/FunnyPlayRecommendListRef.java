/*
 * Jackson type token for DataResponse<List<Recommend_New>>; subclassing keeps the nested list type
 * so payload elements deserialize as Recommend_New.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Recommend_New;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FunnyPlayRecommendListRef extends TypeReference<DataResponse<List<Recommend_New>>> {
    final FunnyPlayFragment fragment;

    FunnyPlayRecommendListRef(FunnyPlayFragment fragment) {
        this.fragment = fragment;
    }
}
