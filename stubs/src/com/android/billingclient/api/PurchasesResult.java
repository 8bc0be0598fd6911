// Stand-in for the Play billing library (not on Maven Central): the result the Kotlin extensions return.
package com.android.billingclient.api;

import java.util.List;

public final class PurchasesResult {
    private final BillingResult billingResult;
    private final List<Purchase> purchasesList;

    public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }

    public BillingResult getBillingResult() { return billingResult; }
    public List<Purchase> getPurchasesList() { return purchasesList; }
}
