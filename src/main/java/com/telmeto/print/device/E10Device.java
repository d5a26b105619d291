/*
 * Builds the settings object for the E10 printer. initDevice pairs ten code groups with ten image
 * resources, creates a fresh E10Device, and applies fixed limits and a print process through the
 * BaseDevice setters. It then returns the new object and leaves the receiver unchanged.
 */
package com.telmeto.print.device;

import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;

/**
 * @description: e10 打印机
 */
public class E10Device extends BaseDevice {
    @Override
    public BaseDevice initDevice() {
        // Ten rows of codes, the same count as the entries in E10EImgs, so row i and image i share
        // an index. For example, row 5, which starts with "T0082", sits at the same position as
        // kata_e10_black. Rows 0 to 4 line up with the T15 images and rows 5 to 9 with the E10
        // ones.
        String[][] E10ECodes = {{"T0010", "T0026", "T0035", "T0039", "T0043", "T0065", "T0060", "T0126", "T0127"},
                {"T0011", "T0028", "T0059", "T0066", "T0036", "T0040", "T0044", "T0071", "T0075"},
                {"T0012", "T0027", "T0058", "T0067", "T0037", "T0041", "T0045"},
                {"T0061", "T0068", "T0078", "T0073", "T0077"},
                {"T0007", "T0025", "T0034", "T0038", "T0042", "T0057", "T0064", "T0017", "T0072", "T0073"},
                {"T0082", "T0087", "T0092", "T0131", "T0135", "T0144", "T0177"},//E10
                {"T0081", "T0086", "T0091", "T0124", "T0125", "T0132", "T0136", "T0143", "T0176"},//E10
                {"T0084", "T0089", "T0094"},
                {"T0085", "T0090", "T0095", "T0098", "T0133", "T0137"},
                {"T0083", "T0088", "T0093", "T0130", "T0134"}};//E10

        // Order matters because index 0 also becomes the printer picture, and the whole array goes
        // to setDeviceImgRess next to E10ECodes.
        int[] E10EImgs = {R.mipmap.kata_t15_black,     //T15黑
                R.mipmap.kata_t15_green,     //T15绿
                R.mipmap.kata_t15_pink,     //T15粉
                R.mipmap.kata_t15_cyan,     //T15天
                R.mipmap.kata_t15_white,     //T15白
                R.mipmap.kata_e10_black,     //E10黑
                R.mipmap.kata_e10_green,     //E10绿
                R.mipmap.kata_e10_pink,     //E10粉
                R.mipmap.kata_e10_cyan,     //E10天
                R.mipmap.kata_e10_white};   //E10白

        E10Device Device = new E10Device();
        Device.setDpi(8.0f);
        // The printer type is given as the literal 15 rather than taken from DeviceConstants.
        Device.setPrinterType(15);
        Device.setPrinterName("E10");
        // The picture is the first image, T15 black, while the offline default set below is the
        // last entry, E10 white.
        Device.setPrinterPicture(E10EImgs[0]);
        Device.setIsSupportUpgrade(1);
        Device.setLanguage(2);
        Device.setConcentrationMin(1);
        Device.setConcentrationMax(7);
        Device.setCopysMin(1);
        Device.setCopysMax(100);
        Device.setVerticalPositionMin(-9);
        Device.setVerticalPositionMax(9);
        Device.setHorizontalPositionMin(-9);
        Device.setHorizontalPositionMax(9);
        Device.setDeviceSort(1);
        Device.setDeviceNames(E10ECodes);
        Device.setDeviceImgRess(E10EImgs);
        Device.setPackageType(3);
        Device.setOfflineDefImgRes(R.mipmap.kata_e10_white);
        Device.setPrintingProcess(DeviceConstants.PRINTING_PROCESS_T15PRINT);

        return Device;
    }
}
