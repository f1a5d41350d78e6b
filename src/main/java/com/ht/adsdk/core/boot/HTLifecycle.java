/*
 * Routes the Application's activity lifecycle events to one callback for the activity whose local
 * class name matches mainClassName and to another for every other activity. It also triggers a hot
 * splash when the app returns to the foreground. Foreground state is tracked in the shared
 * HTMonitor.activityCount, raised in onActivityStarted and lowered in onActivityStopped, with
 * HTMonitor.appStopTimeMillis recording when the count last reached zero.
 */
package com.ht.adsdk.core.boot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.core.config.HTMonitor;

public class HTLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "HT_AD_" + HTLifecycle.class.getSimpleName();

    /**
     * Compared with Activity.getLocalClassName(), which drops the package prefix; for package
     * com.a, an activity com.a.ui.Main matches "ui.Main".
     */
    private final String mainClassName;
    /**
     * Called without a null check, so it must be non-null; otherClassCallback may be null.
     */
    private Callback mainClassCallback;
    private Callback otherClassCallback;
    private HotSplashCallback hotSplashCallback;

    public interface Callback {
        void onCreated(Activity activity);

        void onResumed(Activity activity);

        void onPaused(Activity activity);

        void onStopped(Activity activity);

        void onStarted(Activity activity);

        void onDestroyed(Activity activity);
    }

    public interface HotSplashCallback {
        void startHotSplash(Activity activity);
    }

    public HTLifecycle(String mainClassName, Callback mainClassCallback, Callback otherClassCallback, HotSplashCallback hotSplashCallback) {
        this.mainClassName = mainClassName;
        this.mainClassCallback = mainClassCallback;
        this.otherClassCallback = otherClassCallback;
        this.hotSplashCallback = hotSplashCallback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The main activity goes only to mainClassCallback, and all others go to
        // otherClassCallback when it is present; every handler below repeats this routing.
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onCreated(activity);
        } else if (otherClassCallback != null) {
            otherClassCallback.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onStarted(activity);
        } else if (otherClassCallback != null) {
            otherClassCallback.onStarted(activity);
        }

        //app在后台超过10秒后回到前台，展示热启动开屏
        if (HTMonitor.activityCount.get() == 0 && (System.currentTimeMillis()-HTMonitor.appStopTimeMillis)>(10*1000) ) {
            // hotSplashCallback is called without a null check, so it must be non-null.
            hotSplashCallback.startHotSplash(activity);
        }
        // Incremented after the check, so only the first activity started while the count is zero
        // can trigger the splash. Example: a last stop at 100000 ms and a start at 115000 ms gives
        // 15000 > 10000, so the splash shows; a start at 105000 ms does not.
        HTMonitor.activityCount.getAndAdd(1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onResumed(activity);
        } else if (otherClassCallback != null) {
            otherClassCallback.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onPaused(activity);
        } else if (otherClassCallback != null) {
            otherClassCallback.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the callbacks, so they already see the reduced count.
        HTMonitor.activityCount.getAndDecrement();

        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onStopped(activity);
        } else if (otherClassCallback != null) {
            otherClassCallback.onStopped(activity);
        }

        if (HTMonitor.activityCount.get() == 0) { //app切入后台
            // Read by onActivityStarted to measure how long the app stayed in the background.
            HTMonitor.appStopTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onDestroyed(activity);
        } else if (otherClassCallback != null) {
            otherClassCallback.onDestroyed(activity);
        }
    }


}
