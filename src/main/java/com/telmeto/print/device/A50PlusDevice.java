/*
 * Supplies the configuration for the A50 Plus: initDevice returns a new instance with one serial
 * prefix, one image, density 1 to 9 and offsets of plus or minus 15.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class A50PlusDevice extends BaseDevice  {
    public BaseDevice initDevice() {
        //打印机前缀SN码
        String[][] deviceNames = {{"T0024B"}};
        int[] deviceImgRess = {R.mipmap.a50_plus_light_blue};
        //初始化A50PlusDevice
        A50PlusDevice a50Plus = new A50PlusDevice();
        a50Plus.setDpi(8);
        // Set from a literal rather than a DeviceConstants field; comparisons elsewhere must match
        // this exact value.
        a50Plus.setPrinterType(5001);
        a50Plus.setPrinterName("A50 Plus");
        a50Plus.setPrinterPicture(deviceImgRess[0]);
        a50Plus.setIsSupportUpgrade(1);
        a50Plus.setLanguage(0);
        a50Plus.setConcentrationMin(1);
        a50Plus.setConcentrationMax(9);
        a50Plus.setCopysMin(1);
        a50Plus.setCopysMax(100);
        a50Plus.setVerticalPositionMin(-15);
        a50Plus.setVerticalPositionMax(15);
        a50Plus.setHorizontalPositionMin(-15);
        a50Plus.setHorizontalPositionMax(15);

        // 打印机排序
        a50Plus.setDeviceSort(7);
        a50Plus.setDeviceNames(deviceNames);
        a50Plus.setDeviceImgRess(deviceImgRess);
        // Package type 2, like the other A-series models here; BaseDevice defaults to 1.
        a50Plus.setPackageType(2);
        a50Plus.setOfflineDefImgRes(R.mipmap.a50_plus_light_blue);
        a50Plus.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);

        return a50Plus;

    }
}
