/*
 * Handles Facebook login and logout and reports each outcome to HeitaoSdkManager through its
 * static fields and resultCallback. initFacebook must run first: it keeps the activity, starts the
 * SDK and registers one callback with LoginManager for all later logins. initFacebookLogin then
 * starts a login asking only for public_profile, and the result reaches that callback through
 * facebookCallbackManager.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.igaworks.adbrix.IgawAdbrix;

import java.util.Arrays;

public class FacebookHelper {

	public static Activity sActivity = null;

	protected static final String TAG = "FacebookHelper";


	public  static CallbackManager facebookCallbackManager;

	public static void initFacebook(Activity activity) {
		Log.i(TAG,"initFacebook");
		sActivity=activity;
		FacebookSdk.sdkInitialize(sActivity.getApplicationContext());
		facebookCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {

				Log.d(TAG,"facebook登录成功");
				// A null result sends no callback at all, so the caller hears neither success nor
				// failure.
				if (loginResult !=null) {
					// The ids and token are stored before LOGIN_IN_SUCESS is sent, while
					// sLoginState turns true only after the callback returns.
					HeitaoSdkManager.sPlatformUserId = HeitaoSdkManager.getLoginID();
					HeitaoSdkManager.sUserid = loginResult.getAccessToken().getUserId();
					HeitaoSdkManager.sToken = loginResult.getAccessToken().getToken();
					HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_IN_SUCESS, "LOGIN_IN_SUCESS");
					HeitaoSdkManager.sLoginState = true;
					IgawAdbrix.firstTimeExperience("Login", "Facebook");
				}
			}

			@Override
			public void onCancel() {
				Log.i(TAG,"facebook登录被取消");
				Toast.makeText(sActivity,"failed canel", Toast.LENGTH_LONG).show();

				HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_IN_FAIL, "LOGIN_IN_FAIL");
				HeitaoSdkManager.sLoginState = false;

			}

			@Override
			public void onError(FacebookException e) {
				Toast.makeText(sActivity,"facebook登录出现异常", Toast.LENGTH_LONG).show();
				Log.i(TAG, "facebook登录出现异常", e);

				HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_IN_FAIL, "LOGIN_IN_FAIL");
				HeitaoSdkManager.sLoginState = false;
			}
		});

	}

	public static void initFacebookLogin() {
		LoginManager.getInstance().logInWithReadPermissions(sActivity, Arrays.asList("public_profile"));

	}
	public static void initFacebookLogout(){

		signOut();
	}

	public static void signOut() {
		Log.i("AlexFB", "准备正式解绑本地的facebook登录信息");
		try{
			// Without a current access token nothing is logged out or reported; any exception is
			// only logged.
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
				HeitaoSdkManager.resultCallback(HeitaoSdkManager.LOGIN_OUT_SUCESS, "LOGIN_OUT_SUCESS");
				HeitaoSdkManager.sLoginState = false;
			}
		}catch (Exception e){
			Log.i("AlexFB", "登出出现异常");
		}

	}

}
