/*
 * Builds the descriptor for a single-variant printer model: one serial prefix, one image, and that
 * same image used for both the list picture and the offline default.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T50SDevice extends BaseDevice implements IDevice<T50SDevice> {

    @Override
    public T50SDevice initDevice() {
        String[][] deviceNames = {
                {"T0099A"},
        };
        int[] deviceImgs = {
                R.mipmap.t50s
        };
        T50SDevice device = new T50SDevice();
        /**********常用信息************/
        device.setDpi(8.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_T50S);
        device.setPrinterName("T50S");
        device.setPrinterPicture(R.mipmap.t50s);
        device.setIsSupportUpgrade(1);
        /*********参数信息**************/
        device.setLanguage(0);
        // Concentration runs from 1 to 9, giving nine levels, and copies run from 1 to 100.
        device.setConcentrationMin(1);
        device.setConcentrationMax(9);
        device.setCopysMin(1);
        device.setCopysMax(100);
        // Both offsets span -16 to 16, which gives 33 positions per axis.
        device.setVerticalPositionMin(-16);
        device.setVerticalPositionMax(16);
        device.setHorizontalPositionMin(-16);
        device.setHorizontalPositionMax(16);

        device.setDeviceSort(-1);
        device.setDeviceNames(deviceNames);
        device.setDeviceImgRess(deviceImgs);

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.t50s);
        // Uses the same printing-process constant as the other T50 descriptors here.
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);
        return device;
    }
}
