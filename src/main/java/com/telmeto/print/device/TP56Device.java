/*
 * Builds the descriptor for a single-prefix, 12-dpi printer model and returns it. The name and
 * image tables are one-entry arrays paired at index 0.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP56Device extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceNames = {
                {"TP0037"}};
        int[] deviceImgs = {
                R.mipmap.tp56};
        BaseDevice device = new TP56Device();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP56);
        device.setPrinterName("TP56");
        device.setPrinterPicture(R.mipmap.tp56);
        /*********参数信息**************/
        device.setLanguage(0);
        device.setConcentrationMin(1);
        // Concentration runs from 1 to 7, and cutting depth runs from -3 to 3, which gives seven
        // settings.
        device.setConcentrationMax(7);
        device.setCopysMin(1);
        device.setCopysMax(100);
        // The vertical offset allows 97 positions (-48 to 48) and the horizontal offset 49
        // positions (-24 to 24).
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
        device.setOfflineDefImgRes(R.mipmap.tp56);
        // Shares the TP80 printing-process constant with TP50Device.
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return device;
    }
}
