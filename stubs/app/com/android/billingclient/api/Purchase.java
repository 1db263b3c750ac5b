/*
 * Stand-in for Google Play Billing (com.android.billingclient), which is not served here; see
 * BillingClient. Only the members that the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds a token and state; isAcknowledged checks tokens passed to
 * BillingClient.acknowledgePurchase, unlike Play Billing, which reads the flag from the purchase's
 * own data.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return BillingClient.acknowledgedTokens.contains(purchaseToken);
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
