/*
 * Forwards reward video results to one listener set by the game, through static methods. With no
 * listener set, a result is dropped, and a later setListener replaces the earlier listener.
 */
package com.ht.adsdk.ya;

/**
 * 把激励视频的结果和游戏传入的参数交给游戏设置的监听
 */
public class AdsListener {

    public interface Listener {
        void onRewardVideoComplete(String args);

        void onRewardVideoFailure(String args);
    }

    private static Listener listener;

    public static void setListener(Listener listener) {
        AdsListener.listener = listener;
    }

    public static void showRewardVideoComplete(String args) {
        if (listener != null) listener.onRewardVideoComplete(args);
    }

    public static void showRewardVideoFailure(String args) {
        if (listener != null) listener.onRewardVideoFailure(args);
    }
}
