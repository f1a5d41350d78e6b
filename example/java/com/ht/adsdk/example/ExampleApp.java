/*
 * The example host's Application: drives HTAdManager as BaseAdManager's class comment says
 * (attachBaseContext, preinit, init) and forwards configuration changes.
 */
package com.ht.adsdk.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.manager.callback.AdManagerCallback;
import com.ht.adsdk.manager.HTAdManager;

public class ExampleApp extends Application {
    static final String TAG = "ExampleHost";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes the Application itself rather than base; it must follow super.attachBaseContext
        // so the Application already has its base context.
        HTAdManager.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // preinit receives the callback and must run before init; here the callbacks only log the
        // activity's class name.
        HTAdManager.getInstance().preinit(this, new AdManagerCallback() {
            @Override
            public void daemonStart(Activity activity) {
                Log.d(TAG, "daemonStart " + activity.getLocalClassName());
            }

            @Override
            public void daemonStop(Activity activity) {
                Log.d(TAG, "daemonStop " + activity.getLocalClassName());
            }
        });
        // The second argument is AdConfigHolder.forceAgreePrivacy, the same flag
        // ChannelUtils.needAgreePrivacy inverts.
        HTAdManager.getInstance().init(this, AdConfigHolder.forceAgreePrivacy);
        Log.d(TAG, "SDK booted, channel=" + AdConfigHolder.umengChannel + ", server=" + AdConfigHolder.serverUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards each configuration change, such as a rotation, after the framework has handled
        // it.
        HTAdManager.getInstance().configurationChanged(newConfig);
    }
}
