/*
 * Wraps AnyThink's auto-loading interstitials. preinit registers the auto-load unit ids, and each
 * manager holds one unit id plus an event listener. That listener reports clicks, shows, closes
 * and video results to the caller's HTInterstitialCallback and to HTStat. It also keeps the shared
 * HTMonitor state current: it clears adLoading, counts active full-screen ads and stamps the last
 * close time. rotate switches the unit id and rebuilds the listener; an empty id leaves the
 * manager uninitialised, so readiness checks return false.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.manager.IHTInterstitialManager;
import com.ht.adsdk.core.manager.callback.HTInterstitialCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;

public class HTInterstitialManager implements IHTInterstitialManager {

    private static final String TAG = "HT_AD_" + "HTInterstitialManager";

    private Activity activity;
    private AdEnums.AdType adType;
    private String adUnitId;
    private ATInterstitialAutoEventListener atInterstitialAutoEventListener;

    private HTInterstitialCallback htInterstitialCallback;
    private boolean isInitial;

    /**
     * 初始化插屏广告自动加载
     */
    public static void preinit(Activity activity) {
        // Registers every id from AdConfigHolder.getInterstitialAutoLoadUnitIds with the
        // application context; load outcomes are only logged.
        ATInterstitialAutoAd.init(activity.getApplicationContext(), AdConfigHolder.getInterstitialAutoLoadUnitIds(), new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                HTLog.d(TAG, "interstitialAutoLoaded: " + placementId);
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                HTLog.d(TAG, "interstitialAutoLoad fail, msg=" + adError.getFullErrorInfo());
            }
        });
    }

    public HTInterstitialManager(AdEnums.AdType adType, Activity activity, String id, HTInterstitialCallback callback) {
        this.adType = adType;
        this.adUnitId = id;
        this.htInterstitialCallback = callback;
        this.activity = activity;

        initAdLoader();
    }

    @Override
    public boolean isInterAdReady() {
        // Both conditions are needed: an empty unit id leaves isInitial false, and the SDK must
        // also report a ready ad for the current id.
        return isInitial && ATInterstitialAutoAd.isAdReady(adUnitId);
    }

    @Override
    public void loadInterAd(boolean isDrain) {
        if (!isInitial || ATInterstitialAutoAd.isAdReady(adUnitId)) return;
        ATInterstitialAutoAd.addPlacementId(adUnitId);
    }

    @Override
    public void showInterAd() {
        if (!isInterAdReady()) return;
        // Set before the show so HTMonitor sees a pending ad; the show or a video error clears it.
        HTMonitor.adLoading = true;
        ATInterstitialAutoAd.show(this.activity, this.adUnitId, atInterstitialAutoEventListener);
    }

    @Override
    public void destroy() {
        if (!isInitial) return;
        activity = null;
    }

    @Override
    public void rotate(String adUnitId) {
        // The listener reads adUnitId from this field when an event fires, so after rotate any
        // later event is reported under the new id.
        this.adUnitId = adUnitId;
        initAdLoader();
    }

    private void initAdLoader() {
        // An empty id turns isInitial off but keeps the previous listener object; any non-empty id
        // builds a fresh listener.
        if (TextUtils.isEmpty(adUnitId)) {
            isInitial = false;
            return;
        }
        atInterstitialAutoEventListener = new ATInterstitialAutoEventListener() {
            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                //Callback when an interstitial ad is clicked.
                htInterstitialCallback.onInterstitialClick();
                HTStat.getInstance().adClick(adType, adUnitId);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                //Callback when an interstitial ad is show.
                HTMonitor.adLoading = false;
                // activeFullAdCount rises on each show and falls on each close. It therefore
                // counts full-screen ads currently open, shared through HTMonitor with the reward
                // manager.
                HTMonitor.activeFullAdCount++;
                htInterstitialCallback.onInterstitialShow();
                HTStat.getInstance().adShow(adType, adUnitId);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                //Callback when an interstitial ad is closed.
                HTMonitor.activeFullAdCount--;
                // Stored in milliseconds since the epoch as the moment the last full-screen ad
                // closed.
                HTMonitor.fullAdLastShowTime = System.currentTimeMillis();
                htInterstitialCallback.onInterstitialClosed();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                //Callback when an interstitial ad video starts playing
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                //Callback when an interstitial ad video end playing
                htInterstitialCallback.onVideoComplete();
                HTStat.getInstance().adShowEnd(adType, adUnitId, AdEnums.AdShowResult.success);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error clears adLoading just as a show does, so a failed play does not
                // leave the flag set. The result is recorded as a fail.
                HTMonitor.adLoading = false;
                htInterstitialCallback.onInterstitialShowFail();
                HTStat.getInstance().adShowEnd(adType, adUnitId, AdEnums.AdShowResult.fail);
            }
        };
        isInitial = true;
    }

}
