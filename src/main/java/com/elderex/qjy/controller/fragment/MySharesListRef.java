/*
 * Jackson type token for DataResponse<List<Share>>; the generic supertype keeps the nested list
 * type so each element is read as Share.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Share;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MySharesListRef extends TypeReference<DataResponse<List<Share>>> {
    final MySharesFragment fragment;

    MySharesListRef(MySharesFragment fragment) {
        this.fragment = fragment;
    }
}
