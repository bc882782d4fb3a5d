/*
 * Stand-in for IGAWorks' common SDK: it logs the user id and the session. A deferred deep link
 * arrives only when a test hands one in (deliverDeferredLink).
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.interfaces.DeferredLinkListener;

public class IgawCommon {
    private static final String TAG = "IgawCommon";
    private static DeferredLinkListener sDeferredLinkListener = null;

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void startSession(Activity activity) {
        Log.i(TAG, "startSession " + activity);
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }

    public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
        sDeferredLinkListener = listener;
    }

    public static void deliverDeferredLink(String deeplink) {
        if (sDeferredLinkListener != null) {
            sDeferredLinkListener.onReceiveDeeplink(deeplink);
        }
    }
}
