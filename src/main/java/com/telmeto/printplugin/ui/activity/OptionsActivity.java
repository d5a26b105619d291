/*
 * Opens the options screen for one printer and picks which options fragment to host from a device
 * type. The device and type come from the launching intent's "device" and "deviceType" extras.
 * When no type is passed, both are taken from the print manager's current device and the type the
 * device manager maps it to. The toolbar title then names that device's printer, so initView
 * relies on initFragment having set mDevice first.
 */
package com.telmeto.printplugin.ui.activity;

import androidx.fragment.app.Fragment;

import com.telmeto.print.PrintManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ActivityCommonFragmentBinding;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.ui.fragment.BPDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.GDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.LPDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.MPDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.TDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.TP2000DeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.TPDeviceOptionsFragment;

public class OptionsActivity extends CommonFragmentActivity {

    /**
     * Set in initFragment, from the intent or, when no type is passed, from the print manager's
     * current device.
     */
    private BaseDevice mDevice;
    /**
     * -1 means not yet resolved; any value outside 0 to 6 falls back to the T fragment.
     */
    int mType = -1;

    @Override
    Fragment initFragment() {
        BaseDevice device = (BaseDevice) getIntent().getSerializableExtra("device");
        int deviceType = getIntent().getIntExtra("deviceType", -1);
        if (device != null) {
            mDevice = device;
        }
        // A passed type wins. The intent's device is kept only in this branch, because without a
        // type both device and type are replaced by the print manager's current device.
        if (deviceType != -1) {
            mType = deviceType;
        } else {
            mDevice = PrintManager.getInstance().getBaseDevice();
            mType = DeviceManager.getInstance().getDeviceTypeByDevice(mDevice);
        }
        // Each type maps to one fragment, e.g. type 5 gives TP2000DeviceOptionsFragment; -1 or an
        // unknown number lands in default.
        switch (mType) {
            case 0:
                return new TDeviceOptionsFragment();
            case 1:
                return new MPDeviceOptionsFragment();
            case 2:
                return new GDeviceOptionsFragment();
            case 3:
                return new LPDeviceOptionsFragment();
            case 4:
                return new TPDeviceOptionsFragment();
            case 5:
                return new TP2000DeviceOptionsFragment();
            case 6:
                return new BPDeviceOptionsFragment();
            default:
                return new TDeviceOptionsFragment();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is the printer name followed by the setting string, so mDevice must be
        // non-null here.
        binding.toolbar.setTitle(mDevice.getPrinterName() + getString(R.string.setting));
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    protected void initListener() {
        super.initListener();
        binding.toolbar.setNavigationOnClickListener(view -> finish());
    }

}
