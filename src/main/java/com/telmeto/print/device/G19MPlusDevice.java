/*
 * Builds the settings object for the G19M Plus printer. initDevice reads a stored value for
 * setDpi, then sets fixed ranges, one code and one image on a fresh G19MPlusDevice, and returns
 * it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G19MPlusDevice extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G19MPLUSCodes = {{"G0027A"}};
        G19MPlusDevice Device = new G19MPlusDevice();
        // The key "G19M Plus" equals the printer name set below, with 7.6f as the default
        // argument. It is read on every call, so a change affects only objects built afterwards.
        Device.setDpi(SharedPreferencesSetting.getFloat("G19M Plus", 7.6f));
        // The printer type is given as a hexadecimal literal.
        Device.setPrinterType(0x1159F);
        Device.setPrinterName("G19M Plus");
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
        Device.setDeviceNames(G19MPLUSCodes);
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
