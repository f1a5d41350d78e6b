/*
 * Shows AnyThink auto-loaded rewarded videos for one unit id and decides at close whether the
 * reward was earned. showRewardAd sets HTMonitor.adLoading and starts the SDK show. The listener
 * then clears that flag, tracks active full-screen ads and adds a mask through HTMaskManager at
 * play start. It reports the outcome to HTRewardCallback, AdsListener and HTStat. isShowCompleted
 * is reset at each play start and set by either the reward or the end of playback;
 * onRewardedVideoAdClosed reads it to choose success or skip.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.manager.IHTRewardManager;
import com.ht.adsdk.core.manager.callback.HTRewardCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.mask.HTMaskManager;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import java.util.HashMap;
import java.util.Map;

public class HTRewardManager implements IHTRewardManager {

    private static final String TAG = "HT_AD_" + "HTRewardManager";

    private Activity activity;
    private String adUnitId;

    private boolean isInitial;

    //true:广告播放完整
    private boolean isShowCompleted;
    /**
     * Overwritten by every showRewardAd call and read later at play start, so it always reflects
     * the most recent show request.
     */
    private boolean mClearScheduleTimes;//是否清除进度

    private HTRewardCallback htRewardCallback;
    private ATRewardVideoAutoEventListener atRewardVideoAutoEventListener;

    /**
     * 初始化激励视频广告自动加载
     */
    public static void preinit(Activity activity) {
        // Registers the reward auto-load unit ids from AdConfigHolder with the application
        // context; load outcomes are only logged.
        ATRewardVideoAutoAd.init(activity.getApplicationContext(), AdConfigHolder.getRewardAutoLoadUnitIds(), new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                HTLog.d(TAG, "rewardVideoAutoLoaded: " + placementId);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                HTLog.d(TAG, "rewardVideoAutoLoad fail, msg=" + adError.getFullErrorInfo());
            }
        });
    }

    public HTRewardManager(Activity activity, String id, HTRewardCallback callback) {
        this.activity = activity;
        this.adUnitId = id;
        this.htRewardCallback = callback;
        initAdLoader();
    }

    @Override
    public void setCallback(HTRewardCallback callback) {
        this.htRewardCallback = callback;
    }

    @Override
    public void loadRewardAd() {
        loadRewardAd(false);
    }

    @Override
    public void loadRewardAd(boolean isLoadAgain) {
        if (!isInitial || ATRewardVideoAutoAd.isAdReady(adUnitId)) return;
        ATRewardVideoAutoAd.addPlacementId(adUnitId);
    }

    @Override
    public void showRewardAd() {
        // Passing false shows the ad without the HTMonitor check and without resetting the
        // schedule counter.
        this.showRewardAd(false);
    }

    @Override
    public void showRewardAd(boolean clearScheduleTimes) {
        this.mClearScheduleTimes = clearScheduleTimes;
        // Nothing happens, not even a callback, when the manager is uninitialised or the SDK has
        // no ad ready. With clearScheduleTimes true, the show is also skipped unless
        // HTMonitor.isNoFullAdActive reports no active full-screen ad.
        if (isInitial && ATRewardVideoAutoAd.isAdReady(adUnitId)) {
            if (mClearScheduleTimes && !HTMonitor.isNoFullAdActive(AdEnums.AdType.REWARD_VIDEO)) {
                return;
            }
            // Set before the show so HTMonitor sees a pending ad. Play start or play failure
            // clears it again.
            HTMonitor.adLoading = true;
            ATRewardVideoAutoAd.show(this.activity, this.adUnitId, atRewardVideoAutoEventListener);
        }
    }

    @Override
    public boolean isRewardAdReady() {
        return isInitial && ATRewardVideoAutoAd.isAdReady(adUnitId);
    }

    @Override
    public boolean isShowCompleted() {
        // Returns false while uninitialised, whatever value an earlier play left behind.
        if (!isInitial) return false;
        return isShowCompleted;
    }

    @Override
    public void destroy() {
        if (!isInitial) return;
        activity = null;
    }

    @Override
    public void rotate(String adUnitId, int type) {
        this.adUnitId = adUnitId;
        initAdLoader();
    }

    private void initAdLoader() {
        if (TextUtils.isEmpty(adUnitId)) {
            isInitial = false;
            return;
        }
        atRewardVideoAutoEventListener = new ATRewardVideoAutoEventListener() {
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                //Callback when the reward is granted.
                if (!isShowCompleted) {
                    isShowCompleted = true;
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                //Callback when the video ad starts playing for the first time.
                if (mClearScheduleTimes) {
                    // The reset happens only at play start, so a show that never starts leaves the
                    // stored KEY_SCHEDULE_TIMES unchanged.
                    SPUtils.putLong(activity.getApplicationContext(), SPUtils.KEY_SCHEDULE_TIMES, 0L);//重置进度
                }
                HTMonitor.adLoading = false;
                HTMonitor.activeFullAdCount++;
                // Reset on every play, so an earlier completed video cannot make a later skipped
                // one count as a success.
                isShowCompleted = false;

                htRewardCallback.onRewardedAdShow();
                HTStat.getInstance().adShow(AdEnums.AdType.REWARD_VIDEO, adUnitId);
                HTMaskManager.getInstance().addMask(atAdInfo, AdEnums.AdType.REWARD_VIDEO);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                //Callback when the video ad finishes playing.
                if (!isShowCompleted) {
                    isShowCompleted = true;
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                //Callback when the video ad fails to play.
                HTLog.d(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                HTMonitor.adLoading = false;
                isShowCompleted = false;
                // On failure, AdsListener is notified with Ads.rewardArgs and the result is
                // recorded as a fail. The success notification is sent only from
                // onRewardedVideoAdClosed.
                AdsListener.showRewardVideoFailure(Ads.rewardArgs);

                htRewardCallback.onRewardedAdShowFail();
                HTStat.getInstance().adShowEnd(AdEnums.AdType.REWARD_VIDEO, adUnitId, AdEnums.AdShowResult.fail);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                //Callback when the video ad is closed.
                HTMonitor.activeFullAdCount--;
                HTMonitor.fullAdLastShowTime = System.currentTimeMillis();

                // Example: play start sets the flag to false, and onReward or play end sets it to
                // true; closing then calls showRewardVideoComplete and records success. Closing
                // before either event leaves it false, so only a skip is recorded and AdsListener
                // is not notified.
                if (isShowCompleted) {
                    //奖励广告成功
                    AdsListener.showRewardVideoComplete(Ads.rewardArgs);
                    HTStat.getInstance().adShowEnd(AdEnums.AdType.REWARD_VIDEO, adUnitId, AdEnums.AdShowResult.success);
                } else {
                    //奖励广告取消
                    HTStat.getInstance().adShowEnd(AdEnums.AdType.REWARD_VIDEO, adUnitId, AdEnums.AdShowResult.skip);
                }
                htRewardCallback.onRewardedAdClosed();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                htRewardCallback.onRewardClick();

                HTStat.getInstance().adClick(AdEnums.AdType.REWARD_VIDEO, adUnitId);
            }
        };

        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("user_id", "ht_userid");//暂未区分用户，设置一个默认值
        localExtra.put("user_custom_data", "ht_userdata");//暂未区分用户

        // The extras are attached per unit id before isInitial turns true, so every id set through
        // rotate gets the same fixed user values.
        ATRewardVideoAutoAd.setLocalExtra(adUnitId, localExtra);
        isInitial = true;
    }
}
