// Stand-in for the Play billing library (not on Maven Central): the result the Kotlin extensions return.
package com.android.billingclient.api;

import java.util.List;

public final class ConsumeResult {
    private final BillingResult billingResult;
    private final String purchaseToken;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    public BillingResult getBillingResult() { return billingResult; }
    public String getPurchaseToken() { return purchaseToken; }
}
