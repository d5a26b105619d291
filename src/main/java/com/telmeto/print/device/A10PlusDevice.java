/*
 * Describes the A10 Plus family: initDevice returns a new, fully configured instance, and
 * initConnectSuccessDevice renames a connected device from its serial prefix.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class A10PlusDevice extends BaseDevice implements IDevice<A10PlusDevice>{
    /**
     * Returns a fresh object rather than configuring this one; both arrays have three entries, and
     * the first image serves as the default picture.
     */
    @Override
    public A10PlusDevice initDevice() {

        // String = 打印机前缀S/N码
        String[][] deviceNames = {{"T0079"},{"T0080"},{"T0141"}};//绿色/白色
        int[] deviceImgRess = new int[]{R.mipmap.a10_green, R.mipmap.a10_write_none_logo,R.mipmap.a10_write_none_logo};

        A10PlusDevice a10Plus = new A10PlusDevice();

        a10Plus.setDpi(8);
        a10Plus.setPrinterType(DeviceConstants.PRINTER_TYPE_A10_PLUS);
        a10Plus.setPrinterName("A10 Plus");
        a10Plus.setPrinterPicture(deviceImgRess[0]);
        a10Plus.setIsSupportUpgrade(1);
        a10Plus.setLanguage(0);
        a10Plus.setConcentrationMin(1);
        a10Plus.setConcentrationMax(7);
        a10Plus.setCopysMin(1);
        a10Plus.setCopysMax(100);
        a10Plus.setVerticalPositionMin(-9);
        a10Plus.setVerticalPositionMax(9);
        a10Plus.setHorizontalPositionMin(-9);
        a10Plus.setHorizontalPositionMax(9);
        a10Plus.setDeviceSort(10);
        a10Plus.setDeviceNames(deviceNames);
        a10Plus.setDeviceImgRess(deviceImgRess);
        a10Plus.setPackageType(2);
        a10Plus.setOfflineDefImgRes(R.mipmap.t10t16);
        a10Plus.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T15PRINT);
        return a10Plus;


    }

    @Override
    public void initConnectSuccessDevice(BaseDevice baseDevice, String printerSn) {
        super.initConnectSuccessDevice(baseDevice, printerSn);
        // An empty serial leaves the device name as it was.
        if (StringUtil.isEmpty(printerSn))
            return;
        if (printerSn.startsWith("T0079")) {
            baseDevice.setPrinterName("A10 Plus");
        }
        // This if/else settles the final name for every non-empty serial: a T0080 or T0141 prefix
        // gives A10 Pro, while T0079 or any other prefix gives A10 Plus.
        if (printerSn.startsWith("T0080") || printerSn.startsWith("T0141")) {
            baseDevice.setPrinterName("A10 Pro");
        }else{
            baseDevice.setPrinterName("A10 Plus");

        }
    }
}
