/*
 * Prints a list of label bitmaps on a printer whose dot height is read from the device as 64 or
 * 80. doPrint checks and readies the device, then walks pages, repeats and copies, sending each
 * bitmap through printBitmap and printImage. initImageData renders a bitmap onto a white strip
 * mMatLength*8 columns long and fills _ptControl. printImage then polls status and calls transfer
 * each time BufSta reads 0, sending frames of up to 398 columns until CurrentFrame reaches the
 * full width. mPrintPageCnt counts pages down, so the last frame of the job is flagged and
 * finishedPrint waits for the printer to go idle.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;

import java.util.Arrays;
import java.util.List;

/**
 * The code reads the inherited _ptFlag right after each sendCmdRefreshStatus call, so every status
 * decision depends on that call having succeeded first.
 */
public class LP6125EPrint extends BasePrint {

    /**
     * Columns per millimetre along the label length: a 30 mm label becomes 240 columns, and
     * mPrintLabelLength divides the column count back by 8.
     */
    private final float mFDpiValue = 8;  // 纵向

    /**
     * Pages still to print in the current job. finishedPrint decrements it, and transfer marks the
     * end of the whole print once it is at most 1.
     */
    private int mPrintPageCnt = 0;

    /**
     * CurrentFrame and ColumnLeft are shared by initImageData, which resets them, transfer, which
     * advances them, and printImage, which tests for completion.
     */
    private PrintingControl _ptControl;  //打印全局变量
    /**
     * Holds the rendered strip; transfer asks it for one column's bytes per CurrentFrame index.
     */
    private ImgConverter _imgCnvt;


    private boolean mSavePaper = false;

    private int mFirstCut = 0;

    /**
     * Sized for one full frame: a 14-byte header plus 398 columns of 10 bytes is 3994 bytes.
     */
    private int mBufLength = 4000;

    /**
     * Offsets added to the centred draw position in initImageData; doPrint resets both to 0.
     */
    private int mAdjustLeft = 0;  //调整左边距
    private int mAdjustTop = 0;  //调整上边距

    /**
     * Allocated on first use, then reused and zeroed for every frame.
     */
    private byte[] _btBuf = null;
    private boolean mIsAutoLength = false;

    /**
     * Label width as an integer; the values 6, 9 and 12 select the drawn height, and the width
     * also picks the auto-length factor.
     */
    private int mMatWidth = 12;        // 材料

    /**
     * Label length in millimetres; in auto-length mode initImageData overwrites it for each
     * bitmap.
     */
    private int mMatLength;        // 材料
    private int mDeepness = 4;        // 深度
    /**
     * Written to PageReg.Cut on every frame; doPrint may override it per bitmap.
     */
    private int mCutType = 0;       // 切割类型

    /**
     * Set per image and added to printTotalLength only after the page succeeds.
     */
    private int mPrintLabelLength = 0;       // 当前打印的标签长度，用于统计打印长度
    private boolean mImageReady = false;

    // 每行多少个字节
    private int mPerLineByte = 9;
    /**
     * transfer sends at most this many columns per frame, so a 900-column strip goes out as 398,
     * 398 and 104 columns.
     */
    private final int MAX_COLUMN_PER_BUF = 398;     //每次打印的列数
    /**
     * Dot height of the print head; getMaxDotValue sets it to 80 or 64.
     */
    private int mMaxDotValue = 80;
    public LP6125EPrint() {
        _ptControl = new PrintingControl();
        _imgCnvt = new ImgConverter();
    }


    /**
     * Returns true only when every bitmap printed. Of the many parameters, only the auto-length
     * flag, width, height, density, cut mode, save-paper flag, first-cut value and page list are
     * read here. The copy count and ordering mode come from the first page and apply to all pages.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matHeight, int paperWidth, int paperHeight, int interval, int speed, int offset, int concentra, int cutMode, float head, int darkMarkOffset, int headLenSpeed, boolean savePaper, int firstCut, boolean isOneByOne, int labelHeadDeep, int labelTailDeep, int labelLeftDeep, int labelRightDeep, List<PrintPageData> printData) {
        super.doPrint(isAutoLength, matWidth, matHeight, paperWidth, paperHeight, interval, speed, offset, concentra, cutMode, head, darkMarkOffset, headLenSpeed, savePaper, firstCut, isOneByOne, labelHeadDeep, labelTailDeep, labelLeftDeep, labelRightDeep, printData);
        // Counters are cleared before the empty check, so a rejected call reports zero progress.
        mPrintLabelLength = 0;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        if (printData.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = savePaper;
        mFirstCut = firstCut;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mMatWidth = (int) matWidth;
        mIsAutoLength = isAutoLength;
        mMatLength = matHeight;
        mDeepness = concentra;


        mPrintPageCnt = 0;
        // The first page's copy count multiplies every item. Two items with copy 2, one with 1
        // bitmap and repeat 3 and one with 2 bitmaps and repeat 1, give 2*1*3 + 2*2*1 = 10 pages.
        for (int i = 0; i < printData.size(); i++) {
            PrintPageData item = printData.get(i);
            mPrintPageCnt += printData.get(0).getCopy() * item.getPrintBitmap().size() * item.getRepeat();
        }

        // Reads the dot height before any rendering, because initImageData sizes the strip and
        // bytes per column from it.
        getMaxDotValue();
        // Values outside 0 to 3 leave mCutType as it was from the previous job.
        switch (cutMode) {
            case 0:
                mCutType = 0;
                break;
            case 1:
                mCutType = 1;
                break;
            case 2:
                mCutType = 2;
                break;
            case 3:
                mCutType = 3;
                break;
            default:
                break;
        }

        // 检测返回状态
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {        //标签类型检测
            return false;
        }


        if (isStop) {
            return false;
        }

        // 1 发送打印命令
        int testCnt = 10;  //设置次数10次便于发现错误
        while (testCnt > 0) {
            if (isStop) {
                return false;
            }
            testCnt--;

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }


            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // Judged on the status from the last inquiry in the loop above.
        if (devCheckErrMsg()) {
            return false;
        }

        if (isStop) {
            return false;
        }

        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) { //打印准备

            setMsg(R.string.start_print_fail);
            return false;
        }

        // Once start has been sent, stopping must tell the device too, not just return.
        if (isStop) {
            stopPrint();
            return false;
        }

        int copy;
        boolean isOneByOneTemp;
        if (printData.size() > 0) {
            isOneByOneTemp = printData.get(0).isOneByOne();
            copy = printData.get(0).getCopy();
        } else {
            copy = 1;
            isOneByOneTemp = true;
        }
        // In one-by-one mode the whole page set is printed once per copy. With cut mode 0, only
        // the very last bitmap of the job gets cut type 1. For copy 2 and one item of two bitmaps
        // with repeat 1, that is j=1, m=1. Cut mode 3 forces 0 on every page, and modes 1 and 2
        // keep their value.
        if (isOneByOneTemp) {
            for (int j = 0; j < copy; j++) {
                for (int i = 0; i < printData.size(); i++) {
                    PrintPageData item = printData.get(i);
                    int priority = item.getPriority();
                    int repeat = item.getRepeat();
                    List<Bitmap> bitmaps = item.getPrintBitmap();
                    // Priority 1 repeats the bitmap sequence, so bitmaps A and B with repeat 2
                    // print ABAB; otherwise each bitmap repeats in place as AABB.
                    if (priority == 1) { //先打印重复数，再打印份数
                        for (int k = 0; k < repeat; k++) {
                            for (int m = 0; m < bitmaps.size(); m++) {
                                Bitmap bitmap = bitmaps.get(m);

                                if (cutMode == 0) { //切刀模式
                                    if ((m == bitmaps.size() - 1 && k == repeat - 1 && j == copy - 1 && i == printData.size() - 1)) {
                                        mCutType = 1;   //最后一张需要切刀，0：无需切刀，1：30mm切刀，2切60mm刀，3切120mm刀

                                    } else {
                                        mCutType = 0;
                                    }
                                } else {
                                    if (cutMode == 3) {
                                        mCutType = 0;
                                    }
                                }

                                // printBitmap returns true on failure, so a true result ends the
                                // job with false.
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    } else { //先打印总份数，再打印重复数

                        for (int m = 0; m < bitmaps.size(); m++) {
                            Bitmap bitmap = bitmaps.get(m);
                            for (int k = 0; k < repeat; k++) {
                                if (cutMode == 0) { //切刀模式
                                    if ((m == bitmaps.size() - 1 && k == repeat - 1 && j == copy - 1 && i == printData.size() - 1)) {
                                        mCutType = 1;   //最后一张需要切刀，0：无需切刀，1：30mm切刀，2切60mm刀，3切120mm刀

                                    } else {
                                        mCutType = 0;
                                    }
                                } else {
                                    if (cutMode == 3) {
                                        mCutType = 0;
                                    }
                                }
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }

        } else {

            // Here copies are the innermost loop, so each bitmap prints copy times in a row, and
            // mCutType keeps the value set by the switch.
            for (int i = 0; i < printData.size(); i++) {
                PrintPageData item = printData.get(i);
                int priority = item.getPriority();
                int repeat = item.getRepeat();
                List<Bitmap> bitmaps = item.getPrintBitmap();
                if (priority == 1) { //先打印重复数，再打印份数
                    for (int k = 0; k < repeat; k++) {
                        for (int m = 0; m < bitmaps.size(); m++) {
                            Bitmap bitmap = bitmaps.get(m);
                            for (int j = 0; j < copy; j++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else { //先打印总份数，再打印重复数
                    for (int m = 0; m < bitmaps.size(); m++) {
                        Bitmap bitmap = bitmaps.get(m);
                        for (int k = 0; k < repeat; k++) {
                            for (int j = 0; j < copy; j++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true on failure, after stopPrint. On success it adds the page length and count, so
     * aborted pages are never counted.
     */
    private boolean printBitmap(Bitmap bitmap) {
        if (!printImage(bitmap) || isStop) {
            stopPrint();
            return true;
        }
        printTotalLength += mPrintLabelLength;
        printSuccessPageCnt++;
        return false;
    }

    /**
     * Returns false on any failure or stop, and otherwise the result of finishedPrint.
     */
    private boolean printImage(Bitmap alphaBitmap) {
        initImageData(alphaBitmap);
        if (!mImageReady) {
            setMsg(R.string.data_transfer_fail);
            return false;
        }
        // 6 循环检测状态、下发图片数据，打印完成后退出
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isStop) {
                return false;
            }
            // A failed status inquiry gets one retry after another 20 ms before the page is given
            // up.
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return false;
                }
            }
            // Uses the run-time checks, which leave out the busy flags, because the device is busy
            // while it prints.
            if (runCheckErrMsg()) {
                return false;
            }

            // transfer advances CurrentFrame once per column, so reaching mMatLength*8 (the strip
            // width, even after auto-length changed mMatLength) means every column has been sent.
            if (_ptControl.CurrentFrame == (int) (mMatLength * mFDpiValue)) {
                return finishedPrint();
            }


            // Another frame is sent only when BufSta reads 0; otherwise the loop just polls again.
            if (_ptFlag.MSTA_REG.BufSta == 0) {
                if (transfer() == 1) {
                    //此种情况直接到下次循环查询
                } else {    //下位机内存不够或者出现打包数据打包失败等异常
                    setMsg(R.string.data_transfer_fail);
                    return false;
                }
            }
        } while (true);
    }

    /**
     * Draws the bitmap centred on a white canvas that is dataW columns long and dataH dots tall,
     * then hands it to the converter. On an exception mImageReady stays false and printImage
     * fails the page.
     */
    private void initImageData(Bitmap alphaBitmap) {
        // Cleared first so that any exception below leaves the page marked not ready.
        mImageReady = false;

        try {
            int dataW = (int) (mMatLength * mFDpiValue);    //数据的宽度（标签长度方向）
            int dataH = mMaxDotValue;   //数据的高度
            // One bit per dot across the head: 64 dots fit 8 bytes per column and 80 dots fit 10.
            if (mMaxDotValue == 64) {   //64 dot机型
                mPerLineByte = 8;
            } else {                    //80 dot机型
                mPerLineByte = 10;
            }


            // Length follows the bitmap's aspect ratio times a usable width: 7 for 64-dot heads,
            // 9, 8 or width minus 1 for 80-dot heads. An 80-dot head with width 12 and a 256x64
            // bitmap gives ceil(9/64*256) = 36 mm, so 288 columns. Widths up to 8 use width minus
            // 1, truncated, so width 6 gives 5/64*256 = 20.
            if (mIsAutoLength) { //自动长度：根据图片宽高比计算标签长度

                if (mMaxDotValue == 64) {
                    if (mMatWidth <= 8) {
                        dataW = (int) ((mMatWidth - 1) / (float) (alphaBitmap.getHeight()) * (alphaBitmap.getWidth()));
                    } else {
                        dataW = (int) (Math.ceil(7 / (float) (alphaBitmap.getHeight()) * (alphaBitmap.getWidth())));
                    }
                } else {
                    if (mMatWidth > 9) {
                        dataW = (int) (Math.ceil(9 / (float) (alphaBitmap.getHeight()) * (alphaBitmap.getWidth())));
                    } else if (mMatWidth <= 8) {
                        dataW = (int) ((mMatWidth - 1) / (float) (alphaBitmap.getHeight()) * (alphaBitmap.getWidth()));
                    } else {
                        dataW = (int) (Math.ceil(8 / (float) (alphaBitmap.getHeight()) * (alphaBitmap.getWidth())));
                    }
                }

                // Overwrites the shared label length, which printImage reads for its completion
                // check.
                mMatLength = dataW;
                dataW = (int) (mMatLength * mFDpiValue);
            }

            _ptControl.CurrentFrame = 0;    //set bmp readed currently
            _ptControl.ColumnLeft = dataW;

            // 待打印内容总长（毫米）
            mPrintLabelLength = (int) (dataW / mFDpiValue);

            //create new bmp which is suit for printer
            Bitmap bmpSource = null;
            // The strip is filled with opaque white first, so areas the scaled bitmap leaves
            // uncovered print blank.
            bmpSource = Bitmap.createBitmap(dataW, dataH, alphaBitmap.getConfig());
            int[] pix = new int[dataH * dataW];
            for (int i = 0; i < dataH; i++) {
                for (int j = 0; j < dataW; j++) {
                    int index = i * dataW + j;
                    pix[index] = 0xffffffff;
                }
            }
            bmpSource.setPixels(pix, 0, dataW, 0, 0, dataW, dataH);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bmpSource);


            Rect srcRect = new Rect(0, 0, alphaBitmap.getWidth(), alphaBitmap.getHeight());


            // Target drawn height in dots, chosen from the head height and label width; widths not
            // listed fall back to the 12 value.
            float dstHeight = 40;
            if (mMaxDotValue == 64) {

                switch (mMatWidth) {
                    case 12:
                    case 9:
                        dstHeight = 56;
                        break;
                    case 6:
                        dstHeight = 40;
                        break;
                    default:

                        dstHeight = 56;
                        break;
                }
            } else {
                switch (mMatWidth) {
                    case 12:
                        dstHeight = 72;
                        break;
                    case 9:
                        dstHeight = 60;
                        break;
                    case 6:
                        dstHeight = 40;
                        break;
                    default:

                        dstHeight = 72;
                        break;
                }
            }

            // Scales the bitmap to the target height and centres it. With 80 dots, width 12 and a
            // 256x64 bitmap, the scale is 72/64 = 1.125. The bitmap is drawn 288x72 at top
            // (80-72)/2 = 4 and left (288-288)/2 = 0.
            float scale = dstHeight / (float) (alphaBitmap.getHeight());
            int topMargin = (dataH - (int) (alphaBitmap.getHeight() * scale)) / 2 + mAdjustTop;
            int leftMargin = (dataW - (int) (alphaBitmap.getWidth() * scale)) / 2 + mAdjustLeft;
            Rect dstRect = new Rect(leftMargin, topMargin, leftMargin + (int) (alphaBitmap.getWidth() * scale), topMargin + (int) (alphaBitmap.getHeight() * scale));


            canvas.drawBitmap(alphaBitmap, srcRect, dstRect, paint);
            canvas.save();
            canvas.restore();
            // From here transfer reads the strip column by column through GetBytes.
            _imgCnvt.SetImg(bmpSource);
            mImageReady = true;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one frame of up to 398 columns: a 14-byte header, then column i's bytes at 14 +
     * i*bytePerLine. It sends the frame in 500-byte chunks and returns 1 on success or 2 when any
     * send fails.
     */
    private int transfer() {

        if (_btBuf == null)
            _btBuf = new byte[mBufLength];  //1 buf

        // Zeroing keeps bytes from a longer earlier frame out of this frame and its checksums.
        Arrays.fill(_btBuf, (byte) 0);
        _ptControl.FrameTransferred = 0;
        // 打印方向
        int bytePerLine = mPerLineByte;//byte per line

        PAGE_REG_BITS PageReg = new PAGE_REG_BITS();

        // Marks the first frame of a page.
        if (_ptControl.CurrentFrame == 0) {
            PageReg.PageSt = 1;
        }

        PageReg.Cut = mCutType;
        PageReg.Nodu = mDeepness;
        PageReg.Mat = 1;
        PageReg.Savepaper = 0; //隔纸节能
        PageReg.FirstCut = 0;
        int curColumn;   //total byte length of data in buffer
        // Sends a full 398-column frame while more than 398 columns remain. Otherwise this is the
        // page's last frame: PageEnd is set, and PrtEnd also when this is the job's last page.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
            // The column count is stored little-endian in bytes 4 and 5.
            _btBuf[4] = (byte) (MAX_COLUMN_PER_BUF & 0xff);
            _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
            // Despite its name this counts bytes: the 14 header bytes plus the bytes copied, so a
            // full 80-dot frame reaches 14 + 398*10 = 3994.
            curColumn = 14;
            for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                try {
                    byte[] column = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (column != null) {
                        System.arraycopy(column, 0, _btBuf, i * bytePerLine + 14, column.length);
                        curColumn += column.length;
                    }
                    _ptControl.CurrentFrame++;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else { //transfer last column
            PageReg.PageEnd = 1;
            // finishedPrint decrements the count only after a page completes, so during the last
            // page it is still 1.
            if (mPrintPageCnt <= 1) {   //当前份数小于等于1
                PageReg.PrtEnd = 1;
            }


            _btBuf[4] = (byte) _ptControl.ColumnLeft;
            _btBuf[5] = (byte) (_ptControl.ColumnLeft >> 8);
            curColumn = 14;
            byte[] column = null;
            for (int i = 0; i < _ptControl.ColumnLeft; i++) {
                column = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if (column != null) {
                    System.arraycopy(column, 0, _btBuf, i * bytePerLine + 14, column.length);
                    curColumn += column.length;
                }
                _ptControl.CurrentFrame++;
            }


        }

        byte[] PageRegs = PageReg.toByteArray();
        // The two page-register bytes go at offsets 2 and 3, between the checksum and the column
        // count.
        System.arraycopy(PageRegs, 0, _btBuf, 2, 2);
        _btBuf[6] = (byte) bytePerLine;
        _btBuf[7] = 0;
        _btBuf[8] = 1;
        _btBuf[9] = 0;
        _btBuf[10] = 1;
        _btBuf[11] = 0;
        _btBuf[12] = 0;
        _btBuf[13] = 0;


        // Frame length taken from the header: 14 + columns*bytesPerLine, so 104 columns at 10
        // bytes give 1054. The checksum sums header bytes 2 to 13, plus one byte at the end of
        // each full 256-byte block. For 1054 that is indexes 255, 511, 767 and 1023. The result is
        // stored little-endian in bytes 0 and 1.
        int dataLen = 14 + (((_btBuf[5] & 0xff) << 8) + (_btBuf[4] & 0xff)) * (_btBuf[6] & 0xff);
        int check = 0;

        for (int i = 2; i < 14; i++) {
            check += (_btBuf[i] & 0xff);
        }
        if (dataLen / 256 > 0) {
            for (int i = 0; i < dataLen / 256; i++) {
                check += (_btBuf[(i + 1) * 256 - 1] & 0xff);
            }
        }

        _btBuf[0] = (byte) (check & 0xff);
        _btBuf[1] = (byte) (check >> 8);

        boolean success = false;
        //transfer data
        int sec = (curColumn + (500 - 1)) / 500;
        // Each chunk is a 6-byte chunk header plus 500 data bytes.
        byte[] sendBuf = new byte[506];
        byte[] cmd = new byte[8];
        sendBuf[0] = (byte) 0xAA;


        // Announces the bulk transfer with its chunk count before any chunk is sent.
        success = sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, sec, _btAnswer);
        if (!success) {
            return 2;
        }

        for (int i = 0; i < sec; i++) {
            // Byte 1 alternates between two values on even and odd chunks; bytes 4 and 5 carry the
            // chunk index and the total.
            sendBuf[1] = (i % 2) == 1 ? (byte) 0x07 : (byte) 0x06;
            sendBuf[2] = 0;
            sendBuf[3] = 0;
            sendBuf[4] = (byte) i;
            sendBuf[5] = (byte) sec;
            // Full chunks copy 500 bytes; the last copies only up to curColumn.
            if ((i + 1) * 500 < curColumn) {
                for (int j = 0; j < 500; j++) {
                    sendBuf[j + 6] = _btBuf[i * 500 + j];
                }
            } else {
                for (int k = i * 500; k < curColumn; k++) {
                    sendBuf[k - i * 500 + 6] = _btBuf[k];
                }
            }
            // The chunk checksum covers byte 4 to the end of the buffer, index, total and all 500
            // data slots, and is stored little-endian in bytes 2 and 3.
            check = 0;
            for (int k = 4; k < sendBuf.length; k++) {
                check += (sendBuf[k] & 0xff);
            }
            sendBuf[2] = (byte) (check & 0xff);
            sendBuf[3] = (byte) (check >> 8);

            if (!transferFullData(sendBuf, cmd, true)) {
                return 2;
            }
        }


        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // After a 50 ms pause, this command closes the frame; its failure also yields 2.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {        //发送图像完成
            return 2;

        }



        return 1;
    }


    /**
     * Non-last pages return true at once. After the job's last page it polls every 500 ms until
     * PrtSta is 0 or an inquiry fails, and returns false only if stopped while waiting.
     */
    private boolean finishedPrint() {
        mPrintPageCnt--;
        if (mPrintPageCnt <= 0) {

            //打印结束时，查询状态是否打印完毕，如果未完成，则继续等待
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isStop) {
                    return false;
                }

            } while (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0) && _ptFlag.FSTA_REG.PrtSta != 0);

            return true;
        }

        return true;

    }

    /**
     * Returns true when the printer is already idle or becomes idle after the stop command. It
     * polls up to 500 times at 120 ms, about 60 s, and returns false on a failed command or
     * timeout.
     */
    private boolean stopPrint() {

        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }

        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }
        // 通知机器停止打印
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        for (int i = 0; i < 500; i++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (_ptFlag.FSTA_REG.PrtSta == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Checks flags in a fixed order and reports only the first fault found. This pre-print set
     * also treats ComExeSta and sDevBusy as errors; runCheckErrMsg has the same checks without
     * those two.
     */
    private boolean devCheckErrMsg() {
        //标签仓故障0:正常 1：故障
        if (_ptFlag.MSTA_REG.LabRwErr != 0) {
            setMsg(R.string.paste_box_error);
            return true;
        }

        //1标签已打完
        if (_ptFlag.MSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }

        //标签仓类型错误
        if (_ptFlag.MSTA_REG.LabXhErr != 0) {
            setMsg(R.string.paste_box_type_error);
            return true;
        }

        //系统故障
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            setMsg(R.string.firmware_error);
            return true;
        }


        //命令执行状态
        if (_ptFlag.MSTA_REG.ComExeSta != 0) {
            setMsg(R.string.device_busy);
            return true;
        }


        // FSTA_REG
        //上盖开
        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }

        //打印机忙
        if (_ptFlag.FSTA_REG.sDevBusy != 0) {
            setMsg(R.string.device_busy);
            return true;
        }

        //标签固定态：1标签固定错误、0标签固定正确
        if (_ptFlag.FSTA_REG.LabFixErr != 0) {
            setMsg(R.string.label_not_fix);
            return true;
        }

        //切刀状态
        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }


        return false;
    }


    /**
     * Used between frames; a busy device does not abort a page in progress.
     */
    private boolean runCheckErrMsg() {
        //标签仓故障0:正常 1：故障
        if (_ptFlag.MSTA_REG.LabRwErr != 0) {
            setMsg(R.string.paste_box_error);
            return true;
        }

        //1标签已打完
        if (_ptFlag.MSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }

        //标签仓类型错误
        if (_ptFlag.MSTA_REG.LabXhErr != 0) {
            setMsg(R.string.paste_box_type_error);
            return true;
        }

        //系统故障
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            setMsg(R.string.firmware_error);
            return true;
        }


        // FSTA_REG
        //上盖开
        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }


        //标签固定态：1标签固定错误、0标签固定正确
        if (_ptFlag.FSTA_REG.LabFixErr != 0) {
            setMsg(R.string.label_not_fix);
            return true;


        }

        //切刀状态
        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }


        return false;
    }

    /**
     * All six builders must be non-null. It changes the inherited CMD_INQUIRY_STA to 0x11, so
     * later inquiries use that value as well. It gives up if the status shows printing or a
     * command running, but carries on when the inquiry itself fails. It then sends 0x18, waits up
     * to 20 polls of 100 ms for ComExeSta 0, and reads the reply to 0x30.
     */
    @Override
    public boolean getDeviceInfo(StringBuilder printerDotWidth, StringBuilder printerDotHeight, StringBuilder printerSerialNumber, StringBuilder printerModel, StringBuilder dotsPerLine, StringBuilder maxPagePaperCount) {
        if (null == printerDotWidth || null == printerDotHeight || null == printerModel || null == printerSerialNumber || null == dotsPerLine || null == maxPagePaperCount) {
            return false;
        }

        CMD_INQUIRY_STA = 0x11;
        byte[] answer = new byte[64];
        //状态繁忙时不获取设备信息
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }


        int testCnt = 20;

        if (!sendCmd((byte) 0x18, 0, answer)) {
            return false;
        }

        while (testCnt > 0) {
            testCnt--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (!sendCmd((byte) 0x30, 0, answer)) {
            return false;
        }

        // Bytes 32 to 51 decide the reply layout: when they contain "LP00", the serial is 20 bytes
        // and the numeric fields start at 52, otherwise 16 bytes and 48.
        if (byteToString(answer, 32, 20).contains("LP00")) {
            firmwareVersion = 1;
            //机器型号
            printerModel.append(byteToString(answer, 22, 10));
            //序列号
            printerSerialNumber.append(byteToString(answer, 32, 20));
            //宽
            printerDotWidth.append((answer[52] & 0xFF) + ((answer[53] & 0xFF) << 8));
            //高
            printerDotHeight.append((answer[54] & 0xFF) + ((answer[55] & 0xFF) << 8));
            // The 0xFFFF mask keeps only the low two bytes, so the sign-extended upper terms never
            // matter. Bytes 0x80 0x02 give 640, divided by 8 is 80.
            maxPagePaperCount.append((((answer[56] & 0xFF) + ((answer[57] & 0xFF) << 8) + (answer[58] << 16) + (answer[59] << 24)) & 0xFFFF) / 8);
            dotsPerLine.append((((answer[60] & 0xFF) + ((answer[61] & 0xFF) << 8) + (answer[62] << 16) + (answer[63] << 24)) & 0xFFFF) / 8);
        } else {
            firmwareVersion = 0;
            //机器型号
            printerModel.append(byteToString(answer, 22, 10));
            //序列号
            printerSerialNumber.append(byteToString(answer, 32, 16));
            //宽
            printerDotWidth.append((answer[48] & 0xFF) + ((answer[49] & 0xFF) << 8));
            //高
            printerDotHeight.append((answer[50] & 0xFF) + ((answer[51] & 0xFF) << 8));
            maxPagePaperCount.append((((answer[52] & 0xFF) + ((answer[53] & 0xFF) << 8) + (answer[54] << 16) + (answer[55] << 24)) & 0xFFFF) / 8);
            dotsPerLine.append((((answer[56] & 0xFF) + ((answer[57] & 0xFF) << 8) + (answer[58] << 16) + (answer[59] << 24)) & 0xFFFF) / 8);
        }

        // Publishes the model and serial on the shared device object.
        PrintManager.getInstance().getBaseDevice().setPrinterName(printerModel.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(printerSerialNumber.toString());
        return true;
    }

    /**
     * Sends 0x17 and reads 3 characters at offset 22: "2.1" selects 80 dots and "2.2" selects 64.
     * A failed send or any other text keeps the previous value, initially 80.
     */
    public int getMaxDotValue() {

        if (sendCmd((byte) 0x17, 0, _btAnswer)) {
            String versionStr = new String(_btAnswer, 22, 3);
            if (versionStr.equals("2.1")) {
                mMaxDotValue = 80;
            } else if (versionStr.equals("2.2")) {
                mMaxDotValue = 64;
            }

        }
        return mMaxDotValue;
    }
}
