/*
 * Configures a descriptor for one printer model with two variants and returns it through the
 * IDevice contract, so the result is typed as this class.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

/**
 * Because initDevice is declared to return T50PlusDevice, callers that hold this type get the
 * concrete class without a cast.
 */
public class T50PlusDevice extends BaseDevice implements IDevice<T50PlusDevice> {

    @Override
    public T50PlusDevice initDevice() {
        // Row 0 pairs with the image at index 0 and row 1 with the image at index 1, one prefix
        // per variant.
        String[][] deviceNames = {
                {"T0013B"},
                {"T0020B"},
        };
        int[] deviceImgs = {
                R.mipmap.t50m_plus_green,
                R.mipmap.t50_red
        };
        T50PlusDevice device = new T50PlusDevice();
        /**********常用信息************/
        device.setDpi(8.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_T50_PLUS);
        device.setPrinterName("T50 Plus");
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
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.t50m_plus_green);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);

        return device;
    }
}
