/*
 * Does the app's side of the print service. It turns the devices known to DeviceManager into
 * printer entries and builds capabilities for a printer only while its device is prepared. A
 * queued job takes its copy count, page ranges and media size from the job info and stores the
 * matching paper size as the default. It then either starts printing through PrintJobManager or,
 * if that manager is already printing, is marked blocked. Results come back through a listener and
 * are posted to mHandler, which completes or fails the job. checkPrint, discoverStop, stopPrint
 * and release do nothing.
 */
package com.telmeto.printplugin.fun.system;

import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;
import android.print.PrintJobInfo;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintDocument;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;
import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.constants.TagConstants;
import com.telmeto.printplugin.device.DeviceFactory;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptions;
import com.telmeto.printplugin.fun.print.PrintJobManager;

import java.util.ArrayList;
import java.util.List;

public class SystemPrintHandler implements IMessage {

    private static final String TAG = TagConstants.BASE_TAG + "GlobalPrintImpl";

    private PrintService mService;
    /**
     * Binds to the looper of the constructing thread. SystemPrintService creates this handler in
     * onCreate, which Android runs on the main thread, so job results are posted there.
     */
    private Handler mHandler = new Handler();
    private static final boolean DEBUG = false;

    public SystemPrintHandler(PrintService printService) {
        mService = printService;
    }

    @Override
    public PrinterDiscoverySession createSession() {
        return new SystemDiscoverySession(mService, this);
    }

    @Override
    public List<PrinterInfo> discoverStart() {
        List<Device> currentDeviceList = DeviceManager.getInstance().getCurrentDeviceList();
        List<PrinterInfo> list = new ArrayList<>();
        for (Device device : currentDeviceList) {
            //Device 转为 PrinterInfo,给系统使用
            if (device.getPrinterInfo() == null) {
                device = DeviceFactory.updateDevice(device);
                list.add(device.getPrinterInfo());
            } else {
                list.add(device.getPrinterInfo());
            }
        }
        Log.d(TAG, "discoverStart: list = " + list);
        return list;
    }

    @Override
    public void checkPrint(List<PrinterId> printerIds) {

    }

    @Override
    public List<PrinterInfo> refreshPrint(PrinterId printerId) {
        Device deviceByAddress = DeviceManager.getInstance().getCurrentDeviceById(printerId);
        if (deviceByAddress == null) {
            // Unknown ids return null, which makes onValidatePrinters remove the printer.
            return null;
        }
        int status = getStatus(deviceByAddress);
        // An unprepared device maps to STATUS_UNAVAILABLE and also returns null, so every list
        // returned here carries STATUS_IDLE.
        if (status != PrinterInfo.STATUS_IDLE) {
            return null;
        }

        PrinterCapabilitiesInfo.Builder builder = new PrinterCapabilitiesInfo.Builder(printerId);
        builder.setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0));
        // Offers a single resolution with the device dpi on both axes; a dpi of 300 gives the
        // label 300X300.
        builder.addResolution(new PrintAttributes.Resolution("R1", deviceByAddress.getDpi() + "X" + deviceByAddress.getDpi(), deviceByAddress.getDpi(), deviceByAddress.getDpi()), true);
        builder.setColorModes(PrintAttributes.COLOR_MODE_MONOCHROME, PrintAttributes.COLOR_MODE_MONOCHROME);
        //设置默认纸张尺寸
        AdvancedOptions options = AdvancedOptionManager.getInstance().getAdvPrintOptions();
        String defaultPagerId = options.getDefaultPaperId();
        // Stays 0 when no paper matches the default id. With papers A, B, C and default id B the
        // index becomes 1, and with no match A is marked default.
        int pageIndex = 0;
        //获取默认纸张在列表中对应的索引
        List<PrintAttributes.MediaSize> pagerOptions = options.getPagerOptions();
        for (int i = 0; i < pagerOptions.size(); i++) {
            if (pagerOptions.get(i).getId().equals(defaultPagerId)) {
                pageIndex = i;
                break;
            }
        }
        //添加纸张尺寸
        for (int i = 0; i < pagerOptions.size(); i++) {
            // Exactly one paper is flagged as the default, the one at pageIndex.
            builder.addMediaSize(pagerOptions.get(i), i == pageIndex);
        }
        // Copies the device's PrinterInfo and adds the capabilities and status built above.
        PrinterInfo printerInfo = new PrinterInfo.Builder(deviceByAddress.getPrinterInfo())
                .setCapabilities(builder.build())
                .setStatus(status)
                .build();
        List<PrinterInfo> list = new ArrayList<>();
        list.add(printerInfo);
        return list;
    }

    @Override
    public void discoverStop() {
    }

    @Override
    public void stopPrint(PrinterId printerId) {
    }

    private int getStatus(Device deviceByAddress) {
        boolean prepared = deviceByAddress.isPrepared();
        return prepared ? PrinterInfo.STATUS_IDLE : PrinterInfo.STATUS_UNAVAILABLE;
    }

    @Override
    public void cancelPrintJob(PrintJob printJob) {
        // Read before cancel() changes the job's state. A blocked job was never handed to
        // PrintJobManager, so only an unblocked one stops the current print.
        boolean blocked = printJob.isBlocked();
        printJob.cancel();
        //取消打印
        if (!blocked) {
            PrintJobManager.getInstance().stopPrint();
        }
    }

    @Override
    public void addPrintJob(PrintJob printJob) {
        handlePrintJob(printJob);
    }

    @Override
    public void handlePrintJob(PrintJob printJob) {
        if (printJob == null) {
            return;
        }
        Log.d(TAG, "handlePrintJob: 主线程 ： " + (Looper.getMainLooper().isCurrentThread()));
        PrintJobInfo info = printJob.getInfo();
        int copies = info.getCopies();
        PrintAttributes.MediaSize mediaSize = info.getAttributes().getMediaSize();

        AdvancedOptions options = AdvancedOptionManager.getInstance().getAdvPrintOptions();

        //设置纸张尺寸
        PagerSizeBean pagerSizeBean = AdvancedOptionManager.getInstance().getPagerSizeBean(mediaSize);
        // Stored as the default paper before the printing check, so a job that ends up blocked
        // still changes the default.
        AdvancedOptionManager.getInstance().setDefaultPagerSize(pagerSizeBean);

        PrintDocument document = printJob.getDocument();

        // While PrintJobManager reports printing, the new job is blocked with a message instead of
        // being started.
        if (!PrintJobManager.getInstance().isPrinting()) {
            // start() is called only for a job that is queued and not yet started, so an already
            // started job is not started twice.
            if (printJob.isQueued() && !printJob.isStarted()) {
                Log.i(TAG, "handlePrintJob: 重新启动打印任务");
                printJob.start();
            }
            Log.i(TAG, "handlePrintJob: 开启打印任务");
            //开始打印内容
            ParcelFileDescriptor data = document.getData();
            //获取标记
            PrintDocumentInfo printDocumentInfo = document.getInfo();

            // Gray mode comes from the advanced options, except documents named TelmetoPrintJob,
            // which always print in colour.
            boolean isGrayscale = options.isGrayMode();

            if (printDocumentInfo != null) {
                String name = printDocumentInfo.getName();
                //如果是本应用发起的打印，设置为不是灰度打印
                if ("TelmetoPrintJob".equals(name)) {
                    isGrayscale = false;
                }
            }

            // handlePrintRange may return null, which here stands for all pages.
            PrintJobManager.getInstance().print(copies, handlePrintRange(info.getPages()), pagerSizeBean, data, isGrayscale, new PrintJobManager.OnPrintListener() {
                @Override
                public void onPrintSuccess() {
                    //打印完成
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            printJob.complete();
                        }
                    });
                }

                @Override
                public void onPrintFailed(final String msg) {
                    //打印失败
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            printJob.fail(msg);
                        }
                    });
                }
            });
        } else {
            // Only a started job can be blocked.
            printJob.start();
            // The block message comes from a string resource through XContextManager's context.
            printJob.block(XContextManager.getContext().getString(R.string.printer_is_printing));
            Log.i(TAG, "handlePrintJob: 打印机正在打印中");
        }
    }

    /**
     * 转换打印页码
     */
    private List<Integer> handlePrintRange(PageRange[] pageRanges) {
        // Null means print all pages: returned for ALL_PAGES. Otherwise lists
        // every index with inclusive ends, e.g. 2-4 gives 2, 3, 4; null entries are skipped.
        List<Integer> range = new ArrayList<>();
        for (PageRange pageRange : pageRanges) {
            if (pageRange != null) {
                if (pageRange.equals(PageRange.ALL_PAGES)) {
                    // ALL_PAGES anywhere wins over earlier ranges: 0-1 followed by ALL_PAGES
                    // returns null.
                    return null;
                }
                int start = pageRange.getStart();
                int end = pageRange.getEnd();
                // Overlapping ranges keep duplicates: 0-2 and 1-3 give 0, 1, 2, 1, 2, 3.
                for (int i=start; i<=end; i++) {
                    range.add(i);
                }
            }
        }
        return range;
    }

    @Override
    public void release() {
        // Called when a discovery session ends, as when a print dialog closes: a running print
        // goes on.
    }
}
