/*
 * Stand-in for the Facebook SDK's CallbackManager: it hands the login screen's activity result
 * to the login callback. A result with a token is a success (the token becomes the current one),
 * a cancelled screen a cancel, anything else an error.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> mLoginCallback = null;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(AccessToken.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            mLoginCallback.onCancel();
        } else if (token == null) {
            mLoginCallback.onError(new FacebookException("login returned no access token"));
        } else {
            AccessToken accessToken = new AccessToken(token, data.getStringExtra(AccessToken.EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(accessToken);
            mLoginCallback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
