/* Stand-in for Unity's UnityPlayerActivity: a plain Activity for the host app's main activity to extend. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
