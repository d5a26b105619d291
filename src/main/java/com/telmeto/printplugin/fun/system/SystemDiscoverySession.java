/*
 * Adapts the system's printer discovery callbacks to a SystemPrintHandler. Starting discovery
 * pushes the handler's known printers. Validation and state tracking ask the handler to refresh a
 * printer, and the session adds or removes it from the result. Each new session registers itself
 * with the SystemPrintManager singleton, which keeps only the latest one and uses it to generate
 * printer ids. Destroying the session releases the handler.
 */
package com.telmeto.printplugin.fun.system;

import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;
import android.util.Log;

import com.telmeto.printplugin.constants.TagConstants;

import java.util.ArrayList;
import java.util.List;

public class SystemDiscoverySession extends PrinterDiscoverySession {


    private static final String TAG = TagConstants.BASE_TAG + "SystemDiscoverySession";

    private SystemPrintHandler mImpl;
    private PrintService mService;

    public SystemDiscoverySession(PrintService service, SystemPrintHandler impl) {
        mService = service;
        mImpl = impl;
        SystemPrintManager.getInstance().addDiscoverySession(this);
    }

    /**
     * Used by SystemPrintManager.getPrinterId, so ids can be made only while a session is
     * registered there.
     */
    public PrinterId generatePrinterId(String name) {
        return mService.generatePrinterId(name);
    }

    @Override
    public void onStartPrinterDiscovery(List<PrinterId> list) {
        Log.d(TAG, "onStartPrinterDiscovery: " + list);
        // Removes the printers named in the given list from this session first. The handler's
        // current list is then added, so only printers the handler still reports come back.
        removePrinters(list);
        if (mImpl == null) {
            return;
        }
        //开启扫描
        List<PrinterInfo> deviceList = mImpl.discoverStart();
        Log.d(TAG, "onStartPrinterDiscovery: deviceList = " + deviceList);
        if (deviceList != null && deviceList.size() > 0) {
            addPrinters(deviceList);
        }
    }

    @Override
    public void onStopPrinterDiscovery() {
        Log.d(TAG, "onStopPrinterDiscovery");

        mImpl.discoverStop();
    }

    @Override
    public void onValidatePrinters(List<PrinterId> list) {
        Log.d(TAG, "onValidatePrinters: " + list);

        List<PrinterId> removes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PrinterId id = list.get(i);
            List<PrinterInfo> printers = mImpl.refreshPrint(id);
            // A null refresh means the handler has no such device or the device is not prepared,
            // so the printer is dropped. Ids are gathered during the loop and removed in one call
            // after it.
            if (printers == null) {
                removes.add(id);
            } else {
                addPrinters(printers);
            }
        }
        removePrinters(removes);
    }

    @Override
    public void onStartPrinterStateTracking(PrinterId printerId) {
        Log.d(TAG, "onStartPrinterStateTracking: " + printerId);

        List<PrinterInfo> list = mImpl.refreshPrint(printerId);
        if (list != null && list.size() > 0) {
            addPrinters(list);
        }
    }

    @Override
    public void onStopPrinterStateTracking(PrinterId printerId) {
        Log.d(TAG, "onStopPrinterStateTracking: " + printerId);

        // After stopPrint, the printer is refreshed once more so the session keeps its latest
        // capabilities and status. A null or empty result leaves the session unchanged.
        mImpl.stopPrint(printerId);

        List<PrinterInfo> list = mImpl.refreshPrint(printerId);
        if (list != null && list.size() > 0) {
            addPrinters(list);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        mImpl.release();
    }
}
