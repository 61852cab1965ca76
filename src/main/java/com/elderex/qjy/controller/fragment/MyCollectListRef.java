/*
 * Jackson type token for DataResponse<List<MyCollect>>; subclassing keeps the nested list type so
 * each element is read as MyCollect.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.MyCollect;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MyCollectListRef extends TypeReference<DataResponse<List<MyCollect>>> {
    final MyCollectsFragment fragment;

    MyCollectListRef(MyCollectsFragment fragment) {
        this.fragment = fragment;
    }
}
