/*
 * Receives files shared from other apps and routes them to printing once the base class reports
 * the storage permissions as granted. If no Bluetooth printer is connected, it first opens
 * AddPrintActivity through the result launcher, and an OK result replays the stored intent. A
 * single shared URI opens PreviewActivity. A list of URIs is handed to SharePrintManager before
 * the system print dialog opens with SharePrintAdapter. The launcher is registered in initView and
 * unregistered in onDestroy.
 */
package com.telmeto.printplugin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.databinding.ActivityShareBinding;
import com.telmeto.printplugin.fun.share.SharePrintManager;
import com.telmeto.printplugin.ui.adapter.SharePrintAdapter;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity<ActivityShareBinding> {

    /**
     * Keeps the share intent so resultCallback can replay it; it is only assigned in
     * onPermissionGranted, so a result arriving earlier would pass null to handleShare.
     */
    private Intent intent;
    ActivityResultLauncher<Intent> launcher;
    /**
     * Only RESULT_OK retries the share; any other result does nothing and leaves this activity
     * open.
     */
    ActivityResultCallback<ActivityResult> resultCallback = result -> {
        if (result.getResultCode() == RESULT_OK) {
            handleShare(intent);
        }
    };

    @Override
    protected void initView() {
        // AndroidX throws if registerForActivityResult is called after the activity has reached
        // the started state, so the launcher has to be created during setup.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected String[] requestPermissions() {
        // Sets up the base class's permission dialog before returning the storage group to
        // request.
        permissionDialog.setType(2);
        return PermissionConstants.GROUP_READ_WRITE_STORAGE;
    }

    @Override
    protected void onPermissionGranted() {
        intent = getIntent();
        handleShare(intent);
    }

    @Override
    protected void onPermissionDenied() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcher != null) {
            launcher.unregister();
        }
    }

    private void handleShare(Intent intent) {
        // The connection check runs before the action is looked at, so no file is handled until a
        // printer is connected and the callback calls handleShare again.
        if (!BluetoothManager.getInstance().isConnected()) {
            launcher.launch(new Intent(this, AddPrintActivity.class));
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        // A missing MIME type or any other action leaves the activity open without doing anything.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            handleSendFile(intent);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            handleSendMultipleFiles(intent);
        }
    }

    private void toPrint(Uri uri) {
        // Finishing removes this screen from the back stack once the preview starts.
        startActivity(new Intent(this, PreviewActivity.class).setData(uri));
        finish();
    }

    @Deprecated
    private void toPrint() {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        SharePrintAdapter printAdapter = new SharePrintAdapter();
        // Passing null attributes lets the print framework use its default print attributes.
        printManager.print("TelmetoPrintJob", printAdapter, null);
    }

    private void handleSendFile(Intent intent) {
        Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (fileUri != null) {
            toPrint(fileUri);
        }
    }

    private void handleSendMultipleFiles(Intent intent) {
        ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (fileUris != null) {
            // The URIs are stored in the shared manager before the print dialog opens.
            SharePrintManager.getInstance().dispatchShareFiles(fileUris);
            toPrint();
            finish();
        }
    }

}
