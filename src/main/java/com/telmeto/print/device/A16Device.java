/*
 * Supplies the configuration for printers shown as A10/A16: initDevice builds a new instance with
 * fixed ranges, two serial prefixes and two images.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class A16Device extends BaseDevice  {
    /**
     * This class has no initConnectSuccessDevice override, so the BaseDevice no-op runs after
     * connection and the name is not changed here.
     */
    public BaseDevice initDevice() {
        // String = 打印机前缀S/N码
        String[][] deviceNames = {{"T0056"}, {"T0069"}};
        // int = 打印机图标资源ID. 默认白色的
        int[] deviceImgRess = {R.mipmap.a16_white, R.mipmap.a16_purple};

        A16Device a16 = new A16Device();

        a16.setDpi(8);
        a16.setPrinterType(DeviceConstants.PRINTER_TYPE_A16);
        a16.setPrinterName("A10/A16");
        a16.setPrinterPicture(deviceImgRess[0]);
        a16.setIsSupportUpgrade(1);
        a16.setLanguage(0);
        a16.setConcentrationMin(1);
        a16.setConcentrationMax(7);
        a16.setCopysMin(1);
        a16.setCopysMax(100);
        a16.setVerticalPositionMin(-9);
        a16.setVerticalPositionMax(9);
        a16.setHorizontalPositionMin(-9);
        a16.setHorizontalPositionMax(9);

        a16.setDeviceSort(8);
        a16.setDeviceNames(deviceNames);
        a16.setDeviceImgRess(deviceImgRess);
        a16.setPackageType(2);
        // The offline image is the white one, the same as the default picture at index 0.
        a16.setOfflineDefImgRes(R.mipmap.a16_white);
        a16.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T16PRINT);

        return a16;

    }
}
