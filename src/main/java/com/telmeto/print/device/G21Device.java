/*
 * Builds the settings object for the G21 printer. initDevice reads a stored value for setDpi, then
 * sets fixed ranges, one code and one image on a fresh G21Device, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G21Device extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G21ECODES = {{"G0024A"}};
        G21Device Device = new G21Device();
        // The value is looked up under "G21", the same string as the printer name, with 7.6f as
        // the default argument. It is read on every call, so objects built earlier keep their
        // value.
        Device.setDpi(SharedPreferencesSetting.getFloat("G21", 7.6f));

        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_G21);
        Device.setPrinterName("G21");
        Device.setPrinterPicture(R.mipmap.g21);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(0);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        // Vertical offsets run from -5 to 5 and horizontal ones from -8 to 8, giving 11 and 17
        // steps.
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(10);
        Device.setDeviceNames(G21ECODES);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g21
        });
        Device.setPackageType(1);
        Device.setOfflineDefImgRes(R.mipmap.g21);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);


        return Device;
    }
}
