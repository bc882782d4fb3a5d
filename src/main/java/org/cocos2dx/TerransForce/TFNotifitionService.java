/*
 * Posts a status-bar notification whose text comes from a TFNotificationMessage passed in the
 * start intent under TerransForce.SER_KEY; tapping it brings up the TerransForce activity. For
 * timed messages, a static queue and PushThread poll about once a millisecond and show the head of
 * the queue once its mark time has passed. showNotification reads the shared mmessage field, so
 * that must be set just before each call.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.torrono.sammu.R;

import java.util.ArrayList;
import java.util.List;

public class TFNotifitionService extends Service {
    /**
     * Static, so it is shared by every service instance.
     */
    static List<TFNotificationMessage> mMessageList = new ArrayList<>();
    String mmessage = "";
    Context context = this;

    public TFNotifitionService() {
        System.out.println("TFNotifitionService.TFNotifitionService()");
    }

    public TFNotifitionService(Context context) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("onCreate()" + mMessageList.size());
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The intent is null when the system restarts the service without redelivering one; then
        // nothing is shown.
        if(intent != null){
            TFNotificationMessage nmObj = (TFNotificationMessage) intent.getSerializableExtra(TerransForce.SER_KEY);
            mmessage = nmObj.getMessage();
            showNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class PushThread implements Runnable {
        @Override
        public void run() {
            System.out.println("TFNotifitionService.PushThread.run()" + mMessageList.size());
            // Loops without end; the 1 ms sleep only limits how often the queue is polled.
            while (true) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(checkPushStatus()){
                    showNotification();
                }
            }
        }
    }

    // Only the first queued message is checked for being due.
    public boolean checkPushStatus(){
        boolean pushFlag = false;
        long currentTime = System.currentTimeMillis();
        if(mMessageList.size() > 0){
            for(int i=0,listSize=mMessageList.size();i<listSize;i++){
                // mark is compared with the current time in milliseconds, so it holds a due time;
                // a mark one second in the past makes the head due, so it is removed and true is
                // returned. The loop breaks right after, so the removal shifts no index still in
                // use.
                if(mMessageList.get(i).getMark() < currentTime){
                    pushFlag=true;
                    mmessage = mMessageList.get(i).getMessage();
                    mMessageList.remove(i);
                }
                break;
            }
        }
        return pushFlag;
    }

    public void showNotification(){
        Intent it = new Intent("android.intent.action.MAIN");
        it.setClassName(this,"org.cocos2dx.TerransForce.TerransForce");
        it.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK is needed because a service has no task of its own to start the activity in.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);

        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText(mmessage)
                .setSmallIcon(R.drawable.icon)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pintent);

        Notification notification;
        // Notification.Builder.build() exists only from API 16 (Jelly Bean); older versions use
        // getNotification().
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Using R.string.app_name as the id makes each call replace the previous notification
        // instead of adding another.
        manager.notify(R.string.app_name, notification);
    }
}
