/*
 * Base for the host app tests. launch starts the example main activity through its lifecycle, and
 * the helpers advance the main looper, wait on conditions, tap dialog buttons and search the logs.
 * tearDown resets the static state that would otherwise carry into the next test.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.example.ExampleHost;
import com.ht.adsdk.example.ExampleUnityPlayerActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mygame.plugin.openad.AppOpenManager;

/** Runs the example host app as Android would, and undoes what a test leaves in the process. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> launched = new ArrayList<>();

    protected ActivityController<ExampleUnityPlayerActivity> launch() {
        // A fixed device id is set before the activity starts, so code that reads it gets the same
        // value in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0d1c2b3a490817");
        // Robolectric does not run content providers by itself, so the process lifecycle
        // initializer is set up by hand before the activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<ExampleUnityPlayerActivity> controller = Robolectric.buildActivity(ExampleUnityPlayerActivity.class).setup();
        launched.add(controller);
        return controller;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper and the background threads work until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each with 50 ms of looper time and a 20 ms real sleep for background
        // threads, so up to 10 s of looper time before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void tap(String text) {
        ExampleHost.tap(text);
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : launched) {
            // Activities that a test already destroyed are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Lets delayed main-looper messages left by the destroyed activities run before the
        // statics are reset.
        idle(1000);
        // The process lifecycle owner is shared by all tests, so otherwise the open-ad manager
        // would keep receiving the events of later tests.
        if (AppOpenManager.Instance != null) ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppOpenManager.Instance);
        // Clearing SPUtils' cached preferences makes the next test read the preferences of its own
        // application.
        java.lang.reflect.Field sp = SPUtils.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        HTMonitor.init();
        HTMonitor.activityCount.set(0);
        HTMonitor.appStopTimeMillis = 0;
    }
}
