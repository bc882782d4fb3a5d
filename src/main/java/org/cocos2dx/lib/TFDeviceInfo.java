package org.cocos2dx.lib;

import android.provider.Settings;

public class TFDeviceInfo {
    /** The device's id (ANDROID_ID) as the running game sees it, "" when there is none. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
