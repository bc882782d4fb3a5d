package org.cocos2dx.ObbDownlaod;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/** The game's expansion-file (OBB) download service, run by the downloader library. */
public class ObbDownloaderService extends DownloaderService {
}
