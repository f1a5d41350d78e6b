/*
 * Stand-in for AnyThink's loaded native ad: rendering puts a plain box with the placement id in
 * the container, at the size the request asked for, and starts its video; a tap on the box clicks, its "×" is the close button.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

import standin.AdWindow;

public class NativeAd {
    private final Context context;
    private final String placementId;
    private final ATAdInfo info = new ATAdInfo();
    private final int width;
    private final int height;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private View box;

    NativeAd(Context context, String placementId, Map<String, Object> localExtra) {
        this.context = context;
        this.placementId = placementId;
        width = size(localExtra, "key_width");
        height = size(localExtra, "key_height");
    }

    private static int size(Map<String, Object> extra, String key) {
        Object value = extra == null ? null : extra.get(key);
        return value instanceof Integer && (Integer) value > 0 ? (Integer) value : FrameLayout.LayoutParams.MATCH_PARENT;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** selfRenderView is the caller's own layout; null renders the stand-in's box. */
    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        box = AdWindow.box(context, "Native " + placementId,
                () -> eventListener.onAdClicked(container, info),
                () -> dislikeListener.onAdCloseButtonClick(container, info));
        container.addView(selfRenderView != null ? selfRenderView : box, new FrameLayout.LayoutParams(width, height));
        eventListener.onAdImpressed(container, info);
        eventListener.onAdVideoStart(container);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        if (box != null && box.getParent() instanceof ATNativeAdView) {
            ((ATNativeAdView) box.getParent()).removeView(box);
        }
    }
}
