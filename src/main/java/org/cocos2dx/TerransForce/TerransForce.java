/*
 * Main game activity that loads native libraries before the engine starts, preferring a downloaded
 * update library over the bundled one, then wires the web view helper, an SDK manager, push helper
 * and crash reporting. It checks for the Google Play expansion (OBB) file and, when absent, starts
 * the expansion downloader service and relays its state and progress to the engine through
 * Cocos2dxHelper as strings. Static methods act through the static fields mContext, mView and
 * mNotificationObj, so they depend on onCreateView and onCreate having run. Lifecycle callbacks
 * forward to the SDK manager and connect or disconnect the downloader stub.
 */
package org.cocos2dx.TerransForce;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.zipfile.APKExpansionSupport;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

public class TerransForce extends Cocos2dxActivity implements IDownloaderClient
{
	
	/**
	 * Matched in onRequestPermissionsResult to recognise the multi-permission request.
	 */
	private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
	/**
	 * Bundle key under which a notification message is serialized into the alarm intent.
	 */
	public static final String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";
	public static final int convert = 1000;
	/**
	 * Set in onCreateView from the GL view's context; static helpers use it to reach the UI thread
	 * and orientation.
	 */
	protected static Activity mContext = null;
	private static View mView = null;
	/**
	 * Lets static pushMessage reach an instance to schedule alarms; set during onCreate.
	 */
	public static TerransForce mNotificationObj=null;
	
	private static final String TAG = "[JMX]" + TerransForce.class.getSimpleName();
	private static String[] PERMISSIONS_CONTACT = {
		Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS
	};
	
	/**
	 * Proxy to the download service, set once the service connects.
	 */
	private IDownloaderService mRemoteService = null;
    /**
     * Non-null only when a download was required; onStart and onStop then connect and disconnect
     * it.
     */
    private IStub mDownloaderClientStub = null;
    /**
     * Last state reported by the downloader.
     */
    private int mState = 0;
    public Bundle sSavedInstanceState = null;
	
	private void insertDummyContactWrapper() 
	{
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS");
        if (!addPermission(permissionsList, Manifest.permission.GET_ACCOUNTS))
            permissionsNeeded.add("Get Accounts");
        if (!addPermission(permissionsList, Manifest.permission.RECEIVE_SMS))
            permissionsNeeded.add("Receive Sms");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read Phone");
        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("Read Contacts");
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Record Audio");
        
        
        
        if (permissionsList.size() > 0) 
        {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        
        else
        {
        	mView = getWindow().getDecorView();
    	    mView.setKeepScreenOn(false);
    	    TFWebView.setActivity(TerransForce.this);
    	    HeitaoSdkManager.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
			Log.i("SDKHelper", "HeitaoSdkManager-----TerransForce");
    	    HeitaoSdkManager.initSDK(TerransForce.this);
    	    
    	    mNotificationObj=TerransForce.this;
    	    
        }
 
        
	}
	
	/**
	 * Back shows a confirm dialog and returns false without passing the key to super; every other
	 * key goes to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog isExit = new AlertDialog.Builder(TerransForce.this).create();
            isExit.setTitle("안내");
            isExit.setMessage("게임을 종료 하시겠습니까?");
            isExit.setButton("확인", listener);
            isExit.setButton2("취소", listener);
            isExit.show();
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

	/**
	 * Only the positive button acts, killing the process; the negative button falls through the
	 * switch and just closes the dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
            }
        }
    };

	/**
	 * Adds the permission to the list when not granted, and returns false only when it is not
	 * granted and no rationale should be shown; a granted permission returns true.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) 
	{
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }
	
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(TerransForce.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
	
	
	public static void LoadLibs(Context context)
	{
		try
		{
			LoadTerransForceLib(context);
		}	
		catch(Exception e)
		{
			Log.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * Path of a downloaded update library:
	 * files/playmore/<package>/TFDebug/libTerransForceUpdate.so. If present it is copied into the
	 * private libs directory and loaded by absolute path; otherwise the bundled TerransForce
	 * library is loaded. GCloudVoice is loaded first in both branches.
	 */
	private static void LoadTerransForceLib(Context context)
	{
		try{
			ApplicationInfo appInfo = context.getApplicationInfo();
			String sPackName = appInfo.packageName;
			String soName = "libTerransForceUpdate.so";
			String writePath = context.getFilesDir().getPath() + "/";
			writePath += "playmore/";
			writePath += sPackName;
			writePath += "/TFDebug/";
			File soDownloadFile = new File(writePath + soName);

			File dir = context.getDir("libs", Context.MODE_PRIVATE);
			File soFile = new File(dir, soName);
			// The whole file is read into memory, then written over any earlier copy.
			if (soDownloadFile.exists())
			{
				FileInputStream fis = new FileInputStream(soDownloadFile);
				FileOutputStream fos = new FileOutputStream(soFile);
				Log.v(TAG, "FileOutputStream:"+ fos.toString() + ",soName:" + soName);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while( (len = fis.read(buffer)) != -1)
				{
				 baos.write(buffer, 0, len);
				}
				fos.write(baos.toByteArray());
				baos.close();
				fos.close();
				fis.close();
			}

			// A copy made on an earlier launch is still loaded even after the downloaded file is
			// gone.
			if (soFile.exists())
			{
				System.loadLibrary("GCloudVoice");
				System.load(soFile.getAbsolutePath()); 

			}
			else
			{
				// 加载libGCloudVoice.so   
				System.loadLibrary("GCloudVoice");
				// 加载TerransForce so库   
				System.loadLibrary("TerransForce");   
			}

		} 
		catch(Exception e)
		{
			Log.e(TAG,e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Native libraries are loaded before super.onCreate runs the engine's setup.
		LoadLibs(this);

       super.onCreate(savedInstanceState);
       	
       	mView = getWindow().getDecorView();
	    // Keeps the screen on; disableDeviceSleep can change this later.
	    mView.setKeepScreenOn(true);

	    TFWebView.setActivity(TerransForce.this);
    	HeitaoSdkManager.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
			Log.i("SDKHelper", "HeitaoSdkManager-----TerransForce");
		HeitaoSdkManager.initSDK(TerransForce.this);
		CCPushHelper.init(this);
		mNotificationObj=TerransForce.this;
		
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// Runs after SDK setup; starts the expansion download only when the file is missing.
		checkGoogleObbIsReady();
    }
	
	private Bitmap convert(Bitmap a, int width, int height) {
        final int w = a.getWidth();
        final int h = a.getHeight();
        final Bitmap newb = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );

         final Canvas cv = new Canvas( newb );
        final Matrix m = new Matrix();
        m.postScale(1, -1);   //镜像垂直翻转
        final Bitmap new2 = Bitmap.createBitmap( a, 0, 0, w, h, m, true);
          cv.drawBitmap(new2, new Rect(0, 0, new2.getWidth(), new2.getHeight()), new Rect(0,0,width, height), null);
          return newb;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
       final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
       // TerransForce should create stencil buffer
       glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
       // The GL view was built with this activity, so its context is this activity.
       mContext = (Activity)glSurfaceView.getContext();
       
       PluginWrapper.init(this);
       PluginWrapper.setGLSurfaceView(glSurfaceView);
       
       return glSurfaceView;
    }
   
    @Override
    public void onConfigurationChanged(Configuration config)
    {
    	super.onConfigurationChanged(config);
    }

    /**
     * setKeepScreenOn touches a view, so it is posted to the UI thread; a no-op until both static
     * fields are set.
     */
    public static void disableDeviceSleep(final boolean notSleep)
	    {
		if (mView != null && mContext != null)
		    {
		    mContext.runOnUiThread(new Runnable() 
		    {
			@Override
			public void run() {
			    mView.setKeepScreenOn(notSleep);
			}
		    });
		}
	    }
    
    public static void enableScreenAutoRotate(final boolean autoRotate)
	    {
		if (mContext != null)
		{
		    if (autoRotate)
		    {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		    }
		    else
		    {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		    }
		}
	    }
    
    /**
     * The float is truncated: 0.0 gives landscape, 1.0 or 1.9 gives reverse portrait, and any
     * other value such as 2.0 or -1.0 leaves orientation unchanged.
     */
    public static void setScreenOrientation(final float orientation)
    {
		if (mContext != null)
		{
		    if ((int)orientation == 0)
		    {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		    else if ((int)orientation == 1)
		    {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		    }
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HeitaoSdkManager.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * The request code is the hash of the message text, so scheduling the same text again replaces
     * the earlier alarm through FLAG_UPDATE_CURRENT. The mark is seconds: 3600 fires one hour from
     * now. With more than one repeat, the alarm repeats every mark seconds, and RTC alarms use
     * wall-clock time.
     */
    public void SerializeMethod(TFNotificationMessage message)
    {
    	AlarmManager alarmManager = 
    	 (AlarmManager) getSystemService(ALARM_SERVICE);
    	  // 通过Intent启动广播
    		Intent intent = new Intent(this,TFBroadcastReceiver.class);
    		//序列化对象
    		Bundle bundle = new Bundle();
    		bundle.putSerializable(SER_KEY, message);
    		intent.putExtras(bundle);
    		// 广播通知，当time 到了之后，就发出广播
    		PendingIntent pendingintent = PendingIntent.getBroadcast(this,message.getMessage().hashCode(),intent,PendingIntent.FLAG_UPDATE_CURRENT);		
    		long triggerAtMillis = System.currentTimeMillis()+(long)message.getMark()*1000;
    		if(message.getRepeatTimes()<=1)
    		{
    			Log.v("MyService", "alarmManager ");
    			alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingintent);
    		}
    		else
    		{	
    			Log.v("MyService", "alarmManager repeat");
    			alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis,((long)message.getMark())*1000, pendingintent);
    		}
    		
    }
    
    /**
     * repeats is stored both as the id and the repeat count.
     */
    public static void pushMessage(String message,int mark,int repeats)
    {
    	System.out.println("TFNotification.passFromJni()"+mark);
    	TFNotificationMessage nmObj=new TFNotificationMessage();
  		nmObj.setMessage(message);
  		nmObj.setMark(mark);
  		nmObj.setId(repeats);
  		nmObj.setRepeatTimes(repeats);
  		mNotificationObj.SerializeMethod(nmObj);
    }
    
    public static void removeNotification()
    {
    	System.out.println("TFNotification.removeNotification()");
    }
    
    @Override
	public void onStop()
	{
		super.onStop();
		HeitaoSdkManager.onStop(this);
		// Paired with connect in onStart, so the stub only listens while the activity is visible.
		if (mDownloaderClientStub != null) mDownloaderClientStub.disconnect(this);
	}
    
    @Override
	public void onDestroy()
	{
		super.onDestroy();
		HeitaoSdkManager.onDestroy(this);
	}
    
    
    @Override
	public void onStart()
	{
		super.onStart();
		HeitaoSdkManager.onStart(this);
		if (mDownloaderClientStub != null) mDownloaderClientStub.connect(this);
	}
    
    @Override
	protected void onResume()
	{
		super.onResume();
		HeitaoSdkManager.onResume(this);
	}
    
    /**
     * Each grantResults entry matches the permission at the same index. When all are granted, the
     * SDK setup from onCreate is repeated with keep-screen-on turned off; otherwise a toast is
     * shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) 
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) 
        {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: 
            {
                ArrayList<String> notGranted = new ArrayList<String>();
                for(int i=0;i<permissions.length;i++){
                	Log.d("SDKHelper", "permissions: [i]:"+i+", permissions[i]"+permissions[i] +",grantResults[i]:" + grantResults[i] );
                	if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                		notGranted.add(permissions[i]);
                	}
                }
                if(notGranted.size() == 0) {
                	mView = getWindow().getDecorView();
            	    mView.setKeepScreenOn(false);
            	    TFWebView.setActivity(TerransForce.this);
            	    HeitaoSdkManager.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
        			Log.i("SDKHelper", "HeitaoSdkManager-----TerransForce");
            	    HeitaoSdkManager.initSDK(TerransForce.this);
            	    
            	    mNotificationObj=TerransForce.this;
                }
                else {
                	Toast.makeText(mContext, "please give me permissions", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
	@Override
	protected void onPause() 
	{
		super.onPause();
		HeitaoSdkManager.onPause(this);
	}
	
	/**
	 * The PendingIntent reopens this activity, clearing activities above it, when the download
	 * notification is tapped. A stub is created only if the service reports a download is needed.
	 */
	private void checkGoogleObbIsReady()
    {
		if (isGoogleObbExists() == false)
		{
		    Intent notifierIntent = new Intent(this, getClass());
		    notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		        Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    PendingIntent pendingIntent = PendingIntent.getActivity(this,
		        0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		    
		    try
		    {
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
				    pendingIntent, ObbDownloaderService.class);

				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
				{
				    // The DownloaderService has started downloading the files
				    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
				        ObbDownloaderService.class);
   
				}
		    } 
		    catch (PackageManager.NameNotFoundException e)
		    {
		    	e.printStackTrace();
		    }
		
		}	
   }
   
   /**
    * Looks for the main expansion zip matching the installed versionCode; the 0 asks for no patch
    * file. Lookup and IO errors both yield false.
    */
   private boolean isGoogleObbExists()
   {
	   boolean b_return = false;
	   
	   try 
		{
		      ApplicationInfo appInfo = this.getApplicationInfo();
			  PackageInfo packageInfo = this.getPackageManager().getPackageInfo(appInfo.packageName, 0);
			  ZipResourceFile zipFile = APKExpansionSupport.getAPKExpansionZipFile (this, packageInfo.versionCode, 0);
			  
			  if(zipFile!=null)
			  {
				  b_return = true;
			  }
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	  
	   return b_return;
   }
   

	/**
	 * The proxy allows downloads over cellular data and registers this activity's stub messenger
	 * to receive state and progress.
	 */
	@Override
	public void onServiceConnected(Messenger m) {
		 	try
		    {
		        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		        mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
		        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
		    }
			catch (Exception e)
			{
				e.printStackTrace();
			}

	}
	
	/**
	 * The engine gets "0" when complete, followed by resetGoogleObbFile, and "-1" for any failure
	 * state; other states are only logged.
	 */
	@Override
	public void onDownloadStateChanged(int newState) 
	{
		 try
		 {
		        setObbDownloadState(newState);
		        
		        int idState = Helpers.getDownloaderStringResourceIDFromState(newState);
		        String strState = getString(idState);
		        Log.e(TAG, "<Google Obb State>  " + strState);
		        
		        switch(newState)
		        {
		        case IDownloaderClient.STATE_COMPLETED:
		        	Cocos2dxHelper.setGooGleObbState("0");
		        	Cocos2dxHelper.resetGoogleObbFile();
		        	break;	
		        case IDownloaderClient.STATE_FAILED_CANCELED:
	            case IDownloaderClient.STATE_FAILED:
	            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
	            case IDownloaderClient.STATE_FAILED_UNLICENSED:
	            	Cocos2dxHelper.setGooGleObbState("-1");
	            	break;
		        }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	
    private void setObbDownloadState(int newState) 
    {
        if (mState != newState) 
        {
            mState = newState;
        }
    }

	/**
	 * Sent as "overall,total,remaining,speed": 5242880 of 10485760 bytes, 30000 remaining and
	 * speed 1234.5 give "5242880,10485760,30000,1234.500000".
	 */
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) 
	{
		try
		{
	        String state = String.format("%d,%d,%d,%f", 
	        		(int)progress.mOverallProgress,
	        		(int)progress.mOverallTotal,
	        		(int)progress.mTimeRemaining,
	        		progress.mCurrentSpeed);
	        Cocos2dxHelper.setGooGleObbState(state);
	        
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
