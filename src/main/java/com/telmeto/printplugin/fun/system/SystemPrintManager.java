/*
 * Keeps a lazily created singleton holding the latest SystemDiscoverySession and a queue of print
 * jobs. It also wraps PrintManager checks for whether this app's print service is enabled. Each
 * new session replaces the stored one through addDiscoverySession. getPrinterId and addPrintJob
 * need a stored session and otherwise return null or do nothing. destroyDiscoverySession calls the
 * session's onDestroy and clears it. Enabling the service uses reflection on PrintManager's
 * setPrintServiceEnabled, and any failure is only printed.
 */
package com.telmeto.printplugin.fun.system;

import android.content.ComponentName;
import android.content.Context;
import android.print.PrintManager;
import android.print.PrinterId;
import android.printservice.PrintJob;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class SystemPrintManager {

    private static SystemPrintManager INSTANCE;

    private SystemDiscoverySession mDiscoverySession;
    /**
     * Jobs are added only while a session exists; nothing in this class takes them out.
     */
    private Queue<PrintJob> mPrintJobQueue = new LinkedBlockingQueue<>();

    private SystemPrintManager(){}

    public static SystemPrintManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SystemPrintManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SystemPrintManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init() {

    }

    public void addPrintCallback(IMessage callback) {

    }

    public void addDiscoverySession(SystemDiscoverySession discoverySession) {
        mDiscoverySession = discoverySession;
    }


    public PrinterId getPrinterId(String name) {
        // Callers get null when no session has registered yet or after destroyDiscoverySession.
        if (mDiscoverySession == null) {
            return null;
        }
        return mDiscoverySession.generatePrinterId(name);
    }

    /**
     * 开启服务
     */
    public void startSystemPrintService(Context context) {
        PrintManager systemService = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // Enables the service only when the PrintManager is available and reports it disabled;
        // otherwise the call does nothing.
        if (systemService != null &&
                !systemService.isPrintServiceEnabled(getComponentName())) {
            startPrintService(systemService, getComponentName(), true);
        }
    }

    public boolean isEnablePrintService(Context context) {
        PrintManager systemService = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        if (systemService != null) {
            return systemService.isPrintServiceEnabled(getComponentName());
        }
        return false;
    }

    /**
     * Built from the app id and the service class name constants in SystemPrintService; a new
     * object is made on each call.
     */
    private ComponentName getComponentName() {
        ComponentName componentName =
                new ComponentName(SystemPrintService.PRINT_SERVICE_PACKAGE,
                        SystemPrintService.PRINT_SERVICE_NAME);
        return componentName;
    }

    /**
     * 启动打印服务
     */
    private void startPrintService(PrintManager printManager, ComponentName componentName, boolean isEnable) {
        try {
            // Looked up by name with ComponentName and boolean parameters. Any exception is only
            // printed, so startSystemPrintService gives the caller no sign of failure.
            Method method = PrintManager.class.getDeclaredMethod("setPrintServiceEnabled", ComponentName.class, boolean.class);
            method.setAccessible(true);
            method.invoke(printManager, componentName, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SystemDiscoverySession getDiscoverySession() {
        return mDiscoverySession;
    }

    public boolean isDiscoverySession() {
        return mDiscoverySession != null;
    }

    public void addPrintJob(PrintJob printJob) {
        if (mDiscoverySession == null) {
            return ;
        }
        // Dropped silently when no session is registered.
        mPrintJobQueue.add(printJob);
    }
    public void destroyDiscoverySession() {
        if (mDiscoverySession == null) {
            return ;
        }
        //这里会调用onDestroy方法
        mDiscoverySession.onDestroy();
        mDiscoverySession = null;
    }
}
