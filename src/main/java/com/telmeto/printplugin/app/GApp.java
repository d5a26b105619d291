/*
 * Application subclass whose onCreate sets up process-wide singletons: first the shared context
 * and Bluetooth, then the activity manager and the advanced option manager.
 */
package com.telmeto.printplugin.app;

import android.app.Application;

import com.telmeto.common.XContextManager;
import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;

public class GApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the two manager inits, so the shared context is already set when they start.
        init();

        ActivityManager.getInstance().init(this);
        AdvancedOptionManager.getInstance().init();
    }

    public void init() {
        XContextManager.setContext(this);
        BluetoothManager.getInstance().init();
    }
}
