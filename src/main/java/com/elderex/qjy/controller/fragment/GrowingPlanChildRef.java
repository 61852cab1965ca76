/*
 * Jackson type token for DataResponse<ChildDetail>, keeping the generic payload type for
 * deserialization and the growing-plan fragment that created it.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.ChildDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class GrowingPlanChildRef extends TypeReference<DataResponse<ChildDetail>> {
    final GrowingPlanFragment fragment;

    GrowingPlanChildRef(GrowingPlanFragment fragment) {
        this.fragment = fragment;
    }
}
