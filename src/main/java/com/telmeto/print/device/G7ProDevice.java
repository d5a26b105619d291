/*
 * Produces the G7 Pro descriptor by filling a new G7ProDevice with ranges, two identification
 * codes, images and the G7 print process, and then returning it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G7ProDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // Two codes in one row, matching the single image entry below.
        String[][] deviceCode = {{"G0008A","G0009A"}};
        G7ProDevice deviceEntity = new G7ProDevice();
        deviceEntity.setDpi(SharedPreferencesSetting.getFloat("G7 Pro",7.6f));
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_G7PRO);
        deviceEntity.setPrinterName("G7 Pro");
        deviceEntity.setPrinterPicture(R.mipmap.g7);
        deviceEntity.setSell(false);
        deviceEntity.setIsSupportUpgrade(1);
        // Unlike G7M and G7M Pro, language and package type are 0 and 1 here, the same values as
        // the G7 entry.
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-9);
        deviceEntity.setVerticalPositionMax(9);
        deviceEntity.setHorizontalPositionMin(-9);
        deviceEntity.setHorizontalPositionMax(9);
        // The same sort value of -1 is given to several other models in this package.
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.g7});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.g7);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G7PRINT);
        return deviceEntity;
    }

}
