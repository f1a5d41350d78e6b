/*
 * Reports an interstitial's show, show failure, click, close and video completion; HTAdManager's
 * LogCallback logs each one.
 */
package com.ht.adsdk.core.manager.callback;

/**
 * 插屏广告回调
 */
public interface HTInterstitialCallback {

    void onInterstitialShow();

    void onInterstitialShowFail();

    void onInterstitialClick();

    void onInterstitialClosed();

    void onVideoComplete();
}
