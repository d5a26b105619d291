/*
 * Builds the P66 descriptor: a new P66Device with the code "P0005B", a fixed 12.0f value,
 * concentration 1 to 7, vertical bounds of -48 to 48, horizontal bounds of -24 to 24, cutting
 * depth -3 to 3 and the TP80 print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class P66Device extends BaseDevice {

    public BaseDevice initDevice() {
        // Apart from this code, the name, the printer type and the images, every value matches the
        // P60 entry field for field.
        String[][] deviceCode = {{"P0005B"}};
        P66Device deviceEntity = new P66Device();
        deviceEntity.setDpi(12.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_P66);
        deviceEntity.setPrinterName("P66");
        deviceEntity.setPrinterPicture(R.mipmap.p66);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-48);
        deviceEntity.setVerticalPositionMax(48);
        deviceEntity.setHorizontalPositionMin(-24);
        deviceEntity.setHorizontalPositionMax(24);
        deviceEntity.setCuttingDepthMin(-3);
        deviceEntity.setCuttingDepthMax(3);
        deviceEntity.setDeviceSort(1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.p66});
        deviceEntity.setPackageType(2);
        deviceEntity.setOfflineDefImgRes(R.mipmap.p66);
        // The same TP80 constant is used by P18 and P60, and by P68 units whose code starts with
        // P0008B.
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return deviceEntity;
    }

}
