/*
 * Produces a configured descriptor for one printer model with three colour variants. initDevice
 * builds a new instance, sets display data, parameter ranges and identification tables on it, and
 * returns it.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T50MProDevice extends BaseDevice {

    public BaseDevice initDevice() {
        // The three name rows line up by index with the three images below. The six prefixes in
        // row 0 share the black image, and the single-entry rows sit at the indices of the white
        // and blue images.
        String[][] deviceNames = {
                {"T0096A", "T0117A", "T0118A", "T0129A", "T0147B", "T0148B"},
                {"T0162B"},
                {"T0163B"},
        };
        int[] deviceImgs = {
                R.mipmap.t50m_pro_black,
                R.mipmap.t50m_pro_white,
                R.mipmap.t50m_pro_blue
        };
        BaseDevice device = new T50MProDevice();
        /**********常用信息************/
        device.setDpi(8.0F);
        // The printer type is the literal 5002 rather than a DeviceConstants field.
        device.setPrinterType(5002);
        device.setPrinterName("T50M Pro");
        // The list picture and the offline default both resolve to the black image, which is index
        // 0 of deviceImgs.
        device.setPrinterPicture(deviceImgs[0]);
        device.setIsSupportUpgrade(1);
        /*********参数信息**************/
        device.setLanguage(0);
        device.setConcentrationMin(1);
        device.setConcentrationMax(9);
        device.setCopysMin(1);
        device.setCopysMax(100);
        device.setVerticalPositionMin(-16);
        device.setVerticalPositionMax(16);
        device.setHorizontalPositionMin(-16);
        device.setHorizontalPositionMax(16);

        device.setDeviceSort(-1);
        device.setDeviceNames(deviceNames);
        device.setDeviceImgRess(deviceImgs);

        //实际包装类型
        device.setPackageType(3);
        //机器离线默认显示的图片
        device.setOfflineDefImgRes(R.mipmap.t50m_pro_black);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);

        return device;
    }
}
