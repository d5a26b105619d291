/*
 * Describes one printer family with four colour variants and renames the connected unit from its
 * serial prefix. initDevice builds and returns a new configured instance. After a connection
 * succeeds, initConnectSuccessDevice first applies the inherited handling and then overwrites the
 * display name based on the leading characters of sn.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T50ProDevice extends BaseDevice implements IDevice<T50ProDevice> {


    @Override
    public T50ProDevice initDevice() {
        // Each row is one variant at the same index as deviceImgs. Newer B prefixes share a row
        // with the older A prefix of the same variant.
        String[][] deviceNames = {
                {"T0046A", "T0149B", "T0159B"},
                {"T0100A", "T0145B", "T0150B"},
                {"T0112A", "T0151B"},
                {"T0113A", "T0152B", "T0160B"},
        };
        int[] deviceImgs = {
                R.mipmap.t50_pro_blue,
                R.mipmap.t50_pro_white,
                R.mipmap.t50_pro_black,
                R.mipmap.t50_pro_peacock_blue
        };
        T50ProDevice device = new T50ProDevice();
        /**********常用信息************/
        device.setDpi(8.0F);
        device.setPrinterType(DeviceConstants.PRINTER_TYPE_T50_PRO);
        device.setPrinterName("T50 Pro");
        // The list picture is index 0 of deviceImgs, while the offline default below uses index 1,
        // so the two images differ.
        device.setPrinterPicture(R.mipmap.t50_pro_blue);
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
        device.setOfflineDefImgRes(R.mipmap.t50_pro_white);
        device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT);
        return device;
    }

    /**
     * The base handling runs first, so any name written here is the final write. When
     * StringUtil.isEmpty reports sn empty, the method returns and the device keeps the name it
     * already has.
     */
    @Override
    public void initConnectSuccessDevice(BaseDevice device, String sn) {
        super.initConnectSuccessDevice(device, sn);
        if (StringUtil.isEmpty(sn)) {
            return;
        }
        // Prefixes are tested in order and the first match wins. For example, "T0150B..." gets the
        // second name, while "T0046A..." and "T0159B..." fall through to the default name.
        if (sn.startsWith("T0113A") || sn.startsWith("T0160B")) {
            device.setPrinterName("T56 Pro");
        } else if (sn.startsWith("T0149B") || sn.startsWith("T0150B") || sn.startsWith("T0151B")) {
            device.setPrinterName("T50i");
        } else if (sn.startsWith("T0152B")) {
            device.setPrinterName("T56i");
        } else {
            device.setPrinterName("T50 Pro");
        }
    }
}
