/*
 * Jackson type token preserving DataResponse<VerificationCode> past erasure for deserialization;
 * keeps the ForgetPasswdAct it was created for.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.VerificationCode;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ForgetPasswdVerificationCodeType extends TypeReference<DataResponse<VerificationCode>> {
    final ForgetPasswdAct activity;

    ForgetPasswdVerificationCodeType(ForgetPasswdAct activity) {
        this.activity = activity;
    }
}
