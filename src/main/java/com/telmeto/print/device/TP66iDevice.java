/*
 * Builds a 12-dpi printer descriptor whose nine serial prefixes share one image. After connection,
 * it picks the printing process from the prefix of sn, with P70PRINT as both the built default and
 * the fallback.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP66iDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // All nine prefixes sit in one row, so they share the single image and differ only in the
        // process chosen at connect time.
        String[][] deviceNames = {{"TP0003D", "TP0003E", "TP0010B",
                        "TP0014B", "TP0015B", "TP0029B", "TP0028A",
                        "TP0040A", "TP0009B"}};
        int[] deviceImgs = {
                R.mipmap.tp66i
        };
        BaseDevice device = new TP66iDevice();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP66i);
        device.setPrinterName("TP66i");
        device.setPrinterPicture(R.mipmap.tp66i);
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

        device.setDeviceSort(-1);
        device.setDeviceNames(deviceNames);
        device.setDeviceImgRess(deviceImgs);

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp66i);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        return device;
    }

    /**
     * Runs the base handling first and then returns early when sn is empty, keeping the current
     * process.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice device, String sn) {
        super.initConnectSuccessDevice(device, sn);
        if (StringUtil.isEmpty(sn)) {
            return;
        }
        // Eight prefixes select TP80PRINT. For example, "TP0029B01" matches the fifth test.
        // "TP0003D" and any serial not listed here reach the else branch and get P70PRINT, so
        // adding a prefix to deviceNames alone leaves it on P70PRINT.
        if (sn.startsWith("TP0003E") || sn.startsWith("TP0010B")|| sn.startsWith("TP0014B")|| sn.startsWith("TP0015B")||
            sn.startsWith("TP0029B")|| sn.startsWith("TP0028A")|| sn.startsWith("TP0040A")|| sn.startsWith("TP0009B")) {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        } else {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        }
    }
}
