/*
 * Checks, through the Robolectric log the app writes under each library's tag, that game events
 * reach the analytics helpers and that the session follows the activity's lifecycle. It also
 * drives the expansion-file path. A zip already at the obb location starts no service. A missing
 * one starts ObbDownloaderService, which the test builds and binds by hand so that the activity's
 * progress and state callbacks can be traced into Cocos2dxHelper messages. A last pair of tests
 * puts an update library first on shared storage and then in the app's files folder, checks which
 * of the two is copied and mapped, and checks the crash-report setup.
 */
package org.cocos2dx.TerransForce;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class AnalyticsAndUpdateTest extends GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gameEventsAndTheSessionAreRecorded() {
        // setup() runs create through resume, so the session start is logged against this very
        // activity instance, and the later pause ends that session.
        ActivityController<TerransForce> game = Robolectric.buildActivity(TerransForce.class).setup();
        HeitaoSdkManager.GameLevelChanged(12);
        HeitaoSdkManager.createdCharacter();
        // Some of these events reach IgawAdbrix through posted work, so the looper is run past
        // those delays before the log is read.
        idle();
        IgawAdbrixHelper.onLevel();
        IgawAdbrixHelper.onLogin();
        IgawAdbrixHelper.onPay();
        // Order matters here: the level and character events from HeitaoSdkManager come first,
        // then the three direct helper calls in the order they were made.
        assertEquals(asList("retention Level12", "firstTimeExperience CreatedCharacter", "firstTimeExperience level",
                "firstTimeExperience login", "firstTimeExperience pay"), messages("IgawAdbrix"));
        assertTrue(logged("IgawCommon", "startSession " + game.get()));
        game.pause();
        assertTrue(logged("IgawCommon", "endSession"));
    }

    @Test
    public void liveOpsKnowsTheDeviceAndResumesWithTheGame() {
        TerransForce anonymous = startGame();
        // With no ANDROID_ID in the settings, the first setUserId falls back to "user10001".
        assertEquals("setUserId user10001", messages("IgawCommon").get(0));
        assertTrue(logged("IgawLiveOps", "resume " + anonymous));

        // Putting ANDROID_ID into the secure settings changes what the next start reports, so the
        // second game logs the device id instead.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        startGame();
        assertTrue(logged("IgawCommon", "setUserId a1b2c3"));
    }

    @Test
    public void aPresentExpansionFileNeedsNoDownload() throws Exception {
        // The path follows the main expansion naming for this package at version 1, and its
        // presence is what the start-up check looks for.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.torrono.sammu/main.1.com.torrono.sammu.obb");
        obb.getParentFile().mkdirs();
        // A zip with one entry is enough for the file to exist and open as an archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("res/data.bin"));
        }
        startGame();
        // No started service means the game judged the file present and skipped the download.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aMissingExpansionFileIsDownloadedButTheLicenceRefuses() {
        // Only create() runs here, so the download service it starts can be built and bound before
        // start and resume need it.
        ActivityController<TerransForce> controller = Robolectric.buildActivity(TerransForce.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), started.getComponent().getClassName());
        ObbDownloaderService service = Robolectric.buildService(ObbDownloaderService.class, started)
                .create().startCommand(0, 1).get();
        // Registering the service's binder lets the activity's bindService reach this instance
        // inside Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloaderService.class), service.onBind(started));
        controller.start().postCreate(null).resume().visible();
        idle();
        assertEquals(asList("setGooGleObbState -1"), messages("Cocos2dxHelper"));

        TerransForce game = controller.get();
        // DownloadProgressInfo(1000, 250, 30, 1.5f) is total 1000, progress 250, 30 remaining and
        // speed 1.5. It is reported as "250,1000,30,1.500000": progress before total, and the
        // speed with six decimals.
        game.onDownloadProgress(new DownloadProgressInfo(1000, 250, 30, 1.5f));
        // STATE_COMPLETED is reported as state 0 and is followed by resetGoogleObbFile.
        game.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals(asList("setGooGleObbState -1", "setGooGleObbState 250,1000,30,1.500000",
                "setGooGleObbState 0", "resetGoogleObbFile"), messages("Cocos2dxHelper"));
    }

    @Test
    public void aHotUpdateLibraryIsCopiedInAndLoadedOnlyFromTheAppsOwnFolder() throws Exception {
        // Marking external storage mounted makes the shared-storage path usable in this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String updatePath = "playmore/com.torrono.sammu/TFDebug/libTerransForceUpdate.so";
        File shared = new File(Environment.getExternalStorageDirectory(), updatePath);
        shared.getParentFile().mkdirs();
        // A native library already on java.library.path is copied in under the update's name, so a
        // real loadable file is in place.
        Files.copy(Paths.get(System.getProperty("java.library.path"), "libGCloudVoice.so"), shared.toPath());
        File loaded = new File(startGame().getDir("libs", Context.MODE_PRIVATE), "libTerransForceUpdate.so");
        // A library that sits only on shared storage is not copied into the private libs folder.
        assertFalse(loaded.exists());

        File update = new File(app.getFilesDir(), updatePath);
        update.getParentFile().mkdirs();
        // Moving the file under getFilesDir keeps the same relative path inside the app's own
        // folder, and the next start copies that file and loads it.
        Files.move(shared.toPath(), update.toPath());
        startGame();
        assertArrayEquals(Files.readAllBytes(update.toPath()), Files.readAllBytes(loaded.toPath()));
        // /proc/self/maps lists the files mapped into the process, so the copy's path appearing
        // there shows it was loaded.
        assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains(loaded.getPath()));
    }

    @Test
    public void theCrashReportIsSetUpWithTheApplication() {
        startGame();
        // The crash report is set up with the Application itself, an app id string and false.
        assertEquals(asList("initCrashReport " + app + " YOUR_BUGLY_APP_ID false"), messages("CrashReport"));
    }
}
