/*
 * Jackson type token for DataResponse<List<Topic>>; subclassing preserves the nested list type so
 * each payload element is read as a Topic.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Topic;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class GrowingPlanTopicListRef extends TypeReference<DataResponse<List<Topic>>> {
    final GrowingPlanFragment fragment;

    GrowingPlanTopicListRef(GrowingPlanFragment fragment) {
        this.fragment = fragment;
    }
}
