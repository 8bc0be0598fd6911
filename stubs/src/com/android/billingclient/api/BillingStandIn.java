// Stand-in for the Play store behind the billing library (not on Maven Central): holds the catalogue and the
// purchases a test's own call sets. Empty by default, so every purchase flow ends unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    static final List<Purchase> owned = new ArrayList<>();
    static final List<Purchase> history = new ArrayList<>();

    private BillingStandIn() {}

    /** Lists a one-time product (price in micros) in the store. */
    public static synchronized void addProduct(String productId, String title, long priceMicros, String currency) {
        catalogue.put(productId, new ProductDetails(productId, BillingClient.ProductType.INAPP, title, title,
                new ProductDetails.OneTimePurchaseOfferDetails(priceMicros, currency)));
    }

    /** Records a paid purchase: it is owned until consumed, and the flow for its product hands it over. */
    public static synchronized void setPurchase(Purchase purchase) {
        owned.add(purchase);
        history.add(purchase);
    }

    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        history.clear();
    }

    /** The store's record of a paid purchase by its token (what a server's check asks of the store), or null. */
    public static synchronized Purchase paidPurchase(String token) {
        for (Purchase p : history) {
            if (p.getPurchaseToken().equals(token) && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) return p;
        }
        return null;
    }

    static synchronized Purchase ownedFor(String productId) {
        for (Purchase p : owned) {
            if (p.getProducts().contains(productId)) return p;
        }
        return null;
    }

    static synchronized boolean consume(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                owned.remove(p);
                return true;
            }
        }
        return false;
    }
}
