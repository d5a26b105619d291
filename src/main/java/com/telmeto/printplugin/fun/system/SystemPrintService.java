/*
 * Android print service entry point that forwards the system's callbacks to one SystemPrintHandler
 * made in onCreate. Discovery sessions come from the handler, queued jobs go to its addPrintJob
 * and cancel requests go to its cancelPrintJob. PRINT_SERVICE_NAME and PRINT_SERVICE_PACKAGE form
 * the component that SystemPrintManager checks and enables.
 */
package com.telmeto.printplugin.fun.system;

import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;
import android.util.Log;

import com.telmeto.printplugin.BuildConfig;
import com.telmeto.printplugin.constants.TagConstants;

public class SystemPrintService extends PrintService{

    /**
     * A plain string, so it must be changed by hand if this class is renamed or moved, or the
     * enable check will point at a wrong component.
     */
    public static final String PRINT_SERVICE_NAME = "com.telmeto.printplugin.fun.system.SystemPrintService";
    public static final String PRINT_SERVICE_PACKAGE = BuildConfig.APPLICATION_ID;

    private static final String TAG = TagConstants.BASE_TAG + "SystemPrintService";
    private SystemPrintHandler mImpl;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        super.onCreate();
        // The handler is created here because every later callback uses mImpl without a null
        // check.
        mImpl = new SystemPrintHandler(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        // release does nothing, so any print already handed to PrintJobManager is left running.
        mImpl.release();
    }

    @Override
    protected void onConnected() {
        Log.d(TAG, "onConnected: ");
        super.onConnected();
    }

    @Override
    protected void onDisconnected() {
        Log.d(TAG, "onDisconnected: ");

        super.onDisconnected();

    }

    @Override
    protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        Log.d(TAG, "onCreatePrinterDiscoverySession: ");
        return mImpl.createSession();
    }

    @Override
    protected void onRequestCancelPrintJob(PrintJob printJob) {
        // The handler cancels the job, and stops the print in progress unless the job was blocked.
        mImpl.cancelPrintJob(printJob);
    }

    @Override
    protected void onPrintJobQueued(PrintJob printJob) {
        Log.d(TAG, "onPrintJobQueued: " + printJob);
        mImpl.addPrintJob(printJob);
    }
}
