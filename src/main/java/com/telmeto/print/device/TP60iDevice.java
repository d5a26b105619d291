/*
 * Builds a 12-dpi printer descriptor with two serial prefixes. Once connected,
 * initConnectSuccessDevice switches the printing process by prefix, so the value set in initDevice
 * is only a default.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP60iDevice extends BaseDevice {

    public BaseDevice initDevice() {
        BaseDevice device = new TP60iDevice();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP60i);
        device.setPrinterName("TP60i");
        device.setPrinterPicture(R.mipmap.tp60i);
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
        // Both prefixes share one row and the single image, and they differ only in the process
        // chosen at connect time.
        device.setDeviceNames(new String[][] {{"TP0004D", "TP0004E"}});
        device.setDeviceImgRess(new int[] {R.mipmap.tp60i});

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp60i);
        // The built default is P70PRINT, which only the "TP0004D" branch below keeps.
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        return device;
    }

    /**
     * After the base handling, "TP0004D..." keeps P70PRINT, and any other non-empty serial,
     * including "TP0004E...", switches to TP80PRINT. An empty sn returns early and leaves the
     * process already on the device.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice device, String sn) {
        super.initConnectSuccessDevice(device, sn);
        if (StringUtil.isEmpty(sn)) {
            return;
        }
        if (sn.startsWith("TP0004D")) {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        } else {
            device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        }
    }
}
