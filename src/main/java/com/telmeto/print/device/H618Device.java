package com.telmeto.print.device;

import com.telmeto.print.R;

public class H618Device extends BaseDevice {

    /**
     * Minimal profile: no concentration, position or cutting ranges and no upgrade flag are set
     * here.
     */
    public BaseDevice initDevice() {
        H618Device deviceEntity = new H618Device();
        // Fixed dpi, not read from preferences.
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(8277);
        deviceEntity.setPrinterName("H618GR");
        deviceEntity.setPrinterPicture(R.mipmap.tp2000_icon);
        deviceEntity.setSell(false);
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(new String[][]{{"LP0016"}});
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.tp2000_icon});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.tp2000_icon);
        deviceEntity.setPrintingProcess(5);
        return deviceEntity;
    }
}
