/*
 * Builds a 12-dpi printer descriptor with two serial prefixes and one image. This class defines no
 * connect-time override, so both prefixes are configured identically by initDevice.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP80ADevice extends BaseDevice {

    public BaseDevice initDevice() {
        // Both prefixes share a single row, which pairs with the only image at index 0.
        String[][] deviceNames = {{"TP0023A", "TP0023Z"}};
        int[] deviceImgs = {
                R.mipmap.tp80a
        };
        BaseDevice device = new TP80ADevice();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP80A);
        device.setPrinterName("TP80A");
        device.setPrinterPicture(R.mipmap.tp80a);
        /*********参数信息**************/
        device.setLanguage(0);
        // Concentration runs from 1 to 7, and cutting depth runs from -3 to 3, seven settings
        // each.
        device.setConcentrationMin(1);
        device.setConcentrationMax(7);
        device.setCopysMin(1);
        device.setCopysMax(100);
        // The vertical offset spans 97 positions, twice the 49 of the horizontal -24 to 24 range.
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
        device.setOfflineDefImgRes(R.mipmap.tp80a);
        // Uses the TP80 printing process for every prefix in the row.
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return device;
    }

}
