/*
 * Single no-argument hook run once an asynchronous step ends, whatever its outcome.
 */
package com.ht.adsdk.core.manager.callback;

/**
 * 异步操作结束后的回调，成功和失败都会调用
 */
public interface HTCallback {

    void process();
}
