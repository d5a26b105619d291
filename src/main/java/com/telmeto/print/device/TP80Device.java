/*
 * Builds a 12-dpi printer descriptor with a single prefix, inline one-entry tables and fixed
 * ranges, and returns it without any connect-time adjustment in this class.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP80Device extends BaseDevice {

    public BaseDevice initDevice() {
        BaseDevice device = new TP80Device();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP80);
        device.setPrinterName("TP80");
        // The picture uses the tp70 resource, which TP70Device also uses; the image table and the
        // offline default below use it as well.
        device.setPrinterPicture(R.mipmap.tp70);
        /*********参数信息**************/
        device.setLanguage(0);
        device.setConcentrationMin(1);
        device.setConcentrationMax(7);
        device.setCopysMin(1);
        device.setCopysMax(100);
        // The vertical offset spans -48 to 48 (97 positions) and the horizontal offset spans -24
        // to 24 (49 positions).
        device.setVerticalPositionMin(-48);
        device.setVerticalPositionMax(48);
        device.setHorizontalPositionMin(-24);
        device.setHorizontalPositionMax(24);
        device.setCuttingDepthMin(-3);
        device.setCuttingDepthMax(3);

        device.setDeviceSort(-1);
        // The one prefix, "TP0002", pairs with the single image at index 0.
        device.setDeviceNames(new String[][] {{"TP0002"}});
        device.setDeviceImgRess(new int[] {R.mipmap.tp70});

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp70);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return device;
    }

}
