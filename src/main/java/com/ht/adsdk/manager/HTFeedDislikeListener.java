/*
 * Empties the feed container when the user taps a native ad's close button.
 */
package com.ht.adsdk.manager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

class HTFeedDislikeListener extends ATNativeDislikeListener{

    private final HTFeedManager feedManager;

    HTFeedDislikeListener(HTFeedManager feedManager) {
        this.feedManager = feedManager;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
        // The container is null after HTFeedManager.onDestroy, so this check keeps a late tap from
        // failing.
        if (feedManager.mFeedContainer != null) feedManager.mFeedContainer.removeAllViews();
    }
}
