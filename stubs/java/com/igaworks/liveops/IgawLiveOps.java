/* Stand-in for IGAWorks' LiveOps: it logs each call. */
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public class IgawLiveOps {
    private static final String TAG = "IgawLiveOps";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }

    public static void enableService(Context context, boolean enable) {
        Log.i(TAG, "enableService " + enable);
    }

    public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
        // The listener is never called; the real SDK reports through it whether popup resources
        // arrived.
        Log.i(TAG, "requestPopupResource");
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
        Log.i(TAG, "setNotificationIconStyle " + smallIcon + " " + largeIcon + " " + color);
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    public static void showPopUp(Activity activity, String spaceKey, Object listener) {
        Log.i(TAG, "showPopUp " + spaceKey);
    }
}
