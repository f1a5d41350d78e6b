package mygame.plugin.openad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks a screen-off so the next foreground takes the delayed open-ad check.
 */
public class BrcScrOffForOpenAd extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && AppOpenManager.Instance != null) {
            AppOpenManager.Instance.isScrOff = true;
        }
    }
}
