/*
 * Notifies the caller when a feed ad is clicked; it carries no ad details.
 */
package com.ht.adsdk.core.manager.callback;

/**
 * 信息流广告回调
 */
public interface HTFeedCallback {

    void onAdClick();
}
