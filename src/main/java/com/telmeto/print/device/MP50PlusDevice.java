/*
 * Builds the MP50 Plus descriptor: a new MP50PlusDevice with a fixed 12.0f value, copies 1 to 100,
 * position bounds of -16 to 16 on both axes, the code "MP0004A" and the MP50 print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class MP50PlusDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // Besides the name and printer type, this code is the only field that differs from the
        // MP50 Max entry.
        String[][] deviceCode = {{"MP0004A"}};
        MP50PlusDevice deviceEntity = new MP50PlusDevice();
        deviceEntity.setDpi(12.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_MP50PLUS);
        deviceEntity.setPrinterName("MP50 Plus");
        deviceEntity.setPrinterPicture(R.mipmap.mp50);
        deviceEntity.setSell(false);
        deviceEntity.setIsSupportUpgrade(1);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        // Concentration goes up to 9 here, above the 7 used by the G and P series entries.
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
