/*
 * Tests the SDK's server-backed jobs against a stub server: recommended-app download and install,
 * remote config storage, ad stat reports and stored flags. Each test gets a new server, and its
 * address replaces the configured server URL. The server records each tracked request in order,
 * and the assertions read that list.
 */
package com.ht.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ht.adsdk.HostTest;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.download.HTDownloadInfo;
import com.ht.adsdk.core.download.HTDownloadManager;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.example.ExampleUnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import sdkserver.SdkStubServer;

public class ServerJobsTest extends HostTest {
    private SdkStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new SdkStubServer(0, new File("stubs/sdkserver"));
        // Set before any launch, so every request in the test reaches this stub.
        AdConfigHolder.serverUrl = server.address();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void recommendedAppIsDownloadedOfferedAndInstalled() throws Exception {
        ExampleUnityPlayerActivity activity = launch().get();
        HTDownloadManager download = activity.downloadManager;
        // Launching starts the download, so waiting for ready covers fetching and saving the APK.
        until(download::isReady);
        File apk = new File(activity.getExternalCacheDir(), "ht_download/Ball Run.apk");
        assertTrue(apk.isFile());
        download.show();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Tapping the offer dialog's button should start the install activity.
        tap("好的");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's file provider, and the space in its file name is
        // encoded as %20.
        assertEquals("content://com.ht.adsdk.example.ht.fileprovider/ht_download/Ball%20Run.apk", install.getData().toString());
        // Offering the APK clears the ready state.
        assertFalse(download.isReady());
    }

    @Test
    public void noDownloadWhenServerDownSwitchClosedAppInstalledOrApkMissing() throws Exception {
        ExampleUnityPlayerActivity activity = launch().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.ht.demo.ballrun";
        // In order: an unreachable server, a channel with the download switch closed, the
        // recommended app already installed, and a channel whose APK is missing.
        Runnable[] cases = {
                () -> AdConfigHolder.serverUrl = "http://127.0.0.1:1",
                () -> AdConfigHolder.umengChannel = "oppo",
                () -> shadowOf(app.getPackageManager()).installPackage(installed),
                () -> AdConfigHolder.umengChannel = "vivo",
        };
        for (Runnable setUp : cases) {
            // The server URL and the channel are reset every round, so each round differs from a
            // working download in one condition only.
            AdConfigHolder.serverUrl = server.address();
            AdConfigHolder.umengChannel = "dev";
            setUp.run();
            HTDownloadInfo info = new HTDownloadInfo(activity);
            info.load();
            until(() -> !info.isLoading());
            assertFalse(info.isReady());
        }
        // Shows that the second case stopped at the switch check and not on some other error.
        assertTrue(logged("download switch close, channel=oppo"));
        // Checks that the failed rounds wrote no APK under this name.
        assertFalse(new File(activity.getExternalCacheDir(), "ht_download/Ball Jump.apk").exists());
    }

    @Test
    public void remoteConfigIsStoredAndAbsentValuesReset() throws Exception {
        // Set to true first, so the test shows that a value absent from the fetched config is
        // reset to false.
        SPUtils.putBoolean(app, SPUtils.KEY_SKIP_ANTI_ADDICT, true);
        AtomicBoolean called = new AtomicBoolean();
        SPUtils.updateRemoteConfigAsync(app, () -> called.set(true));
        until(called::get);
        assertTrue(SPUtils.getReviewing(app));
        assertEquals(100, SPUtils.getKsMaskRatio(app));
        assertTrue(SPUtils.getSkipCoolDown(app));
        assertFalse(SPUtils.getSkipAntiAddict(app));
        // The config request is the first tracked request and carries a JSON body.
        assertTrue(server.tracked.get(0).startsWith("/track/getConfig {"));
    }

    @Test
    public void remoteConfigCallsBackWhenServerIsDown() throws Exception {
        // With the server stopped, the callback must still run and the stored value must stay as
        // it was.
        server.stop();
        SPUtils.putBoolean(app, SPUtils.KEY_REVIEWING, true);
        AtomicBoolean called = new AtomicBoolean();
        SPUtils.updateRemoteConfigAsync(app, () -> called.set(true));
        until(called::get);
        assertTrue(SPUtils.getReviewing(app));
    }

    @Test
    public void adStatsReachTheServer() throws Exception {
        HTStat.getInstance().adShow(AdEnums.AdType.BANNER, "b1");
        HTStat.getInstance().adClick(AdEnums.AdType.INSERT, "i1");
        HTStat.getInstance().adShowEnd(AdEnums.AdType.REWARD_VIDEO, "r1", AdEnums.AdShowResult.skip);
        // Stat reports are sent off the test thread, so the test waits until all three have
        // arrived.
        until(() -> server.tracked.size() == 3);
        String all = String.join("\n", server.tracked);
        assertTrue(all.contains("/track/adShow {") && all.contains("\"adType\":\"BANNER\"") && all.contains("\"unitId\":\"b1\""));
        assertTrue(all.contains("/track/adClick {") && all.contains("\"adType\":\"INSERT\""));
        assertTrue(all.contains("/track/adShowEnd {") && all.contains("\"result\":\"skip\""));
        // Every report carries the app id and the channel read from the manifest.
        assertTrue(all.contains("\"appId\":10086") && all.contains("\"channel\":\"dev\""));
    }

    @Test
    public void storedFlags() {
        SPUtils.incOpenTimes(app);
        SPUtils.incOpenTimes(app);
        assertEquals(2, SPUtils.getOpenTimes(app));
        assertFalse(SPUtils.isAgreePrivacy(app));
        SPUtils.putBoolean(app, SPUtils.KEY_PRIVACY, true);
        assertTrue(SPUtils.isAgreePrivacy(app));
        SPUtils.putBoolean(app, SPUtils.KEY_PRIVACY, false);
        // The forced flag overrides a stored refusal. It is reset afterwards because it is a
        // static that later tests would see.
        AdConfigHolder.forceAgreePrivacy = true;
        assertTrue(SPUtils.isAgreePrivacy(app));
        AdConfigHolder.forceAgreePrivacy = false;
    }
}
