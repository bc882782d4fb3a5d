/*
 * Sells Google Play in-app products through IabHelper and reports each step to HeitaoSdkManager.
 * initGooglePay creates the helper and starts its asynchronous setup; once setup succeeds,
 * purchase-update broadcasts trigger inventory queries. pay starts a purchase flow whose result
 * arrives when the host activity forwards onActivityResult here. The finished purchase, or an
 * owned one found by an inventory query, is kept unconsumed in purchaseList and announced with
 * PAY_SESSION and a query string built from its developer payload. GooglePayFinish later consumes
 * the purchase named by product_sku, and the consume listener reports PAY_SUCESS or PAY_FAIL. The
 * purchase, inventory and consume listeners share mHelper, purchaseList and product_sku, and
 * return early once onDestroy has nulled mHelper.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.igaworks.adbrix.IgawAdbrix;
import com.torrono.sammu.R;

import java.util.ArrayList;
import java.util.List;

import org.iap.util.IabBroadcastReceiver;
import org.iap.util.IabHelper;
import org.iap.util.IabResult;
import org.iap.util.Inventory;
import org.iap.util.Purchase;

public class GooglePayHelper {

	protected static Activity sActivity = null;

	protected static Context sContext;

	public static String INAPP_PURCHASE_DATA = "";
	public static String INAPP_SIGNATURE = "";

	/**
	 * Sku of the purchase most recently seen by the purchase or inventory listener;
	 * GooglePayFinish consumes the first held purchase with this sku.
	 */
	public static String product_sku = "";

	/**
	 * Checked in this order by the inventory listener, which stops at the first owned purchase, so
	 * with sa_cash_300 and sa_cash_980 both owned a query reports only sa_cash_300.
	 */
	protected static String[] SKU_PREMIUM_IDS = { "sa_cash_60",
			"sa_cash_300",
			"sa_cash_980",
			"sa_cash_1980",
			"sa_cash_3280",
			"sa_cash_6480",
			"sa_cash_16800",
			"sa_cash_week",
			"sa_cash_month",
			"sa_cash_year",
			"cash_character"
	};

	// The helper object
	static IabHelper mHelper;

	// Provides purchase notification while this app is running
	static IabBroadcastReceiver mBroadcastReceiver;

	// (arbitrary) request code for the purchase flow
	final static int RC_REQUEST = 10001;

	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener(
			) {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d("SDKHelper", "Query inventory finished.");
			// A null helper means onDestroy has run, so the result is ignored.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d("SDKHelper", "Query inventory was successful.");
			for (String sku : SKU_PREMIUM_IDS) {
				Log.d("SDKHelper", "sku ===" + sku);
				Purchase premiumPurchase = inventory.getPurchase(sku);
				if (premiumPurchase != null
						&& verifyDeveloperPayload(premiumPurchase)) {
					product_sku = sku;
					String Order = premiumPurchase.getOrderId();
					String token = premiumPurchase.getToken();
					String DevoloperPayload = premiumPurchase.getDeveloperPayload();
					Log.i("SDKHelper", "DevoloperPayload == "+DevoloperPayload);
					try{
						// split takes a regex, hence the escaped bar. A payload made by pay, such
						// as s1|u9|sa_cash_60|x|60, gives sid=s1, uid=u9, goodsId=sa_cash_60,
						// extinfo=x and amount=60; fewer than five parts or a null payload throws,
						// and the catch then falls through to an immediate consume.
						String strus[] = DevoloperPayload.split("\\|");
						String mJson = premiumPurchase.getOriginalJson();
						String mSign = premiumPurchase.getSignature();
						mJson.replaceAll("[+]", "2B%");
						token.replaceAll("[+]", "2B%");
						mSign.replaceAll("[+]","2B%");

						// This key=value string goes both into HeitaoSdkManager.sProductId and out
						// with PAY_SESSION.
						String productId =  "appid="+sActivity.getString(R.string.app_id)+"&orderno="+Order+"&httoken="+token+"&status=1&signature="+mSign+"&purchase="+mJson+"&channel=googleplay"+"&sid="+strus[0]+"&uid="+strus[1]+"&goodsId="+strus[2]+"&extinfo="+strus[3]+"&amount="+strus[4];
						Log.d("SDKHelper", "查询商品--需要后端验证--productId------");
						HeitaoSdkManager.sProductId = productId;
						HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_SESSION, productId);
						// The purchase stays unconsumed in purchaseList until GooglePayFinish;
						// returning here reports at most one purchase per query. The list is not
						// checked for duplicates, so a purchase already added by the purchase
						// listener can be added again.
						purchaseList.add(premiumPurchase);
						return;
						}catch(Exception e){
						}
					// The payload could not be parsed, so the purchase is consumed right away
					Log.i("SDKHelper", "consumeAsync!!!"
							+ premiumPurchase.getDeveloperPayload());
					try {
						mHelper.consumeAsync(premiumPurchase,
								mConsumeFinishedListener);
					} catch (Exception e) {
					}

				}
			}
			Log.d("SDKHelper",
					"Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a consumption is finished
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("SDKHelper", "Consumption finished. Purchase: "
					+ purchase + ", result: " + result);
			if (mHelper == null)
				return;

			// Removes the first held purchase with the same sku before reporting, whether or not
			// the consume succeeded.
			String sku = purchase.getSku();
			for(Purchase p : purchaseList){
				if (p.getSku().compareTo(sku)==0) {
					Log.d("SDKHelper", "remove sku:"+sku);
					purchaseList.remove(p);
					// The break is needed: going on with the for-each after removing from the list
					// would throw ConcurrentModificationException.
					break;
				}
			}

			if (result.isSuccess()) {
				Log.d("SDKHelper", "buy isSuccess");
				HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_SUCESS,
						"PAY_SUCESS");
			} else {
				Log.d("SDKHelper", "buy fail");
				HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_FAIL,
						"PAY_FAIL");
			}
			
			Log.d("SDKHelper", "End consumption flow.");
		}
	};

	/**
	 * Purchases announced with PAY_SESSION and not yet consumed. It is declared after the
	 * listeners that use it, which works because they only read it when called, after class
	 * initialization.
	 */
	static List<Purchase> purchaseList = new ArrayList<Purchase>();
	
	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("SDKHelper", "Purchase finished: " + result
					+ ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				Log.d("SDKHelper", "Error purchasing " + result);
				return;
			}
			
			// Added before the payload is parsed; if parsing fails, the consume below ends in the
			// consume listener, which takes it out again.
			purchaseList.add(purchase);

			Log.d("SDKHelper", "INAPP_PURCHASE_DATA"+INAPP_PURCHASE_DATA);
			Log.d("SDKHelper", "INAPP_SIGNATURE"+INAPP_SIGNATURE);
			String NoOrder = purchase.getOrderId();
			String Htoken = purchase.getToken();
			// Recorded so that a later GooglePayFinish consumes this purchase.
			product_sku = purchase.getSku();
			String developerPayload = purchase.getDeveloperPayload();
			try{
				String strs[] = developerPayload.split("\\|");
				String HJson = purchase.getOriginalJson();
				String Hsign = purchase.getSignature();
				Htoken.replaceAll("[+]", "2B%");
				HJson.replaceAll("[+]", "2B%");
				Hsign.replaceAll("[+]","2B%");
				String productId =  "appid="+sActivity.getString(R.string.app_id)+"&orderno="+NoOrder+"&httoken="+Htoken+"&status=1&signature="+Hsign+"&purchase="+HJson+"&channel=googleplay"+"&sid="+strs[0]+"&uid="+strs[1]+"&goodsId="+strs[2]+"&extinfo="+strs[3]+"&amount="+strs[4];

				Log.d("SDKHelper", "客户端购买成功--需要后端验证--productId------");
				HeitaoSdkManager.sProductId = productId;
				HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_SESSION, productId);
				
				return;
				}catch(Exception e){
				}
			// The payload could not be parsed, so the purchase is consumed right away
			try {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (Exception e) {
			}
		}
	};

	static void initGooglePay(Activity activity) {
		sActivity = activity;

		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0XNvz1vOWOvZLSj2BzMZM6R9nB5b3dDnqEjrCFcghhM3xfpHULETDWGmf+3GO7NmGeZ3A+zqUvA3dcieIDfxJ5GTxF0gTYTEI10Igmq4L6u9eC/AVCu6r4i38e7tVEH4Fnizhked+EXX6Ko89GaC5i0XdMglAAin3cD2hIZ/fDYj35PNb+P3UK79GPn6BtO3vx7eoA1FiJsgpzO0rM0QMMRf07SMj4y2QdfsPUhNNSebxKTMf2ZxJAexaSXejEwAYoNN+ukIXYx56iIu4UORjFxtM8WYa4M6d2oWxMSpgwYnbV1A1a91xpXJX0K1Sx0fmLE+iace1wjLp5GERAy2mwIDAQAB";


		// Create the helper, passing it our context and the public key to verify
		// signatures with
		Log.d("SDKHelper", "Creating IAB helper.");
		mHelper = new IabHelper(sActivity, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d("SDKHelper", "Starting setup.");
		// On success each setup registers a new IabBroadcastReceiver, so inventory is queried
		// whenever Play reports updated purchases; on failure only a log entry is left.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d("SDKHelper", "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// Register for broadcast messages about updated purchases.
				mBroadcastReceiver = new IabBroadcastReceiver(
						new MyReceivedBroadcastCallbacks());
				IntentFilter broadcastFilter = new IntentFilter(
						"com.android.vending.billing.PURCHASES_UPDATED");
				sActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);

				Log.d("SDKHelper", "Setup successful. Querying inventory.");
			}
		});

	}

	// Called when the inventory of purchased items has changed
	public static class MyReceivedBroadcastCallbacks implements IabBroadcastReceiver.IabBroadcastListener {

		@Override
		public void receivedBroadcast() {
			Log.d("SDKHelper",
					"Received broadcast notification. Querying inventory.");
			try {
				// If another async operation is running, the query is skipped and only logged; no
				// retry follows.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				complain("Error querying inventory. Another async operation in progress.");
			}

		}

	}

	public static void QueryProduct() {
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error querying inventory. Another async operation in progress.");
		}
	}
	
	/**
	 * Repeats setup on the existing helper, so it needs initGooglePay to have created one.
	 */
	public static void reSetupIabHelper(){
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d("SDKHelper", "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// Register for broadcast messages about updated purchases.
				mBroadcastReceiver = new IabBroadcastReceiver(
						new MyReceivedBroadcastCallbacks());
				IntentFilter broadcastFilter = new IntentFilter(
						"com.android.vending.billing.PURCHASES_UPDATED");
				sActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);

				Log.d("SDKHelper", "Setup successful. Querying inventory.");
			}
		});
	}

	public static void pay(int price, int rate, int count, int fixedMoney, String unitName, String productId,
			String serverId, String userId, String cpExtendInfo) {
		Log.d("SDKHelper", "Launching purchase flow for gas subscription.");
		try {
			if (HeitaoSdkManager.sPlatformId.isEmpty()){
				HeitaoSdkManager.sPlatformId = "NAN";
			}

			// Example: pay(60, ..., "sa_cash_60", "s1", "u9", "x") sends payload
			// s1|u9|sa_cash_60|x|60, which the listeners split back on the bar in this order.
			// productId is also used as the Play SKU.
			String payload = serverId+"|"+userId+"|"+productId+"|"+cpExtendInfo+"|"+price;
			String productSKU = productId;
					
			mHelper.launchPurchaseFlow(sActivity, productSKU,
					RC_REQUEST, mPurchaseFinishedListener, payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error launching purchase flow. Another async operation in progress.");
		} catch (IllegalStateException e) {
			// When setup has not finished, setup is started again but the purchase is not retried,
			// so the caller must call pay again.
			if (!mHelper.isSetupDone()) {
				// Setup is not done; run it again
				reSetupIabHelper();
			}

			
		}
	}

	// 处理回调操作
	protected static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Must be called from the host activity's onActivityResult; a purchase flow started with
		// RC_REQUEST reaches mPurchaseFinishedListener through handleActivityResult below.
		Log.d("SDKHelper", "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.d("SDKHelper", "onActivityResult handled by IABUtil.");
		}
	}

	// The developer payload is not checked; every purchase is accepted
	static boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	public static void onDestroy() {
		Log.d("SDKHelper", "Destroying helper.");
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}

	static void complain(String message) {
		Log.e("SDKHelper", "**** TrivialDrive Error: " + message);
	}

	static void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(sContext);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("SDKHelper", "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Consumes the first held purchase whose sku equals product_sku, after recording it with
	 * IgawAdbrix using the price and count fields from HeitaoSdkManager; with no match it does
	 * nothing.
	 */
	public static void GooglePayFinish(){
		String proSku = product_sku;
		Purchase pur = null;
		for(Purchase p : purchaseList){
			if (p.getSku().compareTo(proSku)==0) {
				pur = p;
				break;
			}
		}

		if (pur != null) {
			final Purchase pc = pur;

			try {
				IgawAdbrix.purchase(sActivity, pc.getOrderId(), HeitaoSdkManager.sPro, HeitaoSdkManager.sCpInfo, HeitaoSdkManager.sPrice, HeitaoSdkManager.sCount, IgawAdbrix.Currency.KR_KRW, "cat1");
				mHelper.consumeAsync(pc,
						mConsumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			// The entry is removed here right after the consume starts, so the consume listener's
			// own removal only hits another entry with the same sku, if any.
			purchaseList.remove(pur);
		}
	}

}
