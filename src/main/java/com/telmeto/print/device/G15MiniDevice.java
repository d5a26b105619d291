/*
 * Builds the settings object for the G15 Mini printer. initDevice reads a stored value for setDpi,
 * then sets fixed ranges, one code and one image on a fresh G15MiniDevice, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G15MiniDevice extends BaseDevice {

    @Override
    public BaseDevice initDevice() {
        String[][] G15MINICodes = {{"G0003A"}};
        G15MiniDevice Device = new G15MiniDevice();
        // The value is looked up under "G15 Mini", the same string as the printer name, with 7.6f
        // as the default argument. Because it is read on every call, a change only affects objects
        // built afterwards.
        Device.setDpi(SharedPreferencesSetting.getFloat("G15 Mini", 7.6f));

        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_G15MINI);
        Device.setPrinterName("G15 Mini");
        // The g15_mini_yellow resource serves as the picture, the only image entry and the offline
        // default.
        Device.setPrinterPicture(R.mipmap.g15_mini_yellow);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(0);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(10);
        Device.setDeviceNames(G15MINICodes);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g15_mini_yellow
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g15_mini_yellow);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);

        return Device;
    }
}
