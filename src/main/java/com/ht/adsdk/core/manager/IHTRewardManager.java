/*
 * Contract for a rewarded video: set the HTRewardCallback that receives its events, load, check
 * readiness, show, report whether showing completed, destroy, and switch unit with rotate.
 */
package com.ht.adsdk.core.manager;

import com.ht.adsdk.core.manager.callback.HTRewardCallback;

/**
 * 激励视频广告管理器
 */
public interface IHTRewardManager {

    void setCallback(HTRewardCallback callback);

    void loadRewardAd();

    void loadRewardAd(boolean isLoadAgain);

    void showRewardAd();

    // clearScheduleTimes为true时展示前检查全屏广告状态，开始播放时清除进度
    void showRewardAd(boolean clearScheduleTimes);

    boolean isRewardAdReady();

    boolean isShowCompleted();

    void destroy();

    void rotate(String adUnitId, int type);
}
