/*
 * Declares the operations a print handler gives the system print service: creating a discovery
 * session, listing and refreshing printers, stopping discovery or tracking, and queuing, handling,
 * cancelling and releasing print jobs.
 */
package com.telmeto.printplugin.fun.system;

import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintJob;
import android.printservice.PrinterDiscoverySession;

import java.util.List;

public interface IMessage {

    public PrinterDiscoverySession createSession();

    public List<PrinterInfo> discoverStart();

    public void checkPrint(List<PrinterId> printerIds);

    public List<PrinterInfo> refreshPrint(PrinterId printerId);

    public void discoverStop();

    public void stopPrint(PrinterId printerId);

    public void cancelPrintJob(PrintJob printJob);

    public void addPrintJob(PrintJob printJob);

    public void handlePrintJob(PrintJob printJob);

    public void release();
}
