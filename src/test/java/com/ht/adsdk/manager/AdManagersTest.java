/*
 * Drives the ad managers behind the HTAdManager singleton through a launched example Unity
 * activity, with stub AnyThink classes as the ad network. Each test calls start() first, so that
 * the stub's posted loads have finished, then shows, taps and idles its way through a flow. It
 * checks the outcome in views, logged callback names and the static fields of HTMonitor. Several
 * tests write those static fields, AdConfigHolder.gmUnitIdConfig and stored preferences directly
 * to set up a rule before calling a manager.
 */
package com.ht.adsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.ht.adsdk.HostTest;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.manager.IHTInterstitialManager;
import com.ht.adsdk.core.manager.IHTRewardManager;
import com.ht.adsdk.core.manager.callback.HTRewardCallback;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.example.ExampleHost;
import com.ht.adsdk.example.ExampleUnityPlayerActivity;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdManagersTest extends HostTest {
    private final HTAdManager manager = HTAdManager.getInstance();
    /**
     * Callback names are appended in arrival order, so tests can compare the whole sequence with
     * one list equality.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Without the wait, a show could run before the stub's load, which is posted to the main
     * looper, and find nothing ready.
     */
    private ExampleUnityPlayerActivity start() throws InterruptedException {
        ExampleUnityPlayerActivity activity = launch().get();
        until(() -> manager.getRewardManager().isRewardAdReady() && manager.getInsertManager().isInterAdReady());
        return activity;
    }

    /**
     * The label is found by its text and its grandparent is cast to ATBannerView, so the label
     * must sit two levels under the banner view. Before the banner loads no label exists and this
     * returns null.
     */
    private ATBannerView banner(ExampleUnityPlayerActivity activity) {
        View label = ExampleHost.find(activity.getWindow().getDecorView(), "Banner " + AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
        return label == null ? null : (ATBannerView) label.getParent().getParent();
    }

    @Test
    public void bannerShowsAfterDelayWithConfiguredPlaceAndSize() throws Exception {
        ExampleUnityPlayerActivity activity = start();
        // Right after start the banner is absent; after 2000 ms idle it is present. The configured
        // delay therefore falls inside that window.
        assertNull(banner(activity));
        idle(2000);
        ATBannerView view = banner(activity);
        // Gravity is read from the banner's parent container, while the size is read from the
        // banner view itself.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(50, view.getLayoutParams().height);
        assertTrue(logged("onBannerShow"));

        // Hiding and the "×" close both leave the view attached and only set it GONE. Only destroy
        // empties it, through the stub's removeAllViews.
        manager.getBannerManager().hideBannerAd();
        assertEquals(View.GONE, view.getVisibility());
        manager.getBannerManager().refreshBanner();
        assertEquals(View.VISIBLE, view.getVisibility());
        tap(view, "×");
        assertEquals(View.GONE, view.getVisibility());
        manager.getBannerManager().destroy();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void bannerAlignmentAndMarginFollowConfig() throws Exception {
        ExampleUnityPlayerActivity activity = start();
        // Swaps the shared static config for the reverse one, which places the banner top-end with
        // a 10 px right margin and a width of 320.
        AdConfigHolder.gmUnitIdConfig = AdConfigHolder.reverseGmUnitIdConfig;
        // With the delay at -1, the new manager's banner exists after only 100 ms idle.
        AdConfigHolder.gmUnitIdConfig.setBannerDelay(-1);
        new HTBannerManager(activity);
        idle(100);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) banner(activity).getParent()).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.END, params.gravity);
        assertEquals(10, params.rightMargin);
        assertEquals(0, params.leftMargin);
        assertEquals(320, banner(activity).getLayoutParams().width);
        assertEquals(50, banner(activity).getLayoutParams().height);
    }

    @Test
    public void interstitialsShowCountAndReload() throws Exception {
        start();
        // Both interstitial managers must pass the same sequence. After a show the count is 1 and
        // the placement is no longer ready, because the stub's take consumes it.
        for (IHTInterstitialManager inter : new IHTInterstitialManager[]{manager.getInsertManager(), manager.getInterFullManager()}) {
            inter.showInterAd();
            assertEquals(1, HTMonitor.activeFullAdCount);
            assertFalse(HTMonitor.adLoading);
            assertFalse(inter.isInterAdReady());
            tap("Tap ad");
            tap("Watch to end");
            tap("Close");
            // Close brings the active count back to 0 and stamps the last show time. The idle that
            // follows lets the stub's reload post run, so the manager is ready again.
            assertEquals(0, HTMonitor.activeFullAdCount);
            assertTrue(HTMonitor.fullAdLastShowTime > 0);
            assertTrue(logged("onInterstitialClick") && logged("onVideoComplete") && logged("onInterstitialClosed"));
            idle(10);
            assertTrue(inter.isInterAdReady());
        }
    }

    @Test
    public void emptyUnitIdLeavesManagersUninitialised() throws Exception {
        start();
        // An empty unit id leaves nothing ready, so the following show opens no full ad and the
        // count stays 0.
        manager.getInsertManager().rotate("");
        assertFalse(manager.getInsertManager().isInterAdReady());
        manager.getInsertManager().showInterAd();
        assertEquals(0, HTMonitor.activeFullAdCount);
        manager.getRewardManager().rotate("", 1);
        assertFalse(manager.getRewardManager().isRewardAdReady());
        assertFalse(manager.getRewardManager().isShowCompleted());
        AdConfigHolder.gmUnitIdConfig.setBannerUnitId("");
        assertFalse(new HTBannerManager(manager.getFrontActivity()).isInit());
    }

    @Test
    public void timingInterstitialShowsOnlyWhenRulesAllow() throws Exception {
        start();
        // A stop time of now blocks the scheduled show. A stop time 6 s ago still blocks while
        // adLoading is true. Only with both rules passing does one interstitial open, so the time
        // threshold lies between 0 and 6 s.
        HTMonitor.appStopTimeMillis = System.currentTimeMillis();
        manager.doScheduleTask();
        idle(10);
        assertEquals(0, HTMonitor.activeFullAdCount);
        HTMonitor.appStopTimeMillis = System.currentTimeMillis() - 6000;
        HTMonitor.adLoading = true;
        manager.doScheduleTask();
        idle(10);
        assertEquals(0, HTMonitor.activeFullAdCount);
        HTMonitor.adLoading = false;
        manager.doScheduleTask();
        idle(10);
        assertEquals(1, HTMonitor.activeFullAdCount);
        assertNotNull(ExampleHost.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Interstitial b62f0c1d2e0003"));
    }

    @Test
    public void rewardEarnedSkippedOrFailedReachesGameCallbackAndStats() throws Exception {
        ExampleUnityPlayerActivity activity = start();
        AdsListener.setListener(new AdsListener.Listener() {
            @Override
            public void onRewardVideoComplete(String args) {
                events.add("complete " + args);
            }

            @Override
            public void onRewardVideoFailure(String args) {
                events.add("failure " + args);
            }
        });
        IHTRewardManager reward = manager.getRewardManager();
        reward.setCallback(new HTRewardCallback() {
            public void onRewardedAdShow() { events.add("show"); }
            public void onRewardedAdShowFail() { events.add("fail"); }
            public void onRewardClick() { events.add("click"); }
            public void onRewardedAdClosed() { events.add("closed"); }
        });
        // A show resets the stored schedule count from 5 to 0. A mask ratio of 100 makes the mask
        // log appear for the reward video.
        SPUtils.putLong(activity, SPUtils.KEY_SCHEDULE_TIMES, 5);
        SPUtils.putLong(activity, SPUtils.KEY_KS_MASK_RATIO, 100);
        Ads.showRewardVideo("coins=100");
        assertEquals(0, SPUtils.getLong(activity, SPUtils.KEY_SCHEDULE_TIMES, -1));
        assertTrue(logged("mask shown, type=REWARD_VIDEO"));
        tap("Tap ad");
        tap("Watch to end");
        // Tap, watch and close give show, click, the game's complete with its argument, then
        // closed.
        tap("Close");
        assertTrue(reward.isShowCompleted());

        idle(10);
        Ads.showRewardVideo("coins=50");
        // Closing without watching gives show and closed only. The game gets neither complete nor
        // failure, and isShowCompleted turns false.
        tap("Close");
        assertFalse(reward.isShowCompleted());

        idle(10);
        // After destroy, the game's failure callback comes before the manager's fail callback, and
        // adLoading stays false.
        reward.destroy();
        Ads.showRewardVideo("coins=10");
        assertEquals(List.of("show", "click", "complete coins=100", "closed", "show", "closed", "failure coins=10", "fail"), events);
        assertFalse(HTMonitor.adLoading);
    }

    @Test
    public void rewardShowWaitsWhileAnotherFullAdIsActive() throws Exception {
        start();
        // A full ad counted as active stops the reward show before loading starts, so the reward
        // ad is not consumed and stays ready.
        HTMonitor.activeFullAdCount = 1;
        Ads.showRewardVideo("coins=1");
        assertFalse(HTMonitor.adLoading);
        assertTrue(manager.getRewardManager().isRewardAdReady());
    }

    @Test
    public void feedAdRendersInContainerClicksAndCloses() throws Exception {
        ExampleUnityPlayerActivity activity = start();
        ATNativeAdView container = new ATNativeAdView(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(320, 100));
        idle(10);
        // The feed ad renders one child at the container's 320 by 100 size, and a tap on it
        // reaches the click lambda passed here.
        HTFeedManager feed = new HTFeedManager(activity, container, () -> events.add("click"));
        idle(10);
        assertEquals(1, container.getChildCount());
        assertEquals(320, container.getChildAt(0).getLayoutParams().width);
        assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        tap(container, "Native b62f0c1d2e0006");
        assertEquals(List.of("click"), events);
        // Reloading still leaves exactly one child, so a new render replaces the old one rather
        // than adding a second.
        feed.loadFeedAd();
        idle(10);
        assertEquals(1, container.getChildCount());
        tap(container, "×");
        assertEquals(0, container.getChildCount());
        feed.onPause();
        feed.onResume();
        feed.onDestroy();
        assertNull(feed.mFeedContainer);
    }

    /**
     * If no view carries the text, find's result is dereferenced directly and the test fails with
     * an exception.
     */
    private static void tap(View root, String text) {
        ExampleHost.find(root, text).performClick();
    }

    @Test
    public void monitorRulesForFullAds() {
        // A count of -1 is clamped to 0 by the check. With no activity, INSERT is allowed but
        // REWARD_VIDEO is not; with one activity, FULL_VIDEO is allowed.
        HTMonitor.activityCount.set(-1);
        assertTrue(HTMonitor.isNoFullAdActive(AdEnums.AdType.INSERT));
        assertEquals(0, HTMonitor.activityCount.get());
        assertFalse(HTMonitor.isNoFullAdActive(AdEnums.AdType.REWARD_VIDEO));
        HTMonitor.activityCount.set(1);
        assertTrue(HTMonitor.isNoFullAdActive(AdEnums.AdType.FULL_VIDEO));
        // One active full ad blocks a show, and so does adLoading being true.
        HTMonitor.activeFullAdCount = 1;
        assertFalse(HTMonitor.isNoFullAdActive(AdEnums.AdType.INSERT));
        HTMonitor.activeFullAdCount = 0;
        HTMonitor.adLoading = true;
        assertFalse(HTMonitor.isNoFullAdActive(AdEnums.AdType.INSERT));
        // A last show 4 s ago is still cooling down; 5 s ago is not. The cool-down therefore lies
        // between 4 and 5 s.
        HTMonitor.fullAdLastShowTime = System.currentTimeMillis() - 4000;
        assertFalse(HTMonitor.isFullAdUnCoolDown());
        HTMonitor.fullAdLastShowTime -= 1000;
        assertTrue(HTMonitor.isFullAdUnCoolDown());
        assertTrue(HTMonitor.isRunningForeground());
    }
}
