/*
 * Stand-in for Google Mobile Ads' app-open ad: a load answers on the main looper with an ad for a
 * non-empty unit id and an error for an empty one. Shown, it is a full-screen window: "Tap ad"
 * clicks, "Close" dismisses; each show reports one paid event, an estimate of 1000 micros USD.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import standin.AdWindow;

public class AppOpenAd {
    private final String adUnitId;
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback contentCallback;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(LoadAdError loadAdError);
    }

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        AdWindow.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) callback.onAdFailedToLoad(new LoadAdError(1, "ad unit id is empty"));
            else callback.onAdLoaded(new AppOpenAd(adUnitId));
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            contentCallback.onAdFailedToShowFullScreenContent(new AdError(4, "activity is not showing"));
            return;
        }
        AdWindow.show(activity, "App open ad " + adUnitId, new String[]{"Tap ad", "Close"},
                w -> contentCallback.onAdClicked(),
                w -> {
                    w.dismiss();
                    contentCallback.onAdDismissedFullScreenContent();
                });
        contentCallback.onAdShowedFullScreenContent();
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(1, "USD", 1000));
    }
}
