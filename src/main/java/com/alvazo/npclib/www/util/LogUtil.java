package com.alvazo.npclib.www.util;

import android.util.Log;

/**
 * Log output that the app switches on once at start (App.onCreate: openLog(true)).
 */
public class LogUtil {
    private static boolean open = false;

    public static void openLog(boolean isOpen) {
        open = isOpen;
    }

    public static void LogInfo(String tag, String msg) {
        if (open) Log.i(tag, String.valueOf(msg));
    }

    public static void LogDebug(String tag, String msg) {
        if (open) Log.d(tag, String.valueOf(msg));
    }

    public static void LogError(String tag, String msg) {
        if (open) Log.e(tag, String.valueOf(msg));
    }
}
