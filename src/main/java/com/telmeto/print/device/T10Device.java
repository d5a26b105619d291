/*
 * Describes the T10 family: initDevice builds a template holding seven rows of model codes with
 * one color image per row, and initConnectSuccessDevice renames the connected device by model
 * prefix. initDevice returns a new T10Device and leaves the receiver unchanged. On connect, the
 * base handling runs first and the display name is replaced afterward, so the name set here takes
 * precedence.
 */
package com.telmeto.print.device;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

public class T10Device extends BaseDevice {

    public T10Device() {
    }

    public BaseDevice initDevice() {
        // Each row lines up by index with the image array below, so row 0 goes with the black
        // image and row 6 with the last one; keep both arrays the same length when adding a row.
        String[][] deviceNames = {{"T0002","T0126","T0127"},
                {"T0003"},
                {"T0004","T0009","T0071","T0075","T0124","T0125"},
                {"T0005","T0008","T0072","T0076"},
                {"T0073","T0077"},
                {"T0001","T0006","T0032","T0070","T0074","T0017"},
                {"T0140"}
        };
        int[] deviceImgRess = new int[]{R.mipmap.kata_t15_black,R.mipmap.kata_t15_red,R.mipmap.kata_t15_green,
                R.mipmap.kata_t15_pink,R.mipmap.kata_t15_cyan,R.mipmap.kata_t15_white,
                R.mipmap.a10_write_none_logo};
        BaseDevice newBaseDevice = new T10Device();
        newBaseDevice.setDpi(8.0f);
        newBaseDevice.setPrinterType(15);
        newBaseDevice.setPrinterName("T10");
        // The first image, black, serves as the default picture.
        newBaseDevice.setPrinterPicture(deviceImgRess[0]);
        newBaseDevice.setIsSupportUpgrade(1);
        newBaseDevice.setLanguage(0);
        newBaseDevice.setConcentrationMin(1);
        newBaseDevice.setConcentrationMax(7);
        newBaseDevice.setCopysMin(1);
        newBaseDevice.setCopysMax(100);
        newBaseDevice.setVerticalPositionMin(-9);
        newBaseDevice.setVerticalPositionMax(9);
        newBaseDevice.setHorizontalPositionMin(-9);
        newBaseDevice.setHorizontalPositionMax(9);
        newBaseDevice.setDeviceSort(9);
        newBaseDevice.setDeviceNames(deviceNames);
        newBaseDevice.setDeviceImgRess(deviceImgRess);
        newBaseDevice.setPackageType(1);
        // The offline image is a separate resource that is not in the color list.
        newBaseDevice.setOfflineDefImgRes(R.mipmap.t10t16);
        newBaseDevice.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T15PRINT);
        return newBaseDevice;
    }

    @Override
    public void initConnectSuccessDevice(BaseDevice bd,String printerModel){
        super.initConnectSuccessDevice(bd,printerModel);
        if(StringUtil.isEmpty(printerModel)){
            return;
        }
        // All prefixes are distinct five-character codes, so the branch order does not change the
        // result; for example, "T0071A" gives "T10 Plus" and "T0140" gives "T10 Pro".
        if(printerModel.startsWith("T0017")){
            bd.setPrinterName("T10A");
        }else if(printerModel.startsWith("T0006")){
            bd.setPrinterName("T11");
        }else if(printerModel.startsWith("T0032")){
            bd.setPrinterName("T12");
        }else if(printerModel.startsWith("T0070")||printerModel.startsWith("T0071")
                ||printerModel.startsWith("T0072")||printerModel.startsWith("T0073")){
            bd.setPrinterName("T10 Plus");
        }else if(printerModel.startsWith("T0075")||printerModel.startsWith("T0076")
                ||printerModel.startsWith("T0077")||printerModel.startsWith("T0140")){
            bd.setPrinterName("T10 Pro");
        }else{
            bd.setPrinterName("T10");
        }
    }
}
