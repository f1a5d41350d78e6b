/*
 * Starts the example host app under Robolectric, which stands in for the device, with the SDK's
 * stand-in server on loopback, and prints the log. It does what Android and the person would:
 * sets up the content providers, launches the main activity, agrees to privacy, goes to the
 * background and back; and what the game's Unity scripts would: a reward video, a playable page,
 * the consent form.
 */
package com.ht.adsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import sdkserver.SdkStubServer;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        SdkStubServer server = new SdkStubServer(18080, new File("stubs/sdkserver"));
        Result result = JUnitCore.runClasses(ExampleHost.class);
        server.stop();
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Lets the looper, the background threads and the stand-in server work for a while. */
    static void letRun(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }
    }

    /** Taps the button or text in the latest showing dialog or stand-in ad window that has one. */
    public static void tap(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View button = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (button != null) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e0d1c2b3a490817");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<ExampleUnityPlayerActivity> controller =
                Robolectric.buildActivity(ExampleUnityPlayerActivity.class).setup();
        ExampleUnityPlayerActivity activity = controller.get();
        tap("同意");
        letRun(3);

        AdsListener.setListener(new AdsListener.Listener() {
            @Override
            public void onRewardVideoComplete(String args) {
                System.out.println("[game] reward earned: " + args);
            }

            @Override
            public void onRewardVideoFailure(String args) {
                System.out.println("[game] reward failed: " + args);
            }
        });
        Ads.showRewardVideo("coins=100");
        tap("Watch to end");
        tap("Close");

        activity.myAdsOpen.load("Assets:playable.html", true);
        letRun(1);
        activity.myAdsOpen.onRenderOk(); // what the page's script calls once it has rendered
        activity.myAdsOpen.show("Assets:playable.html", 3000, 0);
        letRun(4);

        activity.appOpenManager.ShowconsentCMP(activity, true);
        letRun(1);
        tap("Consent");

        controller.pause().stop();
        letRun(2);
        controller.restart().resume();
        letRun(1);
        tap("好的");
        System.out.println("[device] started: " + shadowOf(activity).getNextStartedActivity());
        tap("Close");
        letRun(2);
    }
}
