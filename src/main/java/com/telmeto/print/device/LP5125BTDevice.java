/*
 * Describes the LP5125BT family. initDevice returns a new descriptor listing two groups of codes
 * with one image each. initConnectSuccessDevice renames the passed model according to whether the
 * connected code starts with LP0038.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class LP5125BTDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // Row 0 lines up with deviceRes[0] and row 1 with deviceRes[1]; the default picture below
        // uses index 0.
        String[][] deviceCode = {{"LP0029B","LP5125BT-82"}, {"LP0038"}};
        int[] deviceRes = {R.mipmap.lp5125bt,R.mipmap.lp5125g};
        LP5125BTDevice deviceEntity = new LP5125BTDevice();
        deviceEntity.setDpi(8.0f);
        deviceEntity.setPrinterType(DeviceConstants.PRINTER_TYPE_LP5125BT);
        deviceEntity.setPrinterName("LP5125BT");
        deviceEntity.setPrinterPicture(deviceRes[0]);
        deviceEntity.setLanguage(0);
        deviceEntity.setCopysMin(1);
        deviceEntity.setCopysMax(100);
        deviceEntity.setDeviceSort(1);
        deviceEntity.setDeviceNames(deviceCode);
        deviceEntity.setDeviceImgRess(deviceRes);
        deviceEntity.setPackageType(1);
        deviceEntity.setOfflineDefImgRes(R.mipmap.lp5125bt);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_LP5125BTPRINT);
        return deviceEntity;
    }

    /**
     * Runs after the superclass call. An empty code returns early and leaves the name untouched. A
     * code such as "LP0038-5" becomes "LP5125", and any other code, for example "LP0029B", gets
     * "LP5125BT" restored.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice deviceModel,String code) {
        super.initConnectSuccessDevice(deviceModel,code);
        if(StringUtil.isEmpty(code)){
            return;
        }
        if(code.startsWith("LP0038")){
            deviceModel.setPrinterName("LP5125");
        }else{
            deviceModel.setPrinterName("LP5125BT");
        }
    }
}
