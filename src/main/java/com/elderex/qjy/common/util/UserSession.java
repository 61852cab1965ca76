/*
 * Static holder for the current user's id and token, shared across the process. clear sets both to
 * empty strings rather than null, so code run after clear sees non-null empty values.
 */
package com.elderex.qjy.common.util;

public class UserSession {

    private static String userId;

    private static String userToken;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        UserSession.userId = userId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String userToken) {
        UserSession.userToken = userToken;
    }

    public static void clear() {
        userId = "";
        userToken = "";
    }
}
