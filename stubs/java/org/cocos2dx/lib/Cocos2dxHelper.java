/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the game's side of the expansion-file
 * state. It logs what it gets.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    public static void setGooGleObbState(String state) {
        Log.i(TAG, "setGooGleObbState " + state);
    }

    public static void resetGoogleObbFile() {
        Log.i(TAG, "resetGoogleObbFile");
    }
}
