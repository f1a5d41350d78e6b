/*
 * Stand-in helper shared by the ad SDK stand-ins in stubs/ (not part of any SDK): posts their
 * callbacks on the main looper, keeps which placements are loaded, and draws the plain ad a person
 * acts on, a full-screen window or a box, each with buttons.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class AdWindow {

    public interface Action {
        void run(Dialog window);
    }

    /** Placements that have an ad loaded and not yet shown, and who hears how their loads went. */
    public static final class Placements {
        private final Set<String> ready = new HashSet<>();
        private LoadResult listener;

        public void listen(LoadResult listener) {
            this.listener = listener;
        }

        /** Loads on the main looper: an empty id fails with a message, others load. */
        public void load(String... ids) {
            for (String id : ids) {
                post(() -> {
                    boolean empty = TextUtils.isEmpty(id);
                    if (!empty) ready.add(id);
                    if (listener != null) listener.done(id, empty ? "placement id is empty" : null);
                });
            }
        }

        public boolean isReady(String id) {
            return ready.contains(id);
        }

        public boolean take(String id) {
            return ready.remove(id);
        }
    }

    public interface LoadResult {
        void done(String id, String error);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A full-screen window over the activity: the text, then one button per label. */
    public static Dialog show(Activity activity, String text, String[] labels, Action... actions) {
        Dialog window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setBackgroundColor(0xFF1E2A3A);
        column.addView(label(activity, text));
        for (int i = 0; i < labels.length; i++) {
            Action action = actions[i];
            column.addView(button(activity, labels[i], v -> action.run(window)));
        }
        window.setContentView(column);
        window.setCancelable(false);
        window.show();
        return window;
    }

    /** A box with the text: tapping it runs click, its "×" runs close. */
    public static FrameLayout box(Context context, String text, Runnable click, Runnable close) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(0xFF2E7D32);
        TextView label = label(context, text);
        box.addView(label, new FrameLayout.LayoutParams(-1, -1));
        label.setOnClickListener(v -> click.run());
        box.addView(button(context, "×", v -> close.run()), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return box;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static Button button(Context context, String text, android.view.View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
