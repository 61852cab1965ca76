/*
 * Jackson type token for a raw DataResponse without a payload type, held with the fans fragment.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserFansRawRef extends TypeReference<DataResponse> {
    final UserFansFragment fragment;
    UserFansRawRef(UserFansFragment fragment) {
        this.fragment = fragment;
    }
}
