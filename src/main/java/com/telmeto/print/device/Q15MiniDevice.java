/*
 * Describes the Q15 Mini printer. initDevice builds and returns a new Q15MiniDevice with constant
 * limits, one model code and an orange image. Nothing on the receiver is set, and there is no
 * connect-time override.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class Q15MiniDevice extends BaseDevice {

    public Q15MiniDevice() {
    }

    public BaseDevice initDevice() {
        String[][] deviceNames = {{"D0004A"}};
        BaseDevice newBaseDevice = new Q15MiniDevice();
        newBaseDevice.setDpi(8.0f);
        // Uses a named constant for the type, unlike Q11 Plus and Q19 Plus, which set literals.
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_Q15_MINI);
        newBaseDevice.setPrinterName("Q15 Mini");
        // The same orange image is used as the picture, the only device image and the offline
        // image.
        newBaseDevice.setPrinterPicture(R.mipmap.q15_mini_orange);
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
        // Sort value 4 places this between Q7 (3) and the Q11 and Q15 entries (5).
        newBaseDevice.setDeviceSort(4);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.q15_mini_orange});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.q15_mini_orange);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);
        return newBaseDevice;
    }

}
