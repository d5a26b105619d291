/*
 * Describes the T50M printer. initDevice returns a new T50MDevice with three codes in one row, one
 * image, package type 3 and the T50 process. The receiver is left unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T50MDevice extends BaseDevice {

    public T50MDevice() {
    }

    public BaseDevice initDevice() {
        // All three codes sit in one row, so they share the single image.
        String[][] deviceNames = {{"T0021A","T0022A","T0104A"}};
        BaseDevice newBaseDevice = new T50MDevice();
        newBaseDevice.setDpi(8.0f);
        // A literal type value instead of a constant, unlike T50Device.
        newBaseDevice.setPrinterType(50);
        newBaseDevice.setPrinterName("T50M");
        newBaseDevice.setPrinterPicture(R.mipmap.t50m_icon);
        newBaseDevice.setIsSupportUpgrade(1);
        // The language is 2 here, while every other device in this package uses 0.
        newBaseDevice.setLanguage(2);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(9);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-16);
        newBaseDevice.setVerticalPositionMax(16);
        newBaseDevice.setHorizontalPositionMin(-16);
        newBaseDevice.setHorizontalPositionMax(16);
        newBaseDevice.setDeviceSort(6);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.t50m_icon});
        newBaseDevice.setPackageType(3);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.t50m_icon);
        // Shares the T50 process with T50Device.
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PRINT);
        return newBaseDevice;
    }



}
