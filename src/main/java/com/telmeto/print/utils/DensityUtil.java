/*
 * Converts lengths between millimetres, printer dots and screen pixels, and supplies per-printer
 * editor limits (label heights, margins, minimum and maximum lengths, print head widths). Almost
 * every method reads the current device from the PrintManager singleton, asks the DeviceManager
 * singleton which family its printer type belongs to, and returns the constant or
 * dots-per-millimetre factor of the first branch that matches. The order of those checks therefore
 * decides the result whenever a type matches several families. The static view sizes are computed
 * once, when the class is initialised, through mmTpx, so a base device must already be set at that
 * moment. Screen conversions use the Context from XContextManager instead of the printer.
 */
package com.telmeto.print.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.telmeto.common.XContextManager;
import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.DeviceManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.model.BasePrint;
import com.telmeto.print.model.LP5125BTPrint;
import com.telmeto.print.model.LP6125EPrint;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DensityUtil {

    //PAINT_VIEW默认固定显示宽度
    public static float PAINT_VIEW_WIDTH = DensityUtil.mmTpx(50f);
    /**
     * 12 mm in printer dots for the device present at class load, e.g. 96 dots at the default 8
     * dots/mm or 144 at 12; later device changes do not recompute it.
     */
    public static float PAINT_VIEW_HEIGHT = DensityUtil.mmTpx(12f);

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to nearest, e.g. 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5; negative results still truncate toward zero.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpVal)
    {
        // The int cast truncates, so this can be one lower than dip2px: 3 dp at density 1.5 gives
        // 4.5, which becomes 4 here but 5 there.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    public static float getDensityDpi(Context context){
        return  context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * ROUND_DOWN truncates to two decimals, e.g. 3.149f gives "3.14". Going through doubleValue
     * drops trailing zeros, so 2f gives "2.0", not "2.00".
     */
    public static String getTwoDecimalPlaces(float value) {
        BigDecimal b = new BigDecimal(value);
        return String.valueOf(b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
    }
    /**
     * Rounds half up to two decimals and parses the text back to a float, e.g. 0.125f gives 0.13.
     */
    public static float getTwoDecimalDouble(float value) {

        BigDecimal b = new BigDecimal(value);
        return Float.valueOf(String.valueOf (b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    /**
     * 每毫米对应的点数 length = (mm)length
     */
    public static float mmTpx(float length) {
        // Requires a base device: its printer type is read directly.
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();

        DeviceManager dM = DeviceManager.getInstance();
        int printerType = baseDevice.getPrinterType();
        // 8 dots/mm is kept when no family below matches. The same branch order is repeated in
        // pxTmm and getDeviceDensityDpi, and pxTmm only undoes this method while the three stay
        // identical.
        float dpmm = 8.0f;

        if (dM.isTP78SeriesDevice(printerType) || dM.isMP50MaxDevice(printerType) || dM.isMP50PlusDevice(printerType)) {
            //分辨率:300dpi，点数:11.811023622047243点/mm
            dpmm = 12;
        } else if (dM.isTP2000SeriesDevice(printerType)) {
            dpmm = 11.6f;
        } else if(dM.isG28Device(printerType)){
            // G28 and 7/11/15 series take their factor from DeviceManager by Bluetooth name,
            // passing 11.6f or 7.6f as the second argument.
            dpmm = dM.getDPIbyLangAndDTypeMatchBlueDevice(baseDevice.getBluetoothName(),11.6f);
        }else if(dM.is7_11_15SeriesDevice(printerType)){
            dpmm = dM.getDPIbyLangAndDTypeMatchBlueDevice(baseDevice.getBluetoothName(),7.6f);
        }

        // Example: 50 mm gives 400 dots by default, 580 on TP2000 and 600 on TP78.
        return length * dpmm;
    }

    /**
     * 每毫米对应的点数 length = (mm)length
     */
    public static float mmCustomTpx(float length) {
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();

        DeviceManager dM = DeviceManager.getInstance();
        int printerType = baseDevice.getPrinterType();
        // The result does not depend on the printer type: always 16 per mm, e.g. 10 mm gives 160.
        // The device lookups above still need a base device.
        return length * 16;
    }

    /**
     * 字体size对应实际mm的dpi点数
     */
    public static float mmTpxFontSize(float length) {
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();

        float dpmm = 8.0f;
        // Unlike mmTpx, TP2000 and G28 use a flat 12 here and 7/11/15 series keep 8, e.g. a 3 mm
        // font gives 36 dots on TP2000.
        if (dM.isTP78SeriesDevice(printerType) || dM.isTP2000SeriesDevice(printerType) || dM.isMP50MaxDevice(printerType) || dM.isMP50PlusDevice(printerType) || dM.isG28Device(printerType)) {
            dpmm = 12;
        }
        return length * dpmm;
    }

    /**
     * 纸高对应的打印点数的换算
     */
    public static float mmTpxByHeight(float length) {
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();

        float dpmm = 8.0f;
        // Uses the same device set and factors as mmTpxFontSize, so heights and font sizes scale
        // alike, e.g. 8 mm gives 96 dots at 12.
        if (dM.isTP78SeriesDevice(printerType) || dM.isTP2000SeriesDevice(printerType) || dM.isMP50MaxDevice(printerType)
                || dM.isMP50PlusDevice(printerType) || dM.isG28Device(printerType)) {
            //分辨率:300dpi，点数:11.811023622047243点/mm
            dpmm = 12;
        }
        return length * dpmm;
    }


    public static float pxTmm(float length) {
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();
        DeviceManager dM = DeviceManager.getInstance();

        float dpmm = 8.0f;
        // Same factor selection as mmTpx, used as a divisor, e.g. 580 dots on TP2000 gives 50 mm.
        if (dM.isTP78SeriesDevice(printerType) || dM.isMP50MaxDevice(printerType) || dM.isMP50PlusDevice(printerType)) {
            //分辨率:300dpi，点数:11.811023622047243点/mm
            dpmm = 12;
        } else if (dM.isTP2000SeriesDevice(printerType)) {
            dpmm = 11.6f;
        } else if(dM.isG28Device(printerType)){
            dpmm = dM.getDPIbyLangAndDTypeMatchBlueDevice(baseDevice.getBluetoothName(),11.6f);
        }else if(dM.is7_11_15SeriesDevice(printerType)){
            dpmm = dM.getDPIbyLangAndDTypeMatchBlueDevice(baseDevice.getBluetoothName(),7.6f);
        }

        return length / dpmm;
    }


    public static float pxTmmByHeight(float length) {
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();

        float dpmm = 8.0f;
        if (dM.isTP78SeriesDevice(printerType) || dM.isTP2000SeriesDevice(printerType) || dM.isMP50MaxDevice(printerType)
                || dM.isMP50PlusDevice(printerType) || dM.isG28Device(printerType)) {
            //分辨率:300dpi，点数:11.811023622047243点/mm
            dpmm = 12;
        }
        // Inverse of mmTpxByHeight, e.g. 96 dots gives 8 mm at 12 dots/mm or 12 mm at 8.
        return length / dpmm;
    }


    /**
     * 每毫米对应的像素个数的换算公式
     */
    public static float mmTpxSys(float length) {
        Context context=XContextManager.getContext();

        // Uses screen metrics rather than the printer: applyDimension with the MM unit multiplies
        // by xdpi / 25.4, so at xdpi 400 one mm is about 15.75 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, length, context.getResources().getDisplayMetrics());

    }

    public static float pxTmmSys(float length){
        Context context=XContextManager.getContext();

        float ydpi=context.getResources().getDisplayMetrics().xdpi;

        // 0.03937008 is inches per mm (1 / 25.4). Reading xdpi matches the axis mmTpxSys uses, so
        // the two invert each other, e.g. 157.48 px at xdpi 400 gives 10 mm.
        return (length/(ydpi * 0.03937008f));
    }

    /**
     * 得到手机屏幕的宽高
     */
    public static float getScreenWidth() {

        Context context = XContextManager.getContext();
        WindowManager wM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wM.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize reports the area available to the app, which can be smaller than the
        // physical panel.
        display.getSize(size);
        return size.x;
    }

    public static float getScreenHeight() {
        Context context = XContextManager.getContext();

        WindowManager wM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wM.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    public static float byDeviceTypeSetLabelHeight(float height, int appType) {
        int defHeight = 6;
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();
        // An exact height of 6 is answered before any family check: 4 on LP6245C, 5 on every other
        // device.
        if (height == defHeight) {
            if (dM.isLP6245CDevice(printerType)) {
                return 4f;
            } else {
                return 5f;
            }
        }
        String deviceAilas = bD.getPrinterAlias();
        // TP2000 subtracts more as height grows, e.g. 25 gives 19 and 45 gives 35. Heights outside
        // these ranges (below 12, 21, above 50, or between the integer bounds) fall through to the
        // later checks.
        if (dM.isTP2000SeriesDevice(printerType)) {
            if (height >= 12 && height <= 20) {
                return height - 4;
            } else if (height >= 22 && height <= 29) {
                return height - 6;
            } else if (height >= 30 && height <= 40) {
                return height - 8;
            } else if (height >= 41 && height <= 50) {
                return height - 10;
            }
        }

        if (dM.is10_16SeriesDevice(printerType)) {
            return 11f;
        }

        if (dM.isLP100Device(printerType)) {
            // LP100 only distinguishes 12 (gives 8) from everything else (gives 7).
            return height == 12 ? 8f : 7f;
        }

        if (dM.is50_80SeriesDevice(printerType) || dM.isBPSeriesDevice(printerType)) {
            return height - 2;
        }

        // LP5125BT yields 8 only for height 12 when the print object is not an LP5125BTPrint or
        // its max dot value is not 56; every other case yields 7.
        if (dM.isLP5125BTDevice(printerType)) {
            float retHeight = 7;
            if (height == 12) {
                BasePrint basePrint = PrintManager.getInstance().getTelmetoPrint();
                if (basePrint instanceof LP5125BTPrint) {
                    LP5125BTPrint LPPrint = (LP5125BTPrint) basePrint;
                    int topDPI = LPPrint.getMaxDotValue();
                    if (topDPI == 56) {
                        retHeight = 7;
                    } else {
                        retHeight = 8;
                    }
                } else {
                    retHeight = 8;
                }
            } else {
                retHeight = 7;
            }
            return retHeight;
        }

        // LP6125E returns only for the listed height and dot-value pairs. For example, height 12
        // with a max dot value other than 80 or 64 falls through to the checks below.
        if(dM.isLP6125EDevice(printerType)) {
            BasePrint basePrint = PrintManager.getInstance().getTelmetoPrint();
            if (basePrint instanceof LP6125EPrint) {
                LP6125EPrint LPPrint = (LP6125EPrint) basePrint;
                int topDPI = LPPrint.getMaxDotValue();
                if (height == 12) {
                    if (topDPI == 80) {
                        return 9;
                    } else if (topDPI == 64) {
                        return 7;
                    }
                } else if (height == 9) {
                    return 7;
                }
            } else {
                if (height == 12) {
                    return 9;
                } else if (height == 9) {
                    return 7;
                }
            }
        }


        if (dM.is7_11_15SeriesDevice(printerType)) {
            // 25 gives 22, other heights above 10 give 10, heights up to 6 lose 1 and the rest
            // lose 2, e.g. 8 gives 6 and 5 gives 4.
            return height == 25 ? (height - 3) : ((height > 10) ? 10 : ((height <= 6) ? (height - 1) : (height - 2)));
        }
        // These are compared to height with ==, so only exactly equal float inputs such as 10.8f
        // take those branches.
        float defHeight2 = 12f;
        float defHeight3 = 10.8f;
        float defHeight5 = 8.9f;

        // Without a printer alias the app type changes the result. For heights 7 to 9, type 2
        // subtracts 4 and type 8 truncates then subtracts 1 (8.5 gives 7). Above that, type 8
        // gives 8 strictly between 9 and 12 and otherwise truncates then subtracts 1 (15.6 gives
        // 14).
        if (StringUtil.isEmpty(deviceAilas)) {
            if (defHeight3 == height || defHeight2 == height) {
                return 8;
            } else if (defHeight5 == height) {
                return 7;
            } else if (height <= 9 && height >= 7) {
                return appType == 2 ? height - 4 : appType == 8 ? (int) height - 1 : height - 2;
            } else {
                return appType == 8 ? (height < 12 && height > 9 ? 8 : (int) height - 1) : height - 1;
            }
        } else {
            // With an alias, LP6245C caps at 18 from 24 up and maps 12 and 9 to 8. G10 maps 9 to
            // 7. All others, G10 included, cap at 8.
            if (dM.isLP6245CDevice(printerType)) {
                if (height >= 24) {
                    return 18;
                } else if (height == 12 || height == 9) {
                    return 8;
                } else {
                    return height - 2;
                }
            } else if (dM.isG10Device(printerType)) {
                if (height == 9) {
                    return 7;
                } else {
                    return Math.min(height, 8);
                }
            } else {
                return Math.min(height, 8);
            }
        }

    }

    public static int getPaintViewMinMargin() {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();
        // Four families share the 2 minimum; everything else gets 1.
        if (dM.isTP2000SeriesDevice(printerType)) {
            return 2;
        } else if (dM.is10_16SeriesDevice(printerType)) {
            return 2;
        } else if (dM.is7_11_15SeriesDevice(printerType)){
            return 2;
        }else if(dM.is15SeriesDevice(printerType)){
            return 2;
        }
        return 1;
    }

    public static int getPaintViewTubeMinMargin() {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();
        DeviceManager dm = DeviceManager.getInstance();
        // The 15 series gets a larger tube minimum of 5; other devices reuse
        // getPaintViewMinMargin.
        if (dm.is15SeriesDevice(printerType)) {
            return 5;
        }
        return getPaintViewMinMargin();
    }

    public static int getPaintViewMaxMargin() {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();
        DeviceManager dM = DeviceManager.getInstance();
        if (dM.isTP2000SeriesDevice(printerType) || dM.is10_16SeriesDevice(printerType) || dM.is7SeriesDevice(printerType)) {
            return 2;
        }
        if(dM.is15SeriesDevice(printerType)){
            // The 15 series allows a much wider maximum margin of 50, against 2 or 1 elsewhere.
            return 50;
        }

        return 1;
    }

    public static int getPaintViewDeviceMinLength(int minAp, int tMAp) {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();
        int defDeviceMin = 18;
        DeviceManager dM = DeviceManager.getInstance();

        // The first matching family wins, so TP78 and TP2000 are decided before the shared 16
        // branch that serves the 10/16 and 7 series.
        if (dM.isTP78SeriesDevice(printerType)) {
            return 4;
        } else if (dM.isTP2000SeriesDevice(printerType)) {
            return 6;
        } else if (dM.isTP2000SeriesDevice(printerType)
                || dM.is10_16SeriesDevice(printerType)
                || dM.is7SeriesDevice(printerType)) {
            return 16;
        } else if (dM.isLPSeriesDevice(printerType)) {
            return 14;
        } else if(dM.is15SeriesDevice(printerType)){

            // For the 15 series only minAp 3 uses the margin method. It passes zero text length
            // and proportion, so only the device and minAp matter there; when no earlier family in
            // that method matches, the result is 18 - 2 = 16.
            if(minAp != 3){
                return 2;
            }

            return (int)(18-getPaintViewMarginBetweenValue(0,0,minAp,tMAp));
        }
        return defDeviceMin;
    }

    public static int getDeviceBaseBorderSpace(){
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();
        DeviceManager dM = DeviceManager.getInstance();

        // Only the 7/11/15 series adds a 1-unit base border.
        if(dM.is7_11_15SeriesDevice(printerType)){
            return 1;
        }
        return 0;
    }
    /**
     * 距离边界值，此值+上界限Min/MaxValue,就是长度适配值
     */
    public static float getPaintViewMarginBetweenValue(float textLength, float screenWidthProportion, int minAp, int tMAp) {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();
        DeviceManager dM = DeviceManager.getInstance();
        if (dM.isTP2000SeriesDevice(printerType)
                || dM.is10_16SeriesDevice(printerType)
                || dM.is7SeriesDevice(printerType)
                || dM.isLPSeriesDevice(printerType)
                || dM.isTP8086ADevice(printerType)
                || dM.isP76Device(printerType)
                || dM.isP70Device(printerType)
                || dM.isP60Device(printerType)
                || dM.isP66Device(printerType)
                || dM.isTP50Device(printerType)
                || dM.isTP56Device(printerType)) {
            // Every listed family gets 4 whatever the text length or screen proportion.
            return 4;
        } else if (dM.isTP50Device(printerType) || dM.isTP56Device(printerType)) {
            if (textLength > 50) {
                return 6;
            }
            return 4;
        } else if (dM.isTP78SeriesDevice(printerType)) {
            return 4;
        } else if (dM.is80SeriesDevice(printerType)) {
            // Shrinks as the screen width proportion grows, e.g. 0.5 gives (3.5 - 0.5) × 2 = 6. It
            // becomes negative above 3.5.
            double value = (double) (3.5 - screenWidthProportion) * 2;
            return (float) value;
        } else if (dM.is50_80SeriesDevice(printerType)) {
            float defaultMargin = 2;
            if (textLength > 50 && textLength <= 55) {
                // For text lengths above 50 up to 55 the margin runs from just over 3 to 8, e.g.
                // 53 gives 6. Exactly 50 and anything above 55 give 3, and shorter text gives 2.
                return textLength - 47;
            }else if (textLength >= 50) {
                return 3;
            } else {
                return defaultMargin;
            }
        }else if(dM.is15SeriesDevice(printerType)){
            // The 15 series returns 4 unless minAp is 3; minAp 3 falls through to the final 2.
            if(minAp != 3){
                return 4;
            }
        }

        return 2;
    }

    /**
     * 获取当前设备每毫米的点数
     */
    public static float getDeviceDensityDpi() {
        // Returns the dots-per-millimetre factor itself, chosen exactly as in mmTpx, e.g. 11.6 on
        // TP2000.
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();

        float dpmm = 8.0f;
        if (dM.isTP78SeriesDevice(printerType) || dM.isMP50MaxDevice(printerType) || dM.isMP50PlusDevice(printerType)) {
            dpmm = 12;
        } else if (dM.isTP2000SeriesDevice(printerType)) {
            dpmm = 11.6f;
        } else if(dM.isG28Device(printerType)){
            dpmm = dM.getDPIbyLangAndDTypeMatchBlueDevice(baseDevice.getBluetoothName(),11.6f);
        }else if(dM.is7_11_15SeriesDevice(printerType)){
            dpmm = dM.getDPIbyLangAndDTypeMatchBlueDevice(baseDevice.getBluetoothName(),7.6f);
        }

        return dpmm;
    }


    public static int getMaxPrintHeadWidth() {
        int maxPrintHeadWidth = 50;

        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();
        // The 80 series is checked first, so it gets 120 even if it also matches a later family.
        // T50S gets 55 and everything else 50.
        if (dM.is80SeriesDevice(printerType)) {
            maxPrintHeadWidth = 120;
        } else if (dM.isT50SeriesDevice(printerType)) {
            maxPrintHeadWidth = 120;
        } else if (dM.isT50SDevice(printerType)){
            maxPrintHeadWidth = 55;
        }

        return maxPrintHeadWidth;
    }

    public static int checkMaxPrintHeadWidth() {
        int maxPrintHeadWidth = 50;

        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();
        // For the 80 series this gives 80, while getMaxPrintHeadWidth gives 120 for the same
        // device.
        if (dM.is80SeriesDevice(printerType)) {
            maxPrintHeadWidth = 80;
        }

        return maxPrintHeadWidth;
    }

    /**
     * 获取当前设备的最小值
     */
    public static int getMinLengthByDeviceType() {
        int minLengthCons = 20;

        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();

        // The 50/80 and BP branches return the same 20 as the default. The 15 and LP series are
        // checked before TP2000.
        if (dM.isTP78SeriesDevice(printerType)) {
            return 6;
        } else if (dM.is15SeriesDevice(printerType) || dM.isLPSeriesDevice(printerType)){
            return 18;
        }else if (dM.isTP2000SeriesDevice(printerType)) {
            return 10;
        } else if (dM.is50_80SeriesDevice(printerType)) {
            return 20;
        } else if (dM.isBPSeriesDevice(printerType)) {
            return 20;
        }

        return minLengthCons;
    }

    /**
     * 获取当前设备的旧款默认最小值
     */
    public static int getDefMinLengthByDeviceType() {
        int defMinLengthCons = 25;

        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        DeviceManager dM = DeviceManager.getInstance();

        // BP is checked before 50/80, so a type in both gets 40.
        if (dM.isBPSeriesDevice(printerType)) {
            return 40;
        } else if (dM.is50_80SeriesDevice(printerType)) {
            return 50;
        }

        return defMinLengthCons;
    }


    /**
     * minAp is not read. The listed families, P68 and the 15 series get 21; all others keep 23.
     */
    public static int getDefPaintViewDeviceMinLength(int minAp) {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        int printerType = bD.getPrinterType();

        int defDevice = 23;
        DeviceManager dM = DeviceManager.getInstance();

        if (dM.isTP2000SeriesDevice(printerType)
                || dM.is10_16SeriesDevice(printerType)
                || dM.is7SeriesDevice(printerType)
                || dM.isLPSeriesDevice(printerType)
                || dM.isTP8086ADevice(printerType)
                || dM.isTP50Device(printerType)
                || dM.isTP56Device(printerType)
                || dM.isP76Device(printerType)
                || dM.isP70Device(printerType)
                || dM.isP60Device(printerType)
                || dM.isP66Device(printerType)
                || dM.isTP50Device(printerType)
                || dM.isTP56Device(printerType)) {
            defDevice = 21;
        } else if (dM.isP68Device(printerType)) {
            defDevice = 21;
        } else if (dM.is80SeriesDevice(printerType)) {
            defDevice = 23;
        } else if (dM.is50_80SeriesDevice(printerType)) {
            defDevice = 23;
        } else if(dM.is15SeriesDevice(printerType)){
            defDevice = 21;
        }

        return defDevice;
    }

    public static int getPaintViewDeviceMaxLength(int minAp, int tMAp) {
        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        DeviceManager dM = DeviceManager.getInstance();
        // A missing device yields 198 instead of failing. Most results here are 2 below
        // getDeviceMaxLength's (198/200, 196/200, 98/100, 398/400), but the 50/80 series gets 198
        // here against 300 there.
        if (bD == null) {
            return 198;
        }
        int printerType = bD.getPrinterType();
        DeviceManager dm = DeviceManager.getInstance();
        // The P100 check takes no printer type and precedes every family check.
        if (dm.isP100Device()) {
            return 98;
        }

        if (dM.isP68Device(printerType) || dM.isP78Device(printerType)
                ) {
            return 198;
        } else if (dM.isTP2000SeriesDevice(printerType)) {
            return 196;
        } else if (dM.is15SeriesDevice(printerType)) {
            // The no-argument overload passes -1, -1, which gives 198. Other arguments subtract
            // the margin, e.g. minAp 5 gives 200 - 4 = 196 when no earlier family matches in the
            // margin method.
            if(minAp == -1 && tMAp == -1){
                return 198;
            }
            return (int)(200-getPaintViewMarginBetweenValue(0,0,minAp,tMAp));
        } else if (dM.isTP78SeriesDevice(printerType)) {
            return 98;
        } else if(dM.isBPSeriesDevice(printerType)){
            return 398;
        }
        return 198;
    }

    public static int getPaintViewDeviceMaxLength() {
        // Passing -1 for both marks the call as carrying no alignment values, which only the
        // 15-series branch distinguishes.
        return getPaintViewDeviceMaxLength(-1,-1);
    }

    /**
     * 获取当前设备的最大长度
     */
    public static int getDeviceMaxLength() {
        int maxLengthCons = 200;

        BaseDevice bD = PrintManager.getInstance().getBaseDevice();
        DeviceManager dM = DeviceManager.getInstance();
        // A missing device yields the 200 default; the P100 check again comes before the family
        // checks.
        if (bD == null) {
            return maxLengthCons;
        }
        int printerType = bD.getPrinterType();
        DeviceManager dm = DeviceManager.getInstance();
        if (dm.isP100Device()) {
            return 100;
        }

        if (dM.isP68Device(printerType) || dM.isP78Device(printerType)
                ) {
            return maxLengthCons;
        } else if (dM.isTP2000SeriesDevice(printerType)) {
            return 200;
        } else if (dM.isTP78SeriesDevice(printerType)) {
            return 100;
        } else if (dM.is50_80SeriesDevice(printerType)) {
            return 300;
        }else if(dM.isBPSeriesDevice(printerType)){
            return 400;
        }

        return maxLengthCons;
    }

    public static float getContainPaintViewPXMaxLength(float length){
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();

        float retLength = length;
        DeviceManager dM = DeviceManager.getInstance();
        if(dM.isTP78SeriesDevice(printerType)){
            // TP78 replaces any input with a fixed 30000 px; other devices pass the length through
            // unchanged.
            retLength = 30000f;
        }

        return retLength;
    }

    /**
     * BP系列设备限制的最大高度像素值
     */
    public static float getContainPaintViewPXMaxHeight(float length){
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
        int printerType = baseDevice.getPrinterType();

        float retLength = length;
        DeviceManager dM = DeviceManager.getInstance();
        if(dM.isBPSeriesDevice(printerType)){
            // BP devices replace any input with a fixed 3200 px; others return the input.
            retLength = 3200;
        }

        return retLength;
    }

    /**
     * 保留a除数b商c位小数，不保留位数自动截位
     */
    public static Float divide(int dividend, int divisor, int scale) {
        // A scale of zero is allowed and gives a whole-number quotient.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal e = new BigDecimal(dividend);
        BigDecimal f = new BigDecimal(divisor);

        // RoundingMode.DOWN truncates toward zero, e.g. (7, 3, 2) gives 2.33 and (-7, 3, 2) gives
        // -2.33. A zero divisor makes BigDecimal.divide throw ArithmeticException.
        return Float.parseFloat(e.divide(f, scale, RoundingMode.DOWN).toString());
    }

    /**
     * 判断正负数及小数点情况
     */
    public static boolean isNumeric(String number) {
        // Accepts an optional leading minus, digits and an optional fraction with at least one
        // digit, so "1." , ".5" and "+1" are rejected. A null argument throws NullPointerException
        // from Pattern.matcher.
        String regex = "-?\\d+(\\.\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * 英寸转毫米
     */
    public static float inchTmm(float inch){
        // 25.4 mm per inch, e.g. 2 inches gives 50.8 mm.
        return inch * 25.4f;
    }

    /**
     * 毫米转英寸
     */
    public static float mmTInch(float mM){
        // Inverse of inchTmm, e.g. 50.8 mm gives 2 inches.
        return mM / 25.4f;
    }

}
