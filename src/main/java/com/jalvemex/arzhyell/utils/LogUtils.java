/*
 * Wraps android.util.Log so every message goes out under one fixed LogCat tag, with the caller's
 * tag put in front of the message and joined by an arrow.
 */
package com.jalvemex.arzhyell.utils;

import android.util.Log;

public class LogUtils {
    // the tag in LogCat
    private static final String TAG = "LogUtils";

    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_DEBUG = LEVEL_ALL + 1;
    /**
     * RELEASE works out to 8 (1 + 7) and NONE to 9, so the levels keep ascending.
     */
    public static final int LEVEL_RELEASE = LEVEL_DEBUG + 7;
    public static final int LEVEL_NONE = LEVEL_RELEASE + 1;

    public static final int level = LEVEL_ALL; // default level


    public static void v(String tag, String msg) {
        // For example, v("Main", "start") logs "Main-->start" under the tag LogUtils.
        Log.v(TAG, tag + "-->" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + "-->" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "-->" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + "-->" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + "-->" + msg);
    }


}
