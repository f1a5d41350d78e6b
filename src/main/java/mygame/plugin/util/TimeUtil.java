package mygame.plugin.util;

import android.content.Context;

/**
 * Keeps the time read from the network.
 */
public class TimeUtil {

    public static void setTimeLocal(Context context, long time) {
        PreUtil.setLong(context, "mem_time_online", time);
    }
}
