/*
 * Stand-in for the APK expansion zip library's APKExpansionSupport: the main expansion file is
 * main.VERSIONCODE.PACKAGE.obb in the app's obb folder.
 */
package com.google.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        File main = new File(context.getObbDir(), "main." + mainVersion + "." + context.getPackageName() + ".obb");
        return main.isFile() ? new ZipResourceFile(main.getPath()) : null;
    }
}
