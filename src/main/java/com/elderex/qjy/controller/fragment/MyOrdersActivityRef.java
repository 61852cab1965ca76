/*
 * Jackson type token for DataResponse<ActivityOrderLocal>; the generic supertype tells Jackson the
 * payload type, and the orders fragment is kept alongside.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.ActivityOrderLocal;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MyOrdersActivityRef extends TypeReference<DataResponse<ActivityOrderLocal>> {
    final MyOrdersFragment fragment;

    MyOrdersActivityRef(MyOrdersFragment fragment) {
        this.fragment = fragment;
    }
}
