/*
 * Builds the settings object for the G15 printer. initDevice reads a stored value for setDpi, then
 * sets fixed ranges, one group of two codes and one image on a fresh G15Device, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G15Device extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G15ECodes = {{"G0013A", "G0014"}};
        G15Device Device = new G15Device();
        // The value is read under "G15", the same string passed to setPrinterName, with 7.6f as
        // the default argument. It is read anew on each call, so earlier objects keep their value.
        Device.setDpi(SharedPreferencesSetting.getFloat("G15", 7.6f));

        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_G15);
        Device.setPrinterName("G15");
        Device.setPrinterPicture(R.mipmap.g15);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(0);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(10);
        Device.setDeviceNames(G15ECodes);
        // The single image here is also the printer picture and the offline default.
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g15
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g15);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);


        return Device;
    }
}
