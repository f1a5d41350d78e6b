/*
 * Shows Google app-open ads when the app comes back to the foreground, drives the consent form,
 * and relays results to Unity. The constructor registers for process and activity lifecycle
 * events, counts game launches, loads the open-ad settings from preferences or a bundled asset,
 * and listens for screen-off. Each process ON_START runs checkShowOpenAd, which uses the stored
 * type, ad unit id and remove-ads flag to pick a path. The other classes in this package write
 * back into this instance's ad, loading, showing and timeShow fields. Activity callbacks track the
 * current and Unity activities so callUnity can reach Unity by reflection.
 */
package mygame.plugin.openad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mygame.plugin.util.PreUtil;
import mygame.plugin.util.TimeUtil;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set by the constructor and read by the static setCfAdOpen, so a config change made after
     * construction also updates the live instance.
     */
    public static AppOpenManager Instance = null;
    private static final String TAG = "mysdk";
	public static final String NameClassBridge = "GameAdsHelperBridge";
    private Activity currentActivity;
    public Activity unityActivity = null;
    AppOpenAd appOpenAd = null;
    private final Application mPluginApp;
    /**
     * Show mode: 0 and 2 try to show on every foreground, 4 only on the first foreground of this
     * process, and 3 only calls fetchAd.
     */
    private int openAdTypeShow = 0;
    private int openAdOrien = 0;
    /**
     * Static and true until the first show check, so checkConditionShow can treat the first
     * foreground after launch under the cf_adopen_first rule.
     */
    private static boolean isGameOpen = true;
    private ConsentInformation consentInformation;
    /**
     * Epoch seconds of the last dismissed ad, set by AppOpenContentCallback. It starts at 0, so
     * the first delay check passes.
     */
    long timeShow = 0;
    /**
     * Static flag kept by AppOpenContentCallback: true from onAdShowedFullScreenContent until
     * dismissal or a show failure.
     */
    static boolean isShowingAd = false;
    boolean isLoadingAppOpenAd = false;
    private boolean isAllowShowOpen = true;
    /**
     * Consumed by the first mode-4 show attempt so that mode shows at most once per process.
     */
    private boolean isShowFirstOpenAd = true;
    boolean isFirstOpenAdShowed = false;
    /**
     * Public so the screen-off receiver can set it. onStart reads it and then clears it.
     */
    public boolean isScrOff = false;
    private BrcScrOffForOpenAd mRcvScrOff = null;
    /**
     * Extra from a launch intent of a Unity activity; it is kept only when longer than 5
     * characters.
     */
    private String mDataNoti = "";

    public AppOpenManager(Application app) {
        // Assigned first because readDefaultConfig may call setCfAdOpen, which updates
        // openAdTypeShow through Instance.
        Instance = this;
        mPluginApp = app;
        MobileAds.initialize(mPluginApp, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mPluginApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The launch count goes up before readDefaultConfig so the config checks see this launch.
        // For example, a third launch stores 3.
        PreUtil.setInt(mPluginApp, "count_game_open",
                PreUtil.getInt(mPluginApp, "count_game_open", 0) + 1);
        isGameOpen = true;
        isShowFirstOpenAd = true;
        isFirstOpenAdShowed = false;
        mDataNoti = "";
        // Runs after the counters are reset so the read values are the starting state for the
        // first onStart.
        readDefaultConfig();
        // register receiver
        mRcvScrOff = new BrcScrOffForOpenAd();
        IntentFilter filterData = new IntentFilter();
        filterData.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the Application and unregistered in onActivityDestroyed when a Unity
        // activity ends.
        mPluginApp.registerReceiver(mRcvScrOff, filterData);
        // Check save first time app install
        if (PreUtil.getLong(mPluginApp, "mem_estime", 0) <= 0)
            PreUtil.setLong(mPluginApp, "mem_estime", SystemClock.elapsedRealtime());
        // Each key is written only when missing or non-positive, so both keep the values from the
        // first run. One is a boot-relative clock and the other is the wall clock.
        if (PreUtil.getLong(mPluginApp, "mem_cutime", 0) <= 0)
            PreUtil.setLong(mPluginApp, "mem_cutime", System.currentTimeMillis());
        // Get local time from server
        getTimeOnline(mPluginApp);
    }

    /**
     * Fetches the Date header of a HEAD-less GET in the background. On a non-200 response or any
     * exception the result stays 0, and onPostExecute then stores nothing.
     */
    private void getTimeOnline(Context context) {
        (new AsyncTask<Void, Void, Long>() {
            protected Long doInBackground(Void... params) {
                HttpURLConnection con = null;
                long time = 0;
                try {
                    URL url = new URL("https://www.google.com/");
                    con = (HttpURLConnection) url.openConnection();
                    if (con != null && con.getResponseCode() == 200) {
                        String d = con.getHeaderField("Date");
                        // The Date header is an RFC 1123 date, so an English locale is forced; day
                        // and month names would not parse under other locales.
                        SimpleDateFormat dfs = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                        Date serverDate = dfs.parse(d);
                        time = serverDate.getTime();
                    }
                    if (con != null) con.disconnect();
                } catch (Exception e) {
                    Log.d("aaaa", "getTimeOnline er=" + e.toString());
                    if (con != null) con.disconnect();
                }
                return time;
            }


            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                // Skips the failure value 0. Otherwise it passes result, already in milliseconds,
                // to TimeUtil.setTimeLocal.
                if (result > 100) {
                    TimeUtil.setTimeLocal(context, result);
                    Log.d(TAG, "setTimeLocal time=" + result);
                }
            }
        }).execute();
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the whole app comes to the foreground, not for
     * each activity switch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // After a screen-off, the check waits 250 ms on the calling thread's looper. afterScreenOff
        // is then true, though checkShowOpenAd only logs it.
        if (!isScrOff)
            checkShowOpenAd(false);
        else
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    checkShowOpenAd(true);
                }
            }, 250);

        // Cleared at once, so only the first foreground after a screen-off takes the delayed path.
        isScrOff = false;
    }

    void checkShowOpenAd(boolean afterScreenOff) {
        String adid = PreUtil.getString(mPluginApp, "cf_adopen_id", "");
        log("AppOpenManager checkShowOpenAd typeshow=" + openAdTypeShow + ", adunitid=" + adid + ", isff=" + afterScreenOff);
        // The show path needs mode 0, 2 or 4 and a stored ad unit id longer than 10 characters.
        // For example, mode 4 on its second foreground falls to the else branch.
        if ((openAdTypeShow == 0 || openAdTypeShow == 2 || (openAdTypeShow == 4 && isShowFirstOpenAd))
                && adid != null && adid.length() > 10) {
            // Cleared before the remove-ads check, so mode 4 uses up its one attempt even when ads
            // are removed.
            isShowFirstOpenAd = false;
            if (PreUtil.getInt(mPluginApp, "mem_remove_ads", 0) != 1) {
                showAdIfAvailable(false);
            }
        } else {
            // Mode 3 preloads only. Any mode other than 0, 2 or 4, and a too-short id, go to the
            // Unity path unless an ad is on screen.
            if (openAdTypeShow == 3) {
                fetchAd();
            }

            if (!isShowingAd) { // show unity
                callUnityShowOpenAds();
            }
        }

        // Ends the "first open" window even when checkConditionShow was never reached on this
        // path.
        isGameOpen = false;
    }

    /**
     * Asks Unity to show its own open ad when ads are not removed and the show rules allow it.
     */
    private boolean callUnityShowOpenAds()
    {
        if (!isAllowShowOpen || PreUtil.getInt(mPluginApp, "mem_remove_ads", 0) == 1 || checkConditionShow() != 1) {
            return false;
        }
        callUnity(NameClassBridge, "onShowOpenNative", "show");
        return true;
    }

    static void log(String txt) {
        Log.d(TAG, "AppOpenManager: " + txt);
    }

    /**
     * A stored cf_adopen_at (default -100 means missing) shows an earlier config was saved, so
     * type and orientation come from preferences. Otherwise the asset supplies them and is saved.
     * Any exception is logged and the fields keep their current values.
     */
    private void readDefaultConfig()
    {
        try {
            int check = PreUtil.getInt(mPluginApp, "cf_adopen_at", -100);
            if (check != -100) { // old cf
                openAdTypeShow = PreUtil.getInt(mPluginApp, "cf_adopen_type", 2);
                openAdOrien = PreUtil.getInt(mPluginApp, "cf_adopen_oren", 0);
            } else {
                // read asset
                try (InputStream is = mPluginApp.getAssets().open("appopenad.dat");
                     DataInputStream dis = new DataInputStream(is)) {
                    // available() is taken as the full asset length. Five header bytes are read,
                    // and the rest is the ad unit id.
                    int len = dis.available();
                    // Header order is orientation, show type, show-at count, show-first flag,
                    // delay seconds. Each is a signed byte.
                    openAdOrien = dis.readByte();
                    openAdTypeShow = dis.readByte();
                    int at = dis.readByte();
                    int first = dis.readByte();
                    int dl = dis.readByte();
                    // For a 25-byte asset, 20 bytes remain for the id string, decoded with the
                    // default charset.
                    byte[] buffer = new byte[len - 5];
                    dis.readFully(buffer, 0, len - 5);
                    String adid = new String(buffer);
                    PreUtil.setInt(mPluginApp, "cf_adopen_oren", openAdOrien);
                    // Stores the config through the same path as a runtime change, so
                    // cf_adopen_at exists on later launches and the asset is not read again.
                    setCfAdOpen(mPluginApp, openAdTypeShow, at, first, dl, adid);
                    log("AppOpenManager readDefaultConfig oren=" + openAdOrien + ", typeshow=" + openAdTypeShow
                            + ", showat=" + at + ", showfirst=" + first + ", del=" + dl + ", adid=" + adid);
                }
            }
        } catch (Exception e) {
            log("open ad read default ex=" + e.toString());
        }
    }

    /**
     * Saves the open-ad config to preferences and, when an instance exists, applies the show type
     * at once. An id of 10 characters or fewer is not stored, so the earlier id stays.
     */
    public static void setCfAdOpen(final Context context, int typeshow, int showat, int isfirst, int del, String adid)
    {
        Log.d(TAG, "configAppOpenAd typeshow=" + typeshow + ", showat=" + showat + ", showfirst=" + isfirst + ", del=" + del);
        // The launch count and the previous show-at and show-first values are read before they are
        // overwritten, because the fetch rule compares old against new.
        int gc = PreUtil.getInt(context, "count_game_open", 1);
        int oldAt = PreUtil.getInt(context, "cf_adopen_at", 2);
        int oldFirst = PreUtil.getInt(context, "cf_adopen_first", 1);
        PreUtil.setInt(context, "cf_adopen_type", typeshow);
        PreUtil.setInt(context, "cf_adopen_at", showat);
        PreUtil.setInt(context, "cf_adopen_first", isfirst);
        PreUtil.setInt(context, "cf_adopen_del", del);
        if (adid != null && adid.length() > 10)
            PreUtil.setString(context, "cf_adopen_id", adid);
        if (Instance != null) {
            Instance.openAdTypeShow = typeshow;
            if (typeshow == 0 || typeshow == 2 || typeshow == 4) {
                // Fetches when this launch newly meets the threshold: the old rule did not allow a
                // show and the new one does. For example, gc=2, oldAt=3, showat=2, isfirst=1
                // fetches; gc=2, oldAt=2 does not. The fetch runs on the main thread, whichever
                // context the caller passed.
                if ((gc < oldAt || oldFirst == 0) && gc >= showat && isfirst >= 1)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Instance.fetchAd();
                        }
                    });
            }
        }
    }

    public void fetchAd() {
        if (isLoadingAppOpenAd || isAdAvailable()) {
            return;
        }
        String adid = PreUtil.getString(mPluginApp, "cf_adopen_id", "");
        isLoadingAppOpenAd = true;
        log("open ad fetchAd adid=" + adid);
        AppOpenAd.load(mPluginApp, adid, getAdRequest(), openAdOrien, new AppOpenLoadCallback(this));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void setAllowShowOpen(boolean allow) {
        isAllowShowOpen = allow;
    }

    /**
     * Returns -1 when the launch count is below cf_adopen_at or that value is 0 or less. It
     * returns 0 when the first open is barred or the delay has not passed, and 1 when a show is
     * allowed. Exceptions give 0.
     */
    private int checkConditionShow() {
        try {
            int gc = PreUtil.getInt(currentActivity, "count_game_open", 1);
            int showAt = PreUtil.getInt(currentActivity, "cf_adopen_at", 2);
            int showFirst = PreUtil.getInt(currentActivity, "cf_adopen_first", 1);
            int del = PreUtil.getInt(currentActivity, "cf_adopen_del", 30);
            boolean cgc = (gc >= showAt && showAt > 0);
            if (!cgc) {
                log("open ad checkConditionShow show at count < cf || showAt <= 0, c=" + gc + ", cf=" + showAt);
                // Clearing isGameOpen here too means a later call that does pass the count is not
                // taken as the first open.
                isGameOpen = false;
                return -1;
            }
            if (isGameOpen) {
                isGameOpen = false;
                // Only the first call after launch reaches this. With cf_adopen_first 0, that
                // launch's first show is refused.
                if (showFirst == 0) {
                    log("open ad checkConditionShow not show fist");
                    return 0;
                }
            }

            // Both sides are in seconds. Example: now 1000, timeShow 950, del 30 gives 50 > 30, so
            // the show is allowed; 20 seconds after a dismissal it is refused.
            boolean cDelay = ((System.currentTimeMillis() / 1000) - timeShow) > del;
            if (!cDelay) {
                log("open ad checkConditionShow not allow deltime cf=" + del);
                return 0;
            }

            log("open ad checkConditionShow ok");
            return 1;
        } catch (Exception e) {
            log("open ad checkConditionShow ex=" + e.toString());
        }
        return 0;
    }

    public void showOpenAdOnUiThread(boolean isfirst, boolean isForceCheckDelTime) {
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new AppOpenShowTask(this, isfirst, isForceCheckDelTime));
        }
    }

    public boolean showAdIfAvailable(boolean isForceCheckDelTime) {
        if (!isAllowShowOpen || isShowingAd) {
            return false;
        }
        if (!isAdAvailable()) {
            fetchAd();
            return false;
        }
        if (checkConditionShow() != 1) {
            return false;
        }
        appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
        appOpenAd.show(currentActivity);
        isFirstOpenAdShowed = true;
        return true;
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        // contains also matches MessagingUnityPlayerActivity. mDataNoti is reset on each such
        // creation and keeps the extra only if it is longer than 5 characters.
        if (activity.getClass().getName().contains("UnityPlayerActivity")) {
            mDataNoti = "";
            Intent intent = activity.getIntent();
            if (intent != null && intent.getExtras() != null) {
                String data = intent.getExtras().getString("datanoti_game", "");
                if (data != null && data.length() > 5) {
                    mDataNoti = data;
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Also updated in onActivityCreated and onActivityResumed, so checkConditionShow reads
        // preferences through the most recent activity.
        currentActivity = activity;
        if (activity.getClass().getName().contains("MessagingUnityPlayerActivity")
                || activity.getClass().getName().contains("UnityPlayerActivity")) {
            // callUnity sends nothing until this is set, so Unity messages before the first Unity
            // activity starts are dropped.
            unityActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Clears the launch extra on the first resume of a Unity activity, so it lasts only one
        // launch.
        if (mDataNoti.length() > 5 && activity.getClass().getName().contains("UnityPlayerActivity")) {
            mDataNoti = "";
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass().getName().contains("MessagingUnityPlayerActivity")
                || activity.getClass().getName().contains("UnityPlayerActivity")) {
            // The null check and reset keep the receiver from being unregistered twice if more
            // than one Unity activity is destroyed.
            if (mRcvScrOff != null) {
                mPluginApp.unregisterReceiver(mRcvScrOff);
                mRcvScrOff = null;
            }
        }
    }

    public void callUnity(String objName, String funcName, String arg) {
        if (unityActivity != null && objName != null && funcName != null) {
            try {
                // reflect
                Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Method sendMessageMethod = playerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
                sendMessageMethod.invoke(null, objName, funcName, arg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Updates consent info and, when a form exists, hands off to loadForm. Unity gets
     * AndroidCBOnShowCMP "0" when there is no form or the update fails. With istest, the EEA debug
     * region and this device's hashed Android id make the form appear.
     */
    public void ShowconsentCMP(final Activity act, boolean istest) {
        Log.d(TAG, "ShowconsentCMP: test=" + istest);
        final ConsentRequestParameters params;
        if (istest) {
            String androidId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The test-device hash is the uppercase hex MD5 of the Android id.
            String md5 = MD5(androidId).toUpperCase();
            Log.d(TAG, "ShowconsentCMP: test device=" + md5);
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(act)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(md5)
                    .build();
            params = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
        } else {
            params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        }

        // Kept in a field because loadForm's callbacks read the consent status from it, so
        // loadForm must only run after this assignment.
        consentInformation = UserMessagingPlatform.getConsentInformation(act);
        consentInformation.requestConsentInfoUpdate(
                act, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.d(TAG, "ShowconsentCMP: onConsentInfoUpdateSuccess");
                        if (consentInformation.isConsentFormAvailable())
                            loadForm(act);
                        else
                            callUnity(NameClassBridge, "AndroidCBOnShowCMP", "0");
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d(TAG, "ShowconsentCMP: onConsentInfoUpdateFailure=" + formError.toString());
                        callUnity(NameClassBridge, "AndroidCBOnShowCMP", "0");
                    }
                });
    }

    /**
     * Returns the lowercase hex MD5 of the default-charset bytes, or null if MD5 is not available.
     */
    public String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR with 0x100 makes three hex digits, and taking two keeps the leading zero. For
                // example, byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    private void loadForm(final Activity act) {
        Log.d(TAG, "ShowconsentCMP: loadForm");
        UserMessagingPlatform.loadConsentForm(
                act,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        Log.d(TAG, "ShowconsentCMP: loadForm onConsentFormLoadSuccess status=" + consentInformation.getConsentStatus());
                        // The form is shown only when consent is REQUIRED or UNKNOWN. Unity first
                        // gets "1" before the form opens.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                            Log.d(TAG, "ShowconsentCMP: show");
                            callUnity(NameClassBridge, "AndroidCBOnShowCMP", "1");
                            consentForm.show(act,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            Log.d(TAG, "ShowconsentCMP: onConsentFormDismissed status=" + consentInformation.getConsentStatus());
                                            // On dismissal, OBTAINED sends the stored IAB TC
                                            // string to Unity. Any other status sends an empty
                                            // string.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
                                                String consentString = prefs.getString("IABTCF_TCString", "");
                                                int gdpr = prefs.getInt("IABTCF_gdprApplies", 0);
                                                Log.d(TAG, "ShowconsentCMP: consentString=" + consentString);
                                                Log.d(TAG, "ShowconsentCMP: gdprApplies=" + gdpr);
                                                callUnity(NameClassBridge, "AndroidCBCMP", consentString);
                                            } else callUnity(NameClassBridge, "AndroidCBCMP", "");
                                        }
                                    });
                        } else
                            callUnity(NameClassBridge, "AndroidCBOnShowCMP", "0");
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.d(TAG, "ShowconsentCMP: loadForm onConsentFormLoadFailure=" + formError.toString());
                        callUnity(NameClassBridge, "AndroidCBOnShowCMP", "0");
                    }
                });
    }
}
