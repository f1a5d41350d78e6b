/*
 * Stand-in for AnyThink's splash ad: loads on the main looper for a non-empty placement, fails
 * for an empty one; shown, it is a plain box in the container: a tap clicks, "×" skips it.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdWindow;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdWindow.post(() -> {
            if (TextUtils.isEmpty(placementId)) listener.onNoAdError(new AdError("3001", "placement id is empty"));
            else listener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = new ATAdInfo();
        container.addView(AdWindow.box(activity, "Splash " + placementId,
                () -> listener.onAdClick(info), () -> listener.onAdDismiss(info)));
        listener.onAdShow(info);
    }
}
