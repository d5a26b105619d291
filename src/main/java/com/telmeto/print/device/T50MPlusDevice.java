/*
 * Builds a configured descriptor for one printer model. initDevice creates a fresh instance, fills
 * in its display, parameter-range and matching data through inherited setters, and returns it,
 * leaving the receiving object untouched. The single row of four serial prefixes sits at index 0,
 * as does the single image.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T50MPlusDevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] deviceNames = {
                {"T0021B", "T0102B", "T0103B", "T0116B"},
        };
        int[] deviceImgs = {
                R.mipmap.kata_t50m_plus_icon
        };
        BaseDevice device = new T50MPlusDevice();
        /**********常用信息************/
        device.setDpi(8.0F);
        device.setPrinterType(5001);
        device.setPrinterName("T50M Plus");
        device.setPrinterPicture(deviceImgs[0]);
        device.setIsSupportUpgrade(1);
        /*********参数信息**************/
        device.setLanguage(2);
        device.setConcentrationMin(1);
        device.setConcentrationMax(9);
        device.setCopysMin(1);
        device.setCopysMax(100);
        // Both offset axes span -16 to 16, which gives 33 positions each, centred on zero.
        device.setVerticalPositionMin(-16);
        device.setVerticalPositionMax(16);
        device.setHorizontalPositionMin(-16);
        device.setHorizontalPositionMax(16);

        device.setDeviceSort(6);
        device.setDeviceNames(deviceNames);
        device.setDeviceImgRess(deviceImgs);

        //实际包装类型
        device.setPackageType(3);
        // 机器的离线默认图
        device.setOfflineDefImgRes(deviceImgs[0]);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);
        return device;
    }
}
