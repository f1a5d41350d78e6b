/* Stand-in for Unity's UnityPlayer: a message to a game object's method is logged. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }
}
