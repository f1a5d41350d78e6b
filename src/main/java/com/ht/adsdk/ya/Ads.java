/*
 * Stores the game's argument string in a static field and asks the reward manager to show a reward
 * video. The argument stays stored even when no reward manager exists.
 */
package com.ht.adsdk.ya;

import com.ht.adsdk.core.manager.IHTRewardManager;
import com.ht.adsdk.manager.HTAdManager;

/**
 * 游戏调用的广告入口
 */
public class Ads {

    // 游戏传入的激励视频参数，结果通过AdsListener原样返回
    public static String rewardArgs;

    /**
     * 保存参数并展示激励视频，开始播放时清除进度
     */
    public static void showRewardVideo(String args) {
        rewardArgs = args;
        IHTRewardManager rewardManager = HTAdManager.getInstance().getRewardManager();
        if (rewardManager != null) {
            rewardManager.showRewardAd(true);
        }
    }
}
