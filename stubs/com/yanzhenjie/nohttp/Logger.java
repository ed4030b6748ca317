/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): the client's log switch and tag.
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {

    private static boolean sDebug;
    private static String sTag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    /** Logs only while debug is on. */
    public static void e(String message, Throwable error) {
        if (sDebug) {
            Log.e(sTag, message, error);
        }
    }
}
