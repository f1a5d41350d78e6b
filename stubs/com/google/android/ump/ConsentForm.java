/*
 * Stand-in for the User Messaging Platform's consent form: a full-screen window. "Consent" stores
 * a TC string under IABTCF_TCString in the default preferences and the status becomes OBTAINED;
 * "Do not consent" leaves both as they were.
 */
package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Base64;

import standin.AdWindow;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        AdWindow.show(activity, "Consent form", new String[]{"Consent", "Do not consent"},
                w -> {
                    String tcString = Base64.encodeToString(("consent@" + System.currentTimeMillis()).getBytes(),
                            Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                            .putString("IABTCF_TCString", tcString).putInt("IABTCF_gdprApplies", 1).apply();
                    information.status = ConsentInformation.ConsentStatus.OBTAINED;
                    w.dismiss();
                    listener.onConsentFormDismissed(null);
                },
                w -> {
                    w.dismiss();
                    listener.onConsentFormDismissed(null);
                });
    }
}
