/*
 * Follows local notifications from the game's request to what the notification manager holds.
 * pushMessage sets one alarm per message; firing the alarm reaches TFBroadcastReceiver, which
 * starts TFNotifitionService to post under the app-name id. CCPushHelper's timers carry a ready
 * notification keyed by the hash of its text, so the receiver posts it directly. Cancelling a
 * timer removes both its alarm and its posted notification. The last test checks the activity
 * handed to the push helper.
 */
package org.cocos2dx.TerransForce;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.torrono.sammu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends GameTest {
    /**
     * Field initialisers run once per test, so each test gets a fresh game, and the notification
     * manager shadow belongs to that game.
     */
    private final TerransForce game = startGame();
    private final ShadowNotificationManager notifications =
            shadowOf(game.getSystemService(NotificationManager.class));

    private static String text(Notification notification) {
        // The text is read from EXTRA_TEXT, where the notification builder stores the content
        // text.
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void pushMessageSetsAnAlarmThatPostsTheMessage() throws Exception {
        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        TerransForce.pushMessage("Daily reward", 3600, 2);
        // now is taken between the two calls, so the second alarm's time can be checked to within
        // a second.
        long now = System.currentTimeMillis();
        TerransForce.pushMessage("Energy is full", 60, 1);
        assertEquals(2, alarms.getScheduledAlarms().size());
        // getNextScheduledAlarm removes the alarm it returns, and the test expects the 60-second
        // alarm to come out first.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A delay of 60 s gives a trigger 60000 ms after now, with 1000 ms allowed for the time
        // between calls.
        assertEquals(now + 60000, alarm.getTriggerAtMs(), 1000);
        assertEquals(0, alarm.getIntervalMs());
        // The message with repeat count 2 and delay 3600 gets an interval of 3600000 ms, while the
        // once-only message gets 0.
        assertEquals(3600000, alarms.getNextScheduledAlarm().getIntervalMs());

        // Clearing the list first makes the next started service the one the alarm leads to, not
        // any that start-up began.
        shadowOf(game.getApplication()).clearStartedServices();
        alarm.operation.send();
        idle();
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        // The service is built from the started intent, so it receives the serialized message that
        // the alarm carried.
        Robolectric.buildService(TFNotifitionService.class, started).create().startCommand(0, 1);
        // The notification is posted under the app_name resource id.
        Notification notification = notifications.getNotification(R.string.app_name);
        assertEquals("Energy is full", text(notification));
        assertEquals(TerransForce.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void localTimersPostAtTheirTimeAndCancel() throws Exception {
        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        // The timer takes its fire time as a decimal string of epoch milliseconds.
        String later = Long.toString(System.currentTimeMillis() + 3600000);
        assertEquals(0, CCPushHelper.setLocalTimer(later, "Come back"));
        assertEquals(0, CCPushHelper.setLocalTimer(later, "Boss is up"));
        // Nothing is posted until the alarm fires.
        assertEquals(0, notifications.size());
        assertEquals(Long.parseLong(later), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        idle();
        // Timers post under the hashCode of their text, so two timers with different text are both
        // kept.
        Notification comeBack = notifications.getNotification("Come back".hashCode());
        assertEquals("Come back", text(comeBack));
        assertEquals(TerransForce.class.getName(),
                shadowOf(comeBack.contentIntent).getSavedIntent().getComponent().getClassName());
        // Cancelling by time and text removes that alarm and the posted notification with that id,
        // which leaves only "Boss is up".
        assertEquals(0, CCPushHelper.cancelLocalTimer(later, "Come back"));
        assertEquals(asList("Boss is up"), asList(text(notifications.getAllNotifications().get(0))));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(0, CCPushHelper.cancelAllLocalTimer());
        assertEquals(0, notifications.size());
        assertEquals(0, alarms.getScheduledAlarms().size());

        // A time that is not a number returns -1 and neither sets nor posts anything.
        assertEquals(-1, CCPushHelper.setLocalTimer("tomorrow", "Come back"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void jPushIsHandedTheActivity() {
        JPushHelper.initJPush(game);
        JPushHelper.onResume();
        JPushHelper.onPause();
        assertEquals(asList("setDebugMode false", "init " + game, "onResume " + game, "onPause " + game),
                messages("JPushInterface"));
    }
}
