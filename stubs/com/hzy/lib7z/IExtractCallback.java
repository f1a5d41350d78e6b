/* Stand-in for lib7z's extraction callback. */
package com.hzy.lib7z;

public interface IExtractCallback {
    void onStart();

    void onSucceed();

    void onError(int errorCode, String message);
}
