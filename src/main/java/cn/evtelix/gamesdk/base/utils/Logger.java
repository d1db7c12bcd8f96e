/*
 * Writes all SDK log lines under the single tag EvtelixSdk, at error, info or debug level.
 */
package cn.evtelix.gamesdk.base.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "EvtelixSdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
