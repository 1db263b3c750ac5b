/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; see
 * MobileAds. Only the members that the app calls.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
