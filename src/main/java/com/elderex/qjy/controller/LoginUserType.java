/*
 * Jackson type token that keeps DataResponse<User> visible at runtime for deserialization; holds
 * the LoginAct given.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.User;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class LoginUserType extends TypeReference<DataResponse<User>> {
    final LoginAct activity;

    LoginUserType(LoginAct activity) {
        this.activity = activity;
    }
}
