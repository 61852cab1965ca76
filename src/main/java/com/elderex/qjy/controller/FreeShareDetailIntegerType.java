/*
 * Jackson type token for DataResponse<Integer>, binding the type parameter to a boxed integer;
 * holds a FreeShareDetailAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailIntegerType extends TypeReference<DataResponse<Integer>> {
    final FreeShareDetailAct activity;
    FreeShareDetailIntegerType(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
