/*
 * Describes one descriptor that covers two codes, which are named P18 and P100 on connection.
 * initDevice lists the codes in separate rows with one image each. initConnectSuccessDevice sets
 * the display name from the prefix of the connected code.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class P18Device extends BaseDevice {

    public BaseDevice initDevice() {
        // Row 0 lines up with R.mipmap.p18_icon and row 1 with R.mipmap.p100_icon in the image
        // array below.
        String[][] deviceCode = {{"P0011A"},{"P0010A"}};
        P18Device deviceEntity = new P18Device();
        deviceEntity.setDpi(12.0f);
        // The printer type is a numeric literal rather than a DeviceConstants field.
        deviceEntity.setPrinterType(12548);
        deviceEntity.setPrinterName("P18");
        deviceEntity.setPrinterPicture(R.mipmap.p18_icon);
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
        deviceEntity.setDeviceImgRess(new int[]{R.mipmap.p18_icon,R.mipmap.p100_icon});
        deviceEntity.setPackageType(2);
        deviceEntity.setOfflineDefImgRes(R.mipmap.p18_icon);
        deviceEntity.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return deviceEntity;
    }

    /**
     * Runs after the superclass call. A code starting with "P0011A" sets "P18" and one starting
     * with "P0010A" sets "P100". An empty code, or one matching neither prefix such as "P0012A",
     * leaves the name as the superclass call left it.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice deviceModel,String code) {
        super.initConnectSuccessDevice(deviceModel,code);
        if(StringUtil.isEmpty(code)){
            return;
        }
        if(code.startsWith("P0011A")){
            deviceModel.setPrinterName("P18");
        }else if(code.startsWith("P0010A")){
            deviceModel.setPrinterName("P100");
        }

    }
}
