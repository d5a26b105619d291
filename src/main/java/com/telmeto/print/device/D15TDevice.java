/*
 * Builds the settings object for the D15T printer: initDevice creates a fresh D15TDevice, fills it
 * through the BaseDevice setters and returns it, leaving the object it was called on unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class D15TDevice extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        // One group holding a single code, which is handed to setDeviceNames further down.
        String[][] D15TECodes = {{"D0002A"}};

        // A new instance is configured rather than this, so every call returns a separate object.
        D15TDevice Device = new D15TDevice();
        Device.setDpi(8.0f);
        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_D15T);
        Device.setPrinterName("D15T");
        Device.setPrinterPicture(R.mipmap.d15t);
        Device.setLanguage(0);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-9);
        Device.setVerticalPositionMax(9);
        Device.setHorizontalPositionMin(-9);
        Device.setHorizontalPositionMax(9);
        // Besides position offsets of -9 to 9, this device gets a cutting depth range of -3 to 3,
        // which is seven steps.
        Device.setCuttingDepthMin(-3);
        Device.setCuttingDepthMax(3);
        Device.setDeviceSort(2);
        Device.setDeviceNames(D15TECodes);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.d15t
        });
        Device.setPackageType(2);
        Device.setOfflineDefImgRes(R.mipmap.d15t);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_D15TPRINT);

        return Device;
    }
}
