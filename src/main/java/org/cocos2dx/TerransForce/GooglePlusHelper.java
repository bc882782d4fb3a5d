/*
 * Wraps Google Sign-In for the game: initGooglePlus builds a GoogleApiClient that asks for email,
 * account id and an ID token for the server client id. initGoogleLogin launches the sign-in
 * activity, and onActivityResult passes its result to myHandleSignInResult. That handler writes
 * the account data into HeitaoSdkManager's static fields and reports the outcome through
 * HeitaoSdkManager.resultCallback. onStart and onStop connect and disconnect the client with the
 * activity lifecycle. initGooglePlus must run first, because every other call reads the client and
 * the activity it stores.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.igaworks.adbrix.IgawAdbrix;

class GooglePlusHelper {
    protected static Context sContext = null;
    protected static Activity sActivity = null;

    /**
     * Set only by initGooglePlus; initGoogleLogin and initGoogleLogout dereference it without a
     * null check, while onStart and onStop skip work when it is null.
     */
    private static GoogleApiClient mGoogleApiClient;

    /**
     * Request code that tags the sign-in activity; onActivityResult ignores results carrying any
     * other code.
     */
    private static int RC_SIGN_IN = 9001;

    private static boolean mResolvingConnectionFailure = false;
    private static boolean mAutoStartSignInflow = true;
    private static boolean mSignInClicked = false;
    private static boolean mExplicitSignOut = false;
    private static boolean mInSignInFlow = false;

    static void initGooglePlus(Activity activity)
    {
        sActivity = activity;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(sActivity.getString(com.torrono.sammu.R.string.server_client_id))
                .build();

        // build client
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(new MyGoogleConnectionCallbacks())
                .addOnConnectionFailedListener(new MyGoogleConnectionFailedListeners())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public static void initGoogleLogin()
    {
        // The intent comes from the client built in initGooglePlus, and its result returns through
        // the host activity's onActivityResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        sActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void initGoogleLogout()
    {
        // Sign-out completes asynchronously; the callback does not inspect the returned Status,
        // and once it runs it reports LOGIN_OUT_SUCESS and clears the shared login flag.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.i(HeitaoSdkManager.TAG, "initGoogleLogout");
                        HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_OUT_SUCESS, "LOGIN_OUT_SUCESS");
                        HeitaoSdkManager.sLoginState =false;
                    }
                });
    }

    public static void onStart()
    {
        if (mGoogleApiClient != null)
        {
            // Connecting here and disconnecting in onStop ties the client's connection to the
            // visible life of the activity.
            mGoogleApiClient.connect();
        }
    }
    public static void onStop()
    {
        if ( mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.disconnect();
        }
    }

    private static void myHandleSignInResult(GoogleSignInResult result)
    {
        // Logs only a boolean, so a null result prints false rather than throwing.
        Log.d(HeitaoSdkManager.TAG, "handleSignInResult:" + (result != null && result.isSuccess()));

        if (result != null)
        {
            if (result.isSuccess()) {
                // Signed in successfully, store the account data.
                Log.i(HeitaoSdkManager.TAG, "handleSignInResult-->success");
                GoogleSignInAccount acct = result.getSignInAccount();
                // A successful result with no account sends no callback and leaves sLoginState
                // unchanged.
                if (acct != null) {

                    // The display name goes into sPlatformUserId, the account id into sUserid and
                    // the ID token into sToken; HeitaoSdkManager's getters return these values.
                    HeitaoSdkManager.sPlatformUserId = acct.getDisplayName();
                    HeitaoSdkManager.sUserid = acct.getId();
                    HeitaoSdkManager.sToken=acct.getIdToken();
                    // Logs whether a token is present, not the token itself.
                    Log.i(HeitaoSdkManager.TAG, "token===:" + (acct.getIdToken() != null));

                    HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_IN_SUCESS, "LOGIN_IN_SUCESS");
                    HeitaoSdkManager.sLoginState =true;
                    IgawAdbrix.firstTimeExperience("Login", "Google");

                }

            } else {
                // Shows the failure status to the player before the failure code is sent.
                Toast.makeText(sActivity, "failed,result is :"+result.getStatus(), Toast.LENGTH_LONG).show();

                HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_IN_FAIL, "LOGIN_IN_FAIL");
                HeitaoSdkManager.sLoginState =false;
            }
        }

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // HeitaoSdkManager forwards every activity result to this helper, so the request code
        // alone decides whether the result is sign-in data.
        if (requestCode==RC_SIGN_IN)
        {
            // resultCode is not checked; success or failure is read from the result built out of
            // the intent data.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            myHandleSignInResult(result);
        }

    }

    private static class MyGoogleConnectionFailedListeners implements GoogleApiClient.OnConnectionFailedListener
    {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            // Could not connect to Google Play Services.
            Log.i(HeitaoSdkManager.TAG, "onConnectionFailed");
        }
    }
    private static class MyGoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks
    {
        @Override
        public void onConnected(@Nullable Bundle bundle)
        {
            Log.i(HeitaoSdkManager.TAG, "onConnected");
        }
        @Override
        public void onConnectionSuspended(int i) {
            // The connection has been interrupted, reconnect.
            Log.i(HeitaoSdkManager.TAG, "onConnectionSuspended");
            // Asks the client to connect again after a suspension.
            mGoogleApiClient.connect();
        }
    }

}
