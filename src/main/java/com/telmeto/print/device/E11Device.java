/*
 * Builds the settings object for the E11 printer: one group of two codes and a one-entry image
 * array are set on a fresh E11Device together with fixed limits, and the new object is returned.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class E11Device extends BaseDevice {

    @Override
    public BaseDevice initDevice() {
        String[][] E11ECodes = {{"T0138A", "T0139A"}};
        // With a single entry, index 0 below is the only valid index, and the same resource is
        // reused as the offline default image.
        int[] E11EImgs = {R.mipmap.kata_e11_black,   //E11黑
        };
        // A fresh instance is filled and returned, so the receiver of initDevice is never
        // modified.
        E11Device Device = new E11Device();
        Device.setDpi(8.0f);
        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_E11);
        Device.setPrinterName("E11");
        Device.setPrinterPicture(E11EImgs[0]);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(2);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-9);
        Device.setVerticalPositionMax(9);
        Device.setHorizontalPositionMin(-9);
        Device.setHorizontalPositionMax(9);
        Device.setDeviceSort(1);
        Device.setDeviceNames(E11ECodes);
        Device.setDeviceImgRess(E11EImgs);
        Device.setPackageType(3);
        Device.setOfflineDefImgRes(R.mipmap.kata_e11_black);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);

        return Device;
    }
}
