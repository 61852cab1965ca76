/*
 * Jackson type token carrying the generic type DataResponse<Child> past erasure; holds the
 * ChildInfoAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Child;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ChildInfoChildType extends TypeReference<DataResponse<Child>> {
    final ChildInfoAct activity;

    ChildInfoChildType(ChildInfoAct activity) {
        this.activity = activity;
    }
}
