package com.telmeto.common;

import android.content.Context;

/**
 * Holds the application context. GApp sets it first thing in onCreate, before anything reads it.
 */
public class XContextManager {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
