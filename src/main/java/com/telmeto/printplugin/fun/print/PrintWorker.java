package com.telmeto.printplugin.fun.print;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The handler is bound to the main looper, so anything posted to it runs on the UI thread, not the
 * worker thread.
 */
public class PrintWorker extends Worker {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PrintWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The posted runnable runs later on the main thread, after doWork has already returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Always reports success to WorkManager.
        return ListenableWorker.Result.success();
    }

    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        return super.getForegroundInfoAsync();
    }
}
