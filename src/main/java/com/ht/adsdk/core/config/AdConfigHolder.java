/*
 * Process-wide static configuration for the ad SDK, filled in two stages. setMetaString reads keys
 * from the app manifest's meta-data and throws a RuntimeException naming any required key that is
 * absent. init then parses gmconfig.json, plus reversegmconfig.json for rotatable setups, into
 * AdUnitIdConfig objects and collects device and package info. BaseAdManager calls these in that
 * order, and checkSpiltChannel must follow setMetaString because it reads umengChannel; the
 * auto-load helpers merge unit IDs from both orientation configs into arrays.
 */
package com.ht.adsdk.core.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.ChannelConst;
import com.ht.adsdk.core.utils.CollectionUtils;
import com.ht.adsdk.core.utils.DeviceUtils;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHolder {
    private static final String TAG = "HT_AD_" + AdConfigHolder.class.getSimpleName();

    /**
     * Set from FORCE_AGREE_PRIVACY meta-data, and false when that key is absent.
     */
    public static boolean forceAgreePrivacy;
    public static Integer unzipDataType;
    public static String mainClassName;
    public static String umengAppKey;
    public static String umengChannel;
    public static String atAppKey;
    public static Long htAppId;
    public static String ttAppId;
    public static boolean debug;
    /**
     * Address of the SDK's server, from the optional HT_SERVER_URL meta-data.
     */
    public static String serverUrl;
    /**
     * Unit IDs for the default orientation; reverseGmUnitIdConfig holds the other orientation's
     * and is loaded only when this config is rotatable.
     */
    public static AdUnitIdConfig gmUnitIdConfig;
    public static AdUnitIdConfig reverseGmUnitIdConfig;
    public static Integer verCode;
    public static String verName;

    public static String imei;
    public static String androidId;
    public static String oaid;
    public static String mac;

    public static void setMetaString(Application applicationContext){
        try {
            // GET_META_DATA is required, otherwise appInfo.metaData would be null.
            ApplicationInfo appInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            mainClassName = getStringFromMeta(appInfo.metaData, AppConst.META_MAIN_ACTIVITY, false);
            umengAppKey = getStringFromMeta(appInfo.metaData, AppConst.META_UMENG_APPKEY, false);
            umengChannel = getStringFromMeta(appInfo.metaData, AppConst.META_UMENG_CHANNEL, false);

            mainClassName = getStringFromMeta(appInfo.metaData, AppConst.META_MAIN_ACTIVITY, false);
            // A required key; getLongFromMeta describes how its text is parsed.
            htAppId = getLongFromMeta(appInfo.metaData, AppConst.META_HT_APPID, false);

            // getIntFromMeta returns 0 when TT_APP_ID is absent, so ttAppId becomes "0" rather
            // than null.
            ttAppId = getIntFromMeta(appInfo.metaData, AppConst.META_TT_APPID, true).toString();
            atAppKey = getStringFromMeta(appInfo.metaData, AppConst.META_AT_APPKEY, true);
            // umengChannel cannot be null here, because UMENG_CHANNEL is read as required above
            // and throws when missing.
            debug = umengChannel.equals(ChannelConst.DEV);
            unzipDataType = getIntFromMeta(appInfo.metaData, AppConst.META_UNZIP_DATA_TYPE, true);
            forceAgreePrivacy = getBooleanFromMeta(appInfo.metaData, AppConst.META_FORCE_AGREE_PRIVACY, false);
            serverUrl = appInfo.metaData.getString("HT_SERVER_URL", "https://y.sdkvendor.example");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("getMetaString fail.", e);
        }
    }

    public static void checkSpiltChannel(Context context){
        // Only the "toutiao" channel is replaced, and only when HumeSDK returns a non-empty
        // channel; otherwise the manifest value stays.
        if(AdConfigHolder.umengChannel.equals(ChannelConst.TOUTIAO)){
            String ch = HumeSDK.getChannel(context);
            if(!TextUtils.isEmpty(ch)){
                AdConfigHolder.umengChannel = ch;
                HTLog.d(TAG, "设置分包渠道号：" + ch);
            }
        }
    }

    public static AdUnitIdConfig init(Context context) {
        // Always parsed; its rotatable flag decides whether the reverse file is read.
        gmUnitIdConfig = parseAdUnitIdConfig(context, "gmconfig.json");
        AdUnitIdConfig result = gmUnitIdConfig;

        if (gmUnitIdConfig.getRotatable()) {
            reverseGmUnitIdConfig = parseAdUnitIdConfig(context, "reversegmconfig.json");
            // The stored value is the Long written by BaseAdManager.configurationChanged. When
            // nothing is stored, the default orientation is returned, so the comparison below
            // matches. Device info and the API client are set up in both cases.
            Long orientationLong = SPUtils.getLong(context, SPUtils.KEY_ORIENTATION, gmUnitIdConfig.getOrientation());
            if (orientationLong.intValue() != gmUnitIdConfig.getOrientation()) {
                //保存的方向与默认配置不同，返回反向的广告位配置
                result = reverseGmUnitIdConfig;
            }
        }

        androidId = DeviceUtils.getAndroidId(context);
        imei = DeviceUtils.getImei(context);
        mac = DeviceUtils.getMacAddress(context);
        verCode = DeviceUtils.getPackageVersionCode(context);
        verName = DeviceUtils.getPackageVersionName(context);

        HTApiClient.getInstance().init();

        return result;
    }

    /**
     * 获取插屏自动拉取的unionId，包括插入和全屏视频
     *
     * @return String[]
     */
    public static String[] getInterstitialAutoLoadUnitIds() {
        // The order is default insert, default full-screen, then the reverse pair, so a rotatable
        // setup yields up to four entries, each passed through CollectionUtils.addAndCheckEmpty.
        List<String> result = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(result, gmUnitIdConfig.getInsertUnitId());
        CollectionUtils.addAndCheckEmpty(result, gmUnitIdConfig.getInterFullUnitId());
        if (gmUnitIdConfig.getRotatable()) {
            //横竖屏配置了不同的广告位ID
            CollectionUtils.addAndCheckEmpty(result, reverseGmUnitIdConfig.getInsertUnitId());
            CollectionUtils.addAndCheckEmpty(result, reverseGmUnitIdConfig.getInterFullUnitId());
        }
        // Passing new String[0] lets toArray allocate a String array of the right size.
        return result.toArray(new String[0]);
    }

    /**
     * 获取激励视频自动拉取的unionId
     *
     * @return String[]
     */
    public static String[] getRewardAutoLoadUnitIds() {
        // Holds up to two entries: the default reward ID, then the reverse one when rotatable.
        List<String> result = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(result, gmUnitIdConfig.getRewardUnitId());
        if (gmUnitIdConfig.getRotatable()) {
            //横竖屏配置了不同的广告位ID
            CollectionUtils.addAndCheckEmpty(result, reverseGmUnitIdConfig.getRewardUnitId());
        }
        return result.toArray(new String[0]);
    }

    private static AdUnitIdConfig parseAdUnitIdConfig(Context context, String configFileName) {
        // Created before parsing so the caller always gets an object back.
        AdUnitIdConfig config = new AdUnitIdConfig();
        try {
            // Only this constructor can throw JSONException, since the opt getters return the
            // given default for missing or mistyped keys. If it throws, the error is logged and
            // every field of the returned config stays null.
            JSONObject jsonObject = new JSONObject(FileUtils.getJson(configFileName, context));
            config.setAppId(jsonObject.optString("appId", ""));
            config.setAppName(jsonObject.optString("appName", ""));
            config.setAppSecret(jsonObject.optString("appSecret", ""));
            config.setBannerUnitId(jsonObject.optString("bannerUnitId", ""));
            config.setBannerPos(jsonObject.optString("bannerPos", ""));
            // Stored as the enum constant's name, so the default is "CENTER".
            config.setBannerAlign(jsonObject.optString("bannerAlign", AdUnitIdConfig.BannerAlign.CENTER.name()));
            config.setBannerMargin(jsonObject.optInt("bannerMargin", 0));
            config.setBannerWidth(jsonObject.optDouble("bannerWidth", 0));
            config.setBannerHeight(jsonObject.optDouble("bannerHeight", 0));
            config.setBannerDelay(jsonObject.optInt("bannerDelay", -1));
            config.setSplashUnitId(jsonObject.optString("splashUnitId", ""));
            config.setSplashReliableCodeId(jsonObject.optString("splashReliableCodeId", ""));
            config.setInsertUnitId(jsonObject.optString("insertUnitId", ""));
            config.setInterFullUnitId(jsonObject.optString("interFullUnitId", ""));
            config.setRewardUnitId(jsonObject.optString("rewardUnitId", ""));
            // Defaults to 1 and is compared with Configuration.orientation values in
            // BaseAdManager.updateCurrAdConfig.
            config.setOrientation(jsonObject.optInt("orientation", 1));
            config.setLockUnitId(jsonObject.optString("lockUnitId", ""));
            config.setRotatable(jsonObject.optBoolean("rotatable", false));
            config.setShowInsert(jsonObject.optBoolean("showInsert", true));
            config.setShowFullVideo(jsonObject.optBoolean("showFullVideo", true));
            config.setTimingInterPeriod(jsonObject.optInt("timingInterPeriod", 0));
            config.setInsertAfterReward(jsonObject.optBoolean("insertAfterReward", false));
            config.setRewardFirstInsert(jsonObject.optBoolean("rewardFirstInsert", false));
            config.setRewardFirstFullVideo(jsonObject.optBoolean("rewardFirstFullVideo", false));
            config.setRewardTimingInsert(jsonObject.optInt("rewardTimingInsert", 0));
            config.setInsertCoolDownSecond(jsonObject.optInt("insertCoolDownSecond", 0));
            config.setSkipRewardCount(jsonObject.optInt("skipRewardCount", 0));

        } catch (JSONException e) {
            HTLog.e(TAG, "gmconfig.json加载失败", e);
        }

        return config;
    }


    private static String getStringFromMeta(Bundle meta, String key, boolean notNull) {
        // With notNull false, a missing key throws "please set" plus the key; with notNull true,
        // the null is returned.
        String result = meta.getString(key);
        if (!notNull && result == null) {
            throw new RuntimeException("please set " + key);
        }
        return result;
    }

    private static Integer getIntFromMeta(Bundle meta, String key, boolean notNull) {
        // Bundle.getInt yields the default 0 both for a missing key and for a non-int value, so a
        // stored 0 is also treated as missing.
        int result = meta.getInt(key, 0);
        if (!notNull && result == 0) {
            throw new RuntimeException("please set " + key);
        }
        return result;
    }

    private static Long getLongFromMeta(Bundle meta, String key, boolean notNull) {
        // Read from the bundle as a String, not a long. For example, "a123" becomes 123 after its
        // first character is dropped; text that is not numeric after that character throws
        // NumberFormatException.
        String valStr = meta.getString(key);
        if (valStr == null) {
            if (!notNull) {
                throw new RuntimeException("please set " + key);
            }
            // Reached only when notNull is true.
            return 0L;
        } else {
            //去掉首字符后按数值解析
            return Long.parseLong(valStr.substring(1));
        }
    }

    private static boolean getBooleanFromMeta(Bundle meta, String key, Boolean defVal) {
        // The default arrives as a boxed Boolean and is unboxed for Bundle.getBoolean, so callers
        // must not pass null.
        return meta.getBoolean(key, defVal);
    }
}
