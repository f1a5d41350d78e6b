/*
 * Finds the app to recommend in the server's download.json and downloads its APK into the external
 * cache, off the main thread. doInBackground first runs initConfig, which fills the shared
 * HTDownloadInfo with the name, URL and paths. It then streams the file into a .tmp copy and
 * renames it. onPreExecute and onPostExecute set the loading and ready flags around the run, so
 * the owner of HTDownloadInfo sees progress only through those flags.
 */
package com.ht.adsdk.core.download;

import static com.ht.adsdk.core.constants.AppConst.TAG_PRE;

import android.content.Context;
import android.os.AsyncTask;

import com.ht.adsdk.core.api.HTApi;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.utils.ActivityUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载Apk文件异步任务
 */
public class HTDownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = TAG_PRE + HTDownloadAsyncTask.class.getSimpleName();

    /**
     * Weak so that a running task does not keep the context alive. If the context has been
     * collected, get() in initConfig returns null, and the resulting exception lands in its catch,
     * giving false.
     */
    private WeakReference<Context> contextRef;
    private int per = 0;
    private HTDownloadInfo downloadInfo;

    public HTDownloadAsyncTask(Context context, HTDownloadInfo info) {
        this.contextRef = new WeakReference<>(context);
        this.downloadInfo = info;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The name, path and URL all come from initConfig, so without a match there is nothing to
        // fetch and the task ends with ready false.
        if (!initConfig()) {
            return false;
        }
        Boolean success = false;
        HTLog.d(TAG, "start doInBackground");
        try {
            // 初始下载文件夹
            File pathFile = new File(this.downloadInfo.getCachePath());
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            // 初始文件目标位置
            File targetFile = new File(pathFile, this.downloadInfo.getApkName());
            // 服务器给的名称只能落在下载文件夹内
            if (!pathFile.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile())) {
                // Reached when the name escapes the folder. Game.apk resolves inside ht_download
                // and passes, but ../Game.apk resolves to the cache root, whose parent differs.
                return false;
            }
            // A file left by an earlier finished download counts as success without fetching
            // again.
            if (targetFile.exists()) {
                HTLog.d(TAG, "apk exists.");
                return true;
            }
            // 初始临时文件
            File tempFile = new File(pathFile, this.downloadInfo.getApkName() + ".tmp");
            // Bytes go to the .tmp name and are renamed only after the stream is fully copied. A
            // partial download therefore never appears under the final name that the exists check
            // above looks for.
            tempFile.createNewFile();
            // 从服务器获取文件
            URL url = new URL(this.downloadInfo.getDownloadUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setConnectTimeout(10 * 1000);
                conn.connect();
                // Any status other than 200 skips the copy and returns false without an exception.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream();
                         FileOutputStream out = new FileOutputStream(tempFile)) {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            // per is the running total, so three 1024-byte reads publish 1024,
                            // 2048 and 3072.
                            per += len;
                            publishProgress(per);
                            out.write(buf, 0, len);
                        }
                    }
                    // 重命名文件
                    tempFile.renameTo(targetFile);
                    success = true;
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            HTLog.e(TAG, "download fail", e);
        }
        return success;
    }

    /**
     * Returns true at the first channel entry that sits in an object whose appkey matches, has the
     * current channel, is open, and whose package is not installed. A null response, no such entry
     * or any exception gives false.
     */
    private boolean initConfig() {
        try {
            String json = HTApi.get(AdConfigHolder.serverUrl + "/api/download.json");
            if (json == null) {
                return false;
            }
            JSONArray array = JsonUtils.toJSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (!jsonObject.optString("appkey", "").equals(AdConfigHolder.umengAppKey)) {
                    continue;
                }
                this.downloadInfo.setApplicationName(jsonObject.optString("appname", ""));
                JSONArray channels = jsonObject.getJSONArray("channels");
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelObject = channels.getJSONObject(j);
                    String channel = channelObject.optString("channel", "");
                    if (!channel.equals(AdConfigHolder.umengChannel)) {
                        continue;
                    }
                    // A closed switch ends the whole search with false, even if a later entry
                    // would match.
                    if (!channelObject.optBoolean("open", false)) {
                        HTLog.d(TAG, "download switch close, channel=" + channel);
                        return false;
                    }
                    // 判断应用是否安装
                    String packageName = channelObject.optString("package", "");
                    // An installed package moves the search on to the next entry, so only apps not
                    // yet present are offered.
                    if (ActivityUtils.isInstalled(this.contextRef.get(), packageName)) {
                        continue;
                    }
                    // 设置下载信息
                    this.downloadInfo.setName(channelObject.optString("appname", ""));
                    // For example, appname Game gives Game.apk and a fullPath of <external
                    // cache>/ht_download/Game.apk. cachePath ends in a slash, which is what makes
                    // the plain concatenation correct.
                    this.downloadInfo.setApkName(this.downloadInfo.getName() + ".apk");
                    this.downloadInfo.setDownloadUrl(channelObject.optString("url", ""));
                    this.downloadInfo.setCachePath(contextRef.get().getExternalCacheDir() + "/ht_download/");
                    this.downloadInfo.setFullPath(
                            this.downloadInfo.getCachePath() + this.downloadInfo.getApkName()
                    );
                    return true;
                }
            }
        } catch (Exception e) {
            HTLog.e(TAG, "download init fail.", e);
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * AsyncTask delivers this on the main thread. ready mirrors the result, and the context is
     * dropped so the finished task holds no reference to it.
     */
    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        this.downloadInfo.setLoading(false);
        if (success) {
            this.downloadInfo.setReady(true);
        } else {
            this.downloadInfo.setReady(false);
        }
        contextRef.clear();
        contextRef = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.downloadInfo.setLoading(true);
    }

}
