/*
 * Builds the LP6245E descriptor: a new LP6245EDevice with the code "LP0010", one image, copy
 * bounds, a fixed 8.0f value and the LP6245E print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class LP6245EDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"LP0010"}};
        int[] deviceRes = {R.mipmap.lp6245e};
        LP6245EDevice deviceEntity = new LP6245EDevice();
        deviceEntity.setDpi(8.0f);
        // The printer type is a numeric literal here rather than a DeviceConstants field, so a
        // search by constant name will not find it.
        deviceEntity.setPrinterType(8257);
        deviceEntity.setPrinterName("LP6245E");
        deviceEntity.setPrinterPicture(deviceRes[0]);
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(4);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(deviceRes);
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.lp6245e);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP6245EPRINT);
        return deviceEntity;
    }
}
