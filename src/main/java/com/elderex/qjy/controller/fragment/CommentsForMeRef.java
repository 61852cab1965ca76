/*
 * Jackson type token for DataResponse<CommentsForMe>; the generic supertype carries the payload
 * type, and the dynamics fragment is kept alongside.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.CommentsForMe;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CommentsForMeRef extends TypeReference<DataResponse<CommentsForMe>> {
    final DynamicsFragment fragment;
    CommentsForMeRef(DynamicsFragment fragment) {
        this.fragment = fragment;
    }
}
