/*
 * Raw DataResponse type token for Jackson with no bound type parameter; holds the ForgetPasswdAct
 * given.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ForgetPasswdRawType extends TypeReference<DataResponse> {
    final ForgetPasswdAct activity;

    ForgetPasswdRawType(ForgetPasswdAct activity) {
        this.activity = activity;
    }
}
