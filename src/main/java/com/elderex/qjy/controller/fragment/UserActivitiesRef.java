/*
 * Jackson type token for DataResponse<UserActivities>; subclassing keeps the payload type, and the
 * activities fragment is held alongside.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.UserActivities;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserActivitiesRef extends TypeReference<DataResponse<UserActivities>> {
    final UserActivitiesFragment fragment;

    UserActivitiesRef(UserActivitiesFragment fragment) {
        this.fragment = fragment;
    }
}
