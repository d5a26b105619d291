/*
 * Builds the settings object for the G11 printer. initDevice first reads a stored value for
 * setDpi, then sets fixed ranges, one code and one image on a fresh G11Device, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G11Device extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] D11ECodes = {{"G0022A"}};
        G11Device Device = new G11Device();
        // The value is read through SharedPreferencesSetting under "G11", the same string given to
        // setPrinterName, with 7.6f as the default argument. It is read on every call, so a
        // changed stored value only affects objects built afterwards.
        Device.setDpi(SharedPreferencesSetting.getFloat("G11", 7.6f));

        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_G11);
        Device.setPrinterName("G11");
        Device.setPrinterPicture(R.mipmap.g11);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(0);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        // Vertical offsets span -5 to 5 (11 steps) and horizontal ones -8 to 8 (17 steps).
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(10);
        Device.setDeviceNames(D11ECodes);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g11
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g11);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G11PRINT);


        return Device;
    }
}
