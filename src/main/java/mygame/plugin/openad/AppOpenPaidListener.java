/*
 * Reports ad revenue to Unity as "precision;currency;value", where the value is the micros amount
 * times 1000. For example, precision 3, USD and 1500 micros give "3;USD;1500000".
 */
package mygame.plugin.openad;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class AppOpenPaidListener implements OnPaidEventListener {
    final AppOpenLoadCallback loadCallback;

    AppOpenPaidListener(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String data = adValue.getPrecisionType() + ";" + adValue.getCurrencyCode() + ";" + (adValue.getValueMicros() * 1000);
        loadCallback.owner.callUnity(AppOpenManager.NameClassBridge, "onOpenAdPaidEvent", data);
    }
}
