/*
 * Builds the MT200 descriptor: a new MT200Device carrying the code "TP0038", a fixed 12.0f value,
 * concentration 1 to 7, position bounds of -24 to 24 on both axes, cutting-depth bounds and the
 * MT200 print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class MT200Device extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceCode = {{"TP0038"}};
        MT200Device deviceEntity = new MT200Device();
        deviceEntity.setDpi(12.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_MT200);
        deviceEntity.setPrinterName("MT200");
        deviceEntity.setPrinterPicture(R.mipmap.tp80a);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-24);
        deviceEntity.setVerticalPositionMax(24);
        deviceEntity.setHorizontalPositionMin(-24);
        deviceEntity.setHorizontalPositionMax(24);
        // Cutting depth runs from -3 to 3, the same bounds that the P18, P60, P66 and P68 entries
        // set.
        deviceEntity.setCuttingDepthMin(-3);
        deviceEntity.setCuttingDepthMax(3);
        deviceEntity.setDeviceSort(1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.tp80a});
        // Package type 2, shared with the P-series entries; all three image fields reuse
        // R.mipmap.tp80a.
        deviceEntity.setPackageType(2);
        deviceEntity.setOfflineDefImgRes(R.mipmap.tp80a);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_MT200PRINT);
        return deviceEntity;
    }
}
