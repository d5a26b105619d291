/*
 * Builds the descriptor for a single-prefix, 12-dpi printer model with offset and cutting-depth
 * ranges, and returns it without any connect-time adjustment in this class.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP50Device extends BaseDevice {

    public BaseDevice initDevice() {
        BaseDevice device = new TP50Device();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP50);
        device.setPrinterName("TP50");
        device.setPrinterPicture(R.mipmap.tp50);
        /*********参数信息**************/
        device.setLanguage(0);
        device.setConcentrationMin(1);
        device.setConcentrationMax(7);
        device.setCopysMin(1);
        device.setCopysMax(100);
        // The vertical offset spans -48 to 48 (97 positions), while the horizontal offset spans
        // only -24 to 24 (49 positions).
        device.setVerticalPositionMin(-48);
        device.setVerticalPositionMax(48);
        device.setHorizontalPositionMin(-24);
        device.setHorizontalPositionMax(24);
        device.setCuttingDepthMin(-3);
        device.setCuttingDepthMax(3);

        device.setDeviceSort(-1);
        device.setDeviceNames(new String[][] {{"TP0036"}});
        device.setDeviceImgRess(new int[] {R.mipmap.tp50});

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp50);
        // Uses the TP80 printing-process constant, even though its printer type is its own
        // constant.
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return device;
    }
}
