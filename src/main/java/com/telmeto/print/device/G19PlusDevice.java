/*
 * Builds the settings object for the G19 Plus printer. initDevice reads a stored value for setDpi,
 * then sets fixed ranges, one code and one image on a fresh G19PlusDevice, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G19PlusDevice extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G19PLUSCodes = {{"G0026A"}};
        G19PlusDevice Device = new G19PlusDevice();
        // The value is read under "G19 Plus", the same string passed to setPrinterName, with 7.6f
        // as the default argument. It is read anew on each call.
        Device.setDpi(SharedPreferencesSetting.getFloat("G19 Plus", 7.6f));

        // The printer type is a hexadecimal literal rather than a DeviceConstants entry.
        Device.setPrinterType(0x115F2);
        Device.setPrinterName("G19 Plus");
        // The g15 resource is reused for the picture, the image array and the offline default.
        Device.setPrinterPicture(R.mipmap.g15);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(2);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(10);
        Device.setDeviceNames(G19PLUSCodes);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g15
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g15);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);


        return Device;
    }
}
