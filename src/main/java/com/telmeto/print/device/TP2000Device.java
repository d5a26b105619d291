/*
 * Configures a 12-dpi printer descriptor with a cutting-depth range. On connection, it chooses
 * between two display names based on the serial prefix.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP2000Device extends BaseDevice {

    public BaseDevice initDevice() {
        BaseDevice device = new TP2000Device();
        /**********常用信息************/
        device.setDpi(12.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_TP2000);
        device.setPrinterName("TP2000");
        device.setPrinterPicture(R.mipmap.tp2000_icon);
        /*********参数信息**************/
        device.setLanguage(0);
        device.setConcentrationMin(1);
        // Concentration stops at 7 here, where the 8-dpi models allow up to 9.
        device.setConcentrationMax(7);
        device.setCopysMin(1);
        device.setCopysMax(100);
        device.setVerticalPositionMin(-12);
        device.setVerticalPositionMax(12);
        device.setHorizontalPositionMin(-12);
        device.setHorizontalPositionMax(12);
        // Cutting depth is limited to -3 to 3, which gives seven settings.
        device.setCuttingDepthMin(-3);
        device.setCuttingDepthMax(3);

        device.setDeviceSort(13);
        // All three prefixes sit in one row and share the single image.
        device.setDeviceNames(new String[][] {{"TP0011D", "TP0011E", "TP0012C"}});
        device.setDeviceImgRess(new int[] {R.mipmap.tp2000_icon});

        //实际包装类型
        device.setPackageType(1);
        // 机器的离线默认图
        device.setOfflineDefImgRes(R.mipmap.tp2000_icon);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP2000PRINT);
        return device;
    }


    /**
     * After the base handling, an empty sn leaves the name untouched. Otherwise, "TP0012C..." gets
     * the alternate name, and every other serial, including "TP0011D" and "TP0011E", is reset to
     * the default name.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice device, String sn) {
        super.initConnectSuccessDevice(device, sn);
        if (StringUtil.isEmpty(sn)) {
            return;
        }
        if (sn.startsWith("TP0012C")) {
            device.setPrinterName("TP2000M");
        } else {
            device.setPrinterName("TP2000");
        }

    }
}
