/*
 * The SDK's concrete BaseAdManager, one per process. The host Application calls attachBaseContext,
 * preinit and init on it; the main activity's lifecycle then reaches the base class's handlers,
 * and its creation builds the banner, insert, full-screen, timing and reward managers from
 * currAdConfig. Coming back to the foreground shows a splash ad over the activity, and the base
 * class's timer asks HTHandler for a timing interstitial when the HTMonitor rules allow one.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ht.adsdk.core.boot.BaseAdManager;
import com.ht.adsdk.core.boot.HTLifecycle;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.IHTInterstitialManager;
import com.ht.adsdk.core.manager.callback.HTInterstitialCallback;
import com.ht.adsdk.core.manager.callback.HTRewardCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.manager.handler.HTHandler;

public class HTAdManager extends BaseAdManager {

    private static final String TAG = "HT_AD_" + "HTAdManager";

    /**
     * Created first during class initialization, before LOG_CALLBACK further down is assigned, so
     * the construction path must not read LOG_CALLBACK; createManagers only runs later, from a
     * lifecycle event.
     */
    private static final HTAdManager INSTANCE = new HTAdManager();

    /**
     * The activity last resumed, main or other; HTMaskManager draws over it.
     */
    private Activity frontActivity;

    public static HTAdManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected HTLifecycle.Callback getMainClassLifecycleCallback() {
        // Forwards each event of the main activity to the base class's handler of the same stage.
        return new HTLifecycle.Callback() {
            @Override
            public void onCreated(Activity activity) {
                onCreate(activity);
                // Runs after the base class's onCreate has handled the activity, and reads
                // currAdConfig for every unit id.
                createManagers(activity);
            }

            @Override
            public void onResumed(Activity activity) {
                // Set before onResume, so anything onResume reaches through getFrontActivity
                // already sees this activity.
                frontActivity = activity;
                onResume(activity);
            }

            @Override
            public void onPaused(Activity activity) {
                onPause(activity);
            }

            @Override
            public void onStopped(Activity activity) {
                onStop(activity);
            }

            @Override
            public void onStarted(Activity activity) {
                onStart(activity);
            }

            @Override
            public void onDestroyed(Activity activity) {
                destroy(activity);
            }
        };
    }

    @Override
    protected HTLifecycle.Callback getOtherClassLifecycleCallback() {
        // Other activities only update frontActivity and log; their pause, stop and start do not
        // reach the base class, so only the main activity drives onPause and onStop.
        return new HTLifecycle.Callback() {
            @Override
            public void onCreated(Activity activity) {
                HTLog.d(TAG, "other activity created: " + activity.getLocalClassName());
            }

            @Override
            public void onResumed(Activity activity) {
                frontActivity = activity;
            }

            @Override
            public void onPaused(Activity activity) {
            }

            @Override
            public void onStopped(Activity activity) {
            }

            @Override
            public void onStarted(Activity activity) {
            }

            @Override
            public void onDestroyed(Activity activity) {
                HTLog.d(TAG, "other activity destroyed: " + activity.getLocalClassName());
            }
        };
    }

    @Override
    protected HTLifecycle.HotSplashCallback getHotSplashCallback() {
        // Hands showSplash to the base class as the hot-splash callback; the base class decides
        // when to call it.
        return this::showSplash;
    }

    /**
     * 定时插屏：前台、无全屏广告展示或加载、冷却结束且回到前台超过TIMING_INTER_LIMIT时展示
     */
    @Override
    protected void doScheduleTask() {
        // All four checks must pass in this order, and the stop-time test is strict, so an elapsed
        // time exactly equal to TIMING_INTER_LIMIT does not qualify.
        if (HTMonitor.isRunningForeground()
                && HTMonitor.isNoFullAdActive(AdEnums.AdType.INSERT)
                && HTMonitor.isFullAdUnCoolDown()
                && System.currentTimeMillis() - HTMonitor.appStopTimeMillis > AppConst.TIMING_INTER_LIMIT) {
            // Only sends the request; HTHandler does the showing.
            HTHandler.getInstance().send(MsgConst.MSG_SHOW_INTERSTITIAL_AD, 0);
        }
    }

    private void createManagers(Activity activity) {
        // Both preinit calls run before any manager is built.
        HTInterstitialManager.preinit(activity);
        HTRewardManager.preinit(activity);
        bannerManager = new HTBannerManager(activity);
        insertManager = new HTInterstitialManager(AdEnums.AdType.INSERT, activity, currAdConfig.getInsertUnitId(), LOG_CALLBACK);
        interFullManager = new HTInterstitialManager(AdEnums.AdType.FULL_VIDEO, activity, currAdConfig.getInterFullUnitId(), LOG_CALLBACK);
        // A separate instance on the same insert unit id, so timed shows keep their own state
        // apart from inserts the game asks for.
        timingInterManager = new HTInterstitialManager(AdEnums.AdType.INSERT, activity, currAdConfig.getInsertUnitId(), LOG_CALLBACK);
        rewardManager = new HTRewardManager(activity, currAdConfig.getRewardUnitId(), LOG_CALLBACK);
    }

    /**
     * 热启动开屏：在界面上方展示开屏广告，关闭或SPLASH_PERIOD后移除
     */
    private void showSplash(Activity activity) {
        String unitId = currAdConfig == null ? "" : currAdConfig.getSplashUnitId();
        // A missing config or an empty splash unit id means no splash at all.
        if (TextUtils.isEmpty(unitId)) return;
        FrameLayout container = new FrameLayout(activity);
        // The container is added over the existing content at full size and is what remove later
        // detaches.
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Detaching checks the parent first because remove may run up to three times: on load
        // failure, on dismiss and from the SPLASH_PERIOD timeout.
        Runnable remove = () -> {
            if (container.getParent() != null) ((ViewGroup) container.getParent()).removeView(container);
        };
        // A one-element holder lets the listener reach the ad object while its constructor is
        // still running, which a plain local could not do inside its own initializer.
        ATSplashAd[] splashAd = new ATSplashAd[1];
        splashAd[0] = new ATSplashAd(activity, unitId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // If the timeout has already removed the container, an ad that loads late is not
                // shown.
                if (container.getParent() != null) splashAd[0].show(activity, container);
            }

            @Override
            public void onNoAdError(AdError adError) {
                HTLog.d(TAG, "splash fail: " + adError.getFullErrorInfo());
                remove.run();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // Records the show time in HTMonitor.splashLastTime before the show is reported.
                HTMonitor.splashLastTime = System.currentTimeMillis();
                HTStat.getInstance().adShow(AdEnums.AdType.SPLASH, unitId);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                HTStat.getInstance().adClick(AdEnums.AdType.SPLASH, unitId);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                remove.run();
            }
        });
        splashAd[0].loadAd();
        // Fallback that removes the container after SPLASH_PERIOD whether or not the ad has
        // closed.
        HTHandler.getInstance().postDelayed(remove, AppConst.SPLASH_PERIOD);
    }

    /**
     * Exposes the separate timing instance built in createManagers.
     */
    public IHTInterstitialManager getTimingInterManager() {
        return timingInterManager;
    }

    /**
     * May be the main or another activity, and is null until the first resume.
     */
    public Activity getFrontActivity() {
        return frontActivity;
    }

    /**
     * The managers' events are logged; the game learns reward results through AdsListener.
     */
    private static final LogCallback LOG_CALLBACK = new LogCallback();

    /**
     * One object implements both callback interfaces, so the same instance serves all five
     * managers; each method only logs its own name under TAG.
     */
    private static class LogCallback implements HTInterstitialCallback, HTRewardCallback {
        private static void log(String event) {
            HTLog.d(TAG, event);
        }

        @Override
        public void onInterstitialShow() { log("onInterstitialShow"); }

        @Override
        public void onInterstitialShowFail() { log("onInterstitialShowFail"); }

        @Override
        public void onInterstitialClick() { log("onInterstitialClick"); }

        @Override
        public void onInterstitialClosed() { log("onInterstitialClosed"); }

        @Override
        public void onVideoComplete() { log("onVideoComplete"); }

        @Override
        public void onRewardedAdShow() { log("onRewardedAdShow"); }

        @Override
        public void onRewardedAdShowFail() { log("onRewardedAdShowFail"); }

        @Override
        public void onRewardClick() { log("onRewardClick"); }

        @Override
        public void onRewardedAdClosed() { log("onRewardedAdClosed"); }
    }
}
