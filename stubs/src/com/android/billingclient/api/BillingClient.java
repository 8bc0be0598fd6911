// Stand-in for the Play billing library's client (not on Maven Central): connects at once and answers from
// BillingStandIn; with nothing set there, no purchase is ever made (the payment sheet is closed unpaid).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    private static final List<String> FEATURES = java.util.Arrays.asList("subscriptions", "subscriptionsUpdate", "fff");

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder enablePendingPurchases() { return this; }
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTING;
        main.post(() -> {
            if (connectionState == ConnectionState.CLOSED) {
                stateListener.onBillingServiceDisconnected();
                return;
            }
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        return FEATURES.contains(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature " + feature);
    }

    /** Opens the payment sheet: hands over a purchase set for the product, otherwise the sheet is closed unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        if (params.products.isEmpty() || params.products.get(0).productDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product");
        }
        String productId = params.products.get(0).productDetails.getProductId();
        final Purchase paid = BillingStandIn.ownedFor(productId);
        main.post(() -> {
            if (listener == null) return;
            if (paid != null) {
                List<Purchase> list = new ArrayList<>();
                list.add(paid);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "not paid"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    PurchasesResult queryPurchases(QueryPurchasesParams params) {
        if (!isReady()) return new PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>());
        List<Purchase> list = ProductType.INAPP.equals(params.productType) ? BillingStandIn.ownedPurchases() : new ArrayList<>();
        return new PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    PurchaseHistoryResult queryHistory(QueryPurchaseHistoryParams params) {
        if (!isReady()) return new PurchaseHistoryResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            synchronized (BillingStandIn.class) {
                for (Purchase p : BillingStandIn.history) {
                    try {
                        list.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
                    } catch (org.json.JSONException ignored) {
                    }
                }
            }
        }
        return new PurchaseHistoryResult(result(BillingResponseCode.OK, ""), list);
    }

    ProductDetailsResult queryDetails(QueryProductDetailsParams params) {
        if (!isReady()) return new ProductDetailsResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        List<ProductDetails> list = new ArrayList<>();
        synchronized (BillingStandIn.class) {
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails d = BillingStandIn.catalogue.get(p.productId);
                if (d != null && d.getProductType().equals(p.productType)) list.add(d);
            }
        }
        return new ProductDetailsResult(result(BillingResponseCode.OK, ""), list);
    }

    ConsumeResult consume(ConsumeParams params) {
        if (!isReady()) return new ConsumeResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        boolean done = BillingStandIn.consume(params.purchaseToken);
        return new ConsumeResult(result(done ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
    }
}
