/*
 * Plays Google and Facebook sign-in, from the game's call to the result that the sign-in screen
 * returns. signIn starts the request, runs the looper, then answers the activity started for
 * result with the given code and data. HeitaoSdkManager then reports to the native game through
 * callBack and keeps the user id, name, token and platform id that startGame depends on. loginOut
 * signs out of whichever platform was used and reports nothing when none was. Two smaller tests
 * check that the Google API client follows the activity's start and stop, and that TFDialog's
 * buttons reach their listeners.
 */
package org.cocos2dx.TerransForce;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torrono.sammu.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends GameTest {
    /**
     * The result numbers pair with these texts: 1 for signed in, 2 for failed, 3 for signed out.
     */
    private static final String SUCCESS = "functionId=0 nResult=1 desc=LOGIN_IN_SUCESS";
    private static final String FAIL = "functionId=0 nResult=2 desc=LOGIN_IN_FAIL";
    private static final String LOGGED_OUT = "functionId=0 nResult=3 desc=LOGIN_OUT_SUCESS";

    private final TerransForce game = startGame();

    /** The game asks for a sign-in; the screen that opens answers with resultCode and data. */
    private IntentForResult signIn(Runnable call, int resultCode, Intent data) {
        call.run();
        // The request is posted, so the looper runs before the started screen can be read; the
        // second idle lets the result's handling post its callBack.
        idle();
        IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(screen.intent, resultCode, data);
        idle();
        return screen;
    }

    private static final Runnable GOOGLE = new Runnable() {
        @Override
        public void run() {
            HeitaoSdkManager.login();
        }
    };

    private static final Runnable FACEBOOK = new Runnable() {
        @Override
        public void run() {
            HeitaoSdkManager.loginByFaceBook();
        }
    };

    private IntentForResult googleAccount() {
        // The account carries id g-42, display name Player One and an id token, which the getters
        // return afterwards.
        return signIn(GOOGLE, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT,
                new GoogleSignInAccount("g-42", "Player One", "google-id-token")));
    }

    private void facebookToken() {
        signIn(FACEBOOK, Activity.RESULT_OK, new Intent().putExtra(AccessToken.EXTRA_USER_ID, "fb-7")
                .putExtra(AccessToken.EXTRA_TOKEN, "fb-token"));
    }

    @Test
    public void googleSignInGivesTheAccountOrFails() {
        IntentForResult screen = googleAccount();
        // 9001 is the request code the sign-in screen was started with.
        assertEquals(9001, screen.requestCode);
        assertEquals(Auth.SignInApi.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(asList(SUCCESS), callBacks());
        assertEquals("g-42", HeitaoSdkManager.getuserid());
        assertEquals("Player One", HeitaoSdkManager.getplatformUserId());
        assertEquals("google-id-token", HeitaoSdkManager.gettoken());
        // A Google sign-in sets both the login id and the platform id to "1", while Facebook sets
        // the platform id to "2".
        assertEquals("1", HeitaoSdkManager.getLoginID());
        assertEquals("1", HeitaoSdkManager.getplatformId());
        assertTrue(HeitaoSdkManager.startGame());

        // A cancelled sign-in carries no data; it shows a toast starting with "failed" and clears
        // the signed-in state.
        signIn(GOOGLE, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("failed"));
        assertEquals(asList(SUCCESS, FAIL), callBacks());
        assertFalse(HeitaoSdkManager.startGame());
    }

    @Test
    public void facebookLoginGivesTheTokenOrFails() {
        facebookToken();
        assertEquals(asList(SUCCESS), callBacks());
        assertEquals("fb-7", HeitaoSdkManager.getuserid());
        assertEquals("fb-token", HeitaoSdkManager.gettoken());
        assertEquals("2", HeitaoSdkManager.getplatformId());
        assertTrue(HeitaoSdkManager.startGame());

        signIn(FACEBOOK, Activity.RESULT_CANCELED, null);
        assertEquals(asList(SUCCESS, FAIL), callBacks());
        assertFalse(HeitaoSdkManager.startGame());
    }

    @Test
    public void loginOutSignsOutOfThePlatformSignedInWith() {
        // loginId 0 means no platform is signed in, so signing out posts nothing.
        HeitaoSdkManager.loginId = 0;
        HeitaoSdkManager.loginOut();
        idle();
        assertEquals(new ArrayList<String>(), callBacks());

        googleAccount();
        HeitaoSdkManager.loginOut();
        idle();
        assertEquals(asList(SUCCESS, LOGGED_OUT), callBacks());
        assertFalse(HeitaoSdkManager.startGame());

        facebookToken();
        HeitaoSdkManager.loginOut();
        idle();
        assertEquals(asList(SUCCESS, LOGGED_OUT, SUCCESS, LOGGED_OUT), callBacks());
        assertFalse(HeitaoSdkManager.startGame());
        // Signing out of Facebook also clears its current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void theGoogleClientIsConnectedWhileTheGameIsStarted() throws Exception {
        ActivityController<TerransForce> controller = Robolectric.buildActivity(TerransForce.class).setup();
        // The client is a private static field, so reflection is needed to read it.
        Field field = GooglePlusHelper.class.getDeclaredField("mGoogleApiClient");
        field.setAccessible(true);
        GoogleApiClient client = (GoogleApiClient) field.get(null);
        assertTrue(client.isConnected());
        // Pausing and stopping the activity disconnects the client.
        controller.pause().stop();
        assertFalse(client.isConnected());
    }

    @Test
    public void theDialogsButtonsCallTheirListeners() {
        final List<String> clicked = new ArrayList<String>();
        TFDialog dialog = new TFDialog(game);
        dialog.setOnGoogleBtnClickListener(new TFDialog.onGoogleBtnClickListener() {
            @Override
            public void onGoogleClick() {
                clicked.add("google");
            }
        });
        dialog.setOnFacebookBtnClickListener(new TFDialog.onFacebookBtnClickListener() {
            @Override
            public void onFacebookClick() {
                clicked.add("facebook");
            }
        });
        dialog.show();
        // Facebook is clicked first, so the order in the clicked list shows that each button
        // reached its own listener.
        dialog.findViewById(R.id.button_facebook).performClick();
        dialog.findViewById(R.id.button_google).performClick();
        assertEquals(asList("facebook", "google"), clicked);
    }
}
