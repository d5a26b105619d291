/*
 * Builds the G7M descriptor. initDevice returns a new G7MDevice configured with print ranges,
 * three identification codes and the G7 print process, rather than modifying the instance it is
 * called on.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G7MDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // One row of three codes; the image array set below has one entry to match the single row.
        String[][] deviceCode = {{"G0002A","G0019A","G0010A"}};
        G7MDevice deviceEntity = new G7MDevice();
        deviceEntity.setDpi(SharedPreferencesSetting.getFloat("G7M",7.6f));
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_G7M);
        deviceEntity.setPrinterName("G7M");
        // This picture differs from the R.mipmap.g7 used below for the image list and the offline
        // default.
        deviceEntity.setPrinterPicture(R.mipmap.kata_g7m_white);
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
        deviceEntity.setDeviceSort(3);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.g7});
        deviceEntity.setPackageType(3);
        deviceEntity.setOfflineDefImgRes(R.mipmap.g7);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G7PRINT);
        return deviceEntity;
    }
}
