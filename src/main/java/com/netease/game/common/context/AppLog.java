/*
 * Thin wrappers over android.util.Log that keep the caller's tag and pass the throwable on to
 * debug output.
 */
package com.netease.game.common.context;

import android.util.Log;

public class AppLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}
