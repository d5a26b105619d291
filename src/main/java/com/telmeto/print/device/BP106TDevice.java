/*
 * Supplies the configuration for the BP106T: initDevice returns a new instance with density 1 to
 * 15, offsets of plus or minus 16, 1 to 10 columns and a gap from 2 to 45.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class BP106TDevice extends BaseDevice {
    public BaseDevice initDevice() {
        String[][] deviceNames = {{"BP106T"}};
        int[] deviceImgRess = {R.mipmap.barcode_printer};

        BP106TDevice  BP106T= new BP106TDevice();

        BP106T.setDpi(8);
        BP106T.setPrinterType(DeviceConstants.PRINTER_TYPE_BP106T);
        BP106T.setPrinterName("BP106T");
        BP106T.setPrinterPicture(deviceImgRess[0]);
        // isSupportUpgrade is not set, so it keeps BaseDevice's default of 0, unlike the A-series
        // models which set 1.
        BP106T.setLanguage(0);
        BP106T.setConcentrationMin(1);
        BP106T.setConcentrationMax(15);
        BP106T.setCopysMin(1);
        BP106T.setCopysMax(100);
        BP106T.setVerticalPositionMin(-16);
        BP106T.setVerticalPositionMax(16);
        BP106T.setHorizontalPositionMin(-16);
        BP106T.setHorizontalPositionMax(16);
        BP106T.setHorizontalRowMin(1);
        BP106T.setHorizontalRowMax(10);
        BP106T.setHorizontalGapMin(2.0F);
        BP106T.setHorizontalGapMax(45.0F);

        BP106T.setDeviceSort(14);
        BP106T.setDeviceNames(deviceNames);
        BP106T.setDeviceImgRess(deviceImgRess);
        // Package type 1, the BaseDevice default; the A-series models here use 2.
        BP106T.setPackageType(1);
        BP106T.setOfflineDefImgRes(R.mipmap.barcode_printer);
        BP106T.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_BPPRINT);
        return BP106T;

    }
}
