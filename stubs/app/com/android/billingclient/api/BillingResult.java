/*
 * Stand-in for Google Play Billing (com.android.billingclient), which is not served here; see
 * BillingClient. Only the members that the app calls.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
