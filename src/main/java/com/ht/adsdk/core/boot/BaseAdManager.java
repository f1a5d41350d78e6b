/*
 * Base of the SDK's ad bootstrap: the host Application calls attachBaseContext, then preinit, then
 * init, and forwards activity and configuration events to the other public methods. preinit reads
 * values that attachBaseContext stored in AdConfigHolder and registers an HTLifecycle built from
 * the subclass's callbacks. init loads the unit-ID config, which configurationChanged later swaps
 * by orientation. Subclasses create the banner, interstitial and reward managers and supply
 * doScheduleTask, which createTimer runs repeatedly on a Timer thread until destroy stops it.
 */
package com.ht.adsdk.core.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.manager.IHTBannerManager;
import com.ht.adsdk.core.manager.IHTInterstitialManager;
import com.ht.adsdk.core.manager.IHTRewardManager;
import com.ht.adsdk.core.manager.callback.AdManagerCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.umeng.UmengManager;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.core.utils.ServiceUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAdManager {
    protected static final String TAG = "HT_AD_" + BaseAdManager.class.getSimpleName();

    /**
     * Registered in preinit and removed in terminate; routes activity events to the subclass
     * callbacks.
     */
    protected HTLifecycle lifecycleCallbacks;
    protected Application app;
    protected boolean isMainProcess;
    /**
     * Either AdConfigHolder.gmUnitIdConfig or reverseGmUnitIdConfig, chosen by init and later by
     * updateCurrAdConfig.
     */
    protected AdUnitIdConfig currAdConfig;
    protected AdManagerCallback adManagerCallback;
    protected IHTInterstitialManager interFullManager;
    protected IHTInterstitialManager insertManager;
    protected IHTInterstitialManager timingInterManager;
    protected IHTBannerManager bannerManager;
    protected IHTRewardManager rewardManager;

    /**
     * Both are recreated by createTimer and cancelled and cleared by destroyTimer, since a
     * cancelled Timer cannot accept new tasks.
     */
    protected Timer timer;
    protected TimerTask task;

    /**
     * Each of these three is called once in preinit to build the HTLifecycle; the main-class
     * callback must be non-null because HTLifecycle calls it without a check.
     */
    protected abstract HTLifecycle.Callback getMainClassLifecycleCallback();
    protected abstract HTLifecycle.Callback getOtherClassLifecycleCallback();
    protected abstract HTLifecycle.HotSplashCallback getHotSplashCallback();
    /**
     * Invoked on the Timer thread started by createTimer, once per period after the initial delay.
     */
    protected abstract void doScheduleTask();

    public void attachBaseContext(Application app){
        // Must run before preinit, which reads the mainClassName and umengChannel set here.
        AdConfigHolder.setMetaString(app);

    }

    public void preinit(Application app, AdManagerCallback adManagerCallback){
        this.app = app;
        this.adManagerCallback = adManagerCallback;

        lifecycleCallbacks = new HTLifecycle(AdConfigHolder.mainClassName,
                getMainClassLifecycleCallback(),
                getOtherClassLifecycleCallback(),
                getHotSplashCallback());

        // May replace umengChannel, so it runs before the Umeng pre-init below.
        AdConfigHolder.checkSpiltChannel(app.getApplicationContext());
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        HTStat.getInstance().setApp(app);
        this.isMainProcess = ServiceUtils.isMainProcess(app);

        UmengManager.preInitUmeng(app.getApplicationContext());
    }

    public void init(Context context, boolean forceAgreePrivacy){
        // Returns the reverse config when the orientation saved by configurationChanged differs
        // from the default config's, so a restart in the other orientation starts with matching
        // unit IDs.
        currAdConfig = AdConfigHolder.init(app.getApplicationContext());
        UmengManager.initUmeng(app.getApplicationContext());
    }

    public void terminate(){
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void configurationChanged(Configuration newConfig){
        // Persisted so that the next init picks the config for this orientation.
        SPUtils.putLong(getApplication().getApplicationContext(), SPUtils.KEY_ORIENTATION, newConfig.orientation);
        updateCurrAdConfig(newConfig.orientation);
        // Expects the subclass to have created these three managers; the banner and timing
        // managers are not rotated.
        interFullManager.rotate(currAdConfig.getInterFullUnitId());
        insertManager.rotate(currAdConfig.getInsertUnitId());
        rewardManager.rotate(currAdConfig.getRewardUnitId(), currAdConfig.getOrientation());
    }

    public void updateCurrAdConfig(int newOrientation) {
        // Example: with the default config's orientation at 1 and a change to
        // Configuration.ORIENTATION_LANDSCAPE (2), reverseGmUnitIdConfig is selected. Since
        // AdConfigHolder.init loads it only when the default config is rotatable, a config that
        // is not rotatable stays selected.
        if (newOrientation == AdConfigHolder.gmUnitIdConfig.getOrientation()
                || !AdConfigHolder.gmUnitIdConfig.getRotatable()) {
            currAdConfig = AdConfigHolder.gmUnitIdConfig;
        } else {
            currAdConfig = AdConfigHolder.reverseGmUnitIdConfig;
        }
    }

    public void onCreate(Activity activity){
        // Starts a new timer on every call; destroy cancels it.
        createTimer();
    }

    public void onResume(Activity activity){

    }

    public void onPause(Activity activity){

    }

    public void onStop(Activity activity){
        // Null-checked because preinit accepts whatever callback it is given, including null.
        if(adManagerCallback != null){
            adManagerCallback.daemonStop(activity);
        }
    }

    public void onStart(Activity activity){
        if(adManagerCallback != null){
            adManagerCallback.daemonStart(activity);
        }
    }

    public void destroy(Activity activity){
        // Each manager is null-checked because a subclass may create only some of them.
        if(bannerManager != null){
            bannerManager.destroy();
        }

        if(insertManager != null){
            insertManager.destroy();
        }

        if(interFullManager != null){
            interFullManager.destroy();
        }

        if(rewardManager != null){
            rewardManager.destroy();
        }

        destroyTimer();
    }

    protected void destroyTimer(){
        if(task != null){
            task.cancel();
            task = null;
        }

        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    protected void createTimer(){
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                doScheduleTask();
            }
        };
        // Timer.schedule takes milliseconds and runs the task on the Timer's own thread, not the
        // main thread. It throws IllegalArgumentException for a negative delay or a period that is
        // not positive.
        timer.schedule(task,  ChannelUtils.getTimingInterDelay(), ChannelUtils.getTimingInterPeriod());
    }

    public Application getApplication(){
        return this.app;
    }

    public IHTBannerManager getBannerManager() {
        return bannerManager;
    }

    public IHTInterstitialManager getInterFullManager() {
        return interFullManager;
    }

    public IHTRewardManager getRewardManager() {
        return rewardManager;
    }

    public AdUnitIdConfig getCurrAdConfig() {
        return currAdConfig;
    }

    public IHTInterstitialManager getInsertManager() { return insertManager;  }

    public AdManagerCallback getAdManagerCallback() { return adManagerCallback;  }
}
