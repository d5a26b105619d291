/*
 * Describes the Q15 printer. initDevice returns a new Q15Device with a fixed dpi of 8, a single
 * model code and one image, while the object it is called on stays unchanged. There is no
 * connect-time override, so these values stay in effect after connection.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class Q15Device extends BaseDevice {

    public Q15Device() {
    }

    public BaseDevice initDevice() {
        // The model code "D0008" has no letter suffix, unlike the other D codes in this package.
        String[][] deviceNames = {{"D0008"}};
        BaseDevice newBaseDevice = new Q15Device();
        // The dpi is a constant here, unlike the Q11 variants, which read it from preferences.
        newBaseDevice.setDpi(8.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_Q15);
        newBaseDevice.setPrinterName("Q15");
        newBaseDevice.setPrinterPicture(R.mipmap.q15);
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
        // Sort value 5 is shared with the Q11 variants.
        newBaseDevice.setDeviceSort(5);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.q15});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.q15);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);
        return newBaseDevice;
    }

}
