/*
 * Typed get and set helpers over the default shared preferences; each call looks the preferences
 * up again.
 */
package mygame.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Plugin settings and counters in the app's default shared preferences.
 */
public class PreUtil {

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any context, an activity included, reaches
        // the same app-wide preferences.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        // apply writes to disk in the background, but the next get already sees the new value in
        // memory.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
