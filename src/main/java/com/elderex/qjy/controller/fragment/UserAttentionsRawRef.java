/*
 * Jackson type token for a raw DataResponse with no payload type, kept with the user-attentions
 * fragment.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserAttentionsRawRef extends TypeReference<DataResponse> {
    final UserAttentionsFragment fragment;

    UserAttentionsRawRef(UserAttentionsFragment fragment) {
        this.fragment = fragment;
    }
}
