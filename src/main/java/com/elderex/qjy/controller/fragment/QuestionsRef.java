/*
 * Jackson type token for DataResponse<Questions>; subclassing preserves the payload type and holds
 * the questions fragment.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Questions;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class QuestionsRef extends TypeReference<DataResponse<Questions>> {
    final QuestionsFragment fragment;

    QuestionsRef(QuestionsFragment fragment) {
        this.fragment = fragment;
    }
}
