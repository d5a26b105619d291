/*
 * Builds the preset for the TP86A printer model. initDevice returns a fresh TP86ADevice rather
 * than configuring the instance it is called on. It fills in fixed limits for density, copies,
 * position offsets and cutting depth, one name group holding two names, and a single image used as
 * both the picture and the offline default.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP86ADevice extends BaseDevice {

    public BaseDevice initDevice() {
        String[][] names= {	{"TP0024A","TP0024Z"}};

        TP86ADevice pd = new TP86ADevice();
        pd.setDpi(12F);
        pd.setPrinterType(DeviceConstants.PRINTER_TYPE_TP86A);
        pd.setPrinterName("TP86A");
        pd.setPrinterPicture(R.mipmap.tp86a);
        pd.setLanguage(0);
        pd.setConcentrationMin(1);
        pd.setConcentrationMax(7);
        pd.setCopysMin(1);
        pd.setCopysMax(100);
        pd.setVerticalPositionMin(-48);
        pd.setVerticalPositionMax(48);
        pd.setHorizontalPositionMin(-24);
        pd.setHorizontalPositionMax(24);
        pd.setCuttingDepthMin(-3);
        pd.setCuttingDepthMax(3);
        pd.setDeviceSort(-1);
        pd.setDeviceNames(names);
        pd.setDeviceImgRess(new int[]{R.mipmap.tp86a});
        pd.setPackageType(1);
        pd.setOfflineDefImgRes(R.mipmap.tp86a);
        pd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return pd;
    }


}
