// Stand-in for Google Play Billing Library 7.x com.android.billingclient.api.ProductDetails: a store product, passed through to the billing flow.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
