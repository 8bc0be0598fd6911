// Stand-in for the Play billing library (not on Maven Central): a past purchase read from its JSON.
package com.android.billingclient.api;

import java.util.List;
import org.json.JSONException;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        purchase = new Purchase(jsonPurchaseInfo, signature);
    }

    public List<String> getProducts() { return purchase.getProducts(); }
    public long getPurchaseTime() { return purchase.getPurchaseTime(); }
    public String getPurchaseToken() { return purchase.getPurchaseToken(); }
    public String getDeveloperPayload() { return purchase.getDeveloperPayload(); }
    public String getOriginalJson() { return purchase.getOriginalJson(); }
}
