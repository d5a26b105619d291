/*
 * Builds the descriptor for a single-prefix printer model whose name and image tables are created
 * inline instead of as locals.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T80MDevice extends BaseDevice {

    public BaseDevice initDevice() {
        BaseDevice device = new T80MDevice();
        /**********常用信息************/
        device.setDpi(8.0F);
        // The printer type is the literal 8001, not a DeviceConstants field.
        device.setPrinterType(8001);
        device.setPrinterName("T80M");
        device.setPrinterPicture(R.mipmap.t80m_icon);
        // This is the only descriptor in this set that calls setSell, and it passes false.
        device.setSell(false);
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
        // The one-row, one-entry name table pairs with the one-entry image table at index 0.
        device.setDeviceNames(new String[][] {{"T0111A"}});
        device.setDeviceImgRess(new int[] {R.mipmap.t80m_icon});

        //实际包装类型
        device.setPackageType(3);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.t80m_icon);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T80PRINT);
        return device;
    }
}
