/*
 * The example host's main activity, in place of the game's Unity activity. It asks for privacy
 * consent, unpacks the data package once, offers the recommended app when it is downloaded, and
 * builds the plug-in's AppOpenManager and MyAdsOpen as Unity's scripts would.
 */
package com.ht.adsdk.example;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.download.HTDownloadManager;
import com.ht.adsdk.core.umeng.UmengManager;
import com.ht.adsdk.core.utils.DialogUtils;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.hzy.lib7z.IExtractCallback;
import com.unity3d.player.UnityPlayerActivity;

import mygame.plugin.myopenads.IFMyAdsOpen;
import mygame.plugin.myopenads.MyAdsOpen;
import mygame.plugin.openad.AppOpenManager;

public class ExampleUnityPlayerActivity extends UnityPlayerActivity {
    static final String TAG = ExampleApp.TAG;

    /**
     * Public so ExampleHost's run can drive appOpenManager and myAdsOpen directly, as the game's
     * scripts would.
     */
    public AppOpenManager appOpenManager;
    public MyAdsOpen myAdsOpen;
    public HTDownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout gives the activity a content view; HTAdManager.showSplash later
        // adds its container over it through addContentView.
        setContentView(new FrameLayout(this));
        // The dialog appears only until agreement is stored; the callback writes KEY_PRIVACY
        // before initUmeng, because initUmeng returns early unless SPUtils.isAgreePrivacy is
        // already true, and then asks for READ_PHONE_STATE, which DeviceUtils.getImei needs.
        if (!SPUtils.isAgreePrivacy(this)) {
            DialogUtils.showPrivacyDialog(this, dialog -> {
                SPUtils.putBoolean(this, SPUtils.KEY_PRIVACY, true);
                UmengManager.initUmeng(this);
                DialogUtils.showCheckPermissionsDialog(this, new String[]{Manifest.permission.READ_PHONE_STATE});
            });
        }
        // Unpacking runs on the AsyncTask pool, off the main thread, and only onSucceed sets
        // KEY_UNZIP_DATA, so a failed unpack is retried the next time the activity is created.
        if (!SPUtils.isUnzipData(this)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> FileUtils.unzipData(this, AdConfigHolder.unzipDataType, new IExtractCallback() {
                @Override
                public void onStart() {
                    Log.d(TAG, "unzip data start, mode=" + AdConfigHolder.unzipDataType);
                }

                @Override
                public void onSucceed() {
                    SPUtils.putBoolean(ExampleUnityPlayerActivity.this, SPUtils.KEY_UNZIP_DATA, true);
                    Log.d(TAG, "unzip data done");
                }

                @Override
                public void onError(int errorCode, String message) {
                    Log.d(TAG, "unzip data fail: " + errorCode + " " + message);
                }
            }));
        }
        // A new download manager is made on each creation; onResume offers it and onDestroy
        // releases it.
        downloadManager = new HTDownloadManager(this);
        // Unity's scripts build the plug-in's managers.
        appOpenManager = new AppOpenManager(getApplication());
        // The playable-page callbacks only log each event.
        myAdsOpen = new MyAdsOpen(this, new IFMyAdsOpen() {
            @Override
            public void onLoaded() {
                Log.d(TAG, "playable loaded");
            }

            @Override
            public void onLoadFail(String error) {
                Log.d(TAG, "playable load fail: " + error);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "playable open");
            }

            @Override
            public void onClose() {
                Log.d(TAG, "playable close");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first one right after onCreate, so the offer
        // appears whenever the activity returns with a package ready.
        if (downloadManager.isReady()) downloadManager.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the download manager before the activity itself is torn down.
        downloadManager.destroy();
        super.onDestroy();
    }
}
