/*
 * Wraps one private SharedPreferences file of SDK flags and counters, cached in a static field
 * after first use. The typed get and put helpers are the only path to the store, and the named
 * accessors give fixed defaults (false or 0) for keys never written. updateRemoteConfigAsync posts
 * to the config endpoint, copies four server values into the store, and then runs the callback on
 * both success and failure. Code that reads those flags should therefore run from that callback to
 * see fresh values.
 */
package com.ht.adsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.manager.callback.HTCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class SPUtils {
    /**
     * Uses the HTApi tag rather than this class name, so config logs appear under the API tag.
     */
    private static final String TAG = "HT_AD_" + "HTApi";

    /**
     * Preference file name; changing it would leave every stored value behind in the old file.
     */
    private static final String SP_NAME = "ht_ad_sdk_sp_data";

    // 资源包是否解压
    public static final String KEY_UNZIP_DATA = "KEY_UNZIP_DATA";

    public static final String KEY_PRIVACY = "KEY_PRIVACY";

    public static final String KEY_ORIENTATION = "KEY_ORIENTATION";

    // 本机MAC地址
    public static final String KEY_MAC = "KEY_MAC";

    public static final String KEY_REVIEWING = "KEY_REVIEWING";
    public static final String KEY_KS_MASK_RATIO = "KEY_KS_MASK_RATIO";
    public static final String KEY_SKIP_ANTI_ADDICT = "KEY_SKIP_ANTI_ADDICT";
    public static final String KEY_SKIP_COOL_DOWN = "KEY_SKIP_COOL_DOWN";

    public static final String KEY_OPEN_TIMES = "KEY_OPEN_TIMES";
    public static final String KEY_APP_OPEN_TIME = "KEY_APP_OPEN_TIME";
    public static final String KEY_SHOULD_INIT_UMENG = "KEY_INIT_UMENG";
    public static final String KEY_ACTIVE = "KEY_ACTIVE";
    public static final String KEY_SCHEDULE_TIMES = "KEY_SCHEDULE_TIMES";

    public static final String KEY_DAEMON_AD_SHOW = "KEY_DAEMON_AD_SHOW";
    public static final String KEY_LOCKSCREEN_REMOTE = "KEY_LOCKSCREEN_REMOTE";
    public static final String KEY_GAME_RUNNING = "KEY_GAME_RUNNING";

    /**
     * Set from the first Context passed in; contexts passed on later calls are ignored.
     */
    private static SharedPreferences sp;

    private SPUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        if (sp != null) return sp;

        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp;
    }

    public static boolean isUnzipData(Context context) {
        return getBoolean(context, KEY_UNZIP_DATA, false);
    }

    public static boolean isAgreePrivacy(Context context) {
        // When the channel needs no consent, agreement is reported as true without reading the
        // store.
        if (!ChannelUtils.needAgreePrivacy()) return true;
        return getBoolean(context, KEY_PRIVACY, false);
    }

    public static void incOpenTimes(Context context) {
        // A missing key counts as 0, so the first call stores 1.
        long times = getLong(context, KEY_OPEN_TIMES, 0);
        putLong(context, KEY_OPEN_TIMES, times + 1);
    }

    public static long getOpenTimes(Context context) {
        return getLong(context, KEY_OPEN_TIMES, 0);
    }

    /**
     * Holds the server value as a long; 0 until a config has been fetched.
     */
    public static long getKsMaskRatio(Context context) {
        return getLong(context, KEY_KS_MASK_RATIO, 0);
    }

    public static boolean getSkipAntiAddict(Context context) {
        return getBoolean(context, KEY_SKIP_ANTI_ADDICT, false);
    }

    public static boolean getSkipCoolDown(Context context) {
        return getBoolean(context, KEY_SKIP_COOL_DOWN, false);
    }

    public static boolean getReviewing(Context context) {
        return getBoolean(context, KEY_REVIEWING, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory map at once, so an immediate get sees the new value, while
        // the disk write happens asynchronously.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    public static void updateRemoteConfigAsync(Context context, HTCallback callback) {
        // Posts an empty parameter map; all results arrive through the callback below.
        HTApiClient.getInstance().asyncPost("/track/getConfig", new HashMap<>(), new HTApiCallback() {
            @Override
            public void onSuccess(String content) {
                HTLog.d(TAG, "getRemoteConfig: " + content);
                // Every field falls back to false or 0 when absent from the JSON, so a field the
                // server omits overwrites any earlier stored value with that default.
                JSONObject json = JsonUtils.toJSONObject(content);
                SPUtils.putBoolean(context, SPUtils.KEY_REVIEWING, json.optBoolean(SPUtils.KEY_REVIEWING, false));
                SPUtils.putBoolean(context, SPUtils.KEY_SKIP_ANTI_ADDICT, json.optBoolean(SPUtils.KEY_SKIP_ANTI_ADDICT, false));
                SPUtils.putLong(context, SPUtils.KEY_KS_MASK_RATIO, json.optLong(SPUtils.KEY_KS_MASK_RATIO, 0));
                SPUtils.putBoolean(context, SPUtils.KEY_SKIP_COOL_DOWN, json.optBoolean(SPUtils.KEY_SKIP_COOL_DOWN, false));

                // Runs only after all four values have been written.
                if (callback != null) callback.process();
            }

            @Override
            public void onFail(String error) {
                HTLog.d(TAG, "getRemoteConfig fail: " + error);
                // On failure the stored values are left as they were and the callback still runs,
                // so callers continue with the last saved values or the defaults.
                if (callback != null) callback.process();
            }
        });
    }
}
