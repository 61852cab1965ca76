/*
 * Another raw DataResponse type token for Jackson, holding the CommentsAct passed to its
 * constructor.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CommentsRawTypeTwo extends TypeReference<DataResponse> {
    final CommentsAct activity;
    CommentsRawTypeTwo(CommentsAct activity) {
        this.activity = activity;
    }
}
