/*
 * Lets the user pick a document and sends it to the system print framework. On every create,
 * initData opens the content picker; a returned Uri goes to SharePrintManager, and a print job
 * then starts with SharePrintAdapter. A second path goes through the list adapter. A tapped
 * LocalFile is remembered, and if no Bluetooth printer is connected, AddPrintActivity opens first
 * and printing continues only when that screen returns RESULT_OK. startSearchFiles fills that list
 * from a background scan.
 */
package com.telmeto.printplugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.LocalFile;
import com.telmeto.printplugin.databinding.ActivityLocalFilesBinding;
import com.telmeto.printplugin.fun.share.SharePrintManager;
import com.telmeto.printplugin.ui.adapter.LocalFileListAdapter;
import com.telmeto.printplugin.ui.adapter.SharePrintAdapter;
import com.telmeto.printplugin.util.file.LocalFileUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 获取本地文件列表
 */
@Deprecated
public class LocalFileListActivity extends BaseActivity<ActivityLocalFilesBinding> {

    private LocalFileListAdapter mAdapter;
    /**
     * Extensions passed to LocalFileUtil when scanning for documents: PDF and the Word and Excel
     * formats.
     */
    private static LocalFileUtil.FileType[] fileTypes = {
            LocalFileUtil.FileType.PDF,
            LocalFileUtil.FileType.DOC,
            LocalFileUtil.FileType.DOCX,
            LocalFileUtil.FileType.XLS,
            LocalFileUtil.FileType.XLSX
    };
    /**
     * Holds the tapped file across the AddPrintActivity round trip, so connectResultCallback knows
     * which file to print.
     */
    private LocalFile mCurLocalFile;

    ActivityResultCallback<ActivityResult> connectResultCallback = result -> {
        // Any other result, such as backing out of the connect screen, prints nothing and leaves
        // the selection stored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleFile();
        }
    };
    ActivityResultLauncher<Intent> mConnectLauncher;

    /**
     * The picker's result Uri is dispatched directly; handleFile uses mCurLocalFile instead.
     */
    ActivityResultCallback<ActivityResult> fileResultCallback = result -> {
        // Both the intent and its Uri are checked, since the picker can return without data.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && result.getData().getData() != null) {
            SharePrintManager.getInstance().dispatchShareFiles(result.getData().getData());
            toPrint();
        }
    };
    ActivityResultLauncher<Intent> mFileLauncher;

    @Override
    protected void initView() {
        binding.toolbar.setTitle("文件列表");
        binding.toolbar.setTitleTextColor(this.getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.rvFileList.setLayoutManager(new LinearLayoutManager(this));
        // Registered here because initView runs during onCreate; the Activity Result API throws if
        // registration happens after the activity has started.
        mConnectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), connectResultCallback);
        mFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), fileResultCallback);

        mAdapter = new LocalFileListAdapter();
        binding.rvFileList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mFileLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
    }

    private void startSearchFiles() {
        Observable.<List<LocalFile>>create(emitter -> {
                    // Runs on an io-scheduler thread because of subscribeOn, so the file scan
                    // stays off the main thread.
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
                        // main thread, where views may be changed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setData(files);
                            }
                        });
                    }

                    // With an empty onError, a failed scan leaves the list as it was.
                    @Override
                    public void onError(Throwable e) {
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
            // The file is stored first, so the direct path and the later connect callback print
            // the same one.
            mCurLocalFile = localFile;
            if (!BluetoothManager.getInstance().isConnected()) { // 蓝牙未连接
                mConnectLauncher.launch(new Intent(this, AddPrintActivity.class));
                return;
            }
            handleFile();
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

    private void handleFile() {
        // Nothing is printed if no item has been tapped.
        if (mCurLocalFile == null) return;
        Uri mUri = Uri.parse(mCurLocalFile.getPath());

        // 分发要打印的文件
        SharePrintManager.getInstance().dispatchShareFiles(mUri);
        // 点击调用打印逻辑
        toPrint();
    }

    private void toPrint() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // Null attributes start the system print dialog with its defaults; both callers dispatch
        // the Uri to SharePrintManager before calling this.
        printManager.print("TelmetoPrintJob", new SharePrintAdapter(false), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnectLauncher != null) {
            mConnectLauncher.unregister();
        }
    }
}
