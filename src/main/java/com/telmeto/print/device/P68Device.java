/*
 * Describes the P68 printer. initDevice returns a new descriptor that defaults to the P70 print
 * process. initConnectSuccessDevice switches the passed model between the TP80 and P70 processes
 * according to which of the two listed codes the connected unit reports.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class P68Device extends BaseDevice {

    public BaseDevice initDevice() {
        // Both codes share one row and one image; only the print process later depends on which
        // code connects.
        String[][] deviceCode = {{"P0008A","P0008B"}};
        P68Device deviceEntity = new P68Device();
        deviceEntity.setDpi(12.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_P68);
        deviceEntity.setPrinterName("P68");
        deviceEntity.setPrinterPicture(R.mipmap.p68);
        deviceEntity.setLanguage(0);
        deviceEntity.setConcentrationMin(1);
        deviceEntity.setConcentrationMax(7);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setVerticalPositionMin(-48);
        deviceEntity.setVerticalPositionMax(48);
        deviceEntity.setHorizontalPositionMin(-24);
        deviceEntity.setHorizontalPositionMax(24);
        deviceEntity.setCuttingDepthMin(-3);
        deviceEntity.setCuttingDepthMax(3);
        deviceEntity.setDeviceSort(1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.p68});
        deviceEntity.setPackageType(2);
        deviceEntity.setOfflineDefImgRes(R.mipmap.p68);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        return deviceEntity;
    }

    /**
     * Runs after the superclass call. A code starting with "P0008B" gets TP80, and one starting
     * with "P0008A" gets P70 back. An empty code, or another prefix such as "P0009A", keeps the
     * process the superclass call left. Neither prefix begins the other, so the branch order does
     * not change the result.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice deviceModel,String code) {
        super.initConnectSuccessDevice(deviceModel,code);
        if(StringUtil.isEmpty(code)){
            return;
        }
        if(code.startsWith("P0008B")){
            deviceModel.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        }else if(code.startsWith("P0008A")){
            deviceModel.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        }

    }
}
