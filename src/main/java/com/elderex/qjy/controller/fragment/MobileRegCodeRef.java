/*
 * Jackson type token for DataResponse<VerificationCode>; the generic supertype carries the payload
 * type, and the registration fragment is kept with it.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.VerificationCode;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MobileRegCodeRef extends TypeReference<DataResponse<VerificationCode>> {
    final MobileReg2Fragment fragment;

    MobileRegCodeRef(MobileReg2Fragment fragment) {
        this.fragment = fragment;
    }
}
