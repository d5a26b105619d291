/*
 * Builds the LP6125E descriptor. initDevice returns a new LP6125EDevice carrying the code
 * "LP0006D", one image reused as picture and offline default, a fixed 8.0f value and the LP6125E
 * print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class LP6125EDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"LP0006D"}};
        int[] deviceRes = {R.mipmap.lp6125e};
        LP6125EDevice deviceEntity = new LP6125EDevice();
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_LP6125E);
        deviceEntity.setPrinterName("LP6125E");
        deviceEntity.setPrinterPicture(deviceRes[0]);
        // Only copy bounds are set; the concentration, position and cutting-depth fields keep a
        // fresh instance's values.
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(5);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(deviceRes);
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.lp6125e);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP6125EPRINT);
        return deviceEntity;
    }
}
