/*
 * Stand-in for the Facebook SDK's AccessToken: the user id and token that the login screen
 * returns (in its result intent under EXTRA_USER_ID and EXTRA_TOKEN), and the current one.
 */
package com.facebook;

public final class AccessToken {
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";

    private static AccessToken sCurrent = null;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
