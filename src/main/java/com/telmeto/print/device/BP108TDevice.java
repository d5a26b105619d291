/*
 * Supplies the configuration for the BP108T: initDevice returns a new instance matching the BP106T
 * in every range, differing only in type, name and serial prefix.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class BP108TDevice extends BaseDevice {
    public BaseDevice initDevice() {
        String[][] deviceNames = {{"BP108T"}};
        int[] deviceImgRess = {R.mipmap.barcode_printer};

        BP108TDevice  BP108T= new BP108TDevice();

        BP108T.setDpi(8);
        BP108T.setPrinterType(DeviceConstants.PRINTER_TYPE_BP108T);
        BP108T.setPrinterName("BP108T");
        BP108T.setPrinterPicture(deviceImgRess[0]);
        // Leaves isSupportUpgrade at BaseDevice's default 0, as the BP106T does, while the
        // A-series models set 1.
        BP108T.setLanguage(0);
        BP108T.setConcentrationMin(1);
        BP108T.setConcentrationMax(15);
        BP108T.setCopysMin(1);
        BP108T.setCopysMax(100);
        BP108T.setVerticalPositionMin(-16);
        BP108T.setVerticalPositionMax(16);
        BP108T.setHorizontalPositionMin(-16);
        BP108T.setHorizontalPositionMax(16);
        BP108T.setHorizontalRowMin(1);
        BP108T.setHorizontalRowMax(10);
        BP108T.setHorizontalGapMin(2.0F);
        BP108T.setHorizontalGapMax(45.0F);

        // Sort key 14, the same as the BP106T and the highest among the models shown.
        BP108T.setDeviceSort(14);
        BP108T.setDeviceNames(deviceNames);
        BP108T.setDeviceImgRess(deviceImgRess);
        BP108T.setPackageType(1);
        BP108T.setOfflineDefImgRes(R.mipmap.barcode_printer);
        BP108T.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_BPPRINT);
        return BP108T;
    }

}
