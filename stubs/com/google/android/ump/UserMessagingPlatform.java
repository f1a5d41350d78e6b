/* Stand-in for the User Messaging Platform's entry point: one consent state, and its form. */
package com.google.android.ump;

import android.content.Context;

import standin.AdWindow;

public class UserMessagingPlatform {
    private static ConsentInformation information;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Each call replaces the shared state with a fresh UNKNOWN one, where the real UMP returns
        // one instance per app.
        information = new ConsentInformation(context);
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        AdWindow.post(() -> {
            if (information != null && information.isConsentFormAvailable()) {
                success.onConsentFormLoadSuccess(new ConsentForm(information));
            } else {
                failure.onConsentFormLoadFailure(new FormError(1, "no consent form available"));
            }
        });
    }
}
