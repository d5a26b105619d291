/*
 * Builds the settings object for the G10 printer: one group of two codes and a single image are
 * set on a fresh G10Device, which is then returned.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class G10Device extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G10ECodes = {{"LP0047A", "LP0048A"}};

        G10Device Device = new G10Device();
        Device.setDpi(8.0f);
        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_G10);
        Device.setPrinterName("G10");
        Device.setPrinterPicture(R.mipmap.g10);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(0);
        // No concentration or position ranges are set here, so those fields keep whatever value a
        // new G10Device starts with.
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setDeviceSort(3);
        Device.setDeviceNames(G10ECodes);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g10
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g10);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G10PRINT);
        return Device;
    }
}
