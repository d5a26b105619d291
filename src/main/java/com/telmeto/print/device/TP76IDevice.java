/*
 * Builds a 12-dpi printer descriptor whose table mixes a model string with serial prefixes. After
 * connection, it maps prefix groups to three printing processes, and one group also enables
 * upgrade support.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP76IDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // "TP0013" is also the start of the five longer entries, so the connect-time tests check
        // those longer prefixes first.
        String[][] deviceNames = {
                {"TP76i", "TP0013", "TP0013E", "TP0013Z",
                        "TP0013F", "TP0013G", "TP0013Y"}
        };
        int[] deviceImgs = {
                R.mipmap.tp76i
        };
        BaseDevice device = new TP76IDevice();
        /**********常用信息************/
        device.setDpi(12.0F);
        // Unlike the 8-dpi models, initDevice never calls setIsSupportUpgrade for this model.
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP76i);
        device.setPrinterName("TP76i");
        device.setPrinterPicture(R.mipmap.tp76i);
        /*********参数信息**************/
        device.setLanguage(0);
        device.setConcentrationMin(1);
        device.setConcentrationMax(7);
        device.setCopysMin(1);
        device.setCopysMax(100);
        device.setVerticalPositionMin(-48);
        device.setVerticalPositionMax(48);
        device.setHorizontalPositionMin(-24);
        device.setHorizontalPositionMax(24);
        device.setCuttingDepthMin(-3);
        device.setCuttingDepthMax(3);

        device.setDeviceSort(11);
        device.setDeviceNames(deviceNames);
        device.setDeviceImgRess(deviceImgs);

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp76i);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP76IPRINT);
        return device;
    }

    @Override
    public void initConnectSuccessDevice(BaseDevice device, String sn) {
        super.initConnectSuccessDevice(device, sn);
        if (StringUtil.isEmpty(sn)) {
            return;
        }
        // The E, Z and F prefixes get P70PRINT and also turn upgrade support on. The G/Y branch
        // and the else branch leave that flag as it already is on device.
        if (sn.startsWith("TP0013E") || sn.startsWith("TP0013Z") || sn.startsWith("TP0013F")) {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
            device.setIsSupportUpgrade(1);
        } else if (sn.startsWith("TP0013G") || sn.startsWith("TP0013Y")) {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        } else {
            // Plain "TP0013..." and "TP76i..." serials land here and keep TP76IPRINT.
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP76IPRINT);
        }
    }
}
