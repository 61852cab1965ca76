/*
 * Jackson type token for a raw DataResponse with no payload type, kept with the shares fragment.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MySharesRawRef extends TypeReference<DataResponse> {
    final MySharesFragment fragment;

    MySharesRawRef(MySharesFragment fragment) {
        this.fragment = fragment;
    }
}
