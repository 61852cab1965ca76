/*
 * Raw DataResponse type token for Jackson with an unbound type parameter, tied to a CommentsAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CommentsRawType extends TypeReference<DataResponse> {
    final CommentsAct activity;

    CommentsRawType(CommentsAct activity) {
        this.activity = activity;
    }
}
