/*
 * Requests only the runtime permissions the activity lacks, in one system request under
 * AppConst.REQUEST_PERMISSIONS_CODE.
 */
package com.ht.adsdk.core.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ht.adsdk.core.constants.AppConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public class PermissionUtils {

    /**
     * 只申请尚未授予的权限
     */
    public static void checkAndRequestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When all are already granted, or the input array is empty, no request is made, so the
        // activity receives no onRequestPermissionsResult call.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), AppConst.REQUEST_PERMISSIONS_CODE);
        }
    }
}
