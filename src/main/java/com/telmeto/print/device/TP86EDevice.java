/*
 * Builds the preset for the TP86E printer model. initDevice returns a new TP86EDevice with the
 * same limits as the other TP86 presets and the TP80 printing process. Unlike them, it splits its
 * names into two groups of one name each and supplies two images, listed in the same order as
 * those groups.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class TP86EDevice extends BaseDevice {

    public BaseDevice initDevice() {
        TP86EDevice pd = new TP86EDevice();
        pd.setDpi(12F);
        pd.setPrinterType(8238);
        pd.setPrinterName("TP86E");
        pd.setPrinterPicture(R.mipmap.tp86e);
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
        String[][] names= {{"TP0028A"},{"TP0040A"}};
        pd.setDeviceNames(names);
        pd.setDeviceImgRess(new int[]{R.mipmap.tp86e,R.mipmap.tp86eus});
        pd.setPackageType(1);
        pd.setOfflineDefImgRes(R.mipmap.tp86e);
        pd.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_TP80PRINT);
        return pd;
    }


}
