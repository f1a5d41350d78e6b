/*
 * Stand-in for AnyThink's auto-loading interstitials: registered placements load on the main
 * looper (an empty one fails) and load again after each show. A show is a full-screen window
 * whose buttons click, end the video and close.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdWindow;

public class ATInterstitialAutoAd {
    private static final AdWindow.Placements PLACEMENTS = new AdWindow.Placements();

    /**
     * The context argument goes unused in this stub, while AnyThink's init uses it to set up
     * loading.
     */
    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        PLACEMENTS.listen((id, error) -> {
            if (error == null) listener.onInterstitialAutoLoaded(id);
            else listener.onInterstitialAutoLoadFail(id, new AdError("3001", error));
        });
        addPlacementId(placementIds);
    }

    public static void addPlacementId(String... placementIds) {
        PLACEMENTS.load(placementIds);
    }

    public static boolean isAdReady(String placementId) {
        return PLACEMENTS.isReady(placementId);
    }

    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onInterstitialAdVideoError(new AdError("4001", "activity is not showing"));
            return;
        }
        if (!PLACEMENTS.take(placementId)) return;
        ATAdInfo info = new ATAdInfo();
        boolean[] ended = {false};
        AdWindow.show(activity, "Interstitial " + placementId, new String[]{"Tap ad", "Watch to end", "Close"},
                w -> listener.onInterstitialAdClicked(info),
                w -> {
                    if (!ended[0]) listener.onInterstitialAdVideoEnd(info);
                    ended[0] = true;
                },
                w -> {
                    w.dismiss();
                    listener.onInterstitialAdClose(info);
                    PLACEMENTS.load(placementId);
                });
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
    }
}
