/*
 * Static wrappers over android.util.Log that tag every message with one constant; debug can also
 * attach a throwable's stack trace.
 */
package mobi.oneway.sdk.common.util;

import android.util.Log;

/**
 * sdk log
 */
public class Logger {

    private static final String TAG = "OnewaySdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
