/*
 * Scans storage for JPG, JPEG and PNG images on a background thread when the screen opens and
 * shows them in a four-column grid. Tapping an image remembers it. If no Bluetooth printer is
 * connected, AddPrintActivity opens and printing resumes only when it returns RESULT_OK; otherwise
 * the image prints at once. Printing hands the image's Uri to SharePrintManager and then starts a
 * system print job with SharePrintAdapter.
 */
package com.telmeto.printplugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintManager;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.LocalFile;
import com.telmeto.printplugin.databinding.ActivityLocalImagesBinding;
import com.telmeto.printplugin.fun.share.SharePrintManager;
import com.telmeto.printplugin.ui.adapter.LocalImageListAdapter;
import com.telmeto.printplugin.ui.adapter.SharePrintAdapter;
import com.telmeto.printplugin.util.file.LocalFileUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 获取本地图片列表
 */
@Deprecated
public class LocalImageListActivity extends BaseActivity<ActivityLocalImagesBinding> {

    private LocalImageListAdapter mAdapter;
    /**
     * Extensions that startSearchImages asks LocalFileUtil for.
     */
    private static LocalFileUtil.FileType[] fileTypes = {
            LocalFileUtil.FileType.JPG,
            LocalFileUtil.FileType.JPEG,
            LocalFileUtil.FileType.PNG
    };

    /**
     * Kept across the AddPrintActivity round trip, so resultCallback prints the image that was
     * tapped.
     */
    private LocalFile mCurLocalFile;
    ActivityResultCallback<ActivityResult> resultCallback = result -> {
        // Only RESULT_OK continues; a cancelled connect screen prints nothing but keeps the
        // selection.
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleImage();
        }
    };
    ActivityResultLauncher<Intent> launcher;

    @Override
    protected void initView() {
        binding.toolbar.setTitle("图片列表");
        binding.toolbar.setTitleTextColor(this.getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.rvImageList.setLayoutManager(new GridLayoutManager(this, 4));
        // Registered during onCreate, because the Activity Result API requires registration before
        // the activity starts.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);

        mAdapter = new LocalImageListAdapter();
        binding.rvImageList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Runs after initView, so mAdapter exists when the scan result arrives.
        startSearchImages();
    }

    private void startSearchImages() {
        Observable.<List<LocalFile>>create(emitter -> {
                    // Executed on an io-scheduler thread because of subscribeOn, keeping the file
                    // scan off the main thread.
                    List<LocalFile> files = LocalFileUtil.getFilesByFileType(Arrays.asList(fileTypes));
                    emitter.onNext(files);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<LocalFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalFile> files) {
                        // onNext arrives on the io thread, so the adapter update is posted to the
                        // main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setData(files);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LocalImageListActivity", "image scan error", e);
                        // The toast is posted to the main thread in the same way as the data
                        // update.
                        runOnUiThread(() -> Toast.makeText(LocalImageListActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void initListener() {
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        mAdapter.setOnItemClickListener((localFile, i) -> {
            mCurLocalFile = localFile;
            if (!BluetoothManager.getInstance().isConnected()) { // 蓝牙未连接
                launcher.launch(new Intent(this, AddPrintActivity.class));
                return;
            }
            handleImage();
        });
    }

    @Override
    protected String[] requestPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    private void handleImage() {
        if (mCurLocalFile == null) return;
        // The stored path is parsed into a Uri for SharePrintManager.
        Uri mUri = Uri.parse(mCurLocalFile.getPath());

        // 分发要打印的文件
        SharePrintManager.getInstance().dispatchShareFiles(mUri);
        // 点击调用打印逻辑
        toPrint();
    }

    private void toPrint() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // Null attributes start the print dialog with system defaults; handleImage dispatches the
        // Uri before calling this.
        printManager.print("TelmetoPrintJob", new SharePrintAdapter(false), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcher != null) {
            launcher.unregister();
        }
    }
}
