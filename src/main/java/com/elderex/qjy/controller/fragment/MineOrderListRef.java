/*
 * Jackson type token for DataResponse<List<OrderInfo>>; the generic supertype keeps the list
 * element type, and the mine fragment is held alongside.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.OrderInfo;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MineOrderListRef extends TypeReference<DataResponse<List<OrderInfo>>> {
    final MineFragment fragment;

    MineOrderListRef(MineFragment fragment) {
        this.fragment = fragment;
    }
}
