/*
 * Reports ad shows, clicks and show endings to the server, one fire-and-forget POST per event.
 * Each public method funnels into track, which builds the parameters and posts through HTApiClient
 * to /track/ plus the event name. Results are only logged, and a failed report is not retried.
 */
package com.ht.adsdk.core.stat;

import android.app.Application;

import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.utils.HTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告统计，展示、点击和展示结束提交到服务器的/track/下
 */
public class HTStat {

    private static final String TAG = "HT_AD_" + HTStat.class.getSimpleName();

    private static final HTStat INSTANCE = new HTStat();

    private Application app;

    public static HTStat getInstance() {
        return INSTANCE;
    }

    public void setApp(Application app) {
        this.app = app;
    }

    public void adShow(AdEnums.AdType adType, String unitId) {
        track("adShow", adType, unitId, null);
    }

    public void adClick(AdEnums.AdType adType, String unitId) {
        track("adClick", adType, unitId, null);
    }

    public void adShowEnd(AdEnums.AdType adType, String unitId, AdEnums.AdShowResult result) {
        track("adShowEnd", adType, unitId, result);
    }

    /**
     * E.g. adShowEnd(REWARD_VIDEO, unitId, success) posts to serverUrl + /track/adShowEnd a body
     * with adType REWARD_VIDEO, the unitId and result success, on top of HTApiClient's common
     * fields.
     */
    private void track(String event, AdEnums.AdType adType, String unitId, AdEnums.AdShowResult result) {
        Map<String, Object> params = new HashMap<>();
        // adType must not be null, since name() is called on it.
        params.put("adType", adType.name());
        params.put("unitId", unitId);
        // Only adShowEnd passes a result; show and click bodies omit the key rather than sending
        // null.
        if (result != null) {
            params.put("result", result.name());
        }
        HTApiClient.getInstance().asyncPost("/track/" + event, params, new HTApiCallback() {
            @Override
            public void onSuccess(String content) {
                HTLog.d(TAG, event + " " + adType + " sent");
            }

            @Override
            public void onFail(String error) {
                HTLog.d(TAG, event + " " + adType + " fail: " + error);
            }
        });
    }
}
