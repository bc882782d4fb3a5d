/*
 * Runs in-app purchases through the store's IapPlugin and reports each outcome to
 * HeitaoSdkManager. initOneStore binds the plugin to an activity. pay stores the server, user,
 * product and extra info in static fields and sends a payment request, and the shared
 * mAbsRequestCallback turns the reply into either PAY_FAIL or, on code "0000", an order query
 * string plus an analytics purchase event. All state is static, so a second pay call overwrites
 * what the callback of the first will read. ReceiptConfirm separately posts a JSON receipt over
 * HTTPS and parses any reply.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adbrix.IgawAdbrix;
import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.helper.PaymentParams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStorePayHelper {

    protected static Context sContext;
    protected static Activity sActivity = null;
    protected static IapPlugin mPlugin;
    private static String mRequestId;
    /**
     * Key sent as the payment tid, built by pay as serverId_userId_productId; for example server
     * "3", user "1001" and product "0910096662" give "3_1001_0910096662". Empty until the first
     * pay call.
     */
    protected static String TID = "";

    /**
     * Set by pay and read back by the response callback to build the order info string, so they
     * always hold the values of the latest pay call.
     */
    protected static String OneStore_serverId = "";
    protected static String OneStore_userId = "";
    protected static String OneStore_CPExtenInfo = "";

    private static String OneStore_AppId = "ONESTORE_APP_ID";
    private static String OneStore_ProId = "";

    private static String[] OneStore_ProList = {
            "0910096662",
            "0910096663",
            "0910096664",
            "0910096665",
            "0910096666",
            "0910096667",
            "0910096668",
            "0910096669",
            "0910096670",
            "0910096671",
            "0910096672",
            "0910096673",
            "0910096674",
            "0910096675",
            "0910096676",
            "0910096677", };

    /**
     * Maps each product id to its price as a string, for example "0910096667" to "100000"; several
     * ids share "3000". The double-brace form fills an anonymous HashMap subclass once, when the
     * class loads.
     */
    protected static Map<String, String> OneStore_PriceList = new HashMap<String, String>() {
        {
            put("0910096662", "3000");
            put("0910096663", "5000");
            put("0910096664", "10000");
            put("0910096665", "30000");
            put("0910096666", "50000");
            put("0910096667", "100000");
            put("0910096668", "5000");
            put("0910096669", "20000");
            put("0910096670", "3000");
            put("0910096671", "3000");
            put("0910096672", "3000");
            put("0910096673", "3000");
            put("0910096674", "3000");
            put("0910096675", "3000");
            put("0910096676", "3000");
            put("0910096677", "3000");
        }

    };

    /**
     * Must run before pay or onDestroy, since both call through mPlugin, which stays null until
     * this assigns it. The activity is also kept for the purchase event logged on success.
     */
    static void initOneStore(Activity activity) {
        sActivity = activity;
        mPlugin = IapPlugin.getPlugin(sActivity, "release");
    }

    static void onDestroy() {
        // Throws a NullPointerException if initOneStore has not run.
        mPlugin.exit();
    }

    /**
     * Of the arguments only productId, serverId, userId and cpExtendInfo are read. They go into
     * static fields rather than being passed along, so whichever callback arrives sees what the
     * most recent call stored.
     */
    public static void pay(int price, int rate, int count, int fixedMoney, String unitName, String productId, String serverId, String userId, String cpExtendInfo) {
        TID = serverId + "_" + userId + "_" + productId;
        OneStore_serverId = serverId;
        OneStore_userId = userId;
        OneStore_CPExtenInfo = cpExtendInfo;
        OneStore_ProId = productId;
        if (requestPayment())
            return;
    }

    private static boolean requestPayment() {
        // The product id doubles as the product name, and TID travels with the request as its tid.
        PaymentParams params = new PaymentParams.Builder(OneStore_AppId, OneStore_ProId)
                .addTid(TID)
                .addProductName(OneStore_ProId)
                .build();
        // Sending returns at once; the outcome arrives later through mAbsRequestCallback, not as a
        // return value here.
        mPlugin.sendPaymentRequest(mAbsRequestCallback, params);
        return true;
    }

    public static IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback() {
        @Override
        public void onError(String param1, String param2, String param3) {
            // Every error maps to the same PAY_FAIL result; the three error strings are dropped.
            HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_FAIL, "PAY_FAIL");
        }

        @Override
        protected void onResponse(com.skplanet.dodo.pdu.Response response) {

            Log.i("SDKHelper", "payonResponse:" + "&orderno=" + response.result.txid + "&httoken=" + response.result.receipt + "--");
            // Only the code "0000" counts as success; any other code, null included, reports
            // PAY_FAIL and returns before any order data is stored.
            if (!"0000".equals(response.result.code)) {
                HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_FAIL, "PAY_FAIL");
                return;
            }

            // Each '+' in the receipt becomes "%2B" so it is not read as a space when the string
            // is parsed as form data. A null receipt makes replaceAll throw; the catch logs it and
            // replaceStr stays null, so the info string then carries "httoken=null".
            String replaceStr = null;
            try {
                replaceStr = response.result.receipt.replaceAll("[+]", "%2B");
            } catch (Exception e) {
                Log.i("SDKHelper", "response.result.receipt=" + response.result.receipt);
            }
            // Builds one query string, for example
            // "appid=ONESTORE_APP_ID&orderno=T1&httoken=a%2Bb&sid=3&uid=1001&goodsId=0910096662&extinfo=x&status=1&channel=onestore&amount="
            // followed by HeitaoSdkManager.sPrice.
            HeitaoSdkManager.sOneStoreInfo =
                    "appid=" + OneStore_AppId.toString().toUpperCase(Locale.getDefault())
                            + "&orderno=" + response.result.txid
                            + "&httoken=" + replaceStr
                            + "&sid=" + OneStore_serverId
                            + "&uid=" + OneStore_userId
                            + "&goodsId=" + OneStore_ProId
                            + "&extinfo=" + OneStore_CPExtenInfo
                            + "&status=1" + "&channel=onestore"
                            + "&amount=" + HeitaoSdkManager.sPrice;
            // The info string is assigned before this call, so code reacting to the session result
            // already finds this order's data.
            HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_SESSION_ONESTORE, "pay_session_onestore");
            // Logs the purchase with the store's txid as order id and the product, CP info, price
            // and count held in HeitaoSdkManager, in Korean won under category "cat1".
            IgawAdbrix.purchase(sActivity, response.result.txid, HeitaoSdkManager.sPro, HeitaoSdkManager.sCpInfo,
                    HeitaoSdkManager.sPrice, HeitaoSdkManager.sCount, IgawAdbrix.Currency.KR_KRW, "cat1");
        }
    };

    private static String makeRequest() {
        ParamsBuilder pb = new ParamsBuilder();
        pb.put("appid", OneStore_AppId.trim().toUpperCase(Locale.getDefault())).put("product_id", OneStore_ProId);
        String tmp = OneStore_ProId;
        if (!TextUtils.isEmpty(tmp)) {
            pb.put("product_name", tmp);
        } else {
            pb.put("product_name", "");
        }

        pb.put("tid", TID);

        pb.put("bpinfo", TID);

        return pb.build();
    }

    // Rejects any input that is not purely alphanumeric.
    private static InputFilter filterAlphaNum = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {

            String ex = "^[a-zA-Z0-9]+$";
            Pattern ps = Pattern.compile(ex);
            if (!ps.matcher(source).matches()) {
                return "";
            }

            return null;
        }
    };

    private static Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                Log.i("SDKHelper", "handleMessage---" + msg.obj);
            } else if (msg.what == 101) {
                Response rsp = (Response) msg.obj;
                JSONObject json = new JSONObject();
                try {
                    json.put("appid", OneStore_AppId.toString().toUpperCase(Locale.getDefault()));
                    json.put("txid", rsp.result.txid);
                    json.put("signdata", rsp.result.receipt);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("SDKHelper", "Failed while composing json data for verification receipt.");
                }

                ReceiptConfirm rc = new ReceiptConfirm();
                rc.execute(json.toString());
                String replaceStr = null;
                try {
                    replaceStr = rsp.result.receipt.replaceAll("[+]", "%2B");
                } catch (Exception e) {
                    Log.i("SDKHelper", "response.result.receipt=" + rsp.result.receipt);
                }
                Log.i("SDKHelper", "pay success:" + "&orderno=" + rsp.result.txid + "&httoken=" + rsp.result.receipt + "--");
                HeitaoSdkManager.sOneStoreInfo =
                        "appid=" + OneStore_AppId.toString().toUpperCase(Locale.getDefault())
                                + "&orderno=" + rsp.result.txid
                                + "&httoken=" + replaceStr
                                + "&sid=" + OneStore_serverId
                                + "&uid=" + OneStore_userId
                                + "&goodsId=" + OneStore_ProId
                                + "&extinfo=" + OneStore_CPExtenInfo
                                + "&status=1" + "&channel=onestore"
                                + "&amount=" + HeitaoSdkManager.sPrice;
                HeitaoSdkManager.resultCallback(HeitaoSdkManager.PAY_SESSION_ONESTORE, "pay_session_onestore");
                Toast.makeText(sActivity, "mUiHandler----支付成功" + HeitaoSdkManager.sOneStoreInfo, Toast.LENGTH_LONG).show();
            } else if (msg.what == 200) {
                Toast.makeText(sActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * doInBackground posts the JSON body on a worker thread; onPostExecute then runs on the UI
     * thread and hands any non-empty reply to the guide converter.
     */
    private static class ReceiptConfirm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String DEV_SERVER_URL = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";

            String result = null;

            URL url;
            try {
                url = new URL(DEV_SERVER_URL);

                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());

                // Connect and read each give up after 10 seconds, which surfaces as an exception
                // caught below.
                httpsURLConnection.setConnectTimeout(10000);
                httpsURLConnection.setReadTimeout(10000);
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setRequestProperty("Content-Type", "application/json");
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.connect();

                // 서명정보와 appId, txid를 함께 담아서 POST 요청을 보낸다.
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpsURLConnection.getOutputStream());
                // Only the first argument is sent, encoded as UTF-8.
                bufferedOutputStream.write(params[0].getBytes("UTF-8"));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();

                int responseCode = httpsURLConnection.getResponseCode();
                // Any status other than 200, or any exception below, leaves result null.
                if (responseCode == 200) {
                    result = convertStreamToString(httpsURLConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null or empty results, which come from a failed request, are not parsed.
            if (!TextUtils.isEmpty(result)) {
                ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
            }
        }

        /**
         * Copies the stream one byte at a time until read returns -1, then decodes the bytes with
         * the platform default charset.
         */
        final String convertStreamToString(InputStream is) throws IOException {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bs.write(i);
                i = is.read();
            }
            return bs.toString();
        }
    }
}
