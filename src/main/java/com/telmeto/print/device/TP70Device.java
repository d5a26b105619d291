/*
 * Builds a 12-dpi printer descriptor with four serial prefixes. After a successful connection, it
 * rewrites the printing process from sn, so TP70PRINT from initDevice stays only for serials that
 * match neither special branch.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP70Device extends BaseDevice {

    public BaseDevice initDevice() {
        // "TP0005" is a prefix of the other three entries, so the connect-time tests must check
        // the longer prefixes before falling back.
        String[][] deviceNames = {
                {"TP0005", "TP0005E", "TP0005F", "TP0005G"}
        };
        int[] deviceImgs = {
                R.mipmap.tp70
        };
        BaseDevice device = new TP70Device();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP70);
        device.setPrinterName("TP70");
        device.setPrinterPicture(R.mipmap.tp70);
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

        // Sort key 12, where most descriptors here use -1.
        device.setDeviceSort(12);
        device.setDeviceNames(deviceNames);
        device.setDeviceImgRess(deviceImgs);

        //实际包装类型
        device.setPackageType(1);

        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp70);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP70PRINT);
        return device;
    }

    /**
     * Runs after the base handling, and an empty sn keeps the current process.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice device, String sn) {
        super.initConnectSuccessDevice(device, sn);
        if (StringUtil.isEmpty(sn)) {
            return;
        }
        // For example, "TP0005F9" gets P70PRINT and "TP0005G9" gets TP80PRINT. A plain "TP0005..."
        // reaches the else branch and gets TP70PRINT, the same value that initDevice set.
        if (sn.startsWith("TP0005E") || sn.startsWith("TP0005F")) {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        }  else if (sn.startsWith("TP0005G")) {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        }  else {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP70PRINT);
        }
    }
}
