/*
 * Describes the Q11 Plus printer. initDevice returns a new Q11PlusDevice whose dpi is read from
 * preferences and whose remaining limits, names and images are constants. The receiver itself is
 * left unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class Q11PlusDevice extends BaseDevice {

    public Q11PlusDevice() {
    }

    public BaseDevice initDevice() {
        String[][] deviceNames = {{"D0011A"}};
        BaseDevice newBaseDevice = new Q11PlusDevice();
        // The preference key is the same string as the printer name set below, with a fallback of
        // 8.0f when the caller supplies no stored value.
        newBaseDevice.setDpi(SharedPreferencesSetting.getFloat("Q11 Plus",8.0f));
        // The printer type is a literal here instead of a DeviceConstants entry, so code that
        // compares it against constants must use the same number.
        newBaseDevice.setPrinterType(71152);
        newBaseDevice.setPrinterName("Q11 Plus");
        // Reuses the g15 image that Q15 Pro and Q19 Plus also show.
        newBaseDevice.setPrinterPicture(R.mipmap.g15);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-5);
        newBaseDevice.setVerticalPositionMax(5);
        newBaseDevice.setHorizontalPositionMin(-8);
        newBaseDevice.setHorizontalPositionMax(8);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        newBaseDevice.setDeviceSort(5);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.g15});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.g15);
        // Uses the G15 process even though the name is in the Q11 line.
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);
        return newBaseDevice;
    }

}
