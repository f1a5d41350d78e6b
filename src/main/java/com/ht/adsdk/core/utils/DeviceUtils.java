/*
 * Gathers device and app identifiers: Android ID, IMEI, Wi-Fi MAC, and the app's version code and
 * name. The IMEI, MAC and version getters fall back to an empty string or 0 when permission, data
 * or package info is missing. The MAC is cached through SPUtils after the first successful read,
 * and the two version getters share getPackageInfo.
 */
package com.ht.adsdk.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;

/**
 * 设备和应用信息
 */
public class DeviceUtils {

    private static final String TAG = "HT_AD_" + DeviceUtils.class.getSimpleName();

    public static String getAndroidId(Context context) {
        // Returns the Settings.Secure value as it is, which can be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 有读取手机状态权限时返回IMEI，否则返回空字符串
     */
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE the answer is empty; ExampleUnityPlayerActivity requests that
        // permission after privacy agreement.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 首次读取后保存在KEY_MAC下
     */
    public static String getMacAddress(Context context) {
        String mac = SPUtils.getString(context, SPUtils.KEY_MAC, "");
        // A stored value wins, so the network interface is queried only until one read succeeds.
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] address = nif == null ? null : nif.getHardwareAddress();
            // No wlan0 interface or no hardware address gives an empty string and stores nothing,
            // so the next call tries again.
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // Writes two uppercase hex digits per byte joined by colons, e.g. bytes 0x02 and
                // 0xAB give 02:AB; %02X prints a byte's unsigned value, so negative bytes come out
                // as two digits.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            mac = sb.toString();
            SPUtils.putString(context, SPUtils.KEY_MAC, mac);
        } catch (Exception e) {
            HTLog.e(TAG, "get mac fail", e);
        }
        // After an exception, mac still holds the empty value read at the start unless formatting
        // had already finished.
        return mac;
    }

    public static Integer getPackageVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read, and likewise an empty name below.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
