/*
 * Builds the settings object for the E16 printer. Four code groups and four images are set on a
 * fresh E16Device along with fixed ranges, a sort value of 8 and the T16 print process, and the
 * new object is returned.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class E16Device extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        // Four rows of two codes each, matching the four entries of E16EImgs by index. For
        // example, row 1 ("T0054", "T0107") sits at the same position as kata_e16_cyan.
        String[][] E16ECodes = {
                {"T0053", "T0105"},//E16
                {"T0054", "T0107"},//E16
                {"T0055", "T0106"},//E16
                {"T0122", "T0123"},//E16
        };

        int[] E16EImgs = {R.mipmap.kata_e16_white,    //E16白
                R.mipmap.kata_e16_cyan,    //E16天
                R.mipmap.kata_e16_purple,     //E16紫
                R.mipmap.kata_e16_black,   //E16黑
        };
        E16Device Device = new E16Device();
        Device.setDpi(8.0f);
        // The printer type is passed as a hexadecimal literal instead of a DeviceConstants entry.
        Device.setPrinterType(0x5DD);
        Device.setPrinterName("E16");
        // The first entry, the white image, is also used as the offline default below.
        Device.setPrinterPicture(E16EImgs[0]);
        Device.setSell(false);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(2);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-9);
        Device.setVerticalPositionMax(9);
        Device.setHorizontalPositionMin(-9);
        Device.setHorizontalPositionMax(9);
        Device.setDeviceSort(8);
        Device.setDeviceNames(E16ECodes);
        Device.setDeviceImgRess(E16EImgs);
        Device.setPackageType(3);
        Device.setOfflineDefImgRes(R.mipmap.kata_e16_white);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T16PRINT);
        return Device;
    }
}
