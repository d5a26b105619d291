/*
 * Supplies the G7M Pro descriptor. A new G7MProDevice is populated with the same ranges, language
 * and package type as G7M and then returned, differing in codes, name, preference key, picture,
 * sell flag and sort value.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G7MProDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // Four codes in a single row, matched by the one-entry image array.
        String[][] deviceCode = {{"G0011A","G0020A","G0012A","G0021A"}};
        G7MProDevice deviceEntity = new G7MProDevice();
        // Read under the key "G7M Pro" with 7.6f as the fallback, so its stored value is kept
        // apart from the G7M entry.
        deviceEntity.setDpi(SharedPreferencesSetting.getFloat("G7M Pro",7.6f));
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_G7MPRO);
        deviceEntity.setPrinterName("G7M Pro");
        deviceEntity.setPrinterPicture(R.mipmap.g7);
        deviceEntity.setSell(false);
        deviceEntity.setIsSupportUpgrade(1);
        deviceEntity.setLanguage(2);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-9);
        deviceEntity.setVerticalPositionMax(9);
        deviceEntity.setHorizontalPositionMin(-9);
        deviceEntity.setHorizontalPositionMax(9);
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.g7});
        deviceEntity.setPackageType(3);
        deviceEntity.setOfflineDefImgRes(R.mipmap.g7);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G7PRINT);
        return deviceEntity;
    }
}
