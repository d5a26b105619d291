/*
 * Builds the settings object for the G18 Pro printer. initDevice reads a stored value for setDpi,
 * then sets fixed ranges, one code and one image on a fresh G18ProDevice, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G18ProDevice extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G18ECODES = {{"G0042A"}};
        G18ProDevice Device = new G18ProDevice();
        // The value is read under "G18 Pro", the same string passed to setPrinterName, with 7.6f
        // as the default argument. It is re-read on every call.
        Device.setDpi(SharedPreferencesSetting.getFloat("G18 Pro", 7.6f));

        // The printer type is a hexadecimal literal rather than a DeviceConstants entry.
        Device.setPrinterType(0x115F5);
        Device.setPrinterName("G18 Pro");
        Device.setPrinterPicture(R.mipmap.g18);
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
        Device.setDeviceNames(G18ECODES);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g18
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g18);
        // The G11 print process constant is used here, not the G15 one.
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G11PRINT);


        return Device;
    }
}
