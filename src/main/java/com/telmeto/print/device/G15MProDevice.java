/*
 * Builds the settings object for the G15M Pro printer. initDevice reads a stored value for setDpi,
 * then sets fixed ranges, one code and one image on a fresh G15MProDevice, and returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.preferences.SharedPreferencesSetting;

public class G15MProDevice extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        String[][] G15MPROECodes = {{"G0018A"}};
        G15MProDevice Device = new G15MProDevice();

        // The value is read under "G15M Pro", the same string as the printer name, with 7.6f as
        // the default argument. It is re-read each time initDevice runs, so earlier objects are
        // unaffected by a change.
        Device.setDpi(SharedPreferencesSetting.getFloat("G15M Pro", 7.6f));

        Device.setPrinterType(DeviceConstants.PRINTER_TYPE_G15MPro);
        Device.setPrinterName("G15M Pro");
        Device.setPrinterPicture(R.mipmap.g15m_pro);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(2);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        // The offsets allow -5 to 5 vertically and -8 to 8 horizontally.
        Device.setVerticalPositionMin(-5);
        Device.setVerticalPositionMax(5);
        Device.setHorizontalPositionMin(-8);
        Device.setHorizontalPositionMax(8);
        Device.setDeviceSort(10);
        Device.setDeviceNames(G15MPROECodes);
        Device.setDeviceImgRess(new int[]{
                R.mipmap.g15m_pro
        });
        Device.setPackageType(3);
        Device.setOfflineDefImgRes(R.mipmap.g15m_pro);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_G15PRINT);


        return Device;
    }
}
