/*
 * Tests what the SDK does from app start. This covers reading manifest meta-data and the unit id
 * configs, and choosing the config for the saved or current orientation. It also covers building
 * the auto-load id lists, reacting to main and other activities, the hot splash after time away,
 * split channels from the APK comment, and the timed interstitial period.
 */
package com.ht.adsdk.core.boot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;

import com.ht.adsdk.HostTest;
import com.ht.adsdk.core.HTWebActivity;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.example.ExampleHost;
import com.ht.adsdk.example.ExampleUnityPlayerActivity;
import com.ht.adsdk.manager.HTAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BootTest extends HostTest {
    private final HTAdManager manager = HTAdManager.getInstance();

    @Test
    public void bootReadsManifestAndLoadsConfig() {
        // No launch is needed, because creating the application already ran the boot and filled
        // the config holder before the test.
        assertEquals("ExampleUnityPlayerActivity", AdConfigHolder.mainClassName);
        assertEquals(Long.valueOf(10086), AdConfigHolder.htAppId);
        assertEquals("5001121", AdConfigHolder.ttAppId);
        assertEquals(Integer.valueOf(3), AdConfigHolder.unzipDataType);
        assertEquals("http://127.0.0.1:18080", AdConfigHolder.serverUrl);
        assertTrue(AdConfigHolder.debug);
        // With no saved orientation, gmUnitIdConfig is the current config.
        assertSame(AdConfigHolder.gmUnitIdConfig, manager.getCurrAdConfig());
        assertEquals("b62f0c1d2e0003", manager.getCurrAdConfig().getInsertUnitId());
        assertEquals("b62f0c1d2e1003", AdConfigHolder.reverseGmUnitIdConfig.getInsertUnitId());
        assertEquals(Integer.valueOf(1), AdConfigHolder.verCode);
        assertTrue(logged("preInit appkey=5f08ce43e7095edd4dee872d, channel=dev"));
        // Without privacy consent only the pre-init runs, and the full init waits.
        assertTrue(logged("privacy not agreed, umeng init waits"));
    }

    @Test
    public void missingRequiredKeyFails() throws Exception {
        // Removing the key from the installed package's meta-data makes reading it throw a message
        // that names the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        RuntimeException e = assertThrows(RuntimeException.class, () -> AdConfigHolder.setMetaString(app));
        assertEquals("please set UMENG_CHANNEL", e.getMessage());
    }

    @Test
    public void savedOrientationPicksReverseConfig() {
        AdUnitIdConfig config = AdConfigHolder.init(app);
        assertSame(AdConfigHolder.gmUnitIdConfig, config);
        SPUtils.putLong(app, SPUtils.KEY_ORIENTATION, Configuration.ORIENTATION_LANDSCAPE);
        // Clearing verCode shows that init sets it again.
        AdConfigHolder.verCode = null;
        config = AdConfigHolder.init(app);
        assertSame(AdConfigHolder.reverseGmUnitIdConfig, config);
        assertEquals(Integer.valueOf(1), AdConfigHolder.verCode);
    }

    @Test
    public void autoLoadIdsSkipEmptyIds() {
        AdConfigHolder.gmUnitIdConfig.setInsertUnitId("");
        AdConfigHolder.reverseGmUnitIdConfig.setRewardUnitId("");
        // The gm insert id is empty and dropped, so the interstitial list holds the gm 0004 id and
        // both reverse ids. The reward list keeps only the gm id because the reverse one is empty.
        assertArrayEquals(new String[]{"b62f0c1d2e0004", "b62f0c1d2e1003", "b62f0c1d2e1004"},
                AdConfigHolder.getInterstitialAutoLoadUnitIds());
        assertArrayEquals(new String[]{"b62f0c1d2e0005"}, AdConfigHolder.getRewardAutoLoadUnitIds());
        // A config that is not rotatable drops the reverse ids from the interstitial list.
        AdConfigHolder.gmUnitIdConfig.setRotatable(false);
        assertArrayEquals(new String[]{"b62f0c1d2e0004"}, AdConfigHolder.getInterstitialAutoLoadUnitIds());
    }

    @Test
    public void mainActivityReachesManagerAndOthersTheOtherCallback() {
        launch();
        // The main activity starts the daemon and builds the banner manager and the timer.
        assertTrue(logged("daemonStart ExampleUnityPlayerActivity"));
        assertNotNull(manager.getBannerManager());
        assertNotNull(manager.timer);
        Intent intent = new Intent(app, HTWebActivity.class).putExtra(Intent.ACTION_VIEW, "https://docs.example/web/privacy-policy.html");
        // Any other activity goes to the other-activity callbacks and does not start the daemon.
        ActivityController<HTWebActivity> web = Robolectric.buildActivity(HTWebActivity.class, intent).setup();
        assertTrue(logged("other activity created: com.ht.adsdk.core.HTWebActivity"));
        assertFalse(logged("daemonStart com.ht.adsdk.core.HTWebActivity"));
        web.pause().stop().destroy();
        assertTrue(logged("other activity destroyed: com.ht.adsdk.core.HTWebActivity"));
    }

    @Test
    public void hotSplashOnlyAfterMoreThanTenSecondsAway() {
        // Cleared, so any splash time seen later comes from this test.
        HTMonitor.splashLastTime = 0;
        // Five seconds away is too short, and the launch leaves splashLastTime at 0.
        HTMonitor.appStopTimeMillis = System.currentTimeMillis() - 5000;
        ActivityController<ExampleUnityPlayerActivity> controller = launch();
        idle(100);
        assertEquals(0, HTMonitor.splashLastTime);
        controller.pause().stop();
        // 10.5 s away passes the threshold, so the restart shows the hot splash.
        HTMonitor.appStopTimeMillis = System.currentTimeMillis() - 10_500;
        controller.restart().resume();
        idle(100);
        assertTrue(HTMonitor.splashLastTime > 0);
        assertTrue(splashShown(controller.get()));
        // Once the splash period has passed, the splash view is gone.
        idle(AppConst.SPLASH_PERIOD);
        assertFalse(splashShown(controller.get()));
    }

    private static boolean splashShown(ExampleUnityPlayerActivity activity) {
        // The splash is found by the text its view shows, which includes the splash unit id.
        return ExampleHost.find(activity.getWindow().getDecorView(), "Splash b62f0c1d2e0002") != null;
    }

    @Test
    public void orientationChangeSavesSwitchesConfigAndRotatesManagers() throws Exception {
        launch();
        // Waits for an interstitial under the first config before rotating.
        until(() -> manager.getInsertManager().isInterAdReady());
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        // 2 is Configuration.ORIENTATION_LANDSCAPE, stored as a long.
        assertEquals(2, SPUtils.getLong(app, SPUtils.KEY_ORIENTATION, 0));
        assertSame(AdConfigHolder.reverseGmUnitIdConfig, manager.getCurrAdConfig());
        // Waits for the ad reloaded under the reverse config; the shown dialog's text carries the
        // reverse insert id.
        until(() -> manager.getInsertManager().isInterAdReady());
        manager.getInsertManager().showInterAd();
        assertNotNull(ExampleHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Interstitial b62f0c1d2e1003"));
    }

    @Test
    public void orientationChangeKeepsAConfigThatIsNotRotatable() {
        launch();
        AdConfigHolder.gmUnitIdConfig.setRotatable(false);
        // With rotation off and no reverse config, the change must keep the current config.
        AdConfigHolder.reverseGmUnitIdConfig = null;
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        assertSame(AdConfigHolder.gmUnitIdConfig, manager.getCurrAdConfig());
    }

    @Test
    public void splitChannelFromTheApkReplacesToutiao() throws Exception {
        File apk = new File(app.getCacheDir(), "split.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The split channel is carried in the archive comment, which is written at the end of
            // the zip.
            zip.setComment("toutiao_ks01");
        }
        // Points the package code path at the test archive.
        ContextWrapper installed = new ContextWrapper(app) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        };
        AdConfigHolder.checkSpiltChannel(installed);
        // A channel other than the base one is left as it is.
        assertEquals("dev", AdConfigHolder.umengChannel);
        AdConfigHolder.umengChannel = "toutiao";
        AdConfigHolder.checkSpiltChannel(installed);
        // Only the base channel is replaced by the channel from the comment.
        assertEquals("toutiao_ks01", AdConfigHolder.umengChannel);
    }

    @Test
    public void timerPeriodIsAlwaysPositive() {
        // The default period is 60 000 ms.
        assertEquals(60_000, ChannelUtils.getTimingInterPeriod());
        // A zero period from the config must not reach the timer: both the period and the delay
        // fall back to AppConst.TIMING_INTER_PERIOD.
        AdConfigHolder.gmUnitIdConfig.setTimingInterPeriod(0);
        launch();
        assertNotNull(manager.timer);
        assertEquals(AppConst.TIMING_INTER_PERIOD, ChannelUtils.getTimingInterPeriod());
        assertEquals(AppConst.TIMING_INTER_PERIOD, ChannelUtils.getTimingInterDelay());
    }
}
