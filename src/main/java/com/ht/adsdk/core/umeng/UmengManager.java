/*
 * Wraps UMConfigure for analytics: preInitUmeng registers the app key and channel at startup, and
 * initUmeng completes setup only once the privacy flag is stored.
 */
package com.ht.adsdk.core.umeng;

import android.content.Context;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计：启动时预初始化，同意隐私政策后才正式初始化
 */
public class UmengManager {

    private static final String TAG = "HT_AD_" + UmengManager.class.getSimpleName();

    public static void preInitUmeng(Context context) {
        UMConfigure.preInit(context, AdConfigHolder.umengAppKey, AdConfigHolder.umengChannel);
    }

    public static void initUmeng(Context context) {
        // Callers must store KEY_PRIVACY before calling, as ExampleUnityPlayerActivity does;
        // otherwise this returns after logging and has to be called again later.
        if (!SPUtils.isAgreePrivacy(context)) {
            HTLog.d(TAG, "privacy not agreed, umeng init waits");
            return;
        }
        UMConfigure.init(context, AdConfigHolder.umengAppKey, AdConfigHolder.umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
