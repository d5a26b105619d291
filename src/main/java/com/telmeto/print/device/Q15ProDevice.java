/*
 * Describes the Q15 Pro printer. initDevice returns a new Q15ProDevice with a fixed dpi, constant
 * ranges and the G15 process. It leaves the receiver as it was, so callers use the returned
 * instance.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class Q15ProDevice extends BaseDevice {

    public Q15ProDevice() {
    }

    public BaseDevice initDevice() {
        String[][] deviceNames = {{"D0009A"}};
        BaseDevice newBaseDevice = new Q15ProDevice();
        newBaseDevice.setDpi(8.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_Q15_PRO);
        newBaseDevice.setPrinterName("Q15 Pro");
        // Shares the g15 image with Q11 Plus and Q19 Plus.
        newBaseDevice.setPrinterPicture(R.mipmap.g15);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        // Density runs from 1 to 10, wider than the 1..7 range used by the other Q and P devices.
        newBaseDevice.setConcentrationMax(10);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-5);
        newBaseDevice.setVerticalPositionMax(5);
        newBaseDevice.setHorizontalPositionMin(-8);
        newBaseDevice.setHorizontalPositionMax(8);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        // Sort value 6 is the same as Q19 Plus and the T50 and T200M entries.
        newBaseDevice.setDeviceSort(6);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.g15});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.g15);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);
        return newBaseDevice;
    }

}
