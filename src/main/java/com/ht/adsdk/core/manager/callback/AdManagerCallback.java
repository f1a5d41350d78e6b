/*
 * Lets the host react when the SDK's main activity starts and stops; ExampleApp only logs both.
 */
package com.ht.adsdk.core.manager.callback;

import android.app.Activity;

/**
 * 宿主应用在preinit时传入，主界面启动和停止时回调
 */
public interface AdManagerCallback {

    void daemonStart(Activity activity);

    void daemonStop(Activity activity);
}
