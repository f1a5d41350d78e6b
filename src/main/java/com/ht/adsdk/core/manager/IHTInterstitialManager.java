/*
 * Contract for an insert or full-screen video ad: check readiness, load, show, destroy, and switch
 * ad unit with rotate.
 */
package com.ht.adsdk.core.manager;

/**
 * 插屏广告管理器，包括插入和全屏视频
 */
public interface IHTInterstitialManager {

    boolean isInterAdReady();

    void loadInterAd(boolean isDrain);

    void showInterAd();

    void destroy();

    // 切换横竖屏后更换广告位
    void rotate(String adUnitId);
}
