/*
 * Builds a JSON body from shared common parameters plus per-call ones, posts it through HTApi on
 * the AsyncTask thread pool and delivers the result on the main looper. init must run first to
 * fill the common parameters from AdConfigHolder; until then bodies carry only the per-call
 * fields.
 */
package com.ht.adsdk.core.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ht.adsdk.core.config.AdConfigHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK服务器接口，地址来自AdConfigHolder.serverUrl；请求在后台线程提交，结果在主线程回调
 */
public class HTApiClient {

    private static final HTApiClient INSTANCE = new HTApiClient();

    // 每个请求都带上的公共参数
    private final Map<String, Object> commonParams = new HashMap<>();

    public static HTApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Calling again overwrites the four keys with AdConfigHolder's current values.
     */
    public void init() {
        commonParams.put("appId", AdConfigHolder.htAppId);
        commonParams.put("channel", AdConfigHolder.umengChannel);
        commonParams.put("verCode", AdConfigHolder.verCode);
        commonParams.put("verName", AdConfigHolder.verName);
    }

    public void asyncPost(String path, Map<String, Object> params, HTApiCallback callback) {
        JSONObject body = new JSONObject(commonParams);
        // Per-call entries are put after the common ones, so a param with the same key, such as
        // channel, replaces the common value in this body.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // An entry org.json rejects, such as a NaN double, is dropped silently and the
                // remaining entries still go out.
                body.put(entry.getKey(), entry.getValue());
            } catch (Exception ignored) {
            }
        }
        String url = AdConfigHolder.serverUrl + path;
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String content = HTApi.post(url, body.toString());
            // HTApi returns null for every failure, so a null body is reported through onFail, and
            // both outcomes are delivered on the main thread.
            main.post(() -> {
                if (content != null) {
                    callback.onSuccess(content);
                } else {
                    callback.onFail("request fail: " + url);
                }
            });
        });
    }
}
