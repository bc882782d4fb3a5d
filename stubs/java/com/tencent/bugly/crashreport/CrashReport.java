/* Stand-in for Bugly's CrashReport: it logs what it is handed. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "initCrashReport " + context + " " + appId + " " + debug);
    }
}
