/*
 * Describes the T50 series. initDevice builds a new T50Device and returns it typed as T50Device,
 * as IDevice<T50Device> requires, so callers get the subclass without a cast. Three single-code
 * rows are paired by index with three images.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T50Device extends BaseDevice implements IDevice<T50Device>{

    public T50Device() {
    }

    @Override
    public T50Device initDevice() {
        // Rows are matched by index with deviceImgRess, so "T0121A" gets the third image,
        // t50m_icon.
        String[][] deviceNames = {{"T0013A"},{"T0020A"},{"T0121A"},};
        int[] deviceImgRess = new int[]{R.mipmap.t50_icon,R.mipmap.t50_red,R.mipmap.t50m_icon};
        // The local variable is typed as T50Device so that it matches the declared return type.
        T50Device newBaseDevice = new T50Device();
        newBaseDevice.setDpi(8.0f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_T50_SERIES);
        // The name is fixed at "T50A" for every code, since no connect-time rename exists here.
        newBaseDevice.setPrinterName("T50A");
        newBaseDevice.setPrinterPicture(deviceImgRess[0]);
        newBaseDevice.setIsSupportUpgrade(1);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(9);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-16);
        newBaseDevice.setVerticalPositionMax(16);
        newBaseDevice.setHorizontalPositionMin(-16);
        newBaseDevice.setHorizontalPositionMax(16);
        newBaseDevice.setDeviceSort(6);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(deviceImgRess);
        newBaseDevice.setPackageType(1);
        newBaseDevice.setOfflineDefImgRes(R.mipmap.t50_icon);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T50PRINT);
        return newBaseDevice;
    }
}
