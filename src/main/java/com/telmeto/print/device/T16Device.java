/*
 * Describes the T16 series. initDevice returns a new T16Device with two single-code rows, each
 * paired by index with a white or cyan image, plus fixed limits and the T16 process. The receiver
 * stays unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T16Device extends BaseDevice {

    public T16Device() {
    }

    public BaseDevice initDevice() {
        // The trailing comma adds no row, so there are two rows matching the two images.
        String[][] deviceNames = {{"T0047"},{"T0052"},};
        int[] deviceImgRess = new int[]{R.mipmap.t16_white,R.mipmap.t16_cyan};
        BaseDevice newBaseDevice = new T16Device();
        newBaseDevice.setDpi(8.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_T16_SERIES);
        // The combined name "T10/T16" is shown because this class has no connect-time rename.
        newBaseDevice.setPrinterName("T10/T16");
        newBaseDevice.setPrinterPicture(deviceImgRess[0]);
        newBaseDevice.setIsSupportUpgrade(1);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-9);
        newBaseDevice.setVerticalPositionMax(9);
        newBaseDevice.setHorizontalPositionMin(-9);
        newBaseDevice.setHorizontalPositionMax(9);
        // Sort value 8 places this just before T10 (9).
        newBaseDevice.setDeviceSort(8);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(deviceImgRess);
        newBaseDevice.setPackageType(1);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.t16_white);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T16PRINT);
        return newBaseDevice;
    }
}
