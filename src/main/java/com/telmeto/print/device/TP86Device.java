/*
 * Builds the TP86 preset and adjusts it once a connection succeeds. initDevice returns a new
 * TP86Device with the same limits as the other TP86 presets and the TP80 printing process, and
 * initConnectSuccessDevice then picks the process from the connected device number.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP86Device extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] names= {{"TP0007","TP0018"}};

        TP86Device pd = new TP86Device();
        pd.setDpi(12.0F);
        pd.setPrinterType(DeviceConstants.PRINTER_TYPE_TP86);
        pd.setPrinterName("TP86");
        pd.setPrinterPicture(R.mipmap.tp70);
        pd.setLanguage(0);
        pd.setConcentrationMin(1);
        pd.setConcentrationMax(7);
        pd.setCopysMin(1);
        pd.setCopysMax(100);
        pd.setVerticalPositionMin(-48);
        pd.setVerticalPositionMax(48);
        pd.setHorizontalPositionMin(-24);
        pd.setHorizontalPositionMax(24);
        pd.setCuttingDepthMin(-3);
        pd.setCuttingDepthMax(3);
        pd.setDeviceSort(-1);
        pd.setDeviceNames(names);
        pd.setDeviceImgRess(new int []{R.mipmap.tp70});
        pd.setPackageType(1);
        pd.setOfflineDefImgRes(R.mipmap.tp70);
        pd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return pd;
    }

    @Override
    public void initConnectSuccessDevice(BaseDevice baseDevice, String devNo) {
        super.initConnectSuccessDevice(baseDevice, devNo);
        // When StringUtil.isEmpty holds for devNo, the process is left as it is after the base
        // call.
        if (StringUtil.isEmpty(devNo)) {
            return;
        }
        // This is a prefix match: "TP0018" plus any suffix selects TP76I, while any other number,
        // such as one starting "TP0007", gets TP80.
        if (devNo.startsWith("TP0018")) {
            baseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP76IPRINT);
        } else {
            baseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        }
    }


}
