/*
 * Reports a rewarded video's show, show failure, click and close; HTAdManager's LogCallback logs
 * each one.
 */
package com.ht.adsdk.core.manager.callback;

/**
 * 激励视频广告回调
 */
public interface HTRewardCallback {

    void onRewardedAdShow();

    void onRewardedAdShowFail();

    void onRewardClick();

    void onRewardedAdClosed();
}
