/*
 * Describes the Q19 Plus printer. initDevice returns a new Q19PlusDevice with fixed dpi, ranges, a
 * single model code and the G15 process. The receiver is not modified, and there is no
 * connect-time adjustment.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class Q19PlusDevice extends BaseDevice {

    public Q19PlusDevice() {
    }

    public BaseDevice initDevice() {
        String[][] deviceNames = {{"D0012A"}};
        BaseDevice newBaseDevice = new Q19PlusDevice();
        newBaseDevice.setDpi(8.0f);
        // A literal type value, not a DeviceConstants entry, so any comparison elsewhere must use
        // this exact number.
        newBaseDevice.setPrinterType(81152);
        newBaseDevice.setPrinterName("Q19 Plus");
        newBaseDevice.setPrinterPicture(R.mipmap.g15);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        // The density cap is 7 here, while Q15 Pro, which shares this image and process, allows up
        // to 10.
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-5);
        newBaseDevice.setVerticalPositionMax(5);
        newBaseDevice.setHorizontalPositionMin(-8);
        newBaseDevice.setHorizontalPositionMax(8);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        newBaseDevice.setDeviceSort(6);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.g15});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.g15);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);
        return newBaseDevice;
    }

}
