/*
 * Jackson type token for a raw DataResponse with no payload type, held with the collects fragment.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MyCollectRawRef extends TypeReference<DataResponse> {
    final MyCollectsFragment fragment;

    MyCollectRawRef(MyCollectsFragment fragment) {
        this.fragment = fragment;
    }
}
