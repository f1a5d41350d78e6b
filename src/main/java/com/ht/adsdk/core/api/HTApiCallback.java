/*
 * Receives the outcome of one HTApiClient.asyncPost: onSuccess gets the response body, onFail a
 * message naming the URL.
 */
package com.ht.adsdk.core.api;

/**
 * 接口请求结果，在主线程回调
 */
public interface HTApiCallback {

    void onSuccess(String content);

    void onFail(String error);
}
