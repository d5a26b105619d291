/*
 * Builds the H618GR descriptor: a new H618Device with a fixed 8.0f value, one code, copy bounds
 * and the H618GR print process.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class H618Device extends BaseDevice {

    public BaseDevice initDevice() {
        H618Device deviceEntity = new H618Device();
        // This is a fixed value, not one read from preferences as in the G-series entries.
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_H618GR);
        deviceEntity.setPrinterName("H618GR");
        deviceEntity.setPrinterPicture(R.mipmap.tp2000_icon);
        deviceEntity.setSell(false);
        // No concentration, position or cutting-depth bounds are set, so those fields keep
        // whatever a fresh instance holds.
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(new String[][]{{"LP0016"}});
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.tp2000_icon});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.tp2000_icon);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_H618GRPRINT);
        return deviceEntity;
    }
}
