/*
 * Stand-in for the User Messaging Platform's consent information: consent is required only in
 * the (debug) EEA geography, and counts as obtained once a TC string is stored.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import standin.AdWindow;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final Context context;
    private boolean eea;
    int status = ConsentStatus.UNKNOWN;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The update always succeeds and never calls failure. Status comes only from the debug
     * geography and any stored TC string, where the UMP SDK asks its server.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        eea = params.debugSettings != null
                && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        boolean stored = PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_TCString");
        status = !eea ? ConsentStatus.NOT_REQUIRED : stored ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        AdWindow.post(success::onConsentInfoUpdateSuccess);
    }

    public boolean isConsentFormAvailable() {
        return eea;
    }

    public int getConsentStatus() {
        return status;
    }
}
