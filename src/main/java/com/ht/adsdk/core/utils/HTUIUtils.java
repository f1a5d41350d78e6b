/*
 * Converts dp to pixels by screen density, rounding to nearest, e.g. 3dp at density 1.5 gives 4.5
 * + 0.5 = 5.
 */
package com.ht.adsdk.core.utils;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class HTUIUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
