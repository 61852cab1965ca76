/*
 * Jackson type token that keeps DataResponse<User> available at runtime; stores the MemoryLoginAct
 * it was created for.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.User;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MemoryLoginUserType extends TypeReference<DataResponse<User>> {
    final MemoryLoginAct activity;

    MemoryLoginUserType(MemoryLoginAct activity) {
        this.activity = activity;
    }
}
