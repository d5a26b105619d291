/*
 * Builds the LP6245C descriptor: a new LP6245CDevice with the single code "LP0009D", one image
 * used as picture, image list and offline default, a fixed 8.0f value and the LP6245C print
 * process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class LP6245CDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"LP0009D"}};
        int[] deviceRes = {R.mipmap.lp6245c};
        LP6245CDevice deviceEntity = new LP6245CDevice();
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_LP6245C);
        deviceEntity.setPrinterName("LP6245C");
        deviceEntity.setPrinterPicture(deviceRes[0]);
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        // Shares the -1 sort value used by several other entries; no concentration or position
        // bounds are set.
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(deviceRes);
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.lp6245c);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP6245CPRINT);
        return deviceEntity;
    }
}
