/*
 * Exercises AppOpenManager under Robolectric, either inside the launched example activity or built
 * bare by build() over a plain Activity. Ad display is read from the static isShowingAd flag and
 * from taps on the stub ad window. Messages to Unity are read by counting log lines of the form
 * "UnitySendMessage GameAdsHelperBridge.<call>". The show rules are steered by writing PreUtil
 * preferences and the manager's timeShow field between calls.
 */
package mygame.plugin.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ht.adsdk.HostTest;
import com.ht.adsdk.example.ExampleUnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import mygame.plugin.util.PreUtil;

public class AppOpenManagerTest extends HostTest {
    /**
     * The id each test expects under cf_adopen_id after a fetch, and the one passed to
     * setCfAdOpen.
     */
    private static final String AD_ID = "ca-app-pub-0000000000000000/1000000001";
    /**
     * Set by build(). The first test uses the manager owned by the launched activity instead.
     */
    private AppOpenManager manager;

    /** Built as Unity's script builds it, over a game activity, with its first ad fetched. */
    private void build() {
        // A fixed device id is written before construction, so anything the manager derives from
        // it is the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0d1c2b3a490817");
        manager = new AppOpenManager(app);
        manager.unityActivity = Robolectric.buildActivity(Activity.class).create().get();
        // The 10 ms idle lets the posted load finish, so the manager starts with an ad available.
        manager.fetchAd();
        idle(10);
    }

    /**
     * Counts exact matches over all logs so far in the test, so the counts grow. For example, a
     * second show message makes the count for "onShowOpenNative(show)" equal 2.
     */
    private static int unity(String call) {
        return (int) ShadowLog.getLogs().stream().filter(i -> i.msg.equals("UnitySendMessage GameAdsHelperBridge." + call)).count();
    }

    @After
    public void noAdShowing() {
        // isShowingAd is static; left true, it would block shows in the next test.
        AppOpenManager.isShowingAd = false;
    }

    private void dismiss() {
        tap("Close");
        // timeShow is reset to 0 so the delay since the last show cannot block the next show, and
        // the idle lets the refetch complete.
        manager.timeShow = 0;
        idle(10);
    }

    @Test
    public void returningToForegroundShowsAnAdThatReportsRevenueAndRefetches() {
        ActivityController<ExampleUnityPlayerActivity> controller = launch();
        AppOpenManager manager = controller.get().appOpenManager;
        idle(10);
        assertTrue(manager.isAdAvailable());
        // The first launch counts one game open and stores the ad id.
        assertEquals(1, PreUtil.getInt(app, "count_game_open", 0));
        assertEquals(AD_ID, PreUtil.getString(app, "cf_adopen_id", ""));
        // Going to the background and back after 1 s shows the ad. It also reports its paid value
        // to Unity as "1;USD;1000000".
        controller.pause().stop();
        idle(1000);
        controller.restart().resume();
        assertTrue(AppOpenManager.isShowingAd && manager.isFirstOpenAdShowed);
        assertEquals(1, unity("onOpenAdPaidEvent(1;USD;1000000)"));
        tap("Close");
        assertFalse(AppOpenManager.isShowingAd);
        assertEquals(1, unity("onShowOpenNative(onAdClose)"));
        idle(10);
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void showRulesFirstOpenCountAndDelay() {
        PreUtil.setInt(app, "cf_adopen_at", 1);
        PreUtil.setInt(app, "cf_adopen_first", 0);
        PreUtil.setString(app, "cf_adopen_id", AD_ID);
        build();
        // With cf_adopen_at at 1, the first call is refused and the second shows. A third call is
        // refused while that ad is still showing.
        assertFalse(manager.showAdIfAvailable(false));
        assertTrue(manager.showAdIfAvailable(false));
        assertFalse(manager.showAdIfAvailable(false));
        dismiss();
        // cf_adopen_at at 5 refuses the show.
        PreUtil.setInt(app, "cf_adopen_at", 5);
        assertFalse(manager.showAdIfAvailable(false));
        PreUtil.setInt(app, "cf_adopen_at", 1);
        // A last show 20 s ago is refused; 31 s ago passes the delay. The delay limit therefore
        // lies between 20 and 31 s.
        manager.timeShow = System.currentTimeMillis() / 1000 - 20;
        assertFalse(manager.showAdIfAvailable(false));
        manager.timeShow -= 11;
        // After the delay has passed, only the allow flag decides the show.
        manager.setAllowShowOpen(false);
        assertFalse(manager.showAdIfAvailable(false));
        manager.setAllowShowOpen(true);
        assertTrue(manager.showAdIfAvailable(false));
    }

    @Test
    public void configChangeFetchesOnlyWhenThisLaunchNewlyQualifies() {
        build();
        assertTrue(manager.isAdAvailable());
        manager.appOpenAd = null;
        PreUtil.setInt(app, "count_game_open", 2);
        PreUtil.setInt(app, "cf_adopen_at", 3);
        // This call fetches a new ad, yet the stored id stays AD_ID rather than becoming "short".
        AppOpenManager.setCfAdOpen(app, 0, 2, 1, 30, "short");
        idle(10);
        assertTrue(manager.isAdAvailable());
        assertEquals(AD_ID, PreUtil.getString(app, "cf_adopen_id", ""));
        manager.appOpenAd = null;
        // After these two calls in this order, no fetch happens and no ad is available.
        AppOpenManager.setCfAdOpen(app, 0, 2, 1, 30, AD_ID);
        AppOpenManager.setCfAdOpen(app, 3, 1, 1, 30, AD_ID);
        idle(10);
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void showTypesAndRemoveAds() {
        build();
        AppOpenManager.setCfAdOpen(app, 4, 1, 1, 30, AD_ID);
        // Type 4 shows the ad on the first call. On the second call it shows none and sends "show"
        // to Unity instead.
        manager.checkShowOpenAd(false);
        assertTrue(AppOpenManager.isShowingAd);
        dismiss();
        manager.checkShowOpenAd(false);
        assertFalse(AppOpenManager.isShowingAd);
        assertEquals(1, unity("onShowOpenNative(show)"));
        AppOpenManager.setCfAdOpen(app, 2, 1, 1, 30, AD_ID);
        manager.checkShowOpenAd(false);
        assertTrue(AppOpenManager.isShowingAd);
        dismiss();
        // Type 3 with no ad sends "show" to Unity and fetches, without displaying an ad.
        AppOpenManager.setCfAdOpen(app, 3, 1, 1, 30, AD_ID);
        manager.appOpenAd = null;
        manager.checkShowOpenAd(false);
        idle(10);
        assertTrue(manager.isAdAvailable());
        assertFalse(AppOpenManager.isShowingAd);
        assertEquals(2, unity("onShowOpenNative(show)"));
        // With mem_remove_ads at 1, neither type 3 nor type 0 shows an ad or messages Unity; the
        // count stays at 2.
        PreUtil.setInt(app, "mem_remove_ads", 1);
        manager.checkShowOpenAd(false);
        AppOpenManager.setCfAdOpen(app, 0, 1, 1, 30, AD_ID);
        manager.checkShowOpenAd(false);
        assertFalse(AppOpenManager.isShowingAd);
        assertEquals(2, unity("onShowOpenNative(show)"));
    }

    @Test
    public void screenOffDelaysTheNextForegroundCheck() {
        build();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        assertTrue(manager.isScrOff);
        // onStart clears the screen-off flag at once, but the "isff=true" check logs only after
        // some 250 ms idle.
        manager.onStart();
        assertFalse(manager.isScrOff);
        assertFalse(logged("isff=true"));
        idle(250);
        assertTrue(logged("isff=true"));
    }

    @Test
    public void unityShowRunsOnTheUiThreadAndFirstOpenShowsOnce() {
        build();
        // A first-open show happens only once; later first-open calls are refused, while an
        // ordinary call still shows.
        manager.showOpenAdOnUiThread(true, false);
        assertTrue(AppOpenManager.isShowingAd && manager.isFirstOpenAdShowed);
        dismiss();
        manager.showOpenAdOnUiThread(true, false);
        assertFalse(AppOpenManager.isShowingAd);
        manager.showOpenAdOnUiThread(false, false);
        assertTrue(AppOpenManager.isShowingAd);
        dismiss();
    }

    @Test
    public void consentFormResultsReachUnity() {
        build();
        Activity activity = manager.unityActivity;
        // Without a form request Unity gets 0. With one it gets 1 and the form opens.
        manager.ShowconsentCMP(activity, false);
        idle(10);
        assertEquals(1, unity("AndroidCBOnShowCMP(0)"));
        manager.ShowconsentCMP(activity, true);
        idle(10);
        assertEquals(1, unity("AndroidCBOnShowCMP(1)"));
        // Refusing sends an empty argument. Consenting stores a TC string in the default
        // preferences and passes it to Unity.
        tap("Do not consent");
        assertEquals(1, unity("AndroidCBCMP()"));
        manager.ShowconsentCMP(activity, true);
        idle(10);
        tap("Consent");
        String tcString = PreferenceManager.getDefaultSharedPreferences(app).getString("IABTCF_TCString", "");
        assertFalse(tcString.isEmpty());
        assertEquals(1, unity("AndroidCBCMP(" + tcString + ")"));
        // Once consent is stored, a further request answers 0 again.
        manager.ShowconsentCMP(activity, true);
        idle(10);
        assertEquals(2, unity("AndroidCBOnShowCMP(0)"));
    }
}
