package com.telmeto.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Must run on the UI thread.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
