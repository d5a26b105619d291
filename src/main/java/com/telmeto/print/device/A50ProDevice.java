/*
 * Supplies the configuration for the A50 Pro family and names a connected printer from its serial
 * prefix; initDevice builds a new instance with four prefix groups and four images.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class A50ProDevice extends BaseDevice  {
    public BaseDevice initDevice() {
        //打印机前缀SN码
        String[][] deviceNames = {{"T0097A", "T0153B", "T0161B"},{"T0101A","T0154B"},{"T0114A" , "T0146B", "T0155B"},{"T0115A","T0156B"}};
        int[] deviceImgRess = {R.mipmap.a50_pro_peacock_blue, R.mipmap.a50_pro_black, R.mipmap.a50_pro_white, R.mipmap.a56_pro};
        //初始化A50ProDevice
        A50ProDevice a50Pro = new A50ProDevice();
        a50Pro.setDpi(8);
        a50Pro.setPrinterType(5002);
        a50Pro.setPrinterName("A50 Pro");
        // Default picture is the peacock blue image at index 0, which is also used offline.
        a50Pro.setPrinterPicture(deviceImgRess[0]);
        a50Pro.setIsSupportUpgrade(1);
        a50Pro.setLanguage(0);
        a50Pro.setConcentrationMin(1);
        a50Pro.setConcentrationMax(9);
        a50Pro.setCopysMin(1);
        a50Pro.setCopysMax(100);
        a50Pro.setVerticalPositionMin(-15);
        a50Pro.setVerticalPositionMax(15);
        a50Pro.setHorizontalPositionMin(-15);
        a50Pro.setHorizontalPositionMax(15);

        // 打印机排序
        a50Pro.setDeviceSort(7);
        a50Pro.setDeviceNames(deviceNames);
        a50Pro.setDeviceImgRess(deviceImgRess);
        a50Pro.setPackageType(2);
        a50Pro.setOfflineDefImgRes(R.mipmap.a50_pro_peacock_blue);
        a50Pro.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);
        return a50Pro;

    }

    // 根据打印机SN前缀确定机型名称
    @Override
    public void initConnectSuccessDevice(BaseDevice baseDevice, String printerSn) {
        // There is no empty check before startsWith here, so printerSn must be non-null.
        super.initConnectSuccessDevice(baseDevice, printerSn);

        // Checks run in order and the first match wins: T0115A gives A56 Pro; T0153B, T0154B or
        // T0155B give A50i; T0156B gives A56i; every other serial, such as one starting T0146B or
        // T0161B, gets A50 Pro.
        if (printerSn.startsWith("T0115A")) {
            baseDevice.setPrinterName("A56 Pro");
        }else if(printerSn.startsWith("T0153B") || printerSn.startsWith("T0154B") || printerSn.startsWith("T0155B")){
            baseDevice.setPrinterName("A50i");
        }else if(printerSn.startsWith("T0156B")){
            baseDevice.setPrinterName("A56i");
        }else {
            baseDevice.setPrinterName("A50 Pro");
        }
    }
}
