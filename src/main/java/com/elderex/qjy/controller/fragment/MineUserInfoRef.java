/*
 * Jackson type token for DataResponse<UserInfos>; subclassing preserves the payload type for
 * deserialization and holds the mine fragment.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.UserInfos;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MineUserInfoRef extends TypeReference<DataResponse<UserInfos>> {
    final MineFragment fragment;

    MineUserInfoRef(MineFragment fragment) {
        this.fragment = fragment;
    }
}
