/*
 * Thin wrapper over android.util.Log: d and e pass the caller's tag through, and the tagless e
 * uses AppConst.TAG_PRE followed by SDK.
 */
package com.ht.adsdk.core.utils;

import android.util.Log;

import com.ht.adsdk.core.constants.AppConst;

/**
 * SDK日志，未指定标签时使用统一前缀
 */
public class HTLog {

    private static final String TAG = AppConst.TAG_PRE + "SDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
