/*
 * Describes the P70 printer family and picks its printing process once a connection reports a
 * model string. initDevice builds and returns a new P70Device filled with fixed ranges, names and
 * images. It does not change the object it is called on, so callers must use the returned
 * instance. initConnectSuccessDevice runs the base handling first, then sets the process on the
 * given device from the model prefix.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class P70Device extends BaseDevice {

    public P70Device() {
    }

    public BaseDevice initDevice() {
        // One row holding both model codes, backed by the single image in the image array below;
        // only the "P0001B" prefix changes the process on connect.
        String[][] deviceNames = {{"P0001A","P0001B"}};
        BaseDevice newBaseDevice = new P70Device();
        newBaseDevice.setDpi(12.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_P70);
        newBaseDevice.setPrinterName("P70");
        newBaseDevice.setPrinterPicture(R.mipmap.p70);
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
        newBaseDevice.setDeviceSort(0);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(new int[]{R.mipmap.p70});
        newBaseDevice.setPackageType(2);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.p70);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        return newBaseDevice;
    }
    @Override
    public void initConnectSuccessDevice(BaseDevice bd,String printerModel){
        super.initConnectSuccessDevice(bd,printerModel);
        // With a null or empty model only the base handling runs, and the process keeps whatever
        // value the device already had.
        if(StringUtil.isEmpty(printerModel)){
            return;
        }
        // This is a prefix test, so "P0001B" followed by any suffix selects the TP80 process,
        // while "P0001A" or any other non-empty model falls to the else branch.
        if(printerModel.startsWith("P0001B")){
            bd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        }else{
            // The default is written back explicitly, so a TP80 value left by an earlier call on
            // the same object is replaced.
            bd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_P70PRINT);
        }
    }
}
