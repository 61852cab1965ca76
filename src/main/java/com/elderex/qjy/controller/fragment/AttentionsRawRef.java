/*
 * Jackson type token for a raw DataResponse with no payload type, kept together with its creating
 * attentions fragment.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class AttentionsRawRef extends TypeReference<DataResponse> {
    final AttentionsFragment fragment;

    AttentionsRawRef(AttentionsFragment fragment) {
        this.fragment = fragment;
    }
}
