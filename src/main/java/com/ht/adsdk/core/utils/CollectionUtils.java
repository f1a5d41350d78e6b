/*
 * Appends a string to a list only when it is non-null and non-empty.
 */
package com.ht.adsdk.core.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtils {

    /**
     * 只添加非空字符串
     */
    public static void addAndCheckEmpty(List<String> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
        }
    }
}
