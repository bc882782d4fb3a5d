/* Stand-in for the OneStore developer guide's converter of the receipt-verification answer. */
package com.skplanet.dev.guide.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterFactory {
    private static final ConverterFactory sConverter = new ConverterFactory();

    public static ConverterFactory getConverter() {
        return sConverter;
    }

    public JSONObject fromJson2VerifyReceipt(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
