// Stand-in for the game SDK's logger: writes to the Android log when enabled.
package com.ellelix.zcgamesdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "ZCSDK";
    private static boolean enabled;

    public static void enabled(boolean on) {
        enabled = on;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
