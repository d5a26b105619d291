/*
 * Describes the P76 printer family and adjusts its printing process after a connection reports a
 * model string. initDevice returns a new P76Device with fixed ranges, names and one image, leaving
 * the receiver as it was. initConnectSuccessDevice runs the base handling before applying the
 * model-dependent process, and it expects initDevice's P70 process as the starting default.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

/**
 * Shares every range and the P70 process with P70Device and differs only in type, name, image,
 * model codes and sort value.
 */
public class P76Device extends BaseDevice {

    public P76Device() {
    }

    public BaseDevice initDevice() {
        // A single row of two model codes that share one image and one starting process; the B
        // code is told apart only at connect time.
        String[][] deviceNames = {{"P0002A","P0002B"}};
        BaseDevice newBaseDevice = new P76Device();
        newBaseDevice.setDpi(12.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_P76);
        newBaseDevice.setPrinterName("P76");
        newBaseDevice.setPrinterPicture(R.mipmap.p76);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-48);
        newBaseDevice.setVerticalPositionMax(48);
        newBaseDevice.setHorizontalPositionMin(-24);
        newBaseDevice.setHorizontalPositionMax(24);
        newBaseDevice.setCuttingDepthMin(-3);
        newBaseDevice.setCuttingDepthMax(3);
        // The sort value is 1, the same as P78, while P70 uses 0.
        newBaseDevice.setDeviceSort(1);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.p76});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.p76);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        return newBaseDevice;
    }
    @Override
    public void initConnectSuccessDevice(BaseDevice bd,String printerModel){
        super.initConnectSuccessDevice(bd,printerModel);
        // Skipping on a null or empty model leaves the process as set by initDevice or by an
        // earlier connect, since startsWith would fail on null.
        if(StringUtil.isEmpty(printerModel)){
            return;
        }
        // A "P0002B" model sets the process to 23. Any other model sets it back to 14.
        if(printerModel.startsWith("P0002B")){
            bd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        } else {
            bd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        }
    }

}
