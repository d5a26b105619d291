/*
 * Describes the P78 printer family and selects its printing process once a connection reports a
 * model string. initDevice returns a fresh P78Device filled with fixed limits, names and an image,
 * and it does not modify the receiver. initConnectSuccessDevice calls the base method first and
 * then switches between the TP80 and P70 processes by model prefix.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class P78Device extends BaseDevice {

    public P78Device() {
    }

    public BaseDevice initDevice() {
        // The trailing comma is legal Java and adds no element, so the row still has two model
        // codes.
        String[][] deviceNames = {{"P0009A","P0009B",}};
        BaseDevice newBaseDevice = new P78Device();
        newBaseDevice.setDpi(12.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_P78);
        newBaseDevice.setPrinterName("P78");
        newBaseDevice.setPrinterPicture(R.mipmap.p78);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-48);
        newBaseDevice.setVerticalPositionMax(48);
        newBaseDevice.setHorizontalPositionMin(-24);
        newBaseDevice.setHorizontalPositionMax(24);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        newBaseDevice.setDeviceSort(1);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.p78});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.p78);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        return newBaseDevice;
    }
    @Override
    public void initConnectSuccessDevice(BaseDevice bd,String printerModel){
        super.initConnectSuccessDevice(bd,printerModel);
        // An empty or null model returns before the prefix test, which keeps the process unchanged
        // and avoids calling startsWith on null.
        if(StringUtil.isEmpty(printerModel)){
            return;
        }
        // For example, "P0009B" or "P0009B1" selects TP80, while "P0009A" falls through to the P70
        // process.
        if(printerModel.startsWith("P0009B")){
            bd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        }else{
            bd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        }
    }
}
