/*
 * Jackson type token for DataResponse<List<OrderInfo>>; subclassing preserves the list element
 * type, and the orders fragment is held with it.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.OrderInfo;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MyOrdersListRef extends TypeReference<DataResponse<List<OrderInfo>>> {
    final MyOrdersFragment fragment;

    MyOrdersListRef(MyOrdersFragment fragment) {
        this.fragment = fragment;
    }
}
