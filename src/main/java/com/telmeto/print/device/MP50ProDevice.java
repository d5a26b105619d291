/*
 * Builds the MP50 Pro descriptor: a new MP50ProDevice with the code "MP0003A", concentration 1 to
 * 9, copies 1 to 100, position bounds of -16 to 16 and the MP50 print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class MP50ProDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"MP0003A"}};
        MP50ProDevice deviceEntity = new MP50ProDevice();
        // This entry uses 8.0f, while MP50 Max and MP50 Plus use 12.0f, although all three share
        // the same print process and ranges.
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_MP50PRO);
        deviceEntity.setPrinterName("MP50 Pro");
        deviceEntity.setPrinterPicture(R.mipmap.mp50);
        deviceEntity.setSell(false);
        deviceEntity.setIsSupportUpgrade(1);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(9);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-16);
        deviceEntity.setVerticalPositionMax(16);
        deviceEntity.setHorizontalPositionMin(-16);
        deviceEntity.setHorizontalPositionMax(16);
        // A sort value of -1, as for the other MP50 entries.
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.mp50});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.mp50);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_MP50);
        return deviceEntity;
    }

}
