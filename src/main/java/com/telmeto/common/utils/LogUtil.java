package com.telmeto.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "TelmetoPrint";

    // Callers pass e.getMessage(), which may be null; Log rejects a null message.
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
