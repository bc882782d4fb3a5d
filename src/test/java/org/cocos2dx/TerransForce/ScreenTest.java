/*
 * Calls the static screen controls of TerransForce and TFWebView from outside, as native code
 * would, and checks the running game's window, orientation and view tree. The back key opens an
 * exit dialog, and choosing cancel leaves the game running. TFWebView's view sits in a
 * LinearLayout under the content view, placed by margins and size. It loads a URL only after it is
 * displayed, and it can be removed again. Links go out as ACTION_VIEW intents, and a deferred link
 * that no activity handles starts nothing and leaves the game open.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.igaworks.IgawCommon;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreenTest extends GameTest {
    private final TerransForce game = startGame();

    @Test
    public void theGameSetsSleepAndOrientation() {
        View decor = game.getWindow().getDecorView();
        // Keep-screen-on is checked both ways because start-up has already turned it on.
        TerransForce.disableDeviceSleep(false);
        assertFalse(decor.getKeepScreenOn());
        TerransForce.disableDeviceSleep(true);
        assertTrue(decor.getKeepScreenOn());

        TerransForce.enableScreenAutoRotate(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, game.getRequestedOrientation());
        TerransForce.enableScreenAutoRotate(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, game.getRequestedOrientation());
        // Value 0 maps to LANDSCAPE and value 1 to REVERSE_PORTRAIT.
        TerransForce.setScreenOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        TerransForce.setScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, game.getRequestedOrientation());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelStays() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The label is compared with the exact string the dialog uses for its positive button.
        assertEquals("확인", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button dismisses the dialog without finishing the activity.
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    private WebView webView() {
        // The view is found by walking content's children for a non-empty LinearLayout and taking
        // its first child; null means no web view is shown.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() > 0) {
                return (WebView) ((LinearLayout) child).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void theWebViewShowsPagesOverTheGame() {
        // TFWebView's state is static, so removing first clears any view that an earlier call
        // left.
        TFWebView.removeWebView();
        TFWebView.updateURL("https://example.com/early");
        // A URL set before display creates no view.
        assertNull(webView());

        TFWebView.displayWebView(10, 20, 300, 200);
        WebView web = webView();
        // displayWebView(10, 20, 300, 200) becomes leftMargin 10, topMargin 20, width 300 and
        // height 200.
        LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals(300, place.width);
        assertEquals(200, place.height);
        // With mixed content never allowed, an https page cannot load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Displaying alone loads nothing; the URL given before display was not kept.
        assertNull(shadowOf(web).getLastLoadedUrl());
        TFWebView.updateURL("https://example.com/notice");
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        // display(false) uses INVISIBLE, which hides the view but keeps its layout space.
        TFWebView.display(false);
        assertEquals(View.INVISIBLE, web.getVisibility());
        TFWebView.display(true);
        assertEquals(View.VISIBLE, web.getVisibility());
        TFWebView.removeWebView();
        assertNull(webView());
    }

    @Test
    public void linksOpenInAViewer() {
        HeitaoSdkManager.openUrl("https://example.com/cafe");
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/cafe"), opened.getData());

        // A deferred link opens as an ACTION_VIEW intent that also carries the browsable category.
        IgawCommon.deliverDeferredLink("sammu://event/7");
        Intent deepLink = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertTrue(deepLink.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("sammu://event/7"), deepLink.getData());

        // checkActivities(true) makes Robolectric fail a start that no activity matches, as a
        // device does, and the game must absorb that failure and stay open.
        shadowOf(game.getApplication()).checkActivities(true);
        IgawCommon.deliverDeferredLink("nobody://handles/this");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }
}
