/*
 * Jackson type token for DataResponse<List<Fans>>; the nested list type survives so each element
 * is read as Fans.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Fans;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserAttentionsFansRef extends TypeReference<DataResponse<List<Fans>>> {
    final UserAttentionsFragment fragment;

    UserAttentionsFansRef(UserAttentionsFragment fragment) {
        this.fragment = fragment;
    }
}
