/*
 * Stand-in for the OneStore in-app purchase plug-in. There is no store here: it answers unpaid
 * (onError) unless a test's own call has set sPays; then onResponse with sResultCode ("0000" is a
 * completed payment), a transaction id and a receipt made for that request.
 */
package com.skplanet.dodo;

import android.content.Context;
import android.util.Base64;

import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.util.UUID;

public class IapPlugin {
    /** Whether the store takes payment. Only a test's own call sets it. */
    public static boolean sPays = false;
    /** The result code of a paid request's response. Only a test's own call sets another. */
    public static String sResultCode = "0000";

    public abstract static class AbsRequestCallback {
        public abstract void onError(String reqid, String errcode, String errmsg);

        protected abstract void onResponse(Response response);
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin();
    }

    public void sendPaymentRequest(AbsRequestCallback callback, PaymentParams params) {
        String requestId = UUID.randomUUID().toString();
        if (!sPays) {
            callback.onError(requestId, "9100", "payment not made for " + params.productId);
            return;
        }
        Response response = new Response();
        response.result.code = sResultCode;
        response.result.txid = "TX" + System.currentTimeMillis() + requestId.substring(0, 8);
        response.result.receipt = Base64.encodeToString((params.appId + "|" + params.productId + "|"
                + params.tid + "|" + response.result.txid).getBytes(), Base64.NO_WRAP);
        callback.onResponse(response);
    }

    public void exit() {
    }
}
