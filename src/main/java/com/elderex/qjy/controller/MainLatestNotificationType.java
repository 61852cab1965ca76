/*
 * Jackson type token preserving DataResponse<LatestNotification> past erasure for deserialization;
 * holds the MainAct it was given.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.LatestNotification;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MainLatestNotificationType extends TypeReference<DataResponse<LatestNotification>> {
    final MainAct activity;

    MainLatestNotificationType(MainAct activity) {
        this.activity = activity;
    }
}
