/*
 * Schedules and cancels local notification timers through AlarmManager for the activity stored by
 * init(Cocos2dxActivity), so that call must come before any timer method. setLocalTimer builds a
 * notification and puts it, with its id, into the broadcast an alarm sends to TFBroadcastReceiver
 * at the due time. The id is the text's hash, so one text always maps to the same alarm,
 * notification and sTimerIds entry. The cancel methods rebuild the matching PendingIntent from
 * that id.
 */
package org.cocos2dx.TerransForce;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.torrono.sammu.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class CCPushHelper {
	protected static Context gContext = null;

	protected static Cocos2dxActivity mCocos2dxActivity = null;

	// The ids of the local timers set and not cancelled
	protected static Set<Integer> sTimerIds = new HashSet<Integer>();

	public static void init(Cocos2dxActivity activity) {
		CCPushHelper.mCocos2dxActivity = activity;
	}

	// The alarm that has TFBroadcastReceiver post a local timer's notification when it is due
	private static PendingIntent timer(int id, Notification notification) {
		// Intent matching ignores extras, so a later call with the same id, even with a null
		// notification, yields the PendingIntent scheduled earlier, which is how the cancel
		// methods find it.
		Intent intent = new Intent(CCPushHelper.class.getName(), null, mCocos2dxActivity, TFBroadcastReceiver.class);
		intent.putExtra("id", id).putExtra("notification", notification);
		return PendingIntent.getBroadcast(mCocos2dxActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static AlarmManager alarms() {
		return (AlarmManager) mCocos2dxActivity.getSystemService(Context.ALARM_SERVICE);
	}

	public static void init(Cocos2dxActivity activity,
			final boolean isNotifyForeground) {
	}

	public static void init(Cocos2dxActivity activity, String strUserID,
			String strAccessToken) {
	}

	public static void setPushSwitchState(boolean state) {
	}

	public static void setTags(String strTags) {
	}

	public static void delTags(String strTags) {
	}

	public static void setAccount(String strAccount) {
	}

	public static void delAccount() {
	}

	/**
	 * notifyTime is epoch milliseconds as decimal text. Returns 0 once the alarm is set and -1
	 * when a step throws, such as on a non-numeric notifyTime.
	 */
	public static int setLocalTimer(String notifyTime, String notifyText) {
		int resultCode = -1;
		try {
			// Tapping the notification opens the activity's own class; every timer uses request
			// code 0 for this content intent.
			Intent intent = new Intent(mCocos2dxActivity, mCocos2dxActivity.getClass());
			PendingIntent contentIntent = PendingIntent.getActivity(mCocos2dxActivity, 0,
					intent, 0);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					mCocos2dxActivity);
			builder.setContentTitle(notifyText);
			builder.setContentText(notifyText);
			builder.setSmallIcon(R.drawable.icon);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setContentIntent(contentIntent);
			builder.setAutoCancel(true);

			// The shown timestamp is the due time, not the time the notification was built.
			builder.setWhen(Long.parseLong(notifyTime));

			Notification notification = builder.build();

			// The text's hash doubles as the notification id so it can be cancelled later
			int id = notifyText.hashCode();
			// RTC is wall-clock time and does not wake a sleeping device. Setting an alarm with a
			// matching PendingIntent replaces the earlier one, so the same text set for 1000 and
			// then 2000 leaves only the alarm at 2000.
			alarms().set(AlarmManager.RTC, Long.parseLong(notifyTime), timer(id, notification));
			sTimerIds.add(id);
			resultCode = 0;
		} catch (Exception e) {
			Log.d("CCPush", e.getMessage());
		}
		return resultCode;
	}

	/**
	 * notifyTime is ignored; the text's hash alone picks the posted notification and the pending
	 * alarm to remove.
	 */
	public static int cancelLocalTimer(String notifyTime, String notifyText) {
		int resultCode = -1;
		try {
			NotificationManager manager = ((NotificationManager) mCocos2dxActivity
					.getSystemService(Context.NOTIFICATION_SERVICE));
			int id = notifyText.hashCode();
			manager.cancel(id);
			alarms().cancel(timer(id, null));
			sTimerIds.remove(id);
			resultCode = 0;
		} catch (Exception e) {
			Log.d("CCPush", e.getMessage());
		}

		return resultCode;
	}

	/**
	 * Clears every notification of the app but cancels alarms only for ids in sTimerIds, which is
	 * held in memory and so lacks alarms set before a process restart.
	 */
	public static int cancelAllLocalTimer() {
		int resultCode = -1;
		try {
			NotificationManager manager = ((NotificationManager) mCocos2dxActivity
					.getSystemService(Context.NOTIFICATION_SERVICE));
			manager.cancelAll();
			AlarmManager alarms = alarms();
			for (int id : sTimerIds) {
				alarms.cancel(timer(id, null));
			}
			sTimerIds.clear();
			resultCode = 0;
		} catch (Exception e) {
			Log.d("CCPush", e.getMessage());
		}
		return resultCode;
	}

	public static int setSilentTime(int StartHours, int StartMinutes,
			int EndHours, int EndMinutes) {
		int resultCode = -1;
		return resultCode;
	}

	public static int delSilentTime() {
		int resultCode = -1;
		return resultCode;
	}

	public static void setDebugMode(boolean bDebug) {
	}

	public static String getSDKVersion() {
		return "";
	}

	public static JSONObject getParams(Intent intent) {
		return null;
	}

	public static int sendImMessage(String fromUserID, String toUserID,
			String message, String messageID) {
		int nResultCode = -1;
		return nResultCode;
	}

	static public void setDebugModeForAnalytics(boolean isDebugMode) {
	}

	static public void executeAnalytics(String eventId) {
	}

	static public void executeAnalytics(String eventId,
			HashMap<String, Object> params) {
	}

	static class AnalyticsBean{
		private String eventId;
		private HashMap<String, Object> params;

		public AnalyticsBean(String eventId, HashMap<String, Object> params) {
			this.eventId = eventId;
			this.params = params;
		}

		public String getEventId() {
			return eventId;
		}

		public void setEventId(String eventId) {
			this.eventId = eventId;
		}

		public HashMap<String, Object> getParams() {
			return params;
		}

		public void setParams(HashMap<String, Object> params) {
			this.params = params;
		}
	}
}
