/*
 * Shows blocking consent dialogs and turns the privacy and user-agreement titles inside the
 * consent text into tappable links. showPrivacyDialog builds its message through formatMessage.
 * Agreeing passes the dialog to PrivacyAgreeCallback, while declining opens
 * showSecondPrivacyDialog, whose refuse button finishes the activity. showCheckPermissionsDialog
 * uses the same title and message layout but hands the permission list to PermissionUtils on
 * agreement. Every dialog is made non-cancelable, so a button press is the only way to dismiss it.
 */
package com.ht.adsdk.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ht.adsdk.core.HTWebActivity;

public class DialogUtils {
    /**
     * Default consent text; it has to contain the exact bracketed titles passed to formatMessage,
     * because a title that is not found gets no link.
     */
    private static final String CONTENT = "    请您务必谨慎阅读、充分理解“隐私政策”和“用户协议”条款，包括但不限于：" +
            "为了向您提供应用服务，我们需要收集您的设备信息等。您可以在“设置”中查看、变更、删除信息并管理您的授权。\n" +
            "    你可以阅读《隐私政策》，《用户协议》了解信息\n" +
            "    1.同意后我们可能会收集您的设备ID、设备名称、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型、" +
            "网络连接状态、wifi状态等信息，我们收集这些信息是为了向您提供我们基本的服务和基础功能，了解产品适配性，识别异常" +
            "状态及保障服务的网络和运营安全。\n" +
            "    2.同意后我们会申请包含通话状态、移动网络信息、设备存储功能、手机照片读写权限，为了激活游戏关卡和奖励。\n" +
            "    3.同意后我们可能会收集已安装的应用信息，这是为了防止恶意程序和实现安全运营。";

    /**
     * Pages opened in HTWebActivity when the matching title is tapped; their order must match the
     * titles array in showPrivacyDialog.
     */
    private static final String PRIVACY_POLICY = "https://docs.example/web/privacy-policy.html";
    private static final String USER_PROTOCOL = "https://docs.example/web/user-protocol.html";

    public static void showPrivacyDialog(Activity activity, PrivacyAgreeCallback callback) {
        showPrivacyDialog(CONTENT, activity, callback);
    }

    /**
     * Custom content should include both bracketed titles, since formatMessage quietly skips any
     * title it cannot find.
     */
    public static void showPrivacyDialog(String content, Activity activity, PrivacyAgreeCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Titles and URLs are paired by index: the first title opens PRIVACY_POLICY and the second
        // opens USER_PROTOCOL.
        SpannableString spannableString = formatMessage(activity, content, new String[]{"《隐私政策》", "《用户协议》"}, new String[]{PRIVACY_POLICY, USER_PROTOCOL});

        TextView message = new TextView(activity);
        message.setText(spannableString);
        message.setTextColor(0xFF002312);
        message.setPadding(40, 10, 40, 30);//分别表示离左、上、右、下边距
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the links
        // would be coloured but inert.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title = new TextView(activity);
        title.setText("隐私政策和用户协议");//主题名称
        title.setPadding(10, 30, 10, 10);//位置，上下左右留点空
        title.setGravity(Gravity.CENTER);//居中显示
        title.setTextSize(20);
        title.setTextColor(0xFF000000);

        builder.setCustomTitle(title)
                .setView(message);

        // Declining does not end the flow; it opens a second prompt that offers agreement again or
        // exit.
        builder.setNegativeButton("不同意", (dialog, which) -> showSecondPrivacyDialog(activity, callback));

        builder.setPositiveButton("同意", (dialog, which) -> {
            // The dialog is handed to the callback; nothing here stores the consent, so saving the
            // choice is left to the callback.
            callback.agreePrivacy(dialog);
        });
        AlertDialog dialog = builder.create();
        // Non-cancelable so the back key or a tap outside cannot skip the decision.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOwnerActivity(activity);
        // getButton only returns a button once the dialog has been shown, so the colour change
        // must come after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xFF4876FF);
    }

    /**
     * Second-chance prompt after a refusal; its message is plain text with no links.
     */
    private static void showSecondPrivacyDialog(Activity activity, PrivacyAgreeCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        TextView message = new TextView(activity);
        message.setText("您需要同意隐私协议,才可以进入应用");
        message.setTextColor(Color.BLACK);
        message.setPadding(40, 10, 40, 30);//分别表示离左、上、右、下边距
        message.setGravity(Gravity.CENTER);//居中显示
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title = new TextView(activity);
        title.setText("温馨提示");//主题名称
        title.setPadding(10, 30, 10, 10);//位置，上下左右留点空
        title.setGravity(Gravity.CENTER);//居中显示
        title.setTextSize(20);
        title.setTextColor(0xFF000000);

        builder.setCustomTitle(title)
                .setView(message);

        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusing closes the host activity, the only way out of this flow without
                // agreeing.
                activity.finish();
            }
        });

        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same callback as the first dialog, so the caller cannot tell which dialog the
                // agreement came from.
                callback.agreePrivacy(dialog);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
    }


    /**
     * Explains the need for permissions first; the actual request is only made if the user presses
     * agree.
     */
    public static void showCheckPermissionsDialog(Activity activity, String[] permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        TextView message = new TextView(activity);
        message.setText("您需要同意权限申请,才可以进入应用");
        message.setTextColor(Color.BLACK);
        message.setPadding(40, 10, 40, 30);//分别表示离左、上、右、下边距
        message.setGravity(Gravity.CENTER);//居中显示
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title = new TextView(activity);
        title.setText("温馨提示");//主题名称
        title.setPadding(10, 30, 10, 10);//位置，上下左右留点空
        title.setGravity(Gravity.CENTER);//居中显示
        title.setTextSize(20);
        title.setTextColor(0xFF000000);

        builder.setCustomTitle(title)
                .setView(message);

        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });

        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is delegated, and this dialog does not look at its outcome.
                PermissionUtils.checkAndRequestPermissions(activity, permissions);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
    }

    /**
     * Wraps content in a SpannableString and links the first occurrence of each name to the URL at
     * the same index, because indexOf is called once per name. For example, a 6-character title
     * found at index 40 gets a span from 40 to 46.
     */
    private static SpannableString formatMessage(Activity activity, String content, String[] names, String[] urls) {
        // Empty content has nothing to link, so it is wrapped as it is.
        if (TextUtils.isEmpty(content)) return new SpannableString(content);
        final SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < names.length; i++) {
            int start = content.indexOf(names[i]);
            // link text not present in the content
            if (start < 0) {
                continue;
            }
            int end = start + names[i].length();
            if (start >= content.length()) {
                break;
            }
            if (end > content.length()) {
                end = content.length() - 1;
            }
            // Copied into an effectively final local so the anonymous span can capture the current
            // index.
            int finalI = i;
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the link,
            // while text inserted at its end does not.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, HTWebActivity.class);
                    // The URL is put under the key string Intent.ACTION_VIEW, so the receiving
                    // activity has to read it back with that same key.
                    intent.putExtra(Intent.ACTION_VIEW, urls[finalI]);
                    activity.startActivity(intent);
                    // Both animation resources are 0, so the web page appears without a
                    // transition.
                    activity.overridePendingTransition(0, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF4876FF);
                    ds.clearShadowLayer();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Single hook called when the user agrees in either privacy dialog; it receives the dialog
     * whose button was pressed.
     */
    public interface PrivacyAgreeCallback {
        void agreePrivacy(DialogInterface dialog);
    }
}
