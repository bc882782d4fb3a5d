package org.cocos2dx.TerransForce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that TerransForce.SerializeMethod sets and hands its extras (the message
 * under TerransForce.SER_KEY) to TFNotifitionService, which shows the notification.
 */
public class TFBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, TFNotifitionService.class);
        service.putExtras(intent);
        context.startService(service);
    }
}
