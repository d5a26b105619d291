/*
 * Builds the LP5125G descriptor: a new LP5125GDevice with one code, one image, copy bounds, a
 * fixed 8.0f value and the LP5125G print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class LP5125GDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"LP0001G"}};
        // deviceRes[0] feeds both the picture and the image list.
        int[] deviceRes = {R.mipmap.lp5125g};
        LP5125GDevice deviceEntity = new LP5125GDevice();
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_LP5125G);
        // The display name is "LP5125", the same string that LP5125BTDevice assigns on connection
        // to codes starting with LP0038.
        deviceEntity.setPrinterName("LP5125");
        deviceEntity.setPrinterPicture(deviceRes[0]);
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(2);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(deviceRes);
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.lp5125g);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP5125GPRINT);
        return deviceEntity;
    }
}
