/*
 * Jackson type token that preserves the full DataResponse<VerificationCode> type for
 * deserialization; keeps the BoundleMobileAct it was built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.VerificationCode;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class BoundleMobileVerificationCodeType extends TypeReference<DataResponse<VerificationCode>> {
    final BoundleMobileAct activity;

    BoundleMobileVerificationCodeType(BoundleMobileAct activity) {
        this.activity = activity;
    }
}
