/*
 * Jackson type token for a DataResponse read without a payload type, holding the attentions
 * fragment that made it.
 */
package com.elderex.qjy.controller.fragment;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class AttentionsPlainRef extends TypeReference<DataResponse> {
    final AttentionsFragment fragment;

    AttentionsPlainRef(AttentionsFragment fragment) {
        this.fragment = fragment;
    }
}
