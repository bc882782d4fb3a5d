package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that TerransForce.SerializeMethod sets and hands its extras (the message
 * under TerransForce.SER_KEY) to TFNotifitionService, which shows the notification. A local timer
 * that CCPushHelper sets carries its notification and id, and is posted here.
 */
public class TFBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("notification")) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(intent.getIntExtra("id", 0), (Notification) intent.getParcelableExtra("notification"));
            return;
        }
        Intent service = new Intent(context, TFNotifitionService.class);
        service.putExtras(intent);
        context.startService(service);
    }
}
