/*
 * Builds the P60 descriptor: a new P60Device with the code "P0004B", a fixed 12.0f value,
 * concentration 1 to 7, vertical bounds of -48 to 48, horizontal bounds of -24 to 24, cutting
 * depth -3 to 3 and the TP80 print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class P60Device extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"P0004B"}};
        P60Device deviceEntity = new P60Device();
        deviceEntity.setDpi(12.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_P60);
        deviceEntity.setPrinterName("P60");
        deviceEntity.setPrinterPicture(R.mipmap.p60);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        // The vertical bounds are twice the horizontal ones, as in the P18, P66 and P68 entries.
        deviceEntity.setVerticalPositionMin(-48);
        deviceEntity.setVerticalPositionMax(48);
        deviceEntity.setHorizontalPositionMin(-24);
        deviceEntity.setHorizontalPositionMax(24);
        deviceEntity.setCuttingDepthMin(-3);
        deviceEntity.setCuttingDepthMax(3);
        deviceEntity.setDeviceSort(1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.p60});
        deviceEntity.setPackageType(2);
        deviceEntity.setOfflineDefImgRes(R.mipmap.p60);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return deviceEntity;
    }

}
