/*
 * Builds the descriptor for the G28 model. initDevice creates a fresh G28Device, fills in its
 * print ranges, identification code, images and print-process constant, and returns it without
 * touching the instance it is called on.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G28Device extends BaseDevice{

    public BaseDevice initDevice() {
        G28Device deviceEntity = new G28Device();
        // The value is read from SharedPreferencesSetting under the key "G28", with 11.6f passed
        // as the fallback argument, so a stored value can replace the built-in one.
        deviceEntity.setDpi(SharedPreferencesSetting.getFloat("G28",11.6f));
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_G28);
        deviceEntity.setPrinterName("G28");
        deviceEntity.setPrinterPicture(R.mipmap.g21);
        deviceEntity.setSell(false);
        deviceEntity.setIsSupportUpgrade(1);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-5);
        deviceEntity.setVerticalPositionMax(5);
        deviceEntity.setHorizontalPositionMin(-8);
        deviceEntity.setHorizontalPositionMax(8);
        deviceEntity.setDeviceSort(10);
        // One row holding one identification code, matching the single image entry set next.
        deviceEntity.setDeviceNames(new String[][]{{"G0043A"}});
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.g21});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.g21);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);
        return deviceEntity;
    }
}
