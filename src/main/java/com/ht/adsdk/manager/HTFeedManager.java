/*
 * Requests a native feed ad from the AnyThink SDK as soon as the manager is constructed, using the
 * lock unit id from AdConfigHolder, and calls showAd when the load succeeds. The host forwards
 * onPause, onResume and onDestroy to the held NativeAd. HTFeedEventListener and
 * HTFeedDislikeListener read the package-private container and callback fields directly.
 */
package com.ht.adsdk.manager;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.manager.callback.HTFeedCallback;
import com.ht.adsdk.core.utils.HTLog;

import java.util.HashMap;
import java.util.Map;

public class HTFeedManager {

    private static final String TAG = "HT_AD_" + "HTFeedManager";

    private Activity activity;
    /**
     * Package-private so HTFeedDislikeListener can clear it. onDestroy sets it to null, which that
     * listener checks for.
     */
    ATNativeAdView mFeedContainer;
    private ATNative atNative;
    /**
     * HTFeedEventListener reads this on every click, so it must be non-null for clicks to be
     * forwarded.
     */
    HTFeedCallback callback;
    private NativeAd mNativeAd;
    private int adViewWidth;
    private int adViewHeight;

    public HTFeedManager(Activity activity, ATNativeAdView atNativeAdView, HTFeedCallback callback) {
        this.activity = activity;
        this.mFeedContainer = atNativeAdView;
        this.callback = callback;

        initAdLoader();
    }

    public void loadFeedAd() {
        if (atNative != null) atNative.makeAdRequest();
    }

    private void initAdLoader() {
        atNative = new ATNative(activity, AdConfigHolder.gmUnitIdConfig.getLockUnitId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                HTLog.d(TAG, "onNativeAdLoaded");
                showAd();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                HTLog.d(TAG, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            }
        });
        // The requested size is the container's.
        adViewWidth = mFeedContainer.getWidth();
        adViewHeight = mFeedContainer.getHeight();
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", adViewWidth);
        localParams.put("key_height", adViewHeight);
        localParams.put("tt_image_height", 0);
        localParams.put("gdtad_height", -2);
        atNative.setLocalExtra(localParams);
        // The request is sent from the constructor, so loading starts before the caller receives
        // the manager.
        atNative.makeAdRequest();
    }

    /***************************生命周期*****************************/

    public void onPause() {
        if (mNativeAd != null) mNativeAd.onPause();
    }

    public void onResume() {
        if (mNativeAd != null) mNativeAd.onResume();
    }

    public void onDestroy() {
        // Each lifecycle call is null-guarded, so calling one before an ad is held or after
        // onDestroy has no effect.
        if (mNativeAd != null) {
            mNativeAd.destory();
            mNativeAd = null;
        }
        mFeedContainer = null;
        activity = null;
        atNative = null;
    }

    public void showAd() {
        if (atNative == null || mFeedContainer == null) return;
        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd == null) return;
        // The new ad replaces the one shown before.
        if (mNativeAd != null) mNativeAd.destory();
        mNativeAd = nativeAd;
        mNativeAd.setNativeEventListener(new HTFeedEventListener(this));
        mNativeAd.setDislikeCallbackListener(new HTFeedDislikeListener(this));
        mFeedContainer.removeAllViews();
        mNativeAd.renderAdContainer(mFeedContainer, null);
    }

}
