/*
 * Describes the Q7 printer. initDevice returns a new Q7Device with a fixed dpi, two model codes in
 * one row, one image and the G7 process. The object the method is called on is left unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class Q7Device extends BaseDevice {

    public Q7Device() {
    }

    public BaseDevice initDevice() {
        // Both codes sit in one row, so they map to the single image below.
        String[][] deviceNames = {{"D0003A","D0003B"}};
        BaseDevice newBaseDevice = new Q7Device();
        newBaseDevice.setDpi(8.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_Q7);
        newBaseDevice.setPrinterName("Q7");
        newBaseDevice.setPrinterPicture(R.mipmap.q7);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        // Vertical and horizontal offsets share a symmetric -9..9 range, unlike the unequal ranges
        // of the other Q models.
        newBaseDevice.setVerticalPositionMin(-9);
        newBaseDevice.setVerticalPositionMax(9);
        newBaseDevice.setHorizontalPositionMin(-9);
        newBaseDevice.setHorizontalPositionMax(9);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        // Sort value 3 is the same as Q7 Pro.
        newBaseDevice.setDeviceSort(3);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.q7});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.q7);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G7PRINT);
        return newBaseDevice;
    }

}
