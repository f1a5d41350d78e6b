/* Stand-in for Umeng's UMConfigure: keeps the app key and channel it was given and whether it was initialised. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String key, String ch) {
        appKey = key;
        channel = ch;
        Log.d("UMConfigure", "preInit appkey=" + appKey + ", channel=" + channel);
    }

    public static void init(Context context, String key, String ch, int deviceType, String pushSecret) {
        appKey = key;
        channel = ch;
        initialized = true;
        Log.d("UMConfigure", "init appkey=" + appKey + ", channel=" + channel + ", initialized=" + initialized);
    }
}
