/*
 * Shows a small icon that does not take input over the foreground activity for a share of ad
 * shows, then removes it after a fixed duration. addMask draws a random number against the stored
 * percentage and adds an ImageView as an application window in the top end corner. It then
 * schedules the removal through HTHandler's main-looper queue. The single instance keeps one
 * Random, so every caller draws from the same sequence.
 */
package com.ht.adsdk.mask;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.ht.adsdk.core.R;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.HTUIUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.manager.HTAdManager;
import com.ht.adsdk.manager.handler.HTHandler;

import java.util.Random;

/**
 * 广告蒙层：按服务器下发的比例（百分比，0为不展示）在前台界面上方展示提示图标，不拦截触摸
 */
public class HTMaskManager {

    private static final String TAG = "HT_AD_" + HTMaskManager.class.getSimpleName();

    private static final HTMaskManager INSTANCE = new HTMaskManager();

    private final Random random = new Random();

    public static HTMaskManager getInstance() {
        return INSTANCE;
    }

    public void addMask(ATAdInfo adInfo, AdEnums.AdType type) {
        Activity activity = HTAdManager.getInstance().getFrontActivity();
        if (activity == null) return;
        long ratio = SPUtils.getKsMaskRatio(activity);
        // nextInt(100) gives 0 to 99, so a ratio of 30 shows the icon for the 30 values 0 to 29; a
        // ratio of 0 never shows it and 100 or more always does.
        if (random.nextInt(100) >= ratio) return;

        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.com_ht_adsdk_shiling_icon);
        // Not touchable and not focusable, so taps and key input pass through to the activity
        // below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                HTUIUtils.dip2px(activity, AppConst.SHILING_ICON_WIDTH),
                HTUIUtils.dip2px(activity, AppConst.SHILING_ICON_HEIGHT),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        WindowManager windowManager = activity.getWindowManager();
        windowManager.addView(icon, params);
        HTLog.d(TAG, "mask shown, type=" + type + ", network=" + adInfo.getNetworkFirmId());
        HTHandler.getInstance().postDelayed(() -> {
            // Removal is skipped when the icon is no longer attached, as when the activity's
            // window went away before the delay ended.
            if (icon.isAttachedToWindow()) windowManager.removeView(icon);
        }, AppConst.SHILING_ICON_DURATION);
    }
}
