/* Stand-in for Google Mobile Ads' MobileAds: initialising completes on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.AdWindow;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdWindow.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
