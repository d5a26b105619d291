/*
 * Builds the descriptor for a printer model with two serial prefixes, each paired by index with
 * its own image. The returned instance is typed as this class through IDevice.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T80Device extends BaseDevice implements IDevice<T80Device> {

    @Override
    public T80Device initDevice() {
        // The second image, t80m_icon, is the same resource that T80MDevice uses for its only
        // variant.
        String[][] deviceNames = {
                {"T0033A"},
                {"T0175A"},
        };
        int[] deviceImgs = {
                R.mipmap.t80s,
                R.mipmap.t80m_icon,
        };
        T80Device device = new T80Device();
        /**********常用信息************/
        device.setDpi(8.0F);
        // The type comes from a DeviceConstants field, and the picture is the t80s resource, which
        // is index 0 of deviceImgs.
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_T80S);
        device.setPrinterName("T80S");
        device.setPrinterPicture(R.mipmap.t80s);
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
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.t80s);
        // Selects the T80 printing process, unlike the T50 descriptors, which share the T50-plus
        // process.
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T80PRINT);
        return device;
    }
}
