/* Stand-in for the OneStore plug-in's payment request parameters. */
package com.skplanet.dodo.helper;

public class PaymentParams {
    public final String appId;
    public final String productId;
    public final String tid;
    public final String productName;

    PaymentParams(Builder builder) {
        appId = builder.mAppId;
        productId = builder.mProductId;
        tid = builder.mTid;
        productName = builder.mProductName;
    }

    public static class Builder {
        private final String mAppId;
        private final String mProductId;
        private String mTid = "";
        private String mProductName = "";

        public Builder(String appId, String productId) {
            mAppId = appId;
            mProductId = productId;
        }

        public Builder addTid(String tid) {
            mTid = tid;
            return this;
        }

        public Builder addProductName(String productName) {
            mProductName = productName;
            return this;
        }

        public PaymentParams build() {
            return new PaymentParams(this);
        }
    }
}
