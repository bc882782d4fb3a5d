/*
 * Splash screen that asks for four runtime permissions one request at a time and, once all are
 * granted, waits 1400 ms and opens TerransForce, passing the launching intent as the "otherIntent"
 * extra. A denial at any step sends the user to TipsActivity with the same extra instead.
 * permissionCount indexes all_permissionsList, and each answer in onRequestPermissionsResult
 * either fires the next request or the launch message.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;

import com.torrono.sammu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
    private RelativeLayout baseView;
    private Intent otherIntent;
    /**
     * Created on the main thread, so its messages run there even when sent from a worker thread.
     */
    private MHandler handler = new MHandler(this);
    private final int EVENT_CODE = 9527;
    /**
     * Index of the next entry of all_permissionsList to request; each request moves it on by one.
     */
    private int permissionCount = 0;
    private final String VALUE_DIALOG_TITLE = "Tips";
    private final String VALUE_DIALOG_MESSAGE = "Stop";
    /**
     * Every permission key in the map's iteration order, filled by checkPhonePermission and walked
     * by index for single requests.
     */
    private List<String> all_permissionsList = new ArrayList<String>();

    HashMap<String, String> requirePermissions = new HashMap<String, String>() {{
        put("android.permission.WRITE_EXTERNAL_STORAGE", "Allows an application to write to external storage.");
        put("android.permission.READ_EXTERNAL_STORAGE", "Allows an application to read from external storage.");
        put("android.permission.READ_PHONE_STATE", "Allows read only access to phone state, including the phone " +
                "number of the device, current cellular network information, the status of any " +
                "ongoing calls, and a list of any PhoneAccounts registered on the device.");
        put("android.permission.READ_CONTACTS", "Allows an application to read the user's contacts data");
    }};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case EVENT_CODE:
                // Each request carries one permission, so only the first result matters; an empty
                // result, as when the request is interrupted, counts as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(SplashActivity.this, TipsActivity.class);
                    intent.putExtra("otherIntent",otherIntent);
                    startActivity(intent);
                    finish();
                }else {
                    // permissionCount was already advanced by the request just answered, so once
                    // it reaches the map size every entry has been granted; after the fourth grant
                    // it is 4 and the launch message is sent.
                    if (permissionCount >= requirePermissions.size()) {
                        handler.sendEmptyMessage(0);
                    } else {
                        checkPhonePermissionSingle(SplashActivity.this);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        permissionCount = 0;
        checkPhonePermission(this);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        setContentView(R.layout.activity_entry);
        otherIntent = getIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * If all four permissions are already granted, it sends the launch message from a new thread
     * and requests nothing. Otherwise it starts the chain at index 0, so permissions already
     * granted are asked for again and come back granted at once.
     */
    public void checkPhonePermission(Context context){
        int num = 0;
        int totCount = requirePermissions.size();
        List<String> permissionsList = new ArrayList<String>();
        for(Map.Entry<String, String> entry : requirePermissions.entrySet()){
            String key = entry.getKey();
            if(ActivityCompat.checkSelfPermission(context,key) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(key);
            }else {
                num++;
            }
            all_permissionsList.add(key);
        }
        if (num >= totCount) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
        if (permissionsList.size() > 0) {
            checkPhonePermissionSingle(context);
        }
    }

    public void checkPhonePermissionSingle(Context context) {
        // Requests exactly one permission and then advances the index; the answer returns to
        // onRequestPermissionsResult under EVENT_CODE. The caller must keep permissionCount below
        // the list size, or get throws.
        String[] pems = {all_permissionsList.get(permissionCount)};
        ActivityCompat.requestPermissions((Activity) context, pems, EVENT_CODE);
        permissionCount++;
    }

    private void showMissingPermissionDialog(Context context, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setTitle(VALUE_DIALOG_TITLE)
                .setPositiveButton(VALUE_DIALOG_MESSAGE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Empty body, so the back key does nothing while the splash screen is shown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Message 0 is the only one acted on: after 1400 ms it starts TerransForce with the saved
     * launching intent under "otherIntent" and closes the splash screen.
     */
    public static class MHandler extends Handler {
        private SplashActivity context;
        MHandler(SplashActivity context) {
            this.context = context;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The new Handler binds to the looper of the thread running handleMessage, the
                    // main one here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, TerransForce.class);
                            intent.putExtra("otherIntent",context.otherIntent);
                            context.startActivity(intent);
                            context.finish();
                        }
                    }, 1400);
                    break;
                default:
                    break;
            }
        }
    }
}
