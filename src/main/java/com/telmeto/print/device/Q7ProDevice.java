/*
 * Describes the Q7 Pro printer. initDevice returns a new Q7ProDevice with the same ranges, image
 * and G7 process as Q7, but with its own type, name and model codes. The receiver is not changed.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class Q7ProDevice extends BaseDevice {

    public Q7ProDevice() {
    }

    public BaseDevice initDevice() {
        // Two codes in one row, both tied to the single q7 image.
        String[][] deviceNames = {{"D0006A","D0007A"}};
        BaseDevice newBaseDevice = new Q7ProDevice();
        newBaseDevice.setDpi(8.0f);
        // The type is a literal instead of a DeviceConstants entry.
        newBaseDevice.setPrinterType(81070);
        newBaseDevice.setPrinterName("Q7 Pro");
        newBaseDevice.setPrinterPicture(R.mipmap.q7);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-9);
        newBaseDevice.setVerticalPositionMax(9);
        newBaseDevice.setHorizontalPositionMin(-9);
        newBaseDevice.setHorizontalPositionMax(9);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        newBaseDevice.setDeviceSort(3);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.q7});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.q7);
        // Shares the G7 process with Q7, so both print the same way.
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G7PRINT);
        return newBaseDevice;
    }

}
