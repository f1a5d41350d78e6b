/*
 * Reports native feed ad events for one HTFeedManager. Clicks go to the manager's HTFeedCallback
 * and to HTStat. Video start and end are recorded as a show and a successful show end, all under
 * the NATIVE type and the lock unit id.
 */
package com.ht.adsdk.manager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.stat.HTStat;

class HTFeedEventListener implements ATNativeEventListener{

    private final HTFeedManager feedManager;

    HTFeedEventListener(HTFeedManager feedManager) {
        this.feedManager = feedManager;
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        // The callback is read from the manager at click time, so whichever callback the manager
        // holds then is the one notified.
        feedManager.callback.onAdClick();
        HTStat.getInstance().adClick(AdEnums.AdType.NATIVE, AdConfigHolder.gmUnitIdConfig.getLockUnitId());
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        // A video start is what this listener records as a NATIVE show.
        HTStat.getInstance().adShow(AdEnums.AdType.NATIVE, AdConfigHolder.gmUnitIdConfig.getLockUnitId());
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        //Called when videos end
        HTStat.getInstance().adShowEnd(AdEnums.AdType.NATIVE, AdConfigHolder.gmUnitIdConfig.getLockUnitId(), AdEnums.AdShowResult.success);
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
        //Called when the video progress changes
    }
}
