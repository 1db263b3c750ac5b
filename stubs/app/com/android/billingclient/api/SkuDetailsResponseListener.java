/*
 * Stand-in for Google Play Billing (com.android.billingclient), which is not served here; see
 * BillingClient. Only the members that the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
