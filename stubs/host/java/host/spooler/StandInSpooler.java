package host.spooler;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.IPrintService;
import android.printservice.IPrintServiceClient;

import com.telmeto.printplugin.fun.system.SystemPrintService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Android's print spooler, for the Robolectric host: PrintManager.print lays out and
 * writes the app's document into a PDF, opens a discovery session of SystemPrintService, picks the
 * first printer it reports, queues the job with it and keeps the job's state and message. print
 * returns no PrintJob.
 */
@Implements(PrintManager.class)
public class StandInSpooler {
    private static Application app;
    private static int copies;
    private static PageRange[] pages;
    private static final Map<PrinterId, PrinterInfo> PRINTERS = new LinkedHashMap<>();
    private static final List<PrintJobInfo> JOBS = new ArrayList<>();
    private static final Map<PrintJobId, File> FILES = new LinkedHashMap<>();
    private static IPrintService service;
    private static Dialog dialog;

    /** The spooler lasts one test: it starts afresh with each test's application. */
    private static void fresh() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            choose(1, PageRange.ALL_PAGES);
            PRINTERS.clear();
            JOBS.clear();
            FILES.clear();
            service = null;
            dialog = null;
        }
    }

    /** What the user picks in the next print dialog. */
    public static void choose(int copies, PageRange... pages) {
        fresh();
        StandInSpooler.copies = copies;
        StandInSpooler.pages = pages;
    }

    /** The printers the service reports, as last reported. */
    public static Map<PrinterId, PrinterInfo> printers() {
        fresh();
        return PRINTERS;
    }

    /** The queued jobs; state and status (getStatus(null)) are the ones the service set. */
    public static List<PrintJobInfo> jobs() {
        fresh();
        return JOBS;
    }

    /** The user cancels a job. */
    public static void cancel(PrintJobInfo job) throws RemoteException {
        service.requestCancelPrintJob(job);
    }

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws RemoteException {
        fresh();
        if (service == null) {
            SystemPrintService s = Robolectric.buildService(SystemPrintService.class).create().get();
            service = IPrintService.Stub.asInterface(s.onBind(new Intent(SystemPrintService.SERVICE_INTERFACE)));
            service.setClient(new Client());
        }
        dialog = new Dialog(name, adapter);
        adapter.onStart();
        service.createPrinterDiscoverySession();
        service.startPrinterDiscovery(null);
        return null;
    }

    /** One print dialog: the printer the user picks, then layout, write and queue. */
    private static class Dialog {
        final String name;
        final PrintDocumentAdapter adapter;
        final int copies = StandInSpooler.copies;
        final PageRange[] pages = StandInSpooler.pages;
        PrinterId printer;
        PrintAttributes attributes;

        Dialog(String name, PrintDocumentAdapter adapter) {
            this.name = name;
            this.adapter = adapter;
        }

        void onPrinter(PrinterInfo info) throws RemoteException {
            if (printer == null) {
                printer = info.getId();
                service.startPrinterStateTracking(printer);
            } else if (printer.equals(info.getId()) && attributes == null && info.getCapabilities() != null
                    && info.getStatus() != PrinterInfo.STATUS_UNAVAILABLE) {
                attributes = info.getCapabilities().getDefaults();
                adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo document, boolean changed) {
                        write(document);
                    }
                }, new Bundle());
            }
        }

        void write(PrintDocumentInfo document) {
            try {
                File file = File.createTempFile("spool", ".pdf", app.getCacheDir());
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                adapter.onWrite(pages, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] written) {
                        queue(document, file);
                    }
                });
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void queue(PrintDocumentInfo document, File file) {
            PrintJobInfo job = new PrintJobInfo();
            job.setId(new PrintJobId());
            job.setLabel(name);
            job.setPrinterId(printer);
            job.setState(PrintJobInfo.STATE_QUEUED);
            job.setCopies(copies);
            job.setPages(pages);
            job.setAttributes(attributes);
            job.setDocumentInfo(document);
            JOBS.add(job);
            FILES.put(job.getId(), file);
            dialog = null;
            try {
                service.onPrintJobQueued(job);
                // The dialog closes: its discovery session ends.
                service.destroyPrinterDiscoverySession();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            adapter.onFinish();
        }
    }

    /** The spooler's side of the service's binder. */
    private static class Client extends IPrintServiceClient.Stub {
        @Override
        public List<PrintJobInfo> getPrintJobInfos() {
            return new ArrayList<>(JOBS);
        }

        @Override
        public PrintJobInfo getPrintJobInfo(PrintJobId id) {
            for (PrintJobInfo job : JOBS) {
                if (job.getId().equals(id)) {
                    return job;
                }
            }
            return null;
        }

        @Override
        public boolean setPrintJobState(PrintJobId id, int state, String error) {
            PrintJobInfo job = getPrintJobInfo(id);
            job.setState(state);
            job.setStatus(error);
            return true;
        }

        @Override
        public boolean setPrintJobTag(PrintJobId id, String tag) {
            return true;
        }

        @Override
        public void writePrintJobData(ParcelFileDescriptor fd, PrintJobId id) {
            try {
                Files.copy(FILES.get(id).toPath(), new FileOutputStream(fd.getFileDescriptor()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void setProgress(PrintJobId id, float progress) {
        }

        @Override
        public void setStatus(PrintJobId id, CharSequence status) {
        }

        @Override
        public void setStatusRes(PrintJobId id, int res, CharSequence packageName) {
        }

        @Override
        public void onPrintersAdded(ParceledListSlice printers) throws RemoteException {
            for (Object o : printers.getList()) {
                PrinterInfo info = (PrinterInfo) o;
                PRINTERS.put(info.getId(), info);
                if (dialog != null) {
                    dialog.onPrinter(info);
                }
            }
        }

        @Override
        public void onPrintersRemoved(ParceledListSlice ids) {
            for (Object id : ids.getList()) {
                PRINTERS.remove(id);
            }
        }

        @Override
        public void onCustomPrinterIconLoaded(PrinterId id, android.graphics.drawable.Icon icon) {
        }
    }
}
