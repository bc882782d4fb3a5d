/*
 * Stand-in for the Play billing helper's Purchase, made by IabHelper from the sku and developer
 * payload handed to the purchase flow. Its signature is a digest of its JSON: no store key signs
 * here.
 */
package org.iap.util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mOrderId;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String sku, String developerPayload) throws JSONException, NoSuchAlgorithmException {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mOrderId = "GPA." + UUID.randomUUID();
        mToken = UUID.randomUUID().toString();
        mOriginalJson = new JSONObject().put("orderId", mOrderId).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("developerPayload", developerPayload)
                .put("purchaseToken", mToken).toString();
        mSignature = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(mOriginalJson.getBytes()), Base64.NO_WRAP);
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
