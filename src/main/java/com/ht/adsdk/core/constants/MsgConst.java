/*
 * Gives each message kind a distinct int from 1 to 14 so one switch can tell them apart, and names
 * the string key adUnitId in Keys.
 */
package com.ht.adsdk.core.constants;

/**
 * 信号量常量
 */
public interface MsgConst {

    int MSG_INIT = 1;
    int MSG_SHOW_BANNER = 2;
    int MSG_SHOW_INTERSTITIAL_AD = 3;
    int MSG_SHOW_REWARDED_AD = 4;
    int MSG_SHOW_SPLASH = 5;
    int MSG_REFRESH_BANNER = 6;
    int MSG_DOWNLOAD_APK = 7;
    int MSG_RELOAD_INTERSTITIAL_AD = 8;
    int MSG_RELOAD_REWARD_AD = 9;
    int MSG_UPDATE_PROCESS = 10;
    int MSG_UNZIP_DATA_FINISH = 11;
    int MSG_UNZIP_DATA_START = 12;
    int MSG_UNZIP_DATA_FAIL = 13;
    int MSG_UNZIP_DATA_JUMP = 14;

    interface Keys {
        String AD_UNIT_ID = "adUnitId";
    }

}
