/*
 * Builds the MP50 Max descriptor. initDevice fills a new MP50MaxDevice with a fixed 12.0f value,
 * concentration 1 to 9, position bounds of -16 to 16, the single code "MP0005A" and the shared
 * MP50 print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class MP50MaxDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"MP0005A"}};
        MP50MaxDevice deviceEntity = new MP50MaxDevice();
        // MP50 Plus shares this 12.0f value and MP50 Pro uses 8.0f. Apart from that, the three
        // entries differ only in code, name and printer type.
        deviceEntity.setDpi(12.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_MP50MAX);
        deviceEntity.setPrinterName("MP50 Max");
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
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.mp50});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.mp50);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_MP50);
        return deviceEntity;
    }
}
