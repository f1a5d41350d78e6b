/*
 * Stand-in for AnyThink's auto-loading reward videos: registered placements load on the main
 * looper (an empty one fails) and load again after each show. A show is a full-screen window:
 * "Tap ad" clicks, "Watch to end" ends the video and grants the reward, "Close" closes.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.AdWindow;

public class ATRewardVideoAutoAd {
    private static final AdWindow.Placements PLACEMENTS = new AdWindow.Placements();

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        PLACEMENTS.listen((id, error) -> {
            if (error == null) listener.onRewardVideoAutoLoaded(id);
            else listener.onRewardVideoAutoLoadFail(id, new AdError("3001", error));
        });
        addPlacementId(placementIds);
    }

    public static void addPlacementId(String... placementIds) {
        PLACEMENTS.load(placementIds);
    }

    /** The user values go to the ad network's server-side reward check, which the stand-in has not. */
    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
    }

    public static boolean isAdReady(String placementId) {
        return PLACEMENTS.isReady(placementId);
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo();
        if (activity == null || activity.isFinishing()) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "activity is not showing"), info);
            return;
        }
        if (!PLACEMENTS.take(placementId)) return;
        boolean[] ended = {false};
        AdWindow.show(activity, "Reward video " + placementId, new String[]{"Tap ad", "Watch to end", "Close"},
                w -> listener.onRewardedVideoAdPlayClicked(info),
                w -> {
                    if (ended[0]) return;
                    ended[0] = true;
                    listener.onRewardedVideoAdPlayEnd(info);
                    listener.onReward(info);
                },
                w -> {
                    w.dismiss();
                    listener.onRewardedVideoAdClosed(info);
                    PLACEMENTS.load(placementId);
                });
        listener.onRewardedVideoAdPlayStart(info);
    }
}
