/*
 * Describes the Q11 printer. initDevice builds a new Q11Device whose dpi comes from a stored
 * preference, while every other field is a constant. The receiver is not changed, so the returned
 * object is what callers should keep.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class Q11Device extends BaseDevice {

    public Q11Device() {
    }

    public BaseDevice initDevice() {
        String[][] deviceNames = {{"D0010A"}};
        BaseDevice newBaseDevice = new Q11Device();
        // Reads the dpi saved under the key "Q11", with 8.0f passed as the fallback, so a stored
        // value overrides the 8 used by the fixed-dpi Q models.
        newBaseDevice.setDpi(SharedPreferencesSetting.getFloat("Q11",8.0f));
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_Q11);
        newBaseDevice.setPrinterName("Q11");
        newBaseDevice.setPrinterPicture(R.mipmap.g11);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        // Vertical offsets are limited to -5..5 and horizontal ones to -8..8, narrower than the P
        // series' ±48 and ±24.
        newBaseDevice.setVerticalPositionMin(-5);
        newBaseDevice.setVerticalPositionMax(5);
        newBaseDevice.setHorizontalPositionMin(-8);
        newBaseDevice.setHorizontalPositionMax(8);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        newBaseDevice.setDeviceSort(5);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.g11});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.g11);
        // Uses the G11 process, as Q11 Pro does, whereas Q11 Plus uses G15.
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G11PRINT);
        return newBaseDevice;
    }
}
