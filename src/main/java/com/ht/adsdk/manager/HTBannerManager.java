/*
 * Shows one AnyThink banner ad at the top or bottom of an Activity, sized and placed from
 * AdConfigHolder.gmUnitIdConfig. The constructor runs init, which builds the ATBannerView and its
 * listener only when a banner unit id is configured. It then either shows the banner at once or
 * hands a delayed request to HTHandler. The first onBannerLoaded callback wraps the view in a
 * FrameLayout and adds it to the Activity's content. Every public method returns early until init
 * has succeeded.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.IHTBannerManager;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.HTUIUtils;
import com.ht.adsdk.manager.handler.HTHandler;

import java.util.HashMap;
import java.util.Map;

public class HTBannerManager implements IHTBannerManager {

    private static final String TAG = "HT_AD_" + "HTBannerManager";

    private Activity activity;
    private FrameLayout bannerContainer;

    private ATBannerView mBannerView;
    /**
     * Set only by the first onBannerLoaded. refreshBanner and showBannerAd use it to choose
     * between starting a load and re-showing the existing view.
     */
    private boolean mLoaded;

    /**
     * True once a banner unit id was found and the view built. With no unit id configured, every
     * public method does nothing.
     */
    private boolean isInitial;

    public HTBannerManager(Activity activity) {
        this.activity = activity;
        init();
    }

    @Override
    public boolean init() {
        if (!TextUtils.isEmpty(AdConfigHolder.gmUnitIdConfig.getBannerUnitId())) {
            initAdLoader();
            isInitial = true;
            // A delay of zero or more is posted to HTHandler as MSG_SHOW_BANNER after delay × 1000, so
            // even a delay of 0 goes through the handler. Only a negative delay calls showBannerAd
            // directly.
            if (AdConfigHolder.gmUnitIdConfig.getBannerDelay() >= 0) {
                //延迟显示广告
                HTHandler.getInstance().send(MsgConst.MSG_SHOW_BANNER, AdConfigHolder.gmUnitIdConfig.getBannerDelay() * 1000);
            } else {
                showBannerAd();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isInit() {
        return isInitial;
    }

    @Override
    public void refreshBanner() {
        if (!isInitial) return;
        // A banner closed by the user is only hidden, because onBannerClose sets it GONE. A loaded
        // banner is therefore revived by making it visible, not by loading again.
        if (!mLoaded) {
            load();
        } else if (mBannerView.getVisibility() == View.GONE) {
            mBannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBannerAd() {
        if (!isInitial) return;
        if (!mLoaded) {
            load();
        }
    }

    @Override
    public void hideBannerAd() {
        if (!isInitial) return;
        mBannerView.setVisibility(View.GONE);
    }

    private void load() {
        mBannerView.loadAd();
    }

    private void initAdLoader() {
        Map<String, Object> localExtra = new HashMap<>();
        int finW, finH;
        //竖屏且不可旋转时使用屏幕宽度
        if (AdConfigHolder.gmUnitIdConfig.getOrientation().equals(Configuration.ORIENTATION_PORTRAIT) && !AdConfigHolder.gmUnitIdConfig.getRotatable()) {
            finW = activity.getResources().getDisplayMetrics().widthPixels;
        } else {
            float dp = AdConfigHolder.gmUnitIdConfig.getBannerWidth().floatValue();
            finW = HTUIUtils.dip2px(activity, dp / 2f);
        }
        // Height keeps the configured width-to-height ratio. With bannerWidth 600 and bannerHeight
        // 100 the ratio is 6, so a 1080 px wide banner is 1080 / 6 = 180 px high.
        finH = (int) (finW / (AdConfigHolder.gmUnitIdConfig.getBannerWidth() / AdConfigHolder.gmUnitIdConfig.getBannerHeight()));
        //设置请求的广告大小
        localExtra.put("key_width", finW);
        localExtra.put("key_height", finH);
        mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
        mBannerView.setLocalExtra(localExtra);
        // The same finW × finH is sent to the SDK as the requested size and used as the view's
        // layout size, so the slot always matches the request.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(finW, finH));
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerLoaded() {
                HTLog.d(TAG, "onBannerLoaded");
                // Later onBannerLoaded calls on the same view skip this block, so the view is
                // inserted into the container only once.
                if (!mLoaded) {
                    addBannerView();
                    mLoaded = true;
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                HTLog.d(TAG, "onBannerLoaded, adError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                HTStat.getInstance().adClick(AdEnums.AdType.BANNER, AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                HTLog.d(TAG, "onBannerShow, atAdInfo:" + atAdInfo.getNetworkFirmId());
                HTStat.getInstance().adShow(AdEnums.AdType.BANNER, AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Hides rather than removes the view, which lets refreshBanner bring the same view
                // back without a new load.
                mBannerView.setVisibility(View.GONE);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                HTLog.d(TAG, "bannerAutoRefreshed, atAdInfo:" + atAdInfo.getNetworkFirmId());
                // An automatic refresh is counted as a new impression under the same BANNER stat
                // as the first show.
                HTStat.getInstance().adShow(AdEnums.AdType.BANNER, AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                HTLog.d(TAG, "BannerRefreshError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isDeeplink) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });
    }

    private void addBannerView() {
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            //对齐方式
            int gravityAlign = Gravity.CENTER_HORIZONTAL;
            // Alignment is compared with the enum constant names. Any value other than "LEFT" or
            // "RIGHT" keeps horizontal centring and ignores the margin. Margins are halved before
            // dip2px: LEFT with margin 20 gives START and a leftMargin of dip2px(10).
            if (AdConfigHolder.gmUnitIdConfig.getBannerAlign().equals(AdUnitIdConfig.BannerAlign.LEFT.name())) {
                gravityAlign = Gravity.START;
                //左边距
                if (AdConfigHolder.gmUnitIdConfig.getBannerMargin().intValue() > 0) {
                    frameLayoutParams.leftMargin = HTUIUtils.dip2px(activity, AdConfigHolder.gmUnitIdConfig.getBannerMargin().floatValue() / 2f);
                }
            } else if (AdConfigHolder.gmUnitIdConfig.getBannerAlign().equals(AdUnitIdConfig.BannerAlign.RIGHT.name())) {
                gravityAlign = Gravity.END;
                //右边距
                if (AdConfigHolder.gmUnitIdConfig.getBannerMargin().intValue() > 0) {
                    frameLayoutParams.rightMargin = HTUIUtils.dip2px(activity, AdConfigHolder.gmUnitIdConfig.getBannerMargin().floatValue() / 2f);
                }
            }
            //位置对齐方式
            int posAlign = Gravity.BOTTOM;
            // Only "TOP" moves the banner up; every other value falls back to BOTTOM. For example,
            // TOP with RIGHT yields TOP | END.
            if (AdConfigHolder.gmUnitIdConfig.getBannerPos().equals(AdUnitIdConfig.BannerPos.TOP.name())) {
                posAlign = Gravity.TOP;
            }
            frameLayoutParams.gravity = posAlign | gravityAlign;
            bannerContainer.addView(mBannerView);
            activity.addContentView(bannerContainer, frameLayoutParams);
        }
    }

    @Override
    public void destroy() {
        // Does nothing if init never built a view. Otherwise it drops the container and Activity
        // references and lets the SDK destroy the banner view.
        if (!isInitial) return;
        bannerContainer = null;
        activity = null;
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }
}
