/*
 * Jackson type token preserving DataResponse<CommentList> through its subclass signature; keeps a
 * reference to the CommentsAct given.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.CommentList;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CommentsCommentListType extends TypeReference<DataResponse<CommentList>> {
    final CommentsAct activity;

    CommentsCommentListType(CommentsAct activity) {
        this.activity = activity;
    }
}
