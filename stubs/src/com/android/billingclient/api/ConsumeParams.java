// Stand-in for the Play billing library (not on Maven Central).
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;
    private ConsumeParams(String purchaseToken) { this.purchaseToken = purchaseToken; }
    public String getPurchaseToken() { return purchaseToken; }
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private String purchaseToken;
        public Builder setPurchaseToken(String token) { purchaseToken = token; return this; }
        public ConsumeParams build() { return new ConsumeParams(purchaseToken); }
    }
}
