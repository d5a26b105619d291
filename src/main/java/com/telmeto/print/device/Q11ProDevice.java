/*
 * Describes the Q11 Pro printer. initDevice returns a new Q11ProDevice whose dpi comes from a
 * saved preference and whose other settings are fixed. The receiver is not altered, so the result
 * must be taken from the return value.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class Q11ProDevice extends BaseDevice {

    public Q11ProDevice() {
    }

    public BaseDevice initDevice() {
        String[][] deviceNames = {{"D0013A"}};
        BaseDevice newBaseDevice = new Q11ProDevice();
        // Looks up the dpi under the key "Q11 Pro", which matches the printer name set below, and
        // passes 8.0f as the default.
        newBaseDevice.setDpi(SharedPreferencesSetting.getFloat("Q11 Pro",8.0f));
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_Q11Pro);
        newBaseDevice.setPrinterName("Q11 Pro");
        // The same image resource is used for the picture, the device image list and the offline
        // image.
        newBaseDevice.setPrinterPicture(R.mipmap.q11_pro_white);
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
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.q11_pro_white});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.q11_pro_white);
        // Uses the G11 process like plain Q11, not the G15 process used by Q11 Plus.
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G11PRINT);
        return newBaseDevice;
    }

}
