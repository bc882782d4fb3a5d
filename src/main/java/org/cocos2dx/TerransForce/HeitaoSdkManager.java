/*
 * Static bridge between the game's native code and the platform SDK helpers. initSDK must run
 * first: it stores the activity, creates the handler behind runOnMainThread, and initializes the
 * Google sign-in, payment, Facebook, OneStore, Adbrix and LiveOps helpers. Entry points such as
 * login, pay and queryProduct post work through runOnMainThread, which adds a 300 ms delay. The
 * helpers write login results into the public static fields here. resultCallback sends result
 * codes back to native callBack on the GL thread.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.interfaces.DeferredLinkListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HeitaoSdkManager {

    private static final String KEY_SIGNIN_BUTTON_CLICKED = "KEY_SIGNIN_BUTTON_CLICKED";
    private static final String WALLET_SCOPE = "https://www.googleapis.com/auth/payments.make_payments";

    protected static final String TAG = "SDKHelper";

    protected static Context sContext = null;
    protected static Activity sActivity = null;
    /**
     * Dialog type defined elsewhere; nothing shown here assigns or reads this field.
     */
    private static TFDialog sDialog;

    protected static Handler sMainThreadHandler = null;
    protected static GLSurfaceView sGLSurfaceView = null;

    public static final int REQUEST_CODE_GOOGLE_PLUS = 10001;
    public static final int REQUEST_CODE_RESOLVE_ERR = 1005;

    /**
     * Written by the login helpers, for example GooglePlusHelper on sign-in, and read back through
     * the getters below.
     */
    public static String sUserid = "";
    public static String sPlatformUserId = "";
    public static String sPlatformId = "";
    public static String sToken = "";
    public static String sCustom = "";
    public static String sProductId = "";
    /**
     * Set true on sign-in and false on sign-in failure or sign-out; startGame returns it.
     */
    public static boolean sLoginState = false;
    public static String sOneStoreInfo = "";
    public static final int LOGIN = 2000;
    public static final int LOGOUT = 2001;
    /**
     * Result codes passed as nResult to the native callBack.
     */
    public static int LOGIN_IN_SUCESS = 1;
    public static int LOGIN_IN_FAIL = 2;
    public static int LOGIN_OUT_SUCESS = 3;
    public static int LOGIN_OUT_FAIL = 4;
    public static int PAY_SUCESS = 5;
    public static int PAY_FAIL = 6;
    public static int PAY_SESSION = 101;
    public static int PAY_SESSION_ONESTORE = 102;
    public static int EXIT_GAME = 100;

    /**
     * Read by resultCallback when the queued event runs on the GL thread, not when resultCallback
     * is called, so a later change before that point is what native code sees.
     */
    public static int fuctionID = 0;
    /**
     * 1 after loginByGoogle, 2 after loginByFaceBook and 0 before either; loginOut uses it to pick
     * the sign-out path.
     */
    public static int loginId = 0;

    /**
     * Copies of the last pay request's arguments, stored by pay before it hands off to a payment
     * helper.
     */
    public static String sCpInfo ="";
    public static int sPrice = 0;
    public static int sCount = 0;
    public static String sPro = "";

    public static void resultCallback(final int nResult,final String desc) {
        Log.i(TAG, "resultCallback callBackFunctionId = " + fuctionID + "----nResult="+nResult);
        // Uses the cocos2d-x view singleton, not sGLSurfaceView, so results reach native code even
        // if setGLSurfaceView was never called.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                callBack(fuctionID, nResult, desc);
            }
        });
    }

    public static void runOnGLThread(Runnable r)
    {
        // With no view set, the runnable runs at once on the calling thread instead of the GL
        // thread.
        if (sGLSurfaceView != null)
        {
            sGLSurfaceView.queueEvent(r);
        }
        else
        {
            Log.i("TencentAPIHelper","runOnGLThread sGLSurfaceView is null");
            r.run();
        }
    }

    public static void runOnMainThread(Runnable r)
    {
        // The handler is created in initSDK on the looper of the thread that called it; before
        // initSDK the handler is null and the runnable is silently dropped.
        if (sMainThreadHandler != null)
        {
            // Every posted task waits 300 ms.
            sMainThreadHandler.postDelayed(r,300);
        }
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    public static void initSDK(final Context context) {
        // A null context returns early and leaves every helper uninitialized.
        if (context == null)
        {
            return;
        }

        sContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        sActivity = (Activity)context;

        if (sMainThreadHandler == null)
        {
            // Created only once, so repeated initSDK calls keep the first handler and its looper.
            sMainThreadHandler = new Handler();
        }


        GooglePlusHelper.initGooglePlus(sActivity);
        GooglePayHelper.initGooglePay(sActivity);
        FacebookHelper.initFacebook(sActivity);
        OneStorePayHelper.initOneStore(sActivity);

        IgawAdbrixHelper.initIgawAdbrix(sActivity);

        // Deferred deep links are opened as browsable VIEW intents; any exception, such as no app
        // able to handle the link, is printed and ignored.
        IgawCommon.setDeferredLinkListener(sActivity, new DeferredLinkListener() {
            @Override
            public void onReceiveDeeplink(String deeplink) {
                try {
                    Log.i("IGAWORKS", "Facebook Deeplink: " + deeplink);
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(deeplink);
                    intent.setData(uri);
                    sActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LiveOpsHelper.initLiveOps(sActivity);
    }

    public static void login() {
        // The runnable calls loginByGoogle, which posts again, so the sign-in screen opens about
        // 600 ms after login is called (two 300 ms delays).
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "login");
                loginByGoogle();
            }
        });
    }

    public static void loginOut() {
        Log.i(TAG, "loginOut-----loginId="+loginId);
        // With loginId 0, meaning no login was started, nothing is signed out and no callback is
        // sent.
        if(loginId==1){
            Log.i(TAG, "initGoogleLogout");
            GooglePlusHelper.initGoogleLogout();
        }else if(loginId==2){
            Log.i(TAG, "initFacebookLogout");
            FacebookHelper.initFacebookLogout();
        }

    }

    public static void loginExit() {

    }

    /**
     * 显示确认退出游戏对话框
     */
    private static void showExitGameDialog() {

        new AlertDialog.Builder(sActivity).setTitle("알림").setMessage("로그아웃 하시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sActivity.finish();
                    }
                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("alertdialog", " 请保存数据！");
            }
        }).show();

    }

    public static void ShowFunctionMenu(boolean bShow) {

    }

    public static boolean startGame() {
        return sLoginState;
    }

    public static void pay(final int price, final int rate, final int count, final int fixedMoney
            , final String unitName, final String productId, final String serverId
            , final String userId, final String cpExtendInfo
                           ) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Stores the request in static fields before delegating.
                sCpInfo = cpExtendInfo;
                sCount = count;
                sPrice = price;
                sPro =  productId;
                // getPayplatformId returns the constant "1", so this comparison picks
                // GooglePayHelper.
                if(getPayplatformId().equals("1"))
                {
                    Log.i(TAG, "GooglePayHelper------pay");
                    GooglePayHelper.pay(price, rate, count, fixedMoney
                            , unitName, productId, serverId
                            , userId, cpExtendInfo);
                }
                else
                {
                    Log.i(TAG, "OneStorePayHelper------pay");
                    OneStorePayHelper.pay(price, rate, count, fixedMoney
                            , unitName, productId, serverId
                            , userId, cpExtendInfo);
                }
            }
        });
    }

    public static void enterGame(final String serverid, final String servername, final String roleid, final String rolename, final String level,final String isNewRole) {

    }

    public static String getuserid() {
        return sUserid;
    }

    public static String getplatformUserId() {
        return sPlatformUserId;
    }

    public static String getplatformId() {
        // Returns the same value as getLoginID, for example "1" after a Google login and "0"
        // before any login.
        return Integer.toString(loginId);
    }

    public static String getPayplatformId() {
        return "1";
    }

    public static String getLoginID() {
        return Integer.toString(loginId);
    }

    public static String gettoken() {
        return sToken;
    }

    public static String getcustom() {
        return sCustom;
    }

    public static String getProductId() {
        return sProductId;
    }

    public static String getOneStoreInfo(){return sOneStoreInfo;}

    /**
     * The activity parameter in these lifecycle hooks is unused; the helpers work on the activity
     * stored by initSDK.
     */
    public static void onStop(TerransForce activity)
    {
        GooglePlusHelper.onStop();
    }

    public static void onDestroy(TerransForce activity)
    {
        Log.d(TAG, "Destroying helper.");
        GooglePayHelper.onDestroy();
    }

    public static void onStart(TerransForce activity)
    {
        Log.i(TAG, "onStart");
        GooglePlusHelper.onStart();
    }



    public static void onResume(TerransForce activity)
    {
        // Starts the Adbrix session on resume; onPause ends it, so the two stay paired with the
        // activity's foreground time.
        IgawCommon.startSession(sActivity);
        LiveOpsHelper.onResume();
    }

    public static void onPause(TerransForce activity)
    {
        IgawCommon.endSession();
        LiveOpsHelper.onPause();
    }



    public static void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Every result goes to both the sign-in and pay helpers, and each one filters by its own
        // request code.
        GooglePlusHelper.onActivityResult(requestCode,responseCode, intent);
        GooglePayHelper.onActivityResult(requestCode,responseCode, intent);
        // Facebook gets the result only once its callback manager exists.
        if (FacebookHelper.facebookCallbackManager != null)
        {
            FacebookHelper.facebookCallbackManager.onActivityResult(requestCode,responseCode, intent);
        }
    }

    public static void googlePayFinish()
    {
        Log.i(TAG, "googlePayFinish----------");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GooglePayHelper.GooglePayFinish();
            }
        });
    }

    public static void queryProduct()
    {
        Log.i(TAG, "queryProduct----------");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Querying products also shows the LiveOps popup in the same delayed task.
                GooglePayHelper.QueryProduct();
                LiveOpsHelper.showPopUp();
            }
        });


    }

    public static void loginByGoogle() {
        Log.i(TAG, "googleLogin----------android");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // loginId is set before sign-in starts, so a later loginOut takes the Google path
                // even if sign-in fails.
                loginId=1;
                GooglePlusHelper.initGoogleLogin();
                IgawAdbrix.firstTimeExperience("Login", "GooglePlusHelper");
            }
        });

    }

    public static void loginByFaceBook() {
        Log.i(TAG, "facebookLogin----------android");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loginId=2;
                FacebookHelper.initFacebookLogin();
                IgawAdbrix.firstTimeExperience("Login", "FacebookHelper");
            }
        });

    }

    public static void createdCharacter()
    {
        Log.i(TAG, "facebookLogin----------android");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IgawAdbrix.firstTimeExperience("CreatedCharacter");

            }
        });

    }

    public static void openUrl(final String urlStr)
    {
        // Runs on the caller's thread with no delay, using the GL view's context cast to an
        // Activity.
        Activity activity = (Activity)Cocos2dxGLSurfaceView.getInstance().getContext();
        System.out.println("-----openUrl---- url=" +urlStr);
        Uri uri = Uri.parse(urlStr);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }


    public static void GameLevelChanged(final int newLevel) {
        Log.i(TAG, "GameLevelChanged--android-------newLevel = " + newLevel);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // IgawAdbrixHelper turns the level into a retention event name, for example 7
                // becomes "Level7".
                IgawAdbrixHelper.GameLevelChanged(newLevel);
            }
        });

    }

    /**
     * Implemented in native code; receives the function id, a result code from the constants
     * above, and a description.
     */
    private static native void callBack(int functionId, int nResult,String desc);
}
