/*
 * Holds the ad types and show outcomes that HTStat sends by their constant names, so renaming one
 * changes the reported value.
 */
package com.ht.adsdk.core.constants;

/**
 * 广告相关枚举
 */
public class AdEnums {

    // 广告类型
    public enum AdType {
        SPLASH, BANNER, INSERT, FULL_VIDEO, REWARD_VIDEO, NATIVE
    }

    // 广告展示结果
    public enum AdShowResult {
        success, fail, skip
    }
}
