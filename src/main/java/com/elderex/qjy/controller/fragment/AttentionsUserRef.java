/*
 * Subclassing TypeReference records DataResponse<UserAttentions> as the generic supertype, so
 * Jackson can read responses with that payload type.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.UserAttentions;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class AttentionsUserRef extends TypeReference<DataResponse<UserAttentions>> {
    final AttentionsFragment fragment;

    AttentionsUserRef(AttentionsFragment fragment) {
        this.fragment = fragment;
    }
}
