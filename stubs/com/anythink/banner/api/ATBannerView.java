/*
 * Stand-in for AnyThink's banner view: a load puts a plain box with the placement id in it; a tap
 * on the box clicks, its "×" closes, and each time it is put on screen it counts as shown.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.AdWindow;

public class ATBannerView extends FrameLayout {
    private final ATAdInfo info = new ATAdInfo();
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** The size comes from the layout params, which the caller sets to the same values. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdWindow.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerFailed(new AdError("3001", "placement id is empty"));
                return;
            }
            removeAllViews();
            addView(AdWindow.box(getContext(), "Banner " + placementId,
                    () -> listener.onBannerClicked(info), () -> listener.onBannerClose(info)));
            listener.onBannerLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) listener.onBannerShow(info);
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
