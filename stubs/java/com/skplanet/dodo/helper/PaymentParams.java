/* Stand-in for the OneStore plug-in's payment request parameters. */
package com.skplanet.dodo.helper;

public class PaymentParams {
    public final String appId;
    public final String productId;
    public final String tid;

    PaymentParams(String appId, String productId, String tid) {
        this.appId = appId;
        this.productId = productId;
        this.tid = tid;
    }

    public static class Builder {
        private final String mAppId;
        private final String mProductId;
        private String mTid = "";

        public Builder(String appId, String productId) {
            mAppId = appId;
            mProductId = productId;
        }

        public Builder addTid(String tid) {
            mTid = tid;
            return this;
        }

        public Builder addProductName(String productName) {
            return this;
        }

        public PaymentParams build() {
            return new PaymentParams(mAppId, mProductId, mTid);
        }
    }
}
