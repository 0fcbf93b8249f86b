// Stand-in for Google Play Billing Library 7.x com.android.billingclient.api.Purchase: an in-app purchase (never acknowledged: nothing here acknowledges).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * Holds the time this object was created, not a purchase time recorded by the store.
     */
    private final long purchaseTime = System.currentTimeMillis();
    private final String obfuscatedAccountId;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    Purchase(List<String> products, String purchaseToken, int purchaseState, String obfuscatedAccountId) {
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Always false in this stub, unlike the library, which reports the acknowledged flag stored
     * with the purchase.
     */
    public boolean isAcknowledged() {
        return false;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", purchaseToken=" + purchaseToken + ", purchaseState=" + purchaseState
                + ", purchaseTime=" + purchaseTime + ", obfuscatedAccountId=" + obfuscatedAccountId + "}";
    }
}
