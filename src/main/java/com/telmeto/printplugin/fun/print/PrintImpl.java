package com.telmeto.printplugin.fun.print;

import android.graphics.Bitmap;
import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.print.DeviceManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.model.BasePrint;
import com.telmeto.print.model.PrintPageData;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PrintOptions;
import com.telmeto.printplugin.constants.TagConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the SDK print call and keeps the last error text until getPrintError reads it.
 */
public class PrintImpl {
    private final static String TAG = TagConstants.BASE_TAG + PrintImpl.class.getSimpleName();
    private boolean isPrinting = false;
    private String printError;

    public boolean print(PrintOptions printOptions) {
        // The error text is reset before the job, so cancelPrint can set the cancel text while
        // doPrint is running and print() will see it when doPrint returns.
        printError = "";
        isPrinting = true;
        Log.d(TAG, "print: start print");
        BasePrint telmetoPrint = PrintManager.getInstance().getTelmetoPrint();
        PrintManager.getInstance().setRfidData(getRfid(printOptions));
        float width = printOptions.getWidth();
        float height = printOptions.getHeight();
        // TP series devices take the page size with width and height swapped.
        if (DeviceManager.getInstance().isTPSeriesDevice(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
            width = printOptions.getHeight();
            height = printOptions.getWidth();
        }
        Log.d(TAG, "print: " + printOptions.toString());
        // Height is truncated to int here, e.g. 30.8 becomes 30, while width stays a float.
        boolean printed = telmetoPrint.doPrint(printOptions.isAuto(), width, (int) height, printOptions.getRotate(), printOptions.getTailDirection(), printOptions.getTailLength(), printOptions.getMaterialType(), printOptions.getDeviceType(), printOptions.getDeepness(), printOptions.getCutType(), printOptions.getDpi(), printOptions.getLeftRightLocate(), printOptions.getUpDownLocate(), printOptions.isSavePaper(), printOptions.getFirstBlank(), printOptions.isDieCut(), printOptions.getThreshold(), printOptions.getOutPaperType(), printOptions.getPaperType(), printOptions.getMargin(), formatPrintData(printOptions.getPrintBitmapList(), printOptions.getCopy()));
        String message;
        try {
            if (printed) {
                message = XContextManager.getContext().getString(R.string.print_success);
            } else {
                // A printError of 0 means the SDK gave no string resource id, so the text held in
                // this class is used; it is empty unless cancelPrint set it.
                if (telmetoPrint.printError == 0) {
                    message = printError;
                } else {
                    message = XContextManager.getContext().getString(telmetoPrint.printError);
                }
            }
        } catch (Exception | Error e) {
            message = XContextManager.getContext().getString(R.string.print_failed);
        }
        // Keeps the cancel text when cancelPrint ran during the job, so the caller sees the
        // cancellation rather than the SDK message.
        if (!printError.equals(XContextManager.getContext().getString(R.string.print_cancel))) {
            printError = message;
        }
        Log.d(TAG, "print: error message = " + message);
        isPrinting = false;
        return printed;
    }

    public boolean isPrinting() {
        System.out.println("PrintImpl isPrinting");
        return isPrinting;
    }

    /**
     * Read and clear: a second call returns an empty string until another job fails.
     */
    public String getPrintError() {
        String error = printError;
        printError = "";
        return error;
    }

    /**
     * The cancel text is set before the SDK is told to cancel, so print() finds it once doPrint
     * returns.
     */
    public void cancelPrint() {
        printError = XContextManager.getContext().getString(R.string.print_cancel);
        PrintManager.getInstance().getTelmetoPrint().cancelPrint();
    }

    /**
     * All bitmaps go into one page entry that carries the copy count, so the copies apply to the
     * whole set. The bitmap list must not be null.
     */
    private List<PrintPageData> formatPrintData(List<Bitmap> bitmaps, int copy) {
        List<PrintPageData> printPageDataList = new ArrayList<>();
        Log.d(TAG, "formatPrintData: copy = " + copy + " bitmaps.size = " + bitmaps.size());
        PrintPageData printPageData = new PrintPageData();
        printPageData.setCopy(copy);
        printPageData.setPriority(0);
        printPageData.setRepeat(1);
        printPageData.setOneByOne(true);
        printPageData.getPrintBitmap().addAll(bitmaps);
        printPageDataList.add(printPageData);
        Log.d(TAG, "formatPrintData: " + printPageDataList.size());
        return printPageDataList;
    }

    /**
     * Builds the RFID block for the job from a fixed template; only bytes 26, 27, 28 and 30 change
     * per job.
     */
    private byte[] getRfid(PrintOptions options) {
        int paperTypeNum;
        byte[] rfid = {
                (byte) 0x30, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x79, (byte) 0x01,
                (byte) 0x01, (byte) 0x5B, (byte) 0xEB, (byte) 0x5D, (byte) 0x9B, (byte) 0xB3,
                (byte) 0x30, (byte) 0x75, (byte) 0x01, (byte) 0x32, (byte) 0x32, (byte) 0x01,
                (byte) 0x03, (byte) 0x00, (byte) 0xE0, (byte) 0x01, (byte) 0x00, (byte) 0x00,
                (byte) 0xA4, (byte) 0x06, (byte) 0xB0, (byte) 0x04, (byte) 0x17, (byte) 0x08,
                (byte) 0x11, (byte) 0x0B, (byte) 0x30, (byte) 0x39, (byte) 0x00, (byte) 0x00,
                (byte) 0x87, (byte) 0xDC, (byte) 0x97, (byte) 0xCD, (byte) 0x01, (byte) 0xE0,
                (byte) 0x9F, (byte) 0x40, (byte) 0x95, (byte) 0x44, (byte) 0x4D, (byte) 0x85,
                (byte) 0xEC, (byte) 0xA7, (byte) 0xCD, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00
        };
        int paperType = options.getPaperType();
        int width = options.getWidth();
        float height = options.getHeight();
        int gap = options.getGap();
        paperTypeNum = getPaperType(paperType);
        rfid[26] = (byte) paperTypeNum;
        // Casting to byte keeps only the low 8 bits, e.g. a width of 300 is stored as 44.
        rfid[27] = (byte) width;
        rfid[28] = (byte) height;
        rfid[30] = (byte) getGap(paperType, gap);
        return rfid;
    }

    /**
     * Type 3 always gets a gap of 0. Other gaps are capped at 25, so 30 becomes 25, and smaller
     * values pass through unchanged.
     */
    private int getGap(int paperType, int gap) {
        if (paperType == 3) {
            return 0; //透明
        }
        return Math.min(gap, 25);
    }

    /**
     * Maps the option's paper type to the RFID code: 3 to 0, 2 to 2, 5 to 5, and 1 or any other
     * value to 1.
     */
    private int getPaperType(int paperType) {
        int paperTypeNum;
        switch (paperType) {
            case 3:
                paperTypeNum = 0; //透明
                break;
            case 2:
                paperTypeNum = 2; //间隙
                break;
            case 5:
                paperTypeNum = 5;
                break;
            case 1:
            default:
                paperTypeNum = 1; // 连续
                break;
        }
        return paperTypeNum;
    }
}
