/*
 * Sets up the LiveOps service: tags the user with the device id, initializes and enables the
 * service, requests popup resources and sets notification icons. initLiveOps stores the activity
 * that onResume and showPopUp use, so it must run before them; HeitaoSdkManager calls it at the
 * end of initSDK.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;

import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import org.cocos2dx.lib.TFDeviceInfo;

public class LiveOpsHelper {

    protected static final String TAG = "SDKHelper";

    public static Activity sActivity = null;

    public static void initLiveOps(Activity activity) {
        sActivity = activity;

        String deviceId = TFDeviceInfo.getDeviceId();
        // An empty device id falls back to a fixed user id, so all such devices share one id.
        if(deviceId.isEmpty())
        {
            IgawCommon.setUserId(sActivity, "user10001");
        }
        else
        {
            IgawCommon.setUserId(sActivity, deviceId);
        }

        IgawLiveOps.initialize(sActivity);

        IgawLiveOps.enableService(sActivity, true);

        IgawLiveOps.requestPopupResource(sActivity,new LiveOpsPopupResourceEventListener()
        {
            @Override
            public void onReceiveResource(boolean isReceive)
            {

            }
        });

        IgawLiveOps.setNotificationIconStyle(sActivity, "icon_push3","icon_push3", -1);

    }

    public static void onResume()
    {

        IgawLiveOps.resume(sActivity);

    }

    public static void onPause()
    {

    }

    public static void showPopUp()
    {
        // Shows the popup for the space named "popup", passing no listener.
        IgawLiveOps.showPopUp(sActivity,"popup", null);
    }



}
