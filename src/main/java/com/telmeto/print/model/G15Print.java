/*
 * Drives a label printer through the command and status helpers inherited from BasePrint. To
 * print, it renders each page bitmap into columns of fixed dot height and packs them into
 * 4000-byte packets, each with a 14-byte header and checksum. Each packet is LZMA-compressed and
 * sent in 500-byte frames once the device reports its buffer free. doPrint sets the per-job fields
 * that initLZMADataB, initImageData and transfer then read, in this order: check the device, wait
 * until it is idle, start printing, encode and send each page, then poll for the result. The other
 * methods read consumable and battery state, read and write device settings, and upload firmware.
 * Every status decision reads _ptFlag just after a status command.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.common.lzma.LzmaUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.DeviceManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;
import com.telmeto.print.preferences.SharedPreferencesSetting;
import com.telmeto.print.utils.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields written by doPrint and readDPI are read later in the same job by initLZMADataB,
 * initImageData and transfer, so they have to be set before encoding begins.
 */
public class G15Print extends BasePrint {

    /**
     * Packet layout: bytes 0-1 checksum, 2-3 register bits, 4-5 column count (little-endian), 6
     * bytes per column, 8-9 left blank, 10-11 right blank, 12-13 zero, column data from byte 14.
     * It is allocated on the first print and zeroed before every page.
     */
    private byte[] _btBuf = null;                 // 一包数据的缓冲区
    /**
     * Set by readDPI from the device reply and, on E11 devices, refreshed from the status reply
     * before each page; both fall back to or keep 8 outside their accepted ranges.
     */
    private float mFDpiValue = 8f;            // 每毫米点数

    private boolean mSavePaper = false;//是否省纸  ture  省纸
    /**
     * Filled from paperType1 in the public doPrint, not from paperType.
     */
    private int mPaperType = 1;//为3时按边距计算左右空白
    private float mMatWidth = 25f;

    private int mFirstCut = 0;

    /**
     * Height in dots of the image rendered for each column; each device branch in doPrint keeps it
     * equal to mPerLineByte × 8 (80 = 10 × 8, 96 = 12 × 8, 120 = 15 × 8).
     */
    private int fMaxDotValue = 80;//每列10个字节，一个字节8个像素，所以最大值是80个像素
    private int mBufLength = 4000;/* 一包的长度 */
    /**
     * Media length in millimetres less 4 (or less two margins for paper type 3); it is swapped
     * with width on 90/270 rotation and is used to centre the image.
     */
    private int mMatLength;

    private int mAdjustLeft = 0;/* 是否偏移1mm */


    private int mAdjustTop = 0;
    private boolean mIsAutoLength = false;//false 不是自动长度  true是


    private int paperGap = 3;//耗材间隙

    private boolean mIsDieCut;
    /**
     * Expected number of encoded pages in the job; initLZMADataB compares it with the size of
     * pageBufferCnt to flag the last page.
     */
    private int mPrintPageCnt = 0;
    private int mDeepness = 4;
    /**
     * Cut value put into the packet register bits; doPrint maps the caller's 2 to 2, 0 to 1 and
     * anything else to 0.
     */
    private int mCutType = 0;
    private int mPrintLabelLength = 0;
    /**
     * Bytes per column, written to header byte 6 and used as the stride between columns in _btBuf.
     */
    private int mPerLineByte = 10;
    /**
     * Sent with CMD_START_PRINT; doPrint forces it to 0 unless the job is die cut.
     */
    private int mOutPaper = 0;
    private int mRotate = 0;
    private int mMargin = 2;
    /**
     * Columns that fit in one packet; with 12-byte columns 332 × 12 + 14 = 3998, which is within
     * the 4000-byte buffer.
     */
    private int MAX_COLUMN_PER_BUF = 332;
    private Unverified mUnverified = new Unverified();
    /**
     * Holds the current column, the columns still to pack, and the buffer-wait counters that
     * transfer(byte[]) updates.
     */
    private PrintingControl printingControl = new PrintingControl();
    /**
     * Holds the thresholded image that initImageData sets; GetBytes(n) returns the bytes of column
     * n.
     */
    private ImgConverter imgCnvt = new ImgConverter();
    /**
     * One entry per encoded page giving its packet count, so its size is the number of pages
     * encoded so far in the job.
     */
    private List<Integer> pageBufferCnt = new ArrayList<>();
    /**
     * Label length in millimetres of each encoded page, added in the same order as pageBufferCnt.
     */
    private List<Integer> pageLength = new ArrayList<>();
    /**
     * Queue of compressed packets: initLZMADataB appends each packet, and transfer() sends the
     * head and removes it only after a successful send.
     */
    private List<byte[]> encodeLis = new ArrayList<>();


    /**
     * Stores the settings the shorter doPrint does not take (die cut, threshold, out-paper,
     * rotation, paperType1 and margin1), then delegates to it. orientation, paperType and
     * marginLength reach only the BasePrint call.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int length, int rotate, int orientation, int paperType, int printDirection, int deviceType, int deepness, int cutType, float marginLength, int adjustLeft, int adjustTop, boolean savePaper, int firstCut, final boolean isDieCut, int threshold, int outPaper, int paperType1, int margin1, List<PrintPageData> pageDataList) {

        super.doPrint(isAutoLength, matWidth, length, rotate, orientation, paperType, printDirection, deviceType, deepness, cutType, marginLength, adjustLeft, adjustTop, savePaper, firstCut, isDieCut, threshold, outPaper, paperType1, margin1, pageDataList);

        this.mIsDieCut = isDieCut;
        this.mThreshold = threshold;
        this.mOutPaper = outPaper;
        this.mRotate = rotate;
        this.mPaperType = paperType1;
        this.mMargin = margin1;
        return doPrint(isAutoLength, matWidth, length, printDirection, deviceType, deepness, cutType, marginLength, adjustLeft, adjustTop, savePaper, firstCut, pageDataList);
    }

    /**
     * Returns false on an empty page list, a communication failure, a busy or start timeout, or a
     * device error. If a page fails to encode or send, it returns true only when a stop was
     * requested. Otherwise it returns the result of returnPrintResult after every page has been
     * queued and sent.
     */
    private boolean doPrint(boolean isAutoLength, float matWidth, int length, int printDirection, int deviceType, int deepness, int cutType, float marginLength, int adjustLeft, int adjustTop, boolean savePaper, int firstCut, List<PrintPageData> pageDataList) {
        int i = 0;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        // The counters above are reset first, so an empty list still clears the previous job's
        // totals.
        if (pageDataList.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        boolean isE11Device = DeviceManager.getInstance().isE11Device(deviceType);
        BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();

        this.mSavePaper = savePaper;
        this.mFirstCut = firstCut;
        this.mAdjustLeft = adjustLeft;
        this.mAdjustTop = adjustTop;
        // Example: length 50 gives 46; with paper type 3 and margin 2 it gives 50 − 2 × 2 = 46 as
        // well, and margin 3 gives 44.
        this.mMatLength = length - 4;
        if (mPaperType == 3) {
            this.mMatLength = length - this.mMargin * 2;
        }
        this.mMatWidth = matWidth;
        this.mIsAutoLength = isAutoLength;
        this.mDeepness = deepness;

        mPrintPageCnt = 0;
        // Copy count is taken from the first page for all pages. Example: copy 2 and a single page
        // with 3 bitmaps and repeat 1 gives 2 × 3 × 1 = 6, which matches the number of
        // initLZMADataB calls the loops below make.
        for (int m = 0; m < pageDataList.size(); m++) {
            PrintPageData printPageData = pageDataList.get(m);
            mPrintPageCnt += pageDataList.get(0).getCopy() * printPageData.getPrintBitmap().size() * printPageData.getRepeat();
        }

        mBufLength = 4000;
        fMaxDotValue = 80;
        // Column height and bytes per column depend on the device: E11 uses 96 dots in 12 bytes,
        // G21 uses 120 dots in 15 bytes.
        if (isE11Device) {
            fMaxDotValue = 96;
            mPerLineByte = 12;
        } else if ("G21".equals(baseDevice.getPrinterName())) {
            fMaxDotValue = 120;
            mPerLineByte = 15;
            // (4000 − 14) / 15 = 265 columns, so a full G21 packet uses 265 × 15 + 14 = 3989
            // bytes.
            MAX_COLUMN_PER_BUF = (mBufLength - 14) / 15;
        }
        mOutPaper = mIsDieCut ? mOutPaper : 0;
        if (cutType == 2) {
            mCutType = 2;
        } else if (cutType == 0) {
            mCutType = 1;
        } else {
            mCutType = 0;
        }
        // Rotated bitmaps replace the originals in the caller's lists. Dimensions are reset from
        // the arguments for each bitmap, so the values left after the loop come from the last
        // bitmap and use length − 4 without the paper-type-3 margin.
        if (mRotate != 0) {

            for (int m = 0; m < pageDataList.size(); m++) {
                PrintPageData printPageData = pageDataList.get(m);
                List<Bitmap> bitmaps = printPageData.getPrintBitmap();
                for (int k = 0; k < bitmaps.size(); k++) {
                    this.mMatLength = length - 4;
                    this.mMatWidth = matWidth;
                    Bitmap bitmap = bitmaps.get(k);
                    bitmap = BitmapUtil.rotateImageView(mRotate, bitmap);
                    bitmaps.set(k, bitmap);
                    // Example: matWidth 30 and length 50 rotated by 90 give mMatWidth 46 and
                    // mMatLength 26.
                    if (mRotate == 90 || mRotate == 270) {
                        // 旋转后交换长宽
                        int rotatedLength = (int) mMatWidth - 4;
                        this.mMatWidth = mMatLength;
                        this.mMatLength = rotatedLength;
                    }
                }
            }
        }

        // The device check goes first; if it fails, nothing else is sent.
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }

        // Polls up to 60 times at 100 ms intervals (about 6 s) until deviceBusy reads 0. A device
        // still printing is sent a stop, and a stop request ends the wait with false.
        int countTime = 60;
        while (countTime > 0) { // 打印机等待60次
            if (isStop) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            countTime--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (_ptFlag.printingStation == 1) {
                sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
            }

            if (_ptFlag.deviceBusy == 0) {
                break;
            }
        }


        // deviceBusy still at 1 after all 60 polls means the wait timed out.
        if (_ptFlag.deviceBusy == 1) {
            setMsg(R.string.equipment_check_timeout);
            return false;
        }

        // Passing false here means an idle device is not reported as "printer end" before the job
        // has begun.
        if (devCheckErrMsg(false)) {
            return false;
        }
        // DPI must be read before encoding, because initLZMADataB and initImageData turn
        // millimetres into dots with it.
        readDPI();
        // After the start command, waits up to 60 × 100 ms for printingStation to become 1; a
        // failed status poll just continues the wait.
        if (!sendCmdRefreshStatus(CMD_START_PRINT, this.mOutPaper)) {
            setMsg(R.string.start_print_fail);
            return false;
        } else {
            int startTime = 60;
            while (startTime > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startTime--;
                if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0) && _ptFlag.printingStation == 1) {
                    break;
                }
            }


            if (_ptFlag.printingStation == 0) {
                setMsg(R.string.start_print_timeout);
                return false;
            }

            // A stop requested during the start wait halts the device before any data is sent.
            if (isStop) {
                stopPrint();
                return false;
            }
            //把数据压缩
            encodeLis.clear();
            pageBufferCnt.clear();
            pageLength.clear();
            if (_btBuf == null) {
                _btBuf = new byte[mBufLength];
            }
            Arrays.fill(_btBuf, (byte) 0);

            // Both the ordering mode and the copy count come from the first page only.
            boolean isOneByOne = true;

            int copy = 1;
            if (pageDataList.size() > 0) {
                isOneByOne = pageDataList.get(0).isOneByOne();
                copy = pageDataList.get(0).getCopy();
            }


            // Collated order: the whole page list is run copy times, for example pages A and B
            // with copy 2 give A B A B. Within a page, priority 1 repeats the bitmap sequence (b1
            // b2 b1 b2); any other priority repeats each bitmap in place (b1 b1 b2 b2).
            if (isOneByOne) {//单个打印
                for (int j1 = 0; j1 < copy; ++j1) {
                    for (i = 0; i < pageDataList.size(); ++i) {
                        PrintPageData pageData = pageDataList.get(i);

                        int priority = pageData.getPriority()   ;
                        int repeat = pageData.getRepeat();
                        List<Bitmap> bitmaps = pageData.getPrintBitmap();

                        if (priority == 1) {
                            for (int m = 0; m < repeat; m++) {
                                for (int k = 0; k < bitmaps.size(); k++) {
                                    boolean bInitData = initLZMADataB(bitmaps.get(k));
                                    if (!bInitData) {
                                        // returnPrintResult still runs so its status messages get
                                        // set. A stop request makes it halt the device and return
                                        // true, so this yields true only for a stop and false for
                                        // any other failure.
                                        return returnPrintResult() && isStop;
                                    }
                                }
                            }
                        } else {
                            for (int k = 0; k < bitmaps.size(); k++) {
                                Bitmap bitmap = bitmaps.get(k);
                                for (int m = 0; m < repeat; m++) {
                                    boolean bInitData = initLZMADataB(bitmap);
                                    if (!bInitData) {
                                        return returnPrintResult() && isStop;
                                    }
                                }
                            }
                        }
                    }

                }
            } else {
                // Uncollated order: copies are innermost, so each bitmap is sent copy times in a
                // row, for example A A B B for copy 2.
                for (i = 0; i < pageDataList.size(); ++i) {

                    PrintPageData pageData = pageDataList.get(i);
                    int priority = pageData.getPriority()   ;
                    int repeat = pageData.getRepeat();
                    List<Bitmap> bitmaps = pageData.getPrintBitmap();
                    if (priority == 1) {
                        for (int m = 0; m < repeat; m++) {
                            for (int k = 0; k < bitmaps.size(); k++) {
                                Bitmap bitmap = bitmaps.get(k);
                                for (int j1 = 0; j1 < copy; ++j1) {
                                    boolean bInitData = initLZMADataB(bitmap);
                                    if (!bInitData) {
                                        return returnPrintResult() && isStop;
                                    }
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < bitmaps.size(); k++) {
                            Bitmap bitmap = bitmaps.get(k);
                            for (int m = 0; m < repeat; m++) {
                                for (int j1 = 0; j1 < copy; ++j1) {
                                    boolean bInitData = initLZMADataB(bitmap);
                                    if (!bInitData) {
                                        return returnPrintResult() && isStop;
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }


        return returnPrintResult();
    }


    /**
     * 返回结果
     */
    private boolean returnPrintResult() {
        // Polls up to 16 times at 500 ms intervals (about 8 s) for printingStation to return to 0.
        // It returns false on a communication failure, a device error, or labels used up. It
        // returns true once printing ends cleanly, when a stop was requested (after halting the
        // device), or when all 16 polls pass with the printer still printing.
        int countTime = 16;
        while (countTime > 0) {
            if (!isStop) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countTime--;
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    setMsg(R.string.bluetooth_communicate_exception);
                    return false;
                }
                if (devCheckErrMsg(false)) {
                    return false;
                }
                if (_ptFlag.printingStation == 0) {
                    // The out-of-consumables message depends on the device type: E11 devices get
                    // material_usage, the others please_check_consumables.
                    if (_ptFlag.labelNoMore != 0) {
                        if (DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
                            setMsg(R.string.material_usage);
                        } else {
                            setMsg(R.string.please_check_consumables);
                        }
                        return false;
                    }
                    return true;
                }
            } else {
                stopPrint();
                break;
            }
        }
        return true;
    }

    /**
     * 压缩数据
     *
     * @param bitmap 图片
     */
    @Override
    public  boolean initLZMADataB(Bitmap bitmap) {


        // E11 devices re-read DPI from the status reply for each page, accepting raw values 700 to
        // 800, which become 7.00 to 8.00 dots per millimetre; other devices keep the value readDPI
        // set.
        if (DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                float changeDpi = _ptFlag.changeDpi;
                if (changeDpi >= 700 && changeDpi <= 800) {
                    mFDpiValue = changeDpi / 100f;
                }
            }
        }
        // Renders the page and resets printingControl; this must happen before the packet loop,
        // which reads columns from imgCnvt and uses CurrentFrame and ColumnLeft.
        initImageData(bitmap);
        Arrays.fill(_btBuf, (byte) 0);

        float matHeightDots = mMatLength * mFDpiValue;

        // 条码左右偏移的位数
        int adjust_left = 0;
        int CutType = mCutType;
        // Bitmap width is the number of columns, which is the length the packets span.
        int nMatWidth = bitmap.getWidth();
        int nMatHeight = (int) Math.ceil(matHeightDots);
        printingControl.CurrentFrame = 0;
        printingControl.ColumnLeft = nMatWidth;
        int currentLength = 0;
        // Each iteration builds one packet. The loop ends when CurrentFrame reaches the bitmap
        // width and returns false if a stop is requested between packets.
        while (printingControl.CurrentFrame != nMatWidth) {
            if (isStop) {
                return false;
            }
            printingControl.FrameTransferred = 0;
            int nWidthByte = mPerLineByte;
            PAGE_REG_BITS page_reg_bits = new PAGE_REG_BITS();
            // PageSt is set only on the first packet of a page, and PageEnd only on the last.
            if (printingControl.CurrentFrame == 0) {
                page_reg_bits.PageSt = 1;
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt1   ");
            }
            page_reg_bits.Cut = CutType;
            page_reg_bits.Nodu = mDeepness;
            page_reg_bits.Mat = 1;
            page_reg_bits.Savepaper = this.mSavePaper ? 1 : 0;
            page_reg_bits.FirstCut = mFirstCut;
            // Full packet branch. Example: 800 columns with 332 per packet give packets of 332,
            // 332 and then 136 columns, as ColumnLeft goes 800 → 468 → 136 and the 136 are sent by
            // the else branch.
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                _btBuf[4] = (byte) (MAX_COLUMN_PER_BUF);
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
                try {
                    for (int l = 0; l < MAX_COLUMN_PER_BUF; l++) {
                        byte[] column = imgCnvt.GetBytes(printingControl.CurrentFrame);

                        if (column != null) {
                            // Column l is placed at byte 14 + l × bytes-per-column, directly after
                            // the header.
                            System.arraycopy(column, 0, _btBuf, (nWidthByte * l) + 14, column.length);
                            printingControl.CurrentFrame++;
                        }
                    }
                    LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt5   " + printingControl.CurrentFrame);
                } catch (Exception e) {
                    LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt err   " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                page_reg_bits.PageEnd = 1;
                // PrtEnd marks the last page of the job. Example: with 6 expected pages,
                // pageBufferCnt holds 5 entries while the sixth is encoded, so 5 ≥ 5 sets it.
                if (pageBufferCnt.size() >= (mPrintPageCnt - 1)) {
                    page_reg_bits.PrtEnd = 1;//所有页面已发送完
                }
                _btBuf[4] = (byte) printingControl.ColumnLeft;
                _btBuf[5] = (byte) (printingControl.ColumnLeft >> 8);

                // Here CurrentFrame advances for every column, so it ends at the bitmap width and
                // the while loop stops.
                for (int l = 0; l < printingControl.ColumnLeft; l++) {
                    byte[] column = imgCnvt.GetBytes(printingControl.CurrentFrame);

                    if (column != null) {
                        System.arraycopy(column, 0, _btBuf, (nWidthByte * l) + 14, column.length);
                    }
                    printingControl.CurrentFrame++;
                }

                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt6   " + printingControl.CurrentFrame);
            }

            byte[] regByte = page_reg_bits.toByteArray(6);

            // Only the first two bytes of the register encoding go into header bytes 2-3.
            System.arraycopy(regByte, 0, _btBuf, 2, 2);

            _btBuf[6] = (byte) nWidthByte;


            // A non-zero mAdjustLeft shifts the image by 1 mm of dots.
            if(mAdjustLeft != 0){
                adjust_left = 1;
            }
            // Paper type 3 takes blanks from the margin. Example: margin 2, adjust 1 and 8 dots/mm
            // give left (1 + 2) × 8 = 24 and right 2 × 8 = 16.
            if (mPaperType == 3) {
                short left = (short) ((adjust_left + mMargin) * mFDpiValue);
                short right = (short) ((mMargin) * mFDpiValue);
                _btBuf[8] = (byte) left;
                _btBuf[9] = (byte) (left >> 8);
                _btBuf[10] = (byte) right;
                _btBuf[11] = (byte) (right >> 8);
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt453   " + nMatWidth + "    " + left + "    " + right + "    " + mFDpiValue);
            } else {
                // Otherwise the image is centred. Example: mMatLength 46 at 8 dots/mm spans 400
                // dots; a 320-column image gives left 40 and right 40, and with adjust 1 left
                // becomes 48 and right 32. Both blanks are sent as at least 4.
                int left = (int) (((mMatLength + 4) * mFDpiValue - nMatWidth) / 2 + adjust_left * mFDpiValue);

                int width = Math.max(4, left);
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt453   " + nMatWidth + "    " + width + "    " + mFDpiValue);

                _btBuf[8] = (byte) width;
                _btBuf[9] = (byte) (width >> 8);
                // 右侧空白按未限制的左侧值计算
                width = (int) ((mMatLength + 4) * mFDpiValue - nMatWidth - left);
                width = Math.max(4, width);
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt453   " + nMatWidth + "    " + width + "    " + mFDpiValue);
                _btBuf[10] = (byte) width;
                _btBuf[11] = (byte) (width >> 8);
            }

            _btBuf[12] = 0;
            _btBuf[13] = 0;

            // Bytes in use: column count × bytes per column + 14. Example: 332 columns of 10 bytes
            // give 3334.
            int usedLength = (((_btBuf[5] & 255) << 8) + (_btBuf[4] & 255)) * (_btBuf[6] & 255) + 14;


            int crc = 0;

            // Checksum is the sum of header bytes 2-13 plus the last byte of each complete
            // 256-byte block within the used length, stored little-endian in bytes 0-1 and kept to
            // 16 bits.
            for (int j = 2; j < 14; ++j) {
                crc += (_btBuf[j] & 255);
            }
            int fullBlocks = usedLength / 256;

            if(fullBlocks > 0){
                // Example: a used length of 3334 has 13 full blocks, so bytes 255, 511, …, 3327
                // are added.
                for (int j = 0; j < fullBlocks; ++j) { //每256字节的最后一字节计入校验
                    crc += (_btBuf[(j + 1) * 256 - 1] & 255);
                }
            }

            _btBuf[0] = (byte) crc;
            _btBuf[1] = (byte) (crc >> 8);

            // The whole buffer is compressed, zero tail included. A null result is not queued, and
            // the loop moves on to the next packet.
            byte[] bREAL_O = LzmaUtils.LzmaEncode(_btBuf);
            if (bREAL_O != null) {

                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   PageSt transfer   " + printingControl.CurrentFrame);
                // Each packet is queued and sent at once, so the page's packets go out in order
                // before the next packet is built.
                encodeLis.add(bREAL_O);
                currentLength++;
                LogUtil.e("---------------------------------->>>>>>>>    2   ");
                if (!transfer()) {
                    return false;
                }
            }

        }

        // printSuccessPageCnt grows by the number of packets of this page; the packet count and
        // label length are then recorded for the page.
        printSuccessPageCnt += currentLength;
        pageBufferCnt.add(currentLength);
        pageLength.add(mPrintLabelLength);

        LogUtil.e("---------------------------------->>>>>>>>    6   ");

        return true;
    }

    /**
     * 传输数据
     */
    private boolean transfer() {
        // Sends the head of encodeLis, polling every 20 ms. Each pass checks for a stop request,
        // an empty queue, a status failure and device errors, and sends only when the device
        // buffer status reads 0. It returns true after a successful send removes the head, and
        // false on any failure.
        while (true) {
            if (isStop) {
                stopPrint();
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (encodeLis.size() == 0) {
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>    transfer encodeLis.size() == 0   ");
                return false;
            }

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>    transfer CMD_INQUIRY_STA   ");
                return false;
            }

            // Passing true makes an idle device count as the end of the job, so a printer that
            // stops mid-job ends the transfer with printer_end.
            if (devCheckErrMsg(true)) {
                stopPrint();
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>    transfer devCheckErrMsg   ");
                return false;
            }

            if (_ptFlag.MSTA_REG.BufSta == 0) {
                byte[] bREAL_O = encodeLis.get(0);
                // A null entry is waited on rather than sent; an interrupt during this wait is
                // thrown as a RuntimeException.
                if(bREAL_O == null){
                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Result 2 ends the transfer; any other result leaves the packet queued and polls
                // again.
                switch (transfer(bREAL_O)) {
                    case 1://无错误
                        encodeLis.remove(0);
                        return true;
                    case 2://有错误
                        return false;
                }
            }

        }
    }





    /**
     * 初始化图片
     *
     * @param bm     图片
     */
    private void initImageData(Bitmap bm) {
        // Draws the page onto a white canvas as wide as the bitmap and fMaxDotValue dots high,
        // vertically centred, then hands it to imgCnvt with mThreshold. Any exception is printed
        // and swallowed, so the caller's packet loop still runs.
        try {

            int nWidth,nHeight,nValues;

            nHeight = fMaxDotValue; //高度取每列最大点数

            if(mIsAutoLength){
                nWidth = bm.getWidth();
            }else{
                nWidth = bm.getWidth();
            }

            // Resets the column cursor so the packet loop starts at column 0 with every column
            // left.
            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = nWidth;

            // Label length in millimetres. Example: 400 columns at 8 dots/mm give 50.
            mPrintLabelLength = (int) (nWidth / mFDpiValue);

            Bitmap bitMap = Bitmap.createBitmap(nWidth, nHeight, bm.getConfig());
            int[] pixels = new int[nWidth * nHeight];

            // Fills the canvas with white so rows the bitmap does not cover print blank.
            for (int i = 0; i < nHeight; i++) {
                for (int j = 0; j < nWidth; j++) {
                    pixels[i * nWidth + j] = Color.WHITE;
                }
            }
            bitMap.setPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);

            Canvas canvas = new Canvas(bitMap);
            Paint paint = new Paint();

            Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
            Rect rectangle = new Rect(0, 0, nWidth, nHeight);

            //垂直居中绘制
            nValues = (nHeight-bm.getHeight()) / 2;
            rectangle.set(0, nValues ,bm.getWidth(),bm.getHeight() + nValues);

            canvas.drawBitmap(bm, rect, rectangle, paint);

            canvas.save();
            canvas.restore();
            if (bm.isRecycled()) {
                bm.recycle();
            }

            // The threshold set by the public doPrint (default 125) controls how ImgConverter
            // turns pixels into dots.
            imgCnvt.SetImg(bitMap, mThreshold);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 传输数据
     *
     * @param datas
     * @return 1：成功  2：失败
     */
    private int transfer(byte[] datas) {
        // Splits data into frames of 500 bytes behind a 6-byte header: 0xaa, 0xbb, a 16-bit
        // checksum, the frame index and the frame count. Example: 1234 bytes give (1234 + 499) /
        // 500 = 3 frames of 500, 500 and 234. It returns 1 on success and 2 when the start, a
        // frame write, or the buffer-full command fails.
        int sendLength =  500;

        int iPack = (datas.length + (sendLength - 1)) / sendLength;
        int arraySize = 512;
        // Announces the transfer with command 0x5c, size 512 and the frame count before any frame
        // is written.
        if (!sendCmdStartTrans((byte) 0x5c, arraySize, iPack, _btAnswer)) {
            LogUtil.e("------------------------------------------------------>>>>>>>>>>>>>>>>>>    启动DMA出错");
            LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   CMD_BUF_FULL3   ");
            return 2;
        }
        byte[] btTransBuf = new byte[6 + sendLength];
        btTransBuf[0] = (byte) 0xaa;
        for (int i = 0; i < iPack; ++i) {
            btTransBuf[1] = (byte) 0xbb;
            btTransBuf[2] = 0;
            btTransBuf[3] = 0;
            btTransBuf[4] = (byte) i;
            btTransBuf[5] = (byte) iPack;

            LogUtil.e("---------------------------------->>>>>>>>    3   ");
            // Every frame except the last copies a full 500 bytes; the last copies only what
            // remains.
            if (sendLength * (i + 1) < datas.length) {
                for (int k = 0; k < sendLength; ++k){
                    btTransBuf[k + 6] = datas[sendLength * i + k];
                }
            } else {//最后一帧
                for (int k = 0; k < (datas.length - sendLength * i); ++k){
                    btTransBuf[k + 6] = datas[sendLength * i + k];
                }
            }
            int iChecksum = 0;
            // Checksum is the sum of bytes 4 to the end (index, count and all 500 data slots),
            // stored little-endian in bytes 2-3.
            for (int j = 4; j < btTransBuf.length; j++) {
                iChecksum += (btTransBuf[j] & 255);
            }
            btTransBuf[2] = (byte) iChecksum;
            btTransBuf[3] = (byte) (iChecksum >> 8);
            try {

                BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
                // On G15 mini and E11 devices, or with the G15 print process, each frame is
                // bracketed by BLEBleUpdate512Status calls with 0xbb, and a failed call after the
                // write fails the transfer. An exception inside a frame is printed, and the loop
                // goes on to the next frame.
                if (DeviceManager.getInstance().isG15MiniDevice(baseDevice.getPrinterType()) || DeviceManager.getInstance().isE11Device(baseDevice.getPrinterType()) || baseDevice.getPrintingProcess() == DeviceConstants.PRINTING_PROCESS_G15PRINT) {
                    BLEBleUpdate512Status(((byte) 0xbb));
                }
                if (!transferSplitData(btTransBuf, _btAnswer, true, 1, 1)) {
                    LogUtil.e(i + "------------------------------------------------------>>>>>>>>>>>>>>>>>>    帧写数据错误");
                    LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   CMD_BUF_FULL2   ");
                    return 2;
                }
                LogUtil.e("---------------------------------->>>>>>>>    3-1   ");
                if (DeviceManager.getInstance().isG15MiniDevice(baseDevice.getPrinterType()) || DeviceManager.getInstance().isE11Device(baseDevice.getPrinterType()) || baseDevice.getPrintingProcess() == DeviceConstants.PRINTING_PROCESS_G15PRINT) {
                    if (!BLEBleUpdate512Status(((byte) 0xbb),_btAnswer)) {
                        LogUtil.e("------------------------------------------------------>>>>>>>>>>>>>>>>>>    传输失败0xbb  ");
                        return 2;
                    }
                }
                LogUtil.e("---------------------------------->>>>>>>>    3-2   ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LogUtil.e("---------------------------------->>>>>>>>    4   ");
        // After a 20 ms pause, marks the buffer full. BufWaitForPrint starts at mDeepness when it
        // is 0 and drops on each send where BufSta reads 1; when it reaches 0, PagePrinted goes
        // up. Example: with mDeepness 4, the fourth such send counts a printed page.
        if (sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            if (printingControl.BufWaitForPrint == 0) {
                printingControl.BufWaitForPrint = mDeepness;
            }
            if (_ptFlag.MSTA_REG.BufSta == 1) {
                printingControl.Buf1Valid = true;
                printingControl.BufWaitForPrint--;
                if (printingControl.BufWaitForPrint == 0) {
                    printingControl.PagePrinted++;
                }
            }
        } else {
            LogUtil.e("------------------------------------------------------>>>>>>>>>>>>>>>>>>    置满错误");
            LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   CMD_BUF_FULL1   ");
            return 2;
        }

        LogUtil.e("---------------------------------->>>>>>>>    5   ");
        return 1;
    }



    /**
     * 获取E11耗材RFID信息
     */

    public Unverified getE11Material() {
        // Reads the E11 consumable record from command 0x30's 64-byte reply into the shared
        // mUnverified. It saves the record to preferences when its code is real, then sends 0x18
        // and ignores that reply. If the read fails, the previous mUnverified is returned
        // unchanged.
        byte[] bt = new byte[64];
        if (!sendCmd((byte) 0x30, 0, bt)) {
            return mUnverified;
        }
        //uuid
        String uuid = bytesToHex(bt, 22, 7);
        mUnverified.setUuid(uuid);
        String verifyCode = bytesToHex(bt, 29, 8);
        mUnverified.setCode(verifyCode);
        // Two-byte fields are little-endian: the high byte's hex comes first, then it is parsed as
        // base 16. Example: bt[37] = 0x34 and bt[38] = 0x12 give "1234", which is 4660.
        String serialNumber = bytesToHex(bt, 38, 1) + bytesToHex(bt, 37, 1);
        BigInteger sn = new BigInteger(serialNumber, 16);
        int intSn = sn.intValue();
        mUnverified.setSn(String.valueOf(intSn));
        int type = bt[39] & 0xFF;
        mUnverified.setType(type);
        byte eightHeight = bt[40];
        // Height is capped at 0x0f.
        if (eightHeight > 0x0f) {
            mUnverified.setHeight(0x0f);
        } else {
            mUnverified.setHeight(eightHeight);
        }

        String widthStr = bytesToHex(bt, 41, 1);
        BigInteger width = new BigInteger(widthStr, 16);
        int w = width.intValue();
        mUnverified.setWidth(w);

        byte tempGap = bt[42];
        // Gap values up to 8 (compared as a signed byte) are kept; larger values fall back to 3.
        if (tempGap <= 8) {
            paperGap= tempGap;
        } else {
            paperGap = 3;
        }


        //纸张剩余
        int remindLength = ((bt[46] & 0xFF) << 24) + ((bt[45] & 0xFF) << 16) + ((bt[44] & 0xFF) << 8) + (bt[43] & 0xFF);
        mUnverified.setRemind(remindLength);
        String count = bytesToHex(bt, 48, 1) + bytesToHex(bt, 47, 1);
        BigInteger countInt = new BigInteger(count, 16);
        int fiveCount = countInt.intValue();
        mUnverified.setFiveTemplate(fiveCount);

        String fourtyCount = bytesToHex(bt, 50, 1) + bytesToHex(bt, 49, 1);
        BigInteger fourtybigInteger = new BigInteger(fourtyCount, 16);
        int fourtyCountInt = fourtybigInteger.intValue();
        mUnverified.setFourtyTemplate(fourtyCountInt);
        StringBuilder builder = new StringBuilder();
        // Each of the six bytes is written in decimal, with values below 10 padded with a leading
        // zero. Example: 7 and 12 become "07" and "12".
        for (int j = 0; j < 6; ++j) {
            byte old = bt[j + 51];
            builder.append(old < 10 ? "0" + String.valueOf(bt[j + 51]) : String.valueOf(old));
        }
        mUnverified.setTime(builder.toString());

        // A code starting with thirteen zeros counts as no record and is cleared. Otherwise
        // CONSUMABLE_SN is set to the printer type string and used as the key for the serial, so
        // the serial is stored per printer type.
        if (!mUnverified.getCode().startsWith("0000000000000")) {
            SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, this.mUnverified.getSn());
            SharedPreferencesSetting.set("consumable_height", this.mUnverified.getHeight());
            SharedPreferencesSetting.set("consumable_width", this.mUnverified.getWidth());
            if (DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
                SharedPreferencesSetting.setDeviceType("consumable_height", this.mUnverified.getHeight());
                SharedPreferencesSetting.setDeviceType("consumable_width", this.mUnverified.getWidth());
                SharedPreferencesSetting.setDeviceType("consumable_gap", paperGap);
            }
            SharedPreferencesSetting.set("consumable_type", this.mUnverified.getType());
        } else {
            mUnverified.setCode("");
        }

        sendCmd((byte) 0x18, 0, bt);
        return mUnverified;
    }

    /**
     * 获取耗材信息标记
     */
    public Unverified getMaterial() {

        // E11 devices use getE11Material. Other devices are read only when the status shows them
        // neither busy nor printing; otherwise the shared mUnverified from the last read is
        // returned as it is.
        if (DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
            return getE11Material();
        } else {

            byte[] bt = new byte[64];

            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (_ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {

                    if (sendCmd((byte) 0x30, 0, bt)) {

                        String title = bytesToHex(bt, 22, 10);// 材料名称
                        mUnverified.setName(title);

                        String deviceSerialNumber = bytesToHex(bt, 32, 20);// 设备序列号
                        mUnverified.setDeviceSerialNumber(deviceSerialNumber);

                        String serialNumber = bytesToHex(bt, 53, 1)
                                + bytesToHex(bt, 52, 1);
                        BigInteger sn1 = new BigInteger(serialNumber, 16);
                        int intSn = sn1.intValue();
                        // Serial is "118" followed by the number padded to three digits. Example:
                        // 7 gives "118007"; values over 999 get more digits, so 1234 gives
                        // "1181234".
                        String sn = "118" + new DecimalFormat("000").format(intSn);
                        mUnverified.setSn(sn);


                        //当前耗材编号
                        mUnverified.setLabelSerialNumber(intSn);

                        serialNumber = bytesToHex(bt, 55, 1)
                                + bytesToHex(bt, 54, 1);
                        sn1 = new BigInteger(serialNumber, 16);
                        intSn = sn1.intValue();
                        mUnverified.setColorSerialNumber(intSn);
                        //纸张剩余长度和色带剩余长度
                        String labelRemindStr = bytesToHex(bt, 59, 1) +
                                bytesToHex(bt, 58, 1) +
                                bytesToHex(bt, 57, 1) +
                                bytesToHex(bt, 56, 1);
                        sn1 = new BigInteger(labelRemindStr, 16);
                        intSn = sn1.intValue();
                        mUnverified.setLabelRemind(intSn);

                        String colorRemindStr = bytesToHex(bt, 63, 1) +
                                bytesToHex(bt, 62, 1) +
                                bytesToHex(bt, 61, 1) +
                                bytesToHex(bt, 60, 1);
                        sn1 = new BigInteger(colorRemindStr, 16);
                        intSn = sn1.intValue();
                        mUnverified.setColorRemind(intSn);

                        SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
                        // A non-zero label serial is saved. When it is zero, the saved serial is
                        // restored only if it starts with "118", otherwise "118001" is used; saved
                        // height and width are restored only when non-zero.
                        if (mUnverified.getLabelSerialNumber() != 0) {
                            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());
                            SharedPreferencesSetting.set("consumable_height", mUnverified.getHeight());
                            SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());
                            SharedPreferencesSetting.set("consumable_type", mUnverified.getType());
                        }else {
                            String sn_spf = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
                            int height_spf = SharedPreferencesSetting.getInt("consumable_height");
                            int width_spf = SharedPreferencesSetting.getInt("consumable_width");
                            int type_spf = SharedPreferencesSetting.getInt("consumable_type");

                            if (!StringUtil.isEmpty(sn_spf) && sn_spf.startsWith("118") ) {
                                mUnverified.setSn(sn_spf);
                                mUnverified.setType(type_spf);
                            } else {
                                mUnverified.setSn("118001");
                            }

                            if(height_spf != 0){
                                mUnverified.setHeight(height_spf);

                            }
                            if(width_spf != 0){
                                mUnverified.setWidth(width_spf);
                            }
                        }
                        return mUnverified;
                    } else {
                        // After a failed 0x30 read, the status is refreshed and mUnverified is
                        // returned unchanged.
                        sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
                        return mUnverified;
                    }
                } else {
                    return mUnverified;
                }
            } else {
                return mUnverified;
            }
        }
    }

    /**
     * 获取当前打印机状态
     *
     * @param info 消息内容
     */
    public void getState(PrinterStateInfo info) {
        // E11 devices use getE11State. Defaults are can-print with no tip, and a failed status
        // read returns with only those set. The first matching condition in the chain sets the
        // message; a device still printing is sent a stop instead.
        if(DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())){
            getE11State(info);
            return ;
        }
        if (info == null) {
            info = new PrinterStateInfo();
        }
        info.IsCanPrint = true;
        info.IsNeedTip = false;

        if (!state(CMD_INQUIRY_STA)) {
            return;
        }

        if (_ptFlag.printingStation == 1) {
            stopPrint();
        } else if (_ptFlag.lowBattery != 0) { //电量不足
            info.BatteryVal = 0;
            info.Message = R.string.low_power;
            info.IsCanPrint = true;
            info.IsNeedTip = true;
        } else if (_ptFlag.matMoveOut != 0) { //材料移出
            info.Message = R.string.material_move_out;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        } else if (_ptFlag.labelReadWriteError != 0) { //缺纸
            info.Message = R.string.no_material;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        } else if (_ptFlag.labelNotInstalled != 0) { //缺纸
            info.Message = R.string.no_material;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        } else if (_ptFlag.labelNoMore != 0) {//耗材用完
            info.Message = R.string.please_check_consumables;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        }else if (_ptFlag.loamCakeOpen != 0) {//盖子打开
            info.Message = R.string.Cover_is_open;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        }


        info.IsReal = _ptFlag.labelModeError == 0;
        info.IsCharged = _ptFlag.insertUSB == 1;
        // The battery check runs after the chain and can replace its message. Example: 7.5 V gives
        // level 2; the range (5.0, 6.8] gives level 0 with a low-power tip; 5.0 V or less leaves
        // BatteryVal unchanged.
        if (_ptFlag.valBattery <= 6.8f && _ptFlag.valBattery > 5.0f) {
            info.BatteryVal = 0;
            info.Message = R.string.low_power;
            info.IsCanPrint = true;
            info.IsNeedTip = true;
        } else if (_ptFlag.valBattery <= 7.4f && _ptFlag.valBattery > 6.8f) {
            info.BatteryVal = 1;
        } else if (_ptFlag.valBattery <= 7.6f && _ptFlag.valBattery > 7.4f) {
            info.BatteryVal = 2;
        } else if (_ptFlag.valBattery <= 7.88f && _ptFlag.valBattery > 7.6f) {
            info.BatteryVal = 3;
        } else if (_ptFlag.valBattery > 7.88f) {
            info.BatteryVal = 4;
        }
        return;
    }


    /**
     * 获取E11设备状态
     *
     * @param info
     */

    public void getE11State(PrinterStateInfo info) {
        // Defaults the message to app_name. Unlike getState, low battery here also blocks
        // printing, and a lid-open check comes before the consumable checks.
        if (info == null) {
            info = new PrinterStateInfo();
        }
        info.Message = R.string.app_name;
        info.IsCanPrint = true;
        info.IsNeedTip = false;

        if (!state(CMD_INQUIRY_STA)) {
            return;
        }
        if (_ptFlag.printingStation == 1) {
            stopPrint();
        } else if (_ptFlag.lowBattery != 0) { //电量不足
            info.Message = R.string.low_power;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        }else if (_ptFlag.loamCakeOpen != 0) { //盖子打开
            info.Message = R.string.Cover_is_open;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        }else if (_ptFlag.labelReadWriteError != 0) { //缺纸
            info.Message = R.string.no_material;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        } else if (_ptFlag.labelNotInstalled != 0) { //缺纸
            info.Message = R.string.no_material;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        } else if (_ptFlag.labelNoMore != 0) {//耗材用完
            info.Message = R.string.material_usage;
            info.IsCanPrint = false;
            info.IsNeedTip = true;
        }
        info.IsReal = _ptFlag.labelModeError == 0;
        info.IsCharged = _ptFlag.insertUSB == 1;

        String bleName = PrintManager.getInstance().getBaseDevice().getBluetoothName();

        // Picks the voltage scale from the Bluetooth name: names with A or B, or names with D on a
        // non-E11 device, use the 5.0-7.88 V scale; all others use the 2.0-3.95 V scale.
        if (!StringUtil.isEmpty(bleName) && (bleName.contains("A") || bleName.contains("B")) || (bleName != null && bleName.contains("D") && !DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType()))) {
            if (_ptFlag.valBattery > 5.0 && _ptFlag.valBattery <= 6.8f) {
                info.BatteryVal = 0;
                info.Message = R.string.low_power;
                info.IsCanPrint = true;
                info.IsNeedTip = true;
            } else if (_ptFlag.valBattery > 6.8f && _ptFlag.valBattery <= 7.4f) {
                info.BatteryVal = 1;
            } else if (_ptFlag.valBattery > 7.4f && _ptFlag.valBattery <= 7.6f) {
                info.BatteryVal = 2;
            } else if (_ptFlag.valBattery > 7.6f && _ptFlag.valBattery <= 7.88f) {
                info.BatteryVal = 3;
            } else {
                info.BatteryVal = 4;
            }
        } else {
            // Values outside every range fall to level 4. Example: 3.85 V gives level 2, and 1.5 V
            // gives 4. On this scale the low-power tip comes with level 1, not level 0.
            if (_ptFlag.valBattery > 2.0 && _ptFlag.valBattery <= 3.7f) {
                info.BatteryVal = 0;
            } else if (_ptFlag.valBattery > 3.7f && _ptFlag.valBattery <= 3.8f) {
                info.BatteryVal = 1;
                info.Message = R.string.low_power;
                info.IsCanPrint = true;
                info.IsNeedTip = true;
            } else if (_ptFlag.valBattery > 3.8f && _ptFlag.valBattery <= 3.9f) {
                info.BatteryVal = 2;
            } else if (_ptFlag.valBattery > 3.9f && _ptFlag.valBattery <= 3.95f) {
                info.BatteryVal = 3;
            } else {
                info.BatteryVal = 4;
            }

        }

    }

    /**
     * 失败原因
     *
     * @param isPrintSuccessClose 为true时打印结束也视为需要提示
     * @return 有错误时返回true
     */
    private boolean devCheckErrMsg(boolean isPrintSuccessClose) {
        // Checks run in a fixed order, and only the first match sets a message before true is
        // returned. E11 devices use devE11CheckErrMsg.
        if (DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
            return devE11CheckErrMsg(isPrintSuccessClose);
        }
        if (_ptFlag.matMoveOut != 0) { //缺纸
            setMsg(R.string.no_material);
            return true;
        }
        if (_ptFlag.coverOpen != 0) { //盖未合好
            setMsg(R.string.back_cover_is_not_closed);
            return true;
        }
        if (_ptFlag.labelModeError != 0 || _ptFlag.labelReadWriteError != 0) {//不是真纸
            setMsg(R.string.abnormal_consumables);
            return true;
        }
        if (_ptFlag.labelNoMore != 0) {//耗材用完
            setMsg(R.string.please_check_consumables);
            return true;
        }
        if (_ptFlag.lowBattery != 0) { // 电量不足
            setMsg(R.string.low_power);
            return true;
        }
        // Only when the flag is true does an idle device count as a finished job; transfer()
        // passes true, and the pre-print checks pass false.
        if (isPrintSuccessClose) {
            if (_ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {
                setMsg(R.string.printer_end);
                return true;
            }
        }

        return false;
    }

    /**
     * 失败原因
     *
     * @param isPrintSuccessClose 为true时打印结束也视为需要提示
     * @return 有错误时返回true
     */
    private boolean devE11CheckErrMsg(boolean isPrintSuccessClose) {
        // E11 order: lid open, label not installed, label read/write error, consumables used up,
        // low battery, then the optional idle check.
        if (_ptFlag.loamCakeOpen != 0) {
            setMsg(R.string.Cover_is_open);
            return true;
        }
        if (_ptFlag.labelNotInstalled != 0) {
            setMsg(R.string.no_material);
            return true;
        }
        if (_ptFlag.labelReadWriteError != 0) {
            setMsg(R.string.no_material);
            return true;
        }
        if (_ptFlag.labelNoMore != 0) {//耗材用完
            setMsg(R.string.material_usage);
            return true;
        }
        if (_ptFlag.lowBattery != 0) {//电量不足
            setMsg(R.string.low_power);
            return true;
        }
        if (isPrintSuccessClose) {
            if (_ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {
                setMsg(R.string.printer_end);
                return true;
            }
        }
        return false;
    }

    /**
     * 停止打印
     */
    private boolean stopPrint() {
        // Returns true at once when the printer is not printing. Otherwise it sends a stop and
        // polls up to 50 times at 20 ms intervals (about 1 s) for printing and busy to clear; a
        // communication failure or timeout returns false.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (_ptFlag.printingStation == 0) {
            return true;
        }
        //停止打印
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (_ptFlag.printingStation == 0 && _ptFlag.deviceBusy == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Threshold passed to ImgConverter.SetImg; the public doPrint replaces the default 125.
     */
    private int mThreshold = 125;

    /**
     * 获取固件版本
     */
    public String[] getFirmwareVersion() {
        // Returns {major, minor, third} read from reply bytes 22-23 (little-endian), 24 and 25, or
        // an empty array if the command fails. It uses the shared _btAnswer buffer.
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            String btVersionHeight = bytesToHex(_btAnswer, 23, 1) +
                    bytesToHex(_btAnswer, 22, 1);
            BigInteger bigHeight = new BigInteger(btVersionHeight, 16);
            int intHeight = bigHeight.intValue();

            String btVersionLow = bytesToHex(_btAnswer, 24, 1);
            BigInteger bigLow = new BigInteger(btVersionLow, 16);
            int intLow = bigLow.intValue();

            String btVersionDate = bytesToHex(_btAnswer, 25, 1);
            BigInteger bigDate = new BigInteger(btVersionDate, 16);
            int intDate = bigDate.intValue();

            String[] temp = new String[]{String.valueOf(intHeight), String.valueOf(intLow), String.valueOf(intDate)};
            return temp;
        }
        return new String[]{};
    }

    /**
     * 获取固件升级状态
     */
    public String[] queryFirmwareIsUpgrade() {
        // Returns null when the command fails or byte 7 does not echo the command. Otherwise it
        // returns six values: 16-bit little-endian at 22-23 and 24-25, single bytes at 26, 27 and
        // 28, and 16-bit at 29-30.
        final byte[] btAnswer = new byte[64];
        if (!sendCmd(CMD_READ_FWVER, 0, btAnswer)) {
            return null;
        }

        if (btAnswer[7] != CMD_READ_FWVER) {
            return null;
        }

        String version1 = "" + ((btAnswer[22] & 0xFF) + ((btAnswer[23] & 0xFF) << 8));
        String version2 = "" + ((btAnswer[24] & 0xFF) + ((btAnswer[25] & 0xFF) << 8));
        String version3 = "" + (btAnswer[26] & 0xFF);
        String version4 = "" + (btAnswer[27] & 0xFF);
        String version5 = "" + (btAnswer[28] & 0xFF);
        String version6 = "" + ((btAnswer[29] & 0xFF) + ((btAnswer[30] & 0xFF) << 8));
        return new String[]{version1, version2, version3, version4, version5, version6};
    }

    /**
     * 强制更新值
     *
     * @param isForceUpdate 是否强制更新
     * @param val           写入的参数值
     */
    public void forceNeedUpdateVal(boolean isForceUpdate, int val) {
        // Command 0xd3 is sent with val only when isForceUpdate is true.
        if (isForceUpdate) {
            sendCmdRefreshStatus((byte) 0xd3, val);
        }
    }

    /**
     * 读取设备随机数
     *
     * @param show 接收结果的数组
     */
    public void getRandom(final int[] show) {
        // Copies show.length unsigned bytes starting at reply byte 22, so show can hold at most 42
        // entries in a 64-byte reply. show is left untouched if the command fails or byte 7 does
        // not echo 0xd6's partner command 0xd5.
        final byte[] btAnswer = new byte[64];
        if (!sendCmd((byte) 0xd5, 0, btAnswer)) {
            return;
        }

        if (btAnswer[7] != (byte) 0xd5) {
            return;
        }
        for (int i = 0; i < show.length; i++) {
            show[i] = btAnswer[(i + 22)] & 0xFF;
        }
    }

    /**
     * 验证RM
     *
     * @param buf 数据
     */
    public boolean verifyRM(final byte[] buf) {
        final byte[] btAnswer = new byte[16];
        return sendCmdRandom((byte) 0xd6, buf, btAnswer);
    }

    /**
     * 升级固件
     *
     * @param cmd     命令标识
     * @param buf     固件数据
     * @param forceUp true-强制更新
     * @param val     参数
     */
    public void updateFirmware(byte cmd, byte[] buf, boolean forceUp, int val) {
        // Uploads buf in 4096-byte blocks, each sent as 500-byte frames with header 0xaa 0xd1, a
        // checksum, the index and the count. Example: 10000 bytes give blocks of 4096, 4096 and
        // 1808, and the last block gives frames of 500, 500, 500 and 308. Any failure or exception
        // returns silently.
        try {
            final int BUFFERLENGTH = 4096;
            ByteArrayInputStream src = new ByteArrayInputStream(buf); //待升级数据

            int available, iPack;
            int count, total_count, curr_count;
            available = src.available();
            iPack = (available + BUFFERLENGTH - 1) / BUFFERLENGTH;//算出共有多少个包
            int i = 0;
            while (i < iPack) {
                count = 0;
                // Before each block, waits up to 200 × 50 ms (10 s) for the buffer status to read
                // 0, and gives up if it never does.
                while (count < 200) {

                    count++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                        if (_ptFlag.MSTA_REG.BufSta == 0) {
                            break;
                        }
                    }
                }

                if (count >= 200) {
                    return;
                }
                //每个包的数据读取
                if (i == (iPack - 1)) {
                    curr_count = available - (i * BUFFERLENGTH);
                } else {
                    curr_count = BUFFERLENGTH;
                }


                total_count = (curr_count + 500 - 1) / 500;

                // Announces each block with 0xd0, its frame count, size 512, the block index, the
                // block length and the caller's cmd.
                sendCmd((byte) 0xd0, total_count, 512, i, curr_count, _btAnswer, cmd);

                final byte[] btBuf = new byte[506]; //每帧数据大小为500
                for (int j = 0; j < total_count; j++) {
                    // The frame is zeroed each time, so a short last frame is padded with zeros
                    // before the checksum over bytes 4-505 is taken.
                    for (int k = 0; k < 506; k++) {

                        btBuf[k] = 0;
                    }
                    btBuf[0] = (byte) 0xaa;
                    btBuf[1] = (byte) 0xd1;
                    btBuf[2] = 0;
                    btBuf[3] = 0;

                    btBuf[4] = (byte) j;
                    btBuf[5] = (byte) total_count;

                    if (j == (total_count - 1)) {
                        src.read(btBuf, 6, curr_count - (j * 500));
                    } else {
                        src.read(btBuf, 6, 500);
                    }

                    int check = 0;
                    for (int z = 4; z < btBuf.length; z++) {
                        check += (btBuf[z] & 255);
                    }
                    btBuf[2] = (byte) check;
                    btBuf[3] = (byte) (check >> 8);

                    BaseDevice baseDevice = PrintManager.getInstance().getBaseDevice();
                    if (DeviceManager.getInstance().isG15MiniDevice(baseDevice.getPrinterType()) || DeviceManager.getInstance().isE11Device(baseDevice.getPrinterType()) || baseDevice.getPrintingProcess() == DeviceConstants.PRINTING_PROCESS_G15PRINT) {
                        BLEBleUpdate512Status(((byte) 0xd1));
                    }

                    if (!transferSplitData(btBuf, _btAnswer, true, 1, 1)) {
                        return;
                    }

                    if (DeviceManager.getInstance().isG15MiniDevice(baseDevice.getPrinterType()) || DeviceManager.getInstance().isE11Device(baseDevice.getPrinterType()) || baseDevice.getPrintingProcess() == DeviceConstants.PRINTING_PROCESS_G15PRINT) {
                        if (!BLEBleUpdate512Status(((byte) 0xd1), _btAnswer)) {
                            return;
                        }
                    }
                }
                i++;
            }

            // After the last block, waits up to 20 × 100 ms for ComExeSta to read 0, then sends
            // 0xd2 even if that wait timed out.
            int countTime = 20;
            while (countTime > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {

                    return;
                }
                if (_ptFlag.MSTA_REG.ComExeSta == 0) {
                    break;
                }
                countTime--;
            }

            sendCmdRefreshStatus((byte) 0xd2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分辨率
     */
    public float getDPI() {
        // Returns the value last set by readDPI or by the E11 status check in initLZMADataB.
        return mFDpiValue;
    }

    /**
     * 读取分辨率
     */
    public void readDPI() {
        // Reply bytes 22-23 are a little-endian value in hundredths of a dot per millimetre.
        // Example: 800 gives 8.0. Values outside 1100-1200 on G21 or 700-800 on other devices fall
        // back to 8; a failed command leaves the value unchanged.
        if (sendCmdRefreshStatus(CMD_READ_DPI, 0)) {
            float dpi = (((int) _btAnswer[22]) & 0xFF) + ((((int) _btAnswer[23]) & 0xFF) << 8);
            mFDpiValue = dpi / 100f;
            if ("G21".equals(PrintManager.getInstance().getBaseDevice().getPrinterName())) {
                if (dpi < 1100 || dpi > 1200) {
                    mFDpiValue = 8f;
                }
            } else {
                if (dpi < 700 || dpi > 800) {
                    mFDpiValue = 8f;
                }
            }

        }
    }

    /**
     * With v equal to 3, command 0x31 returns reply byte 22 as a signed decimal. Otherwise command
     * 0x24 returns byte 22 halved with integer division, so 7 gives 3 and −3 gives −1. It returns
     * "0" on failure or when byte 7 does not echo the command.
     */
    public String getLeftRightRead(final int v) {
        final byte[] btAnswer = new byte[64];
        if (v == 3) {
            if (sendCmd((byte) 0x31, 0, btAnswer)) {
                if (btAnswer[7] != (byte) 0x31) {
                    return "0";
                }
                String digits = String.valueOf(btAnswer[22]);
                BigInteger number = new BigInteger(digits, 10);
                int value = number.intValue();
                return String.valueOf(value);
            }
        } else if (sendCmd((byte) 0x24, 0, btAnswer)) {
            if (btAnswer[7] != (byte) 0x24) {
                return "0";
            }
            return String.valueOf(btAnswer[22] / 2);
        }
        return "0";
    }

    public void writeLeftRight(final int v, final int v1) {

        // Only v is sent with command 0x38, and the reply is discarded.
        sendCmd((byte) 0x38, v, new byte[64]);
    }

    public void setBltControl() {
        sendCmdRefreshStatus((byte) 0x37, 0);
    }

    /**
     * Same form as the 0x24 read: reply byte 22 halved, or "0" on failure or a wrong echo.
     */
    public String getTopBottomRead() {
        final byte[] btAnswer = new byte[64];
        if (sendCmd((byte) 0x26, 0, btAnswer)) {
            if (btAnswer[7] != (byte) 0x26) {
                return "0";
            }
            return String.valueOf(btAnswer[22] / 2);
        }
        return "0";
    }

    public void writeTopBottom(final int v) {
        sendCmd((byte) 0x39, v, new byte[64]);
    }


    public void getDensityWrite(final int val) {
        // Writes val with the head-rate command; nothing is read back.
        sendCmd(CMD_BLTCMD_SET_HEADRATE, val, new byte[64]);
    }

    /**
     * 设置自动关机时间
     *
     * @param val 值
     */
    public void setPowerOffValue(final int val) {
        // Splits val into its low and high bytes, so 300 becomes 0x2C and 0x01; bits above 16 are
        // dropped.
        sendCmd(CMD_SET_POWER_OFF_TIME, (val & 0xFF), ((val & 0xFF00) >> 8), 0, new byte[64]);
    }

    /**
     * 自动关机时间
     *
     * @return 读取失败时返回300
     */
    public int getPowerOffValue() {
        final byte[] btAnswer = new byte[64];
        // Reads bytes 22-23 little-endian, so 0x2C 0x01 gives 300.
        if (sendCmd(CMD_READ_POWER_OFF_TIME, 0, btAnswer)) {
            String hex = bytesToHex(btAnswer, 23, 1) +
                    bytesToHex(btAnswer, 22, 1);
            BigInteger number = new BigInteger(hex, 16);
            int value = number.intValue();
            return value;
        }
        return 300;
    }

    /**
     * 设置蜂鸣器状态
     *
     * @param val 值
     */
    public void setBuzzerValue(final int val) {
        sendCmd(CMD_SET_BUZZER_KEY, val, new byte[64]);
    }

    /**
     * 获取蜂鸣器状态
     *
     * @return 读取失败时返回0
     */
    public int getBuzzerValue() {
        final byte[] btAnswer = new byte[64];
        if (sendCmd(CMD_READ_BUZZER_KEY, 0, btAnswer)) {
            // Returns reply byte 22 as an unsigned value.
            String hex = bytesToHex(btAnswer, 22, 1);
            BigInteger number = new BigInteger(hex, 16);
            int value = number.intValue();
            return value;
        }
        return 0;
    }

    /**
     * 设定自定义耗材
     *
     * @param val 耗材编号
     */
    public boolean setCustomizationMat(final int val) {
        final byte[] btAnswer = new byte[64];

        // Sends command 0x5d with the number as its parameter and returns whether the command
        // succeeded.
        return sendCmd((byte) 0x5d, val, btAnswer);
    }

    /**
     * 获取E11耗材已安装状态
     */
    public boolean getLabelInstalledStatus() {
        // Returns false only when the status read succeeds and e11LabelNotInstalled is 1; a failed
        // read counts as installed.
        return !sendCmdRefreshStatus(CMD_INQUIRY_STA, 0) || _ptFlag.e11LabelNotInstalled != 1;
    }


    /**
     * 设定自定义耗材rfid
     *
     * @return 返回true 为更新成功
     */
    public boolean setRfidValue(final byte[] rfidBuf) {
        final byte[] btAnswer = new byte[64];
        // Uses the same 0x5d command as setCustomizationMat, but sends the whole buffer through
        // sendCmdRandom.
        return sendCmdRandom((byte) 0x5d, rfidBuf, btAnswer);
    }

}
