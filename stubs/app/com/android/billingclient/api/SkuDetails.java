/*
 * Stand-in for Google Play Billing (com.android.billingclient), which is not served here; see
 * BillingClient. Only the members that the app calls.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
