/*
 * Tracks a shown app-open ad through the shared flags. Showing sets isShowingAd. A dismissal
 * clears the ad and flag, records the time for the delay rule in checkConditionShow, tells Unity,
 * and asks for a new ad. A show failure only clears the ad and flag.
 */
package mygame.plugin.openad;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenContentCallback extends FullScreenContentCallback {
    final AppOpenManager owner;

    AppOpenContentCallback(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        owner.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // Stored in seconds to match the seconds-based delay check in checkConditionShow.
        owner.timeShow = System.currentTimeMillis() / 1000;

        owner.callUnity(AppOpenManager.NameClassBridge, "onShowOpenNative", "onAdClose");
        // Called after the ad reference is cleared, so the next foreground can use a new ad.
        owner.fetchAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AppOpenManager.isShowingAd = false;
        owner.appOpenAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AppOpenManager.isShowingAd = true;
    }
}
