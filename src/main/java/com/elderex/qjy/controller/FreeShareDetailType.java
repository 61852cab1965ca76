/*
 * Jackson type token whose subclass signature keeps DataResponse<FreeShareDetail> available at
 * runtime; holds the FreeShareDetailAct given.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.FreeShareDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class FreeShareDetailType extends TypeReference<DataResponse<FreeShareDetail>> {
    final FreeShareDetailAct activity;

    FreeShareDetailType(FreeShareDetailAct activity) {
        this.activity = activity;
    }
}
