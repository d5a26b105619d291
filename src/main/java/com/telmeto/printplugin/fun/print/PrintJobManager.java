package com.telmeto.printplugin.fun.print;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.bean.PrintOptions;
import com.telmeto.printplugin.constants.TagConstants;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptions;
import com.telmeto.printplugin.fun.pdf.PdfConvertManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PrintJobManager 专注于使用打印机打印文档
 */
public class PrintJobManager {
    private final static String TAG = TagConstants.BASE_TAG + "LocalPrintManager";
    private final boolean DEBUG = false;
    private static PrintJobManager instance;
    private PrintImpl mPrintImpl;
    private final AtomicBoolean mJobActive = new AtomicBoolean(false);

    private PrintJobManager() {
        mPrintImpl = new PrintImpl();
    }

    /**
     * Creates the single instance on the first call.
     */
    public static PrintJobManager getInstance() {
        if (instance == null) {
            synchronized (PrintJobManager.class) {
                if (instance == null) {
                    instance = new PrintJobManager();
                }
            }
        }
        return instance;
    }

    /**
     * A cancel request is sent only while a job is running.
     */
    public void stopPrint() {
        if (mPrintImpl != null && mPrintImpl.isPrinting()) {
            mPrintImpl.cancelPrint();
        }
    }

    public boolean isPrinting() {
        if (mPrintImpl == null) {
            return false;
        }
        return mPrintImpl.isPrinting();
    }

    /**
     * Refuses a new job while one is printing. Rendering and printing run on an RxJava io thread,
     * so the listener is called from that thread, not the main thread.
     */
    public void print(int copy, List<Integer> pageNumbers, PagerSizeBean pagerSizeBean, ParcelFileDescriptor descriptor, boolean isAutoPageSize, OnPrintListener listener) {
        if (mPrintImpl.isPrinting()) {
            Log.i(TAG, "handlePrintJob: 打印机正在打印中");
            if (listener != null) {
                listener.onPrintFailed(XContextManager.getContext().getString(R.string.printer_is_printing));
            }
            return;
        }
        Device currentDevice = DeviceManager.getInstance().getCurrentDeviceByAddress(BluetoothManager.getInstance().currentAddress());
        AdvancedOptionManager advPrintOptionManager = AdvancedOptionManager.getInstance();
        AdvancedOptions advPrintOptions = advPrintOptionManager.getAdvPrintOptions();
        // Page size times device dpi gives the bitmap size in pixels, e.g. width 40 at dpi 8 gives
        // 320.
        int width = pagerSizeBean.getWidth() * currentDevice.getDpi();
        float height = pagerSizeBean.getHeight() * currentDevice.getDpi();
        if (!mJobActive.compareAndSet(false, true)) {
            if (listener != null) {
                listener.onPrintFailed(XContextManager.getContext().getString(R.string.printer_is_printing));
            }
            return;
        }
        // just(1) only triggers a single run of the job on the io scheduler. Exceptions thrown
        // here are reported to the listener as a failure.
        Observable.just(1).subscribeOn(Schedulers.io()).doFinally(() -> mJobActive.set(false)).subscribe(integer -> {
            List<Bitmap> bitmaps = PdfConvertManager.getInstance().pdfToBitmap(descriptor, pageNumbers, width, height, advPrintOptions.getPrintImageMode(), advPrintOptions.getPrintDirection(), isAutoPageSize);
            BaseDevice baseDevice = DeviceManager.getInstance().getDeviceNameByAddress(currentDevice.getDeviceSn());
            // The SDK's device settings are updated before printing so the job goes to the current
            // device.
            PrintManager.getInstance().updateOptions(baseDevice, currentDevice.getDeviceAddress(), currentDevice.getDeviceSn());
            // PrintOptions gets the page size in the bean's own units, not pixels; dpi is passed
            // separately.
            boolean printed = mPrintImpl.print(PrintOptions.newBuilder().setCopy(copy).setDpi(currentDevice.getDpi()).setSize(pagerSizeBean.getWidth(), pagerSizeBean.getHeight()).setPaperType(advPrintOptions.getPaperType()).setGap(advPrintOptions.getGap()).setDeepness(advPrintOptions.getConcentration()).setPrintPageDataList(bitmaps).setMaterialType(advPrintOptions.getMaterialType()).setCutType(advPrintOptions.getCutType()).build());
            if (printed) {
                if (listener != null) {
                    listener.onPrintSuccess();
                }
                Log.i(TAG, "handlePrintJob: 打印成功");
            } else {
                if (listener != null) {
                    // getPrintError clears the stored text, so it can be read only once per failed
                    // job.
                    listener.onPrintFailed(mPrintImpl.getPrintError());
                }
                Log.i(TAG, "handlePrintJob: 打印失败");
            }

        }, throwable -> {
            Log.e(TAG, "handlePrintJob: 打印异常", throwable);
            if (listener != null) {
                listener.onPrintFailed(throwable.toString());
            }
        });
    }

    /**
     * Writes each non-null bitmap as a PNG into the app cache directory. Files are named by list
     * index, so they replace the files of an earlier run.
     */
    private void saveBitmapToSDCard(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                // 检查外部存储器的状态
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 创建或获取缓存目录
                    File directory = new File(XContextManager.getContext().getCacheDir(), "print_document_data");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // 创建或获取文件
                    File file = new File(directory, "print_document_data_" + i + ".png");
                    if (file.exists()) {
                        file.delete();
                    }
                    // try-with-resources closes the stream even when writing fails.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // 将Bitmap压缩为PNG格式
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        Log.d(TAG, "Data saved to " + file.getAbsolutePath());
                    } catch (IOException e) {
                        Log.e(TAG, "Error saving print document data", e);
                    }
                } else {
                    Log.e(TAG, "External storage is not mounted");
                }
            }
        }
    }


    /**
     * Exactly one of these methods is called per job that starts; calls come from a background
     * thread.
     */
    public interface OnPrintListener {
        void onPrintSuccess();

        void onPrintFailed(String errorInfo);
    }
}
