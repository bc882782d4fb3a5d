/*
 * Stand-in for Google Play services' signed-in account: what the sign-in screen returns in its
 * result intent under EXTRA_ACCOUNT.
 */
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final String mId;
    private final String mDisplayName;
    private final String mIdToken;

    public GoogleSignInAccount(String id, String displayName, String idToken) {
        mId = id;
        mDisplayName = displayName;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
