/*
 * Keeps one HTDownloadInfo per activity and starts loading it as soon as it is constructed. Every
 * public method except destroy first checks ChannelUtils.needDownloadInBackground and does
 * nothing, or returns false, when that check says no. show displays the dialog only once the file
 * is ready.
 */
package com.ht.adsdk.core.download;

import static com.ht.adsdk.core.constants.AppConst.TAG_PRE;

import android.app.Activity;

import com.ht.adsdk.core.utils.ChannelUtils;

/**
 * 下载Apk文件管理器
 */
public class HTDownloadManager {

    private static final String TAG = TAG_PRE + HTDownloadManager.class.getSimpleName();

    // 任务属性（单任务）
    private Activity activity;
    private HTDownloadInfo downloadInfo;

    public HTDownloadManager(Activity activity) {
        super();
        this.activity = activity;
        this.downloadInfo = new HTDownloadInfo(this.activity);
        load();
    }

    public void load() {
        if (!ChannelUtils.needDownloadInBackground()) {
            return;
        }
        // After an install launch the old object has ready false and installed true. A fresh one
        // starts with all flags false, so its load runs a new task.
        if (this.downloadInfo.isInstalled()) {
            this.downloadInfo.destroy();
            this.downloadInfo = new HTDownloadInfo(this.activity);
        }
        this.downloadInfo.load();
    }

    public boolean isReady() {
        if (!ChannelUtils.needDownloadInBackground()) {
            return false;
        }
        return this.downloadInfo.isReady();
    }

    public void show() {
        if (!ChannelUtils.needDownloadInBackground()) {
            return;
        }
        if (this.downloadInfo.isReady()) {
            this.downloadInfo.show();
        }
    }

    public void destroy() {
        this.activity = null;
        if (this.downloadInfo != null) {
            this.downloadInfo.destroy();
        }
    }

}
