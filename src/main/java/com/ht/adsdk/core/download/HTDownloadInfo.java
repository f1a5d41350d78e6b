/*
 * Holds the state of one recommended-app download and the actions on it. load starts an
 * HTDownloadAsyncTask unless one is already loading or a file is ready, and the task writes names,
 * URL, paths and the loading and ready flags back into this object. show offers a dialog that can
 * only be closed through its button, which calls install to open the APK in the system installer.
 * HTDownloadManager reads mInstalled to replace this object once an install has been launched.
 */
package com.ht.adsdk.core.download;

import static com.ht.adsdk.core.constants.AppConst.TAG_PRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.HTFileProvider;
import com.ht.adsdk.core.utils.HTLog;

import java.io.File;

/**
 * 下载文件的相关标定
 */
public class HTDownloadInfo {

    private static final String TAG = TAG_PRE + HTDownloadInfo.class.getSimpleName();

    /**
     * Used for the task, the dialog, the file provider and startActivity. After destroy it is
     * null, and install then ends in its catch.
     */
    private Context mContext;

    // 推荐下载的名称
    private String mName;
    // 服务器下载的项目名称
    private String mApplicationName;
    // 推荐下载的apk文件名
    private String mApkName;
    // 推荐下载的地址
    private String mDownloadUrl;
    // 推荐下载的本地缓存位置
    private String mCachePath;
    // 本地文件路径，包含名称
    private String mFullPath;
    // 推荐下载状态
    private boolean mLoading;
    /**
     * mReady is set when the task finds or finishes the file and is cleared when install starts.
     * mInstalled records only that the install screen was launched, not that installation
     * finished.
     */
    private boolean mReady;
    private boolean mInstalled;

    public HTDownloadInfo(Context mContext) {
        this.mContext = mContext;
    }

    public void load() {
        // 加载中或已就绪时不重复下载
        if (this.mLoading || this.mReady) {
            return;
        }
        // Once install clears ready, a later call starts a new task on this same object, and the
        // task writes its results back here.
        new HTDownloadAsyncTask(mContext, this).execute();
    }

    public void install() {
        try {
            // Cleared first, so even a failed launch leaves ready false. mInstalled stays false if
            // the exception comes before it is set.
            this.mReady = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a content URI from the provider with a read grant is required. The
            // authority, the package name plus .ht.fileprovider, must match a declared provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = HTFileProvider.getUriForFile(
                        this.mContext,
                        this.mContext.getPackageName() + ".ht.fileprovider",
                        new File(this.mFullPath)
                );
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(
                        Uri.fromFile(new File(this.mFullPath)),
                        "application/vnd.android.package-archive"
                );
                // NEW_TASK is set only on this branch; setFlags on the other branch replaces the
                // flags with just the read grant.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.mInstalled = true;
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            HTLog.e(TAG, "install fail.", e);
        }
    }

    public void show() {
        // 设置自定义对话框
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.mContext, R.style.com_ht_adsdk_dialog_common_theme);

        TextView textView = new TextView(this.mContext);
        // When the server's project name equals the recommended name, the text asks the user to
        // save it to the desktop; otherwise it asks them to install it.
        if (this.mApplicationName.equals(this.mName)) {
            textView.setText("保存\"" + this.mName + "\"到桌面可以解锁更多奖励～");
        } else {
            textView.setText("安装\"" + this.mName + "\"可以解锁更多奖励～");
        }
        textView.setTextColor(Color.BLACK);
        textView.setPadding(40, 10, 40, 30);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title = new TextView(this.mContext);
        title.setText("温馨提示");
        title.setPadding(10, 30, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        builder.setCustomTitle(title).setView(textView);

        builder.setPositiveButton(
                "好的",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The dialog is not cancelable and has only this button, so it closes only
                        // here and every close leads to install.
                        dialogInterface.dismiss();
                        install();
                    }
                }
        );

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        // getButton returns the button only after show has run, so this must follow dialog.show().
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextColor(Color.BLUE);
    }

    public void destroy() {
        // Drops only the context; the paths and flags stay.
        this.mContext = null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String mApkName) {
        this.mApkName = mApkName;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    public boolean isReady() {
        return mReady;
    }

    public void setReady(boolean mReady) {
        this.mReady = mReady;
    }

    public String getCachePath() {
        return mCachePath;
    }

    public void setCachePath(String mCachePath) {
        this.mCachePath = mCachePath;
    }

    public String getFullPath() {
        return mFullPath;
    }

    public void setFullPath(String mFullPath) {
        this.mFullPath = mFullPath;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setInstalled(boolean mInstalled) {
        this.mInstalled = mInstalled;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public void setApplicationName(String mApplicationName) {
        this.mApplicationName = mApplicationName;
    }

}
