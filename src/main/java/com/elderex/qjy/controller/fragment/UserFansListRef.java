/*
 * Jackson type token for DataResponse<List<Fans>>; subclassing keeps the list element type for
 * deserialization and holds the fans fragment.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.Fans;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserFansListRef extends TypeReference<DataResponse<List<Fans>>> {
    final UserFansFragment fragment;
    UserFansListRef(UserFansFragment fragment) {
        this.fragment = fragment;
    }
}
