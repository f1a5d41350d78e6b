/*
 * Runs ad display on the main thread. A single Handler bound to the main looper receives the
 * delayed empty messages posted through send. handleMessage turns the banner message into a banner
 * show and the interstitial message into a timed interstitial show. A message is dropped when its
 * manager on HTAdManager is null, and any other message code is ignored.
 */
package com.ht.adsdk.manager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.manager.HTAdManager;

/**
 * 主线程消息处理：展示横幅和定时插屏
 */
public class HTHandler extends Handler {

    private static final HTHandler INSTANCE = new HTHandler();

    private HTHandler() {
        super(Looper.getMainLooper());
    }

    public static HTHandler getInstance() {
        return INSTANCE;
    }

    public void send(int what, long delayMs) {
        sendEmptyMessageDelayed(what, delayMs);
    }

    @Override
    public void handleMessage(Message msg) {
        HTAdManager manager = HTAdManager.getInstance();
        if (msg.what == MsgConst.MSG_SHOW_BANNER && manager.getBannerManager() != null) {
            manager.getBannerManager().showBannerAd();
        } else if (msg.what == MsgConst.MSG_SHOW_INTERSTITIAL_AD && manager.getTimingInterManager() != null) {
            manager.getTimingInterManager().showInterAd();
        }
    }
}
