/* Stand-in for the APK expansion zip library's ZipResourceFile: a readable zip file. */
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    public ZipResourceFile(String zipFileName) throws IOException {
        new ZipFile(zipFileName).close();
    }
}
