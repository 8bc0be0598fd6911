// Stand-in for the Play billing library (not on Maven Central).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    final String accountId;
    final String profileId;
    final List<ProductDetailsParams> products;

    private BillingFlowParams(String accountId, String profileId, List<ProductDetailsParams> products) {
        this.accountId = accountId;
        this.profileId = profileId;
        this.products = products;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String accountId;
        private String profileId;
        private List<ProductDetailsParams> products = new ArrayList<>();
        public Builder setObfuscatedAccountId(String id) { accountId = id; return this; }
        public Builder setObfuscatedProfileId(String id) { profileId = id; return this; }
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { products = new ArrayList<>(list); return this; }
        public BillingFlowParams build() { return new BillingFlowParams(accountId, profileId, products); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        private ProductDetailsParams(ProductDetails details) { productDetails = details; }
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            private ProductDetails details;
            public Builder setProductDetails(ProductDetails d) { details = d; return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(details); }
        }
    }
}
