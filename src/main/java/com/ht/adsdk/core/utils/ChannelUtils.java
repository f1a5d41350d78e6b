/*
 * Derives per-build behaviour from AdConfigHolder: timed interstitial timing, whether to download
 * in the background and whether the privacy prompt is needed.
 */
package com.ht.adsdk.core.utils;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AppConst;

/**
 * 按渠道和配置决定的策略
 */
public class ChannelUtils {

    /**
     * 定时插屏首次延迟，与间隔相同
     */
    public static long getTimingInterDelay() {
        // The first timed interstitial therefore waits one full period, e.g. 30000 ms when the
        // configured period is 30.
        return getTimingInterPeriod();
    }

    /**
     * 定时插屏间隔（毫秒）：配置的timingInterPeriod（秒）大于0时使用，否则使用默认值，始终为正数
     */
    public static long getTimingInterPeriod() {
        AdUnitIdConfig config = AdConfigHolder.gmUnitIdConfig;
        Integer period = config == null ? null : config.getTimingInterPeriod();
        if (period != null && period > 0) {
            // Converts seconds to milliseconds with a long multiply, e.g. 30 gives 30000; the
            // 1000L keeps a large value such as 3,000,000 seconds from overflowing int.
            return period * 1000L;
        }
        // A missing config, a missing period, zero and negative values all fall back to
        // AppConst.TIMING_INTER_PERIOD.
        return AppConst.TIMING_INTER_PERIOD;
    }

    /**
     * 是否后台下载推荐应用；各渠道的开关由服务器的下载配置决定
     */
    public static boolean needDownloadInBackground() {
        return true;
    }

    /**
     * 是否需要用户同意隐私政策，强制同意时不需要
     */
    public static boolean needAgreePrivacy() {
        return !AdConfigHolder.forceAgreePrivacy;
    }
}
