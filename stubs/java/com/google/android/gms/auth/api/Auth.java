/*
 * Stand-in for Google Play services' Auth entry point (Google sign-in). The sign-in intent is
 * started for a result; the account comes from the result intent that the sign-in screen returns;
 * a cancelled sign-in is a failure.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null
                    : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInAccount.EXTRA_ACCOUNT);
            return new GoogleSignInResult(account,
                    new Status(account != null ? Status.SUCCESS : Status.SIGN_IN_CANCELLED));
        }

        public PendingStatus signOut(GoogleApiClient client) {
            return new PendingStatus(new Status(Status.SUCCESS));
        }
    }

    public static class PendingStatus {
        private final Status mStatus;

        PendingStatus(Status status) {
            mStatus = status;
        }

        public void setResultCallback(ResultCallback<Status> callback) {
            callback.onResult(mStatus);
        }
    }
}
