/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here and has no
 * ad service to talk to. Nothing is fetched or drawn: initialising, loading and showing are logged
 * under the tag "Ads", and a load reports itself loaded later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialized");
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
