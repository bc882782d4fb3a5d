/*
 * Stand-in for the APK expansion zip library's APKExpansionSupport: the main expansion file is
 * main.VERSIONCODE.PACKAGE.obb in the app's obb folder on shared storage (Android/obb/PACKAGE).
 */
package com.google.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
        File main = new File(obbDir, "main." + mainVersion + "." + context.getPackageName() + ".obb");
        return main.isFile() ? new ZipResourceFile(main.getPath()) : null;
    }
}
