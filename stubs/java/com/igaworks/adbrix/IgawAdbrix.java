/* Stand-in for IGAWorks' Adbrix analytics: it logs each event. */
package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

public class IgawAdbrix {
    private static final String TAG = "IgawAdbrix";

    public enum Currency {
        KR_KRW
    }

    public static void firstTimeExperience(String name) {
        Log.i(TAG, "firstTimeExperience " + name);
    }

    public static void firstTimeExperience(String name, String param) {
        Log.i(TAG, "firstTimeExperience " + name + " " + param);
    }

    public static void retention(String name) {
        Log.i(TAG, "retention " + name);
    }

    public static void purchase(Context context, String orderId, String productId, String productName,
            double price, int quantity, Currency currency, String category) {
        // Only logged; the real Adbrix SDK records the purchase for its analytics.
        Log.i(TAG, "purchase " + orderId + " " + productId + " " + productName + " " + price + " "
                + quantity + " " + currency + " " + category);
    }
}
