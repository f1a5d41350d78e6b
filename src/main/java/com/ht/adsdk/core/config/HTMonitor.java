/*
 * Holds process-wide ad state in static fields that other code writes directly, and derives checks
 * from it. Foreground means activityCount is above zero, and full-screen ad gating combines that
 * count with adLoading and activeFullAdCount.
 */
package com.ht.adsdk.core.config;

import com.ht.adsdk.core.constants.AdEnums;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监控广告SDK状态
 */
public class HTMonitor {

    public static AtomicInteger activityCount = new AtomicInteger(0);

    // app进入后台的时间
    public static long appStopTimeMillis = 0;

    // 前台活动的全屏广告数量
    public static int activeFullAdCount = 0;

    // 全屏广告正在加载中
    public static boolean adLoading = false;

    // 全屏广告最后展示时间
    public static long fullAdLastShowTime = 0;

    // 开屏广告最后展示时间
    public static long splashLastTime = 0;

    public static boolean isRunningForeground() {
        return activityCount.get() > 0;
    }

    public static boolean isRunningBackground() {
        return activityCount.get() <= 0;
    }

    /**
     * FULL_VIDEO and REWARD_VIDEO also need the count to be exactly 1. With a count of 2, nothing
     * loading and none active, they get false while other types get true.
     */
    public static boolean isNoFullAdActive(AdEnums.AdType type) {
        if (activityCount.get() < 0) {
            activityCount.set(0);
        }
        if (type.equals(AdEnums.AdType.FULL_VIDEO) || type.equals(AdEnums.AdType.REWARD_VIDEO)) {
            return activityCount.get() == 1 && !adLoading && activeFullAdCount <= 0;
        }
        return !adLoading && activeFullAdCount <= 0;
    }

    public static boolean isFullAdUnCoolDown() {
        // A last show time of 0 always passes. Shown at 10000 and checked at 14999 gives 4999, so
        // it is still cooling down.
        return System.currentTimeMillis() - fullAdLastShowTime >= 5000;
    }

    /**
     * Leaves activityCount, appStopTimeMillis and splashLastTime as they are.
     */
    public static void init() {
        fullAdLastShowTime = 0;
        adLoading = false;
        activeFullAdCount = 0;
    }

}
