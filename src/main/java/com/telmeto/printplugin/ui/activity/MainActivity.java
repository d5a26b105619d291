/*
 * Home screen with a ViewPager2 of guide pages kept in step with a row of generated radio buttons.
 * A toolbar menu leads to printer setup and settings, and two entries pick a file or an image to
 * print. Both entries need a connected Bluetooth printer; without one they open AddPrintActivity
 * instead. A picked content Uri goes to PreviewActivity. On create, a user agreement dialog shows
 * until the user accepts it, and declining finishes all activities through ActivityManager.
 */
package com.telmeto.printplugin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager2.widget.ViewPager2;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.app.ActivityManager;
import com.telmeto.printplugin.databinding.ActivityMainBinding;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.adapter.MainGuideAdapter;
import com.telmeto.printplugin.ui.dialog.UserAgreementDialog;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    private UserAgreementDialog mUserAgreementDialog;

    @Override
    protected void initView() {
        // The addPrint and setting items are handled by the listener set in initListener.
        binding.toolbar.inflateMenu(R.menu.menu_main);
    }

    @Override
    protected void initData() {
        // 设置主界面引导添加打印导航界面数据
        binding.vpContent.setAdapter(new MainGuideAdapter());
        // 设置tab
        int count = binding.vpContent.getAdapter().getItemCount();
        // One radio button per guide page, with the page index as view id. Three pages give ids 0,
        // 1 and 2, so a checked id is directly a page position.
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i);
            radioButton.setPadding(15, 0, 15, 0);
            radioButton.setButtonDrawable(R.drawable.ic_main_guide_tab_selector);
            binding.rgTab.addView(radioButton);
        }
        // Called last in initData, after the pager and tabs are built.
        showUserAgreementDialog();
    }

    private void showUserAgreementDialog() {
        // The stored flag stays false until the user confirms, so the dialog appears on each
        // create until the agreement is accepted.
        if (!PreferencesManager.getInstance().getCommonSettings().isUserAgreementStatus()) {
            if (mUserAgreementDialog == null) {
                mUserAgreementDialog = new UserAgreementDialog(this);
            }
            mUserAgreementDialog.setOnClickListener(new UserAgreementDialog.OnClickListener() {
                @Override
                public void onConfirmClick() {
                    // Saving true before hiding keeps the dialog from showing on later launches.
                    PreferencesManager.getInstance().getCommonSettings().saveUserAgreementStatus(true);
                    mUserAgreementDialog.hide();
                }

                @Override
                public void onCancelClick() {
                    // Declining closes every activity tracked by ActivityManager, not only this
                    // screen.
                    ActivityManager.getInstance().finishAll();
                }
            });
            mUserAgreementDialog.show();
        }
    }

    @Override
    protected void initListener() {
        // Registered during onCreate, as the Activity Result API requires. The file and image
        // launchers share fileResultCallback because both return a content Uri.
        mConnectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), connectResultCallback);
        mFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), fileResultCallback);
        mImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), fileResultCallback);

        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.addPrint) {
                addPrint();
            }
            if (item.getItemId() == R.id.setting) {
                setting();
            }
            // Returning true marks every menu click as handled.
            return true;
        });
        binding.rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            // Passing false jumps straight to the page without a smooth scroll.
            binding.vpContent.setCurrentItem(checkedId, false);
        });
        // This is the reverse direction: a swipe checks the radio button whose id equals the new
        // position. That calls the checked listener again, which selects the page already shown.
        binding.vpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) binding.rgTab.findViewById(position)).setChecked(true);
            }
        });
        binding.vLocalFileList.setOnClickListener(v -> {
            // connectResultCallback reads the result but acts on nothing, so the picker opens only
            // on a later tap once a printer is connected.
            if (!BluetoothManager.getInstance().isConnected()) { // 蓝牙未连接
                mConnectLauncher.launch(new Intent(this, AddPrintActivity.class));
                return;
            }
            showFileList();
        });
        binding.vLocalImageList.setOnClickListener(v -> {
            if (!BluetoothManager.getInstance().isConnected()) { // 蓝牙未连接
                mConnectLauncher.launch(new Intent(this, AddPrintActivity.class));
                return;
            }
            showImageList();
        });
    }

    private void showImageList() {
        mImageLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    private void showFileList() {
        mFileLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
    }

    ActivityResultCallback<ActivityResult> connectResultCallback = result -> result.getResultCode();
    ActivityResultLauncher<Intent> mConnectLauncher;
    /**
     * Only RESULT_OK with both an intent and a Uri reaches toPrint; a cancelled pick does nothing.
     */
    ActivityResultCallback<ActivityResult> fileResultCallback = result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            toPrint(uri);
        }
    };
    ActivityResultLauncher<Intent> mFileLauncher;
    ActivityResultLauncher<Intent> mImageLauncher;

    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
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

    public void addPrint() {
        startActivity(new Intent(this, AddPrintActivity.class));
    }

    public void setting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void toPrint(Uri uri) {
        // Printing is not started here; the Uri goes as intent data to PreviewActivity.
        startActivity(new Intent(this, PreviewActivity.class).setData(uri));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFileLauncher != null) {
            mFileLauncher.unregister();
        }
    }
}
