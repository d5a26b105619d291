/*
 * Describes the T200M printer. initDevice returns a new T200MDevice with an 11.8 dpi, density
 * 1..9, offsets of ±16 and package type 3. The object it is called on is not touched.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T200MDevice extends BaseDevice {

    public T200MDevice() {
    }

    public BaseDevice initDevice() {
        // The single code keeps its trailing underscore exactly as written.
        String[][] deviceNames = {{"Kata_T200M_"}};
        int[] deviceImgRess = new int[]{R.mipmap.kata_t200m};
        BaseDevice newBaseDevice = new T200MDevice();
        // 11.8 dpi sits between the 8 used by the T and Q devices and the 12 used by the P
        // devices.
        newBaseDevice.setDpi(11.8f);
        newBaseDevice.setPrinterType(DeviceConstants.PRINTER_TYPE_T200M);
        newBaseDevice.setPrinterName("T200M");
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
        newBaseDevice.setPackageType(3);
        // The same resource is used as the picture and the offline image.
        newBaseDevice.setOfflineDefImgRes(R.mipmap.kata_t200m);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T200MPRINT);
        return newBaseDevice;
    }

}
