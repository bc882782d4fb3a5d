package org.cocos2dx.TerransForce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the game activity as Robolectric builds it, the clock and the game's callBacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static TerransForce startGame() {
        return Robolectric.buildActivity(TerransForce.class).setup().get();
    }

    /** Moves the clock on past the bridge's delays (two posts of 300 ms) and runs what is due. */
    protected static void idle() {
        idle(700);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the native game got through callBack, in order: "functionId=F nResult=R desc=D". */
    protected static List<String> callBacks() {
        return messages("callBack");
    }

    protected static List<String> messages(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean logged(String tag, String message) {
        return messages(tag).contains(message);
    }
}
