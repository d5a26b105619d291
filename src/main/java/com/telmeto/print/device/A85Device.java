/*
 * Supplies the configuration for the A85: initDevice returns a new instance with one serial prefix
 * and image, density 1 to 9 and offsets of plus or minus 15.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class A85Device extends BaseDevice implements IDevice<A85Device> {
    /**
     * Declaring IDevice<A85Device> lets initDevice return A85Device, a covariant override of
     * BaseDevice.initDevice.
     */
    @Override
    public A85Device  initDevice() {

        //打印机前缀SN码
        String[][] deviceNames = {{"T0109A"}};
        int[] deviceImgRess = {R.mipmap.a85};
        //初始化A85Device
        A85Device a85 = new A85Device();
        a85.setDpi(8);
        // Literal type code; it is the value other code must compare against for this model.
        a85.setPrinterType(8001);
        a85.setPrinterName("A85");
        a85.setPrinterPicture(deviceImgRess[0]);
        a85.setIsSupportUpgrade(1);
        a85.setLanguage(0);
        a85.setConcentrationMin(1);
        a85.setConcentrationMax(9);
        a85.setCopysMin(1);
        a85.setCopysMax(100);
        a85.setVerticalPositionMin(-15);
        a85.setVerticalPositionMax(15);
        a85.setHorizontalPositionMin(-15);
        a85.setHorizontalPositionMax(15);

        // 打印机排序
        a85.setDeviceSort(7);
        a85.setDeviceNames(deviceNames);
        a85.setDeviceImgRess(deviceImgRess);
        a85.setPackageType(2);
        a85.setOfflineDefImgRes(R.mipmap.a85);
        a85.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T80PRINT);

        return a85;
    }
}
