/*
 * Lists the printers the device manager currently holds, with a notice when there are none. The
 * list is read again on every resume rather than once in initData, so returning from another
 * screen shows its current contents.
 */
package com.telmeto.printplugin.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.databinding.ActivityPrinterManagementBinding;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.ui.adapter.PrintDeviceListAdapter;

import java.util.List;

public class PrinterManagementActivity extends BaseActivity<ActivityPrinterManagementBinding> {

    private PrintDeviceListAdapter mPrintDeviceListAdapter;
    @Override
    protected void initView() {
        binding.toolbar.setTitle(R.string.printer_management);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);

        mPrintDeviceListAdapter = new PrintDeviceListAdapter();
        binding.rvPrintDeviceList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPrintDeviceList.setAdapter(mPrintDeviceListAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        binding.toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected String[] requestPermissions() {
        // No runtime permissions are listed for this screen.
        return null;
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is only filled once initView has created the adapter.
        if (mPrintDeviceListAdapter != null) {
            List<Device> deviceList = DeviceManager.getInstance().getCurrentDeviceList();
            // A null list and an empty list both show the notice. The list is still passed to the
            // adapter, even when it is null.
            binding.tvNoPrinter.setVisibility(deviceList == null || deviceList.size() == 0 ? View.VISIBLE : View.GONE);
            mPrintDeviceListAdapter.setDeviceList(deviceList);
        }
    }
}
