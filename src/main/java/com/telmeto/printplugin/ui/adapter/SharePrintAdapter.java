/*
 * Serves Android print framework callbacks for shared content by streaming a PDF from
 * SharePrintManager into the print destination. onLayout saves the new print attributes and
 * reports a document whose page count is unknown. onWrite checks that shared files exist, then
 * copies the PDF on an RxJava io thread and posts the result callback back through a Handler.
 * writeFilesToDestination reads the media size saved by onLayout, so a layout must run before any
 * write. When printing finishes, onFinish can ask ActivityManager to finish its activities.
 */
package com.telmeto.printplugin.ui.adapter;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import com.telmeto.printplugin.app.ActivityManager;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.share.SharePrintManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class SharePrintAdapter extends PrintDocumentAdapter {

    /**
     * Written in onLayout and read later by writeFilesToDestination on a background thread.
     */
    private PrintAttributes mCurrPrintAttributes;
    /**
     * Bound to the Looper of the thread that constructs the adapter, so callbacks posted from the
     * io thread run there; constructing it on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();
    private static final String TAG = "SharePrintAdapter";
    /**
     * Defaults to true, so an adapter made with the no-argument constructor finishes all
     * activities in onFinish.
     */
    private boolean mIsFinishAll = true;

    public SharePrintAdapter(boolean isFinishAll) {
        this.mIsFinishAll = isFinishAll;
    }

    public SharePrintAdapter() {
    }

    @Override
    public void onLayout(PrintAttributes oldPrintAttributes, PrintAttributes newPrintAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        Log.d(TAG, "onLayout: ");
        //处理取消操作
        if (cancellationSignal.isCanceled()) {
            Log.d(TAG, "onLayout: canceled");
            layoutResultCallback.onLayoutCancelled();
            return;
        }

        //此处简化处理,未比较打印信息是否一致,均返回已进行布局
        // 获取当前打印参数
        mCurrPrintAttributes = newPrintAttributes;
        // 回调解析成功 返回PDF信息
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("TelmetoPrintJob")
                .setPageCount(-1)  //-1代表页数未知
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();

        // Passing true marks the content as changed, so the framework follows this layout with a
        // write.
        layoutResultCallback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        // 获取需要打印的文件列表
        List files = SharePrintManager.getInstance().getCurrentShareFiles();
        Log.d(TAG, "onWrite: " + (files == null ? 0 : files.size()));
        // Only the presence of shared files is checked here; the bytes written come from
        // getPdfStream, not from this list.
        if (files == null || files.isEmpty()) {
            writeResultCallback.onWriteFailed("No files to print");
            return;
        }

        // 将文件写入目标文件描述符
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(integer -> writeFilesToDestination(destination, writeResultCallback));
    }

    // 将文件写入目标文件描述符
    private void writeFilesToDestination(ParcelFileDescriptor destination, WriteResultCallback writeResultCallback) {
        // Runs on an RxJava io thread and uses the attributes saved by the latest onLayout.
        PrintAttributes.MediaSize mediaSize = mCurrPrintAttributes.getMediaSize();
        // The media size is mapped to a paper size bean and stored as the default before the PDF
        // stream is requested for that size.
        PagerSizeBean pagerSizeBean = AdvancedOptionManager.getInstance().getPagerSizeBean(mediaSize);
        AdvancedOptionManager.getInstance().setDefaultPagerSize(pagerSizeBean);
        // 打开文件输出流
        FileOutputStream os = null;
        InputStream inputStream = null;
        // Records whether the catch block already posted onWriteFailed, so that finally posts
        // onWriteFinished only on success and the framework gets exactly one result.
        boolean failed = false;
        try {
            os = new FileOutputStream(destination.getFileDescriptor());
            // 复制文件内容，循环直到文件尾部
            inputStream = SharePrintManager.getInstance().getPdfStream(mediaSize);
            // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buf = new byte[1024];
            int l;
            while ((l = inputStream.read(buf)) > 0) {
                os.write(buf, 0, l);
            }

        } catch (Exception e) {
            Log.d(TAG, "writeFilesToDestination: " + e.getMessage());
            failed = true;
            // The failure is posted to the Handler's thread rather than reported from the io
            // thread.
            mHandler.post(() -> writeResultCallback.onWriteFailed(e.getMessage()));
        } finally {
            // Errors while closing the streams are only printed and do not turn a successful copy
            // into a failure.
            try {
                // 关闭文件流
                if (os != null) {
                    os.close();
                }
                destination.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!failed) {
                // Reports all pages as written, whatever ranges were passed to onWrite.
                mHandler.post(() -> writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES}));
            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");

    }

    @Override
    public void onFinish() {
        super.onFinish();
        Log.d(TAG, "onFinish: ");
        // Only adapters built with true, or with the default constructor, ask ActivityManager to
        // finish its activities when the print job ends.
        if (mIsFinishAll) {
            ActivityManager.getInstance().finishAll();
        }
    }
}
