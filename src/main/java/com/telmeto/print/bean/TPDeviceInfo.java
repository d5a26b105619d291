/*
 * Adds a material width to the reported device info, computed once in the constructor from labelSn
 * and changed afterwards only by setMaterialWidth. The computation asks DeviceManager about the
 * printer type of PrintManager's current device, so the same code can give a different width
 * depending on which printer is active at construction.
 */
package com.telmeto.print.bean;

import android.text.TextUtils;

import com.telmeto.print.DeviceManager;
import com.telmeto.print.PrintManager;

public class TPDeviceInfo extends DeviceInfo {


    /**
     * Width in millimetres; stays 0 for an empty labelSn or a code matching no range.
     */
    private int materialWidth ;

    public TPDeviceInfo(String labelSn, String ribbonSn, String deviceSn, String deviceName, String labelRemain, String ribbonRemain) {
        super(labelSn,ribbonSn,deviceSn,deviceName,labelRemain,ribbonRemain);

        formatMaterialWidth();
    }

    /**
     * 基于材料编码获取材料宽度:
     * 标记机/TP78系列: 编码的十六进制去掉后两位即为宽度, 为6/9/12时直接使用
     * 1~4:6mm / 5~17:9mm / 18~40:12mm / 41~57:18mm /
     * 58~84:24mm / 85~89:12mm / 90~94:15mm / 95~99:18mm / 100~103:12mm
     * 20000<代码<=30000:6mm / 30000<代码<=40000:9mm / 40000<代码<=50000:12mm
     */
    private void formatMaterialWidth() {

        if (TextUtils.isEmpty(this.labelSn)){
            return ;
        }

        // A non-numeric labelSn makes parseInt throw NumberFormatException out of the constructor.
        int materialType = Integer.parseInt(labelSn);

        if (DeviceManager.getInstance().isMarkMachineDevice(PrintManager.getInstance().getBaseDevice().getPrinterType()) ||
                DeviceManager.getInstance().isTP78SeriesDevice(PrintManager.getInstance().getBaseDevice().getPrinterType())){

            // Codes of 256 and up are read as hex minus the low byte: 1536 is 0x600, leaving 6, so
            // the width is 6; 45000 is 0xAFC8, leaving 175, which is not 6, 9 or 12, so it falls
            // to the table below and gets 12.
            hexCodedWidth:{

                // Below 256 the hex form has at most two digits, so removing two would leave
                // nothing to parse.
                if (materialType >= 0 && materialType < 256) {
                    break hexCodedWidth;
                }

                String hexType = Integer.toHexString(materialType);

                hexType = hexType.substring(0,hexType.length() -2 );

                final int tempType = Integer.parseInt(hexType,16);

                if (tempType == 6 || tempType == 9 || tempType == 12){

                    materialWidth = tempType;
                    return ;
                }else{
                    materialType = Integer.parseInt(labelSn);

                }

            }

        }


        // Table used for every device type; codes such as 104 to 20000 match no range and leave
        // the width at 0.
        if (materialType >= 1 && materialType <= 4) {
            materialWidth = 6;
        } else if (materialType >= 5 && materialType <= 17) {
            materialWidth = 9;
        } else if (materialType >= 18 && materialType <= 40 || materialType >= 85 && materialType <= 89 || materialType >= 100 && materialType <= 103) {
            materialWidth = 12;
        } else if (materialType >= 90 && materialType <= 94) {
            materialWidth = 15;
        } else if (materialType >= 41 && materialType <= 57 || materialType >= 95 && materialType <= 99) {
            materialWidth = 18;
        } else if (materialType >= 58 && materialType <= 84) {
            materialWidth = 24;
        } else if (materialType > 40000 && materialType <= 50000) {
            materialWidth = 12;
        } else if (materialType > 30000 && materialType <= 40000) {
            materialWidth = 9;
        } else if (materialType > 20000 && materialType <= 30000) {
            materialWidth = 6;
        }

    }

    public int getMaterialWidth() {
        return materialWidth;
    }

    public void setMaterialWidth(int materialWidth) {
        this.materialWidth = materialWidth;
    }
}
