/*
 * Loads HTML ad pages into off-screen, transparent WebViews and caches each rendered page by its
 * path. _loadData reads the page text from the app assets or a file on a background thread, then
 * hands it to the WebView held in mWebLoading. The page reports back through onRenderOk, which
 * files mWebLoading into mapPlayads under mPathLoading, clears isLoading and notifies the
 * callback. Text that cannot be read reports onLoadFail instead. The static mInstance lets the
 * static onAdsOpen and onAdsClose hooks reach the most recently built instance's callback.
 */
package mygame.plugin.myopenads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAdsOpen {
    final static String myTag = "mysdk";
    private Activity mActivity;
    /**
     * Set back to false by onRenderOk, by a failed read and by ResetLoadingRunnable.
     */
    boolean isLoading = false;
    private IFMyAdsOpen mCb;
    /**
     * Rendered pages keyed by the path they were loaded from; getPlayableAds reads them from here.
     */
    public  HashMap<String,PlayableAdsModel>  mapPlayads = new HashMap<>();
    ArrayList<String> listWaitLoad = new ArrayList<>();
    /**
     * Overwritten by every constructor, so the static hooks only reach the latest instance.
     */
    public static MyAdsOpen mInstance;
    String mPathLoading = "";
    PlayableAdsModel mWebLoading = null;
    /**
     * Start time for the elapsed-milliseconds figure that onRenderOk logs.
     */
    long tStartLoad = 0;
    /**
     * A page that has not reported onRenderOk by then no longer holds the loader.
     */
    static final int LOAD_TIMEOUT_MS = 20 * 1000;
    final Handler mHandler = new Handler(Looper.getMainLooper());


    public MyAdsOpen(Activity activity,IFMyAdsOpen cb){
        mInstance = this;
        this.mActivity = activity;
        this.mCb = cb;
    }

    /**
     * Logs a fixed message and then starts the activity; a null intent returns without starting
     * anything.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public synchronized void load(String path, boolean isShowKhiLoadXong) {
        // A kept page needs no new load: the caller hears it is ready and may show it.
        PlayableAdsModel kept = this.mapPlayads.get(path);
        if(kept!=null){
            if(isShowKhiLoadXong) {
                kept.isShowWhenLoadOk = true;
                if(this.mCb!=null){
                    this.mCb.onLoaded();
                }
            }
            return;
        }
        // One page loads at a time; the others wait in order.
        if(this.isLoading){
            if(!this.listWaitLoad.contains(path)){
                this.listWaitLoad.add(path);
            }
            return;
        }
        this.isLoading = true;
        this.mPathLoading = path;
        this.tStartLoad = System.currentTimeMillis();
        _loadData(path,isShowKhiLoadXong);
        mHandler.postDelayed(new ResetLoadingRunnable(path), LOAD_TIMEOUT_MS);
    }
    public void loadAndShow(String path, boolean isShowKhiLoadXong,int loadDelay,int xNoLoad){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load(path,isShowKhiLoadXong);
            }
        }, loadDelay);
    }
    final void _loadData(String path,boolean isShowKhiLoadXong) {
        this.mWebLoading = new PlayableAdsModel();
        this.mWebLoading.isShowWhenLoadOk = isShowKhiLoadXong;
        this.mWebLoading.web = new WebView(mActivity.getApplicationContext());
        // Alpha 0 makes the view itself fully transparent, so only the page content is drawn.
        this.mWebLoading.web.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.mWebLoading.web.getSettings().setJavaScriptEnabled(true);
        // the loaded page reports back through CBLoadOk.onRenderOk()
        this.mWebLoading.web.addJavascriptInterface(this,"CBLoadOk");
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    InputStream inputStream;
                    // "Assets:" prefix means a file inside the app assets, otherwise a file system path
                    if(strings[0].startsWith("Assets:")) {
                        // substring(7) removes the seven-character "Assets:" prefix, so
                        // "Assets:ads/a.html" opens "ads/a.html".
                        inputStream = mActivity.getAssets().open(strings[0].substring(7));
                    }
                    else{
                        File file = new File(strings[0]);
                        inputStream = new FileInputStream(file);
                    }
                    // Read to the end, then decoded with the platform default charset.
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        data.write(buffer, 0, len);
                    }
                    inputStream.close();
                    return data.toString();
                } catch (IOException e) {
                    // Any read error returns an empty string, which onPostExecute then treats as a
                    // failure.
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String html) {
                super.onPostExecute(html);
                // Runs on the UI thread. Text shorter than 100 characters counts as unreadable and
                // goes to onLoadFail.
                if(html==null || html.length()<100){
                    //cannot read data
                    isLoading = false;
                    if(mCb!=null){
                        mCb.onLoadFail("not read string data");
                    }
                    continueLoad();
                    return;
                }
                // The page's own location serves as the base URL, so its relative references
                // resolve against it.
                String baseUrl = path.startsWith("Assets:") ? "file:///android_asset/" + path.substring(7)
                        : Uri.fromFile(new File(path)).toString();
                mWebLoading.web.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", "");
            }
        }.execute(path);
    }

    class ResetLoadingRunnable implements Runnable{
        final String path;
        ResetLoadingRunnable(String path){
            this.path = path;
        }
        @Override
        public void run() {
            // clear the loading flag if this path is still the one being loaded
            if(path.compareTo(mPathLoading)==0){
                isLoading = false;
            }
        }
    }
    class ReloadRunnable implements Runnable{
        final String path;
        ReloadRunnable(String path){
            this.path = path;
        }
        @Override
        public void run() {
            // A reload never shows the page once it has loaded.
            _loadData(this.path,false);
        }
    }
    public boolean show(String path, int timeAutoHideMs, int xShow){
        final PlayableAdsModel playMd = getPlayableAds(path,true);
        if(playMd==null){
            return false;
        }
        mActivity.addContentView(playMd.web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onAdsOpen(path);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) playMd.web.getParent();
                if(parent!=null){
                    parent.removeView(playMd.web);
                }
                playMd.web.destroy();
                onAdsClose(path);
            }
        }, timeAutoHideMs);
        return true;
    }
    /**
     * Called from the page's JavaScript, on the WebView bridge thread rather than the UI thread.
     */
    @JavascriptInterface
    public synchronized void onRenderOk(){
        Log.d(myTag,"Load my ads ok tload=" + (System.currentTimeMillis()-tStartLoad));
        this.isLoading = false;
        // The page is stored only if a path of at least 5 characters and a pending WebView exist;
        // onLoaded fires either way.
        if(this.mPathLoading!=null && this.mPathLoading.length()>=5){
            if(this.mWebLoading!=null) {
                this.mapPlayads.put(this.mPathLoading,this.mWebLoading);
                this.mPathLoading = "";
                this.mWebLoading = null;
            }
        }
        if(this.mCb!=null){
            this.mCb.onLoaded();
        }
        this.continueLoad();

    }
    private void continueLoad(){
        // onRenderOk runs on the WebView bridge thread, and WebViews are made on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isLoading && !listWaitLoad.isEmpty()){
                    load(listWaitLoad.remove(0),false);
                }
            }
        });
    }
    public synchronized PlayableAdsModel getPlayableAds(String path,boolean autoRemoveOnGet){
        if(this.mapPlayads.containsKey(path)){
            PlayableAdsModel playMd = this.mapPlayads.get(path);
            // With autoRemoveOnGet, a second call for the same path returns null.
            if(autoRemoveOnGet) {
                this.mapPlayads.remove(path);
            }
            return playMd;
        }
        return null;
    }
    public static  void onAdsOpen(String path){
        if(mInstance!=null && mInstance.mCb!=null){
            mInstance.mCb.onStart();
        }
    }
    public static void onAdsClose(String path){
        if(mInstance!=null && mInstance.mCb!=null){
            mInstance.mCb.onClose();
        }
    }

}
