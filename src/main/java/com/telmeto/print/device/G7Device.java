/*
 * Builds the descriptor for the model named "小七". A new G7Device is filled with ranges, codes,
 * images and the G7 print-process constant and then returned, and the receiving instance stays
 * unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G7Device extends BaseDevice{

    public BaseDevice initDevice() {
        G7Device deviceEntity = new G7Device();
        // The preference key is the same string as the printer name set below, with 7.6f passed as
        // the fallback argument.
        deviceEntity.setDpi(SharedPreferencesSetting.getFloat("小七",7.6f));
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_G7);
        deviceEntity.setPrinterName("小七");
        deviceEntity.setPrinterPicture(R.mipmap.g7);
        deviceEntity.setIsSupportUpgrade(1);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-9);
        deviceEntity.setVerticalPositionMax(9);
        deviceEntity.setHorizontalPositionMin(-9);
        deviceEntity.setHorizontalPositionMax(9);
        deviceEntity.setDeviceSort(7);
        // Both codes sit in one row, matching the one-entry image array set next.
        deviceEntity.setDeviceNames(new String[][]{{"G0001A","G0001B"}});
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.g7});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.g7);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G7PRINT);
        return deviceEntity;
    }
}
