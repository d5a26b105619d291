/*
 * Builds the settings object for the G11M Plus printer. initDevice reads a stored value for
 * setDpi, then sets fixed ranges, one code and one image on a fresh G11MPlusDevice, and returns
 * it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G11MPlusDevice extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G11MPLUSECodes = {{"G0025A"}};
        G11MPlusDevice Device = new G11MPlusDevice();
        // The key "G11M Plus", space included, is the same string passed to setPrinterName, with
        // 7.6f as the default argument. The value is re-read on every call.
        Device.setDpi(SharedPreferencesSetting.getFloat("G11M Plus", 7.6f));
        // The printer type is a hexadecimal literal rather than a DeviceConstants entry.
        Device.setPrinterType(0x115F0);
        Device.setPrinterName("G11M Plus");
        Device.setPrinterPicture(R.mipmap.kata_g7m_white);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(2);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(3);
        Device.setDeviceNames(G11MPLUSECodes);
        // This array holds g7, while the picture and offline default use kata_g7m_white.
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g7
        });
        Device.setPackageType(3);
        Device.setOfflineDefImgRes(R.mipmap.kata_g7m_white);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);


        return Device;
    }
}
