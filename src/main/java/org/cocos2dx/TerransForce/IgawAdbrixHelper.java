/*
 * Thin wrappers over Adbrix analytics calls: fixed first-time events for level, login and pay, and
 * a retention event named after the level number. initIgawAdbrix only stores the activity, and no
 * method here reads it.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.adbrix.IgawAdbrix;

public class IgawAdbrixHelper {
    protected static Context sContext = null;
    protected static Activity sActivity = null;

    public static void onLevel() {
        IgawAdbrix.firstTimeExperience("level");
    }
    public static void onLogin()
    {
        IgawAdbrix.firstTimeExperience("login");
    }
    public static void onPay()
    {
        IgawAdbrix.firstTimeExperience("pay");
    }

    public static void GameLevelChanged(int newLevel) {
        Log.i(HeitaoSdkManager.TAG, "GameLevelChanged-----------"+ newLevel);
        // Builds the event name by concatenation, so newLevel 12 gives "Level12".
        IgawAdbrix.retention("Level"+newLevel);
    }

    public static void initIgawAdbrix(Activity activity) {
        sActivity = activity;
    }
}
