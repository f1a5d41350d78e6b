/*
 * Receives the result of an app-open ad load. On success it stores the ad in AppOpenManager and
 * attaches a paid-event listener. On either outcome it clears the loading flag so a new load can
 * start.
 */
package mygame.plugin.openad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AppOpenManager owner;

    AppOpenLoadCallback(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        owner.appOpenAd = ad;
        // The listener gets this callback and reaches the manager through its owner field.
        owner.appOpenAd.setOnPaidEventListener(new AppOpenPaidListener(this));

        owner.isLoadingAppOpenAd = false;
        AppOpenManager.log("open ad fetchAd ok");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.isLoadingAppOpenAd = false;
        AppOpenManager.log("open ad fetchAd fail1=" + loadAdError);
    }
}
