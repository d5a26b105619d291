/*
 * Describes the LP100B printer and refines it for each connected unit. initDevice returns a new
 * descriptor whose defaults suit the "LP5125BT-" codes. initConnectSuccessDevice then checks the
 * reported code and switches the picture and print process for LP0034 units.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class LP100BDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // A 1x3 array filled slot by slot, so all three codes share one row and the single image.
        String[][] deviceCode = new String[1][3];
        deviceCode[0][0] = "LP0034";
        deviceCode[0][1] = "LP5125BT-94";
        deviceCode[0][2] = "LP5125BT-2";
        LP100BDevice deviceEntity = new LP100BDevice();
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_LP100B);
        deviceEntity.setPrinterName("LP100B");
        deviceEntity.setPrinterPicture(R.mipmap.lp5125bt);
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(-1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.lp5125bt});
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.lp5125bt);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP100BTPRINT);
        return deviceEntity;
    }

    /**
     * Works on the passed deviceModel, not this instance, and runs after the superclass call, so
     * its picture and process values replace any the superclass set. An empty code returns early.
     * For example, "LP0034-01" takes the first branch, while "LP5125BT-2" or any other non-empty
     * code gets the initDevice defaults.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice deviceModel,String code) {
        super.initConnectSuccessDevice(deviceModel,code);
        if(StringUtil.isEmpty(code)){
            return;
        }
        if(code.startsWith("LP0034")){
            deviceModel.setPrinterPicture(R.mipmap.lp5125bt_excellent);
            deviceModel.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP5125TKEPRINT);
        }else{
            deviceModel.setPrinterPicture(R.mipmap.lp5125bt);
            deviceModel.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP100BTPRINT);
        }
    }
}
