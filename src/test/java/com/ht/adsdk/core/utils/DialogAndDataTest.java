/*
 * Tests the privacy and permission dialogs, and the data unzip and asset reading in FileUtils. The
 * dialog helpers read the latest alert dialog's text view and its clickable spans. The device
 * wrapper supplies an OBB directory. The callback records each extract event in order, so a test
 * can compare the whole sequence at once.
 */
package com.ht.adsdk.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ht.adsdk.HostTest;
import com.ht.adsdk.core.HTWebActivity;
import com.hzy.lib7z.IExtractCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DialogAndDataTest extends HostTest {
    private final List<String> events = new ArrayList<>();
    private final IExtractCallback callback = new IExtractCallback() {
        public void onStart() { events.add("start"); }
        public void onSucceed() { events.add("succeed"); }
        public void onError(int errorCode, String message) { events.add("error " + errorCode); }
    };

    /** Robolectric has no storage volumes, so the OBB directory a device gives is made here. */
    private final File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
    /**
     * Used as the context for unzip calls, so getObbDir returns the directory created here.
     */
    private final ContextWrapper device = new ContextWrapper(app) {
        @Override
        public File getObbDir() {
            obbDir.mkdirs();
            return obbDir;
        }
    };

    private static TextView message() {
        // The dialogs use a TextView as their custom view, so the message is read from it.
        return (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static ClickableSpan[] links() {
        Spanned text = (Spanned) message().getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void privacyLinksOpenPagesAndAgreeingAsksForPermissions() {
        Activity activity = launch().get();
        // The default privacy text holds two titled links.
        assertEquals(2, links().length);
        // The second link opens the web page activity, and its WebView loads the user protocol
        // page.
        links()[1].onClick(message());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<HTWebActivity> page = Robolectric.buildActivity(HTWebActivity.class, intent).setup();
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://docs.example/web/user-protocol.html", shadowOf(web).getLastLoadedUrl());
        page.pause().stop().destroy();

        // The first agree tap stores consent and runs the full SDK init.
        tap("同意");
        assertTrue(SPUtils.isAgreePrivacy(activity));
        assertTrue(logged("init appkey=5f08ce43e7095edd4dee872d, channel=dev, initialized=true"));
        // The second agree tap hits the permission dialog that follows, which requests the phone
        // state permission.
        tap("同意");
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void decliningThenRefusingFinishesTheActivity() {
        Activity activity = launch().get();
        // Declining shows a second dialog; the activity finishes only after the refuse tap.
        tap("不同意");
        assertEquals("您需要同意隐私协议,才可以进入应用", message().getText().toString());
        assertFalse(activity.isFinishing());
        tap("拒绝");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleAbsentFromCustomContentGetsNoLink() {
        // The custom text names only one title, so only one span is made.
        DialogUtils.showPrivacyDialog("请阅读《隐私政策》", launch().get(), dialog -> { });
        assertEquals(1, links().length);
    }

    @Test
    public void permissionDialogRequestsOnlyMissingPermissions() {
        Activity activity = launch().get();
        // The granted permission is filtered out, so only CAMERA is requested.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DialogUtils.showCheckPermissionsDialog(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA});
        tap("同意");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void unzipModesPutTheDataWhereTheModeSays() throws Exception {
        File[] roots = {obbDir, Environment.getExternalStorageDirectory(),
                app.getExternalFilesDir("").getParentFile(), app.getFilesDir().getParentFile()};
        // In order, the modes write into the OBB directory, the external storage root, the
        // external files directory's parent and the internal files directory's parent.
        int[] modes = {1, 2, 3, 0};
        for (int i = 0; i < modes.length; i++) {
            FileUtils.unzipData(device, modes[i], callback);
            assertEquals("{\"level\":1,\"balls\":3}\n", read(new File(roots[i], "game/levels/level1.json")));
        }
        // Mode 4 joins the two OBB parts, in order, into one file named after the package.
        FileUtils.unzipData(device, 4, callback);
        assertEquals("OBB-PART-ONE;OBB-PART-TWO\n", read(new File(obbDir, "main.1.com.ht.adsdk.example.obb")));
        // Each of the five calls reports start and then succeed.
        assertEquals(List.of("start", "succeed", "start", "succeed", "start", "succeed", "start", "succeed", "start", "succeed"), events);
    }

    @Test
    public void missingAssetsTakeTheCodesErrorPaths() {
        assertTrue(FileUtils.getJson("gmconfig.json", app).contains("\"bannerUnitId\": \"b62f0c1d2e0001\""));
        ContextWrapper noAssets = new ContextWrapper(device) {
            @Override
            public AssetManager getAssets() {
                // The system assets lack the app's files, so every asset read fails.
                return Resources.getSystem().getAssets();
            }
        };
        // getJson returns an empty string when the asset cannot be read.
        assertEquals("", FileUtils.getJson("gmconfig.json", noAssets));
        FileUtils.unzipData(noAssets, 1, callback);
        FileUtils.unzipData(noAssets, 3, callback);
        // Each failing unzip reports start and then error code 1.
        assertEquals(List.of("start", "error 1", "start", "error 1"), events);
        // The failed mode 3 call created no game directory.
        assertFalse(new File(app.getExternalFilesDir("").getParentFile(), "game").exists());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
