/*
 * Starts the JPush push library with debug mode off and forwards resume and pause to it, so
 * initJPush must run first to set the activity these calls use.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {

    protected static final String TAG = "SDKHelper";

    public static Activity sActivity = null;

    public static void initJPush(Activity activity) {
        sActivity = activity;
	   JPushInterface.setDebugMode(false);

        JPushInterface.init(sActivity);
    }
	
    public static void onResume()
    {
        JPushInterface.onResume(sActivity);

    }

    public static void onPause()
    {
        JPushInterface.onPause(sActivity);

    }
}
