/*
 * Contract for a banner: init and isInit report setup, then refresh, show, hide and destroy act on
 * it.
 */
package com.ht.adsdk.core.manager;

/**
 * 横幅广告管理器
 */
public interface IHTBannerManager {

    boolean init();

    boolean isInit();

    void refreshBanner();

    void showBannerAd();

    void hideBannerAd();

    void destroy();
}
