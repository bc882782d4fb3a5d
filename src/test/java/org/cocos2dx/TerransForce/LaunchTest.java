/*
 * Launches the app as the phone does, from the package's launcher intent, and plays the player's
 * answers to the permission requests that SplashActivity makes. Granting all four leads, after the
 * splash's delay, to TerransForce, whose start loads the native libraries and hands the activity
 * to every helper. Refusing one leads to TipsActivity, whose Retry returns to SplashActivity with
 * the launcher intent kept under "otherIntent". A request cancelled with no result data also ends
 * in TipsActivity.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: the phone launches the app's launcher activity and the player answers its permission requests. */
public class LaunchTest extends GameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent launcher;

    @Before
    public void printTheAppsLog() {
        // Sending ShadowLog to System.out puts the app's log into the test output, so a failure
        // can be traced.
        ShadowLog.stream = System.out;
    }

    private SplashActivity launch() throws ClassNotFoundException {
        // The launcher intent is kept in a field because the refusal test compares it with what
        // Retry hands on.
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so the cast also checks that the
        // launcher activity is SplashActivity.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return (SplashActivity) Robolectric.buildActivity(first, launcher).setup().get();
    }

    /** The player answers the permission request on screen, as the system hands the answer back. */
    private void answer(SplashActivity splash, int result) {
        // Robolectric records a permission request as an activity started for result, and its
        // extras name the permissions asked for.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Only a grant changes the app's permission state; a refusal leaves it as it was, as the
        // system would.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(permissions);
        }
        // The reply has the shape the system sends back: the asked-for names and an int result
        // array, here holding the one answer.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    @Test
    public void grantedPermissionsStartTheGameSetUp() throws Exception {
        SplashActivity splash = launch();
        // The splash makes four requests in turn, and each answer leads it to ask the next; a
        // fifth read would find no request.
        for (int asked = 0; asked < 4; asked++) {
            answer(splash, PackageManager.PERMISSION_GRANTED);
        }
        // This moves the clock further than idle(), so that the splash's delayed start of the game
        // has run.
        idle(1400);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TerransForce.class.getName(), next.getComponent().getClassName());

        // The game is built from the very intent the splash started, so that intent's extras reach
        // its onCreate.
        TerransForce game = Robolectric.buildActivity(TerransForce.class, next).setup().get();
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
        // Both native libraries must be mapped into the process once the game has started.
        assertTrue(maps.contains("/libTerransForce.so") && maps.contains("/libGCloudVoice.so"));
        assertSame(game, Cocos2dxGLSurfaceView.getInstance().getContext());
        assertTrue(game.getWindow().getDecorView().getKeepScreenOn());
        // Each helper keeps the activity in a static field, and every one must hold this same
        // instance so that calls from native code reach the running game.
        assertSame(game, HeitaoSdkManager.sActivity);
        assertSame(game, GooglePlusHelper.sActivity);
        assertSame(game, GooglePayHelper.sActivity);
        assertSame(game, FacebookHelper.sActivity);
        assertSame(game, OneStorePayHelper.sActivity);
        assertSame(game, IgawAdbrixHelper.sActivity);
        assertSame(game, LiveOpsHelper.sActivity);
        assertSame(game, CCPushHelper.mCocos2dxActivity);
        assertEquals(1, messages("CrashReport").size());
        // No expansion file is present here, so start-up also starts the download service.
        assertEquals(ObbDownloaderService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aRefusedPermissionShowsTipsWhoseRetryGoesBack() throws Exception {
        SplashActivity splash = launch();
        // One refusal is enough: the splash starts TipsActivity and finishes itself.
        answer(splash, PackageManager.PERMISSION_DENIED);
        Intent tips = shadowOf(splash).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TipsActivity tipsActivity = Robolectric.buildActivity(TipsActivity.class, tips).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent retry = shadowOf(tipsActivity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), retry.getComponent().getClassName());
        // filterEquals compares action, data, type, class and categories but not extras, so it
        // checks that the launcher intent came back through Retry.
        assertTrue(launcher.filterEquals((Intent) retry.getParcelableExtra("otherIntent")));

        // A second launch sets the launcher field again, and its request is answered
        // RESULT_CANCELED with null data.
        SplashActivity interrupted = launch();
        Intent request = shadowOf(interrupted).getNextStartedActivityForResult().intent;
        shadowOf(interrupted).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(TipsActivity.class.getName(), shadowOf(interrupted).getNextStartedActivity().getComponent().getClassName());
    }
}
