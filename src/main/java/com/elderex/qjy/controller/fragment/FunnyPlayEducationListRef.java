/*
 * Jackson type token for DataResponse<List<Education>>; subclassing preserves the nested list type
 * so the payload is read as Education items.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Education;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FunnyPlayEducationListRef extends TypeReference<DataResponse<List<Education>>> {
    final FunnyPlayFragment fragment;
    FunnyPlayEducationListRef(FunnyPlayFragment fragment) {
        this.fragment = fragment;
    }
}
