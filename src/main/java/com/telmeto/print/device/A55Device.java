/*
 * Supplies the configuration for the A55: initDevice returns a new instance with two serial
 * prefixes, two images, density 1 to 9 and offsets of plus or minus 15.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class A55Device extends BaseDevice  {
    public BaseDevice initDevice() {

        String[][] deviceNames = {{"T0023A"}, {"T0024A"}};//粉色/青色
        int[] deviceImgRess = {R.mipmap.a55_pink, R.mipmap.a55_cyan};

        A55Device a55 = new A55Device();

        a55.setDpi(8);
        a55.setPrinterType(DeviceConstants.PRINTER_TYPE_A55);
        a55.setPrinterName("A55");
        // The default picture is the pink image at index 0, while the offline image set below is
        // the cyan one.
        a55.setPrinterPicture(deviceImgRess[0]);
        a55.setIsSupportUpgrade(1);
        a55.setLanguage(0);
        a55.setConcentrationMin(1);
        a55.setConcentrationMax(9);
        a55.setCopysMin(1);
        a55.setCopysMax(100);
        a55.setVerticalPositionMin(-15);
        a55.setVerticalPositionMax(15);
        a55.setHorizontalPositionMin(-15);
        a55.setHorizontalPositionMax(15);

        a55.setDeviceSort(7);
        a55.setDeviceNames(deviceNames);
        a55.setDeviceImgRess(deviceImgRess);
        a55.setPackageType(2);
        a55.setOfflineDefImgRes(R.mipmap.a55_cyan);
        // Uses the T50 printing process, whereas A50PlusDevice and A50ProDevice use the T50 Plus
        // one.
        a55.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PRINT);

        return a55;
    }
}
