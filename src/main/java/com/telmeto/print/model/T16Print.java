/*
 * Turns lists of label bitmaps into LZMA-compressed print frames and streams them to a label
 * printer, and also reads consumable data, printer status and firmware version, and loads
 * firmware. doPrint stores the job settings and starts the encoding through handleAsyncLZMAData.
 * It then waits for the device and starts it, and sends queued frames one at a time through
 * transfer whenever the printer's buffer status is 0. initEncodeData walks the pages in print
 * order, and initLZMAData appends each frame to encodeLis. It also records how many frames and
 * millimetres each image used in pageBufferCnt and pageLength. doPrint removes frames from
 * encodeLis and keeps sending until the list is empty and mDataHandleEnd is true.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;

import com.telmeto.common.XContextManager;
import com.telmeto.common.lzma.LzmaUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;
import com.telmeto.print.preferences.SharedPreferencesSetting;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Frames are built for a 96-dot head, using 12 bytes per column and 8 columns per millimetre of
 * label length.
 */
public class T16Print extends BasePrint {
    //    const
    private final int mFDpiValue = 8;
    // Gap mm
    private int paperGap = 3;
    /**
     * 待打印总页数
     */
    private int mPrintPageCnt = 0;
    /**
     * Label length in millimetres; mMatLength * 8 is the column count, so 40 mm gives 320 columns.
     */
    private int mMatLength;
    private int mMatWidth = 12;
    /**
     * When above zero, initImageData centres the image across 584 columns instead of the label
     * length.
     */
    private int mTailLength;
    /**
     * Chooses the leading-column window for the first image and whether mOutPaper is passed to the
     * start command.
     */
    private boolean mIsDieCut;
    private boolean mIsAutoLength;
    /**
     * Passed to imgCnvt.SetImg when the rendered bitmap is handed over.
     */
    private int mThreshold = 125;
    private boolean mSavePaper = false;
    private int mFirstCut = 0;
    /**
     * mAdjustTop and mAdjustLeft are added in dots to the centred position of the image in
     * initImageData.
     */
    private int mAdjustTop;
    private int mAdjustLeft;
    /**
     * Used in three ways: to compute the density command value, as PageRegBits.Nodu in every
     * frame, and as the reload value of BufWaitForPrint in transfer.
     */
    private int mDeepness = 4;
    /**
     * Sent as the value of CMD_START_PRINT; doPrint forces it to 0 unless the job is die-cut.
     */
    private int mOutPaper;
    /**
     * Written to PageRegBits.Cut. doPrint sets it to 2 or 0, and in cutMode 0 initEncodeData
     * changes it before each bitmap.
     */
    private int mCutType;

    /**
     * max dot value in height
     */
    private int fMaxDotValue = 96;
    /**
     * 数据缓冲区长度
     */
    private int mBufLength = 4000;
    /**
     * Length in millimetres of the most recently rendered image (columns / 8); initLZMAData
     * appends it to pageLength.
     */
    private int mPrintLabelLength;
    /**
     * Bytes per column: 96 dots / 8 = 12.
     */
    private int mPerLineByte = 12;

    /**
     * Added to both leading-column window sizes in initLZMAData.
     */
    private int adjustFirmware = 0;

    //变量
    private byte[] _btBuf = null;


    /**
     * A full frame holds 332 columns * 12 bytes + 14 header bytes = 3998 bytes, which fits the
     * 4000-byte _btBuf that every frame reuses.
     */
    private final int MAX_COLUMN_PER_BUF = 332;//每帧最大输出的列数
    private Unverified mUnverified = new Unverified();
    private PrintingControl printingControl = new PrintingControl();
    private ImgConverter imgCnvt = new ImgConverter();
    /**
     * Holds one entry per encoded image, giving its frame count in order. Its size also serves as
     * the index of the image being encoded: only index 0 gets the leading-column skip, and PrtEnd
     * is set on the last image.
     */
    private List<Integer> pageBufferCnt = new ArrayList<>();
    /**
     * One millimetre length per image; doPrint adds it to printTotalLength once all of that
     * image's frames are sent.
     */
    private List<Integer> pageLength = new ArrayList<>();
    /**
     * FIFO of compressed frames; doPrint reads the head and removes it only after transfer returns
     * 1.
     */
    private List<byte[]> encodeLis = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Set while the first image is encoded and sent with PaperBack before the first frame goes
     * out.
     */
    int backFrameCnt = 0;
    /**
     * Cleared before encoding starts and set when initEncodeData returns, so the send loop knows
     * no more frames will arrive.
     */
    private volatile boolean mDataHandleEnd = false;


    public T16Print() {
    }

    /**
     * Runs a whole job on the calling thread. Every error path sets a message and returns false.
     * After the last frame it waits for the printer to go idle and returns true; it also returns
     * true when stopped during that final wait.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matLength,
                           int density, int feedLength, int tailLength,
                           int copy, int matKind, int printDeepness, int cutMode, float marginLength,
                           int adjustLeft, int adjustTop, boolean savePaper, int firstCut, boolean isDieCut,
                           int threshold, int outPaper, int compress, int printerStatus,
                           List<PrintPageData> pageDatas) {

        super.doPrint(isAutoLength, matWidth, matLength, density, feedLength, tailLength,
                copy, matKind, printDeepness, cutMode, marginLength, adjustLeft, adjustTop, savePaper, firstCut,
                isDieCut, threshold, outPaper, compress, printerStatus, pageDatas);

        mIsDieCut = isDieCut;
        mThreshold = threshold;
        mOutPaper = outPaper;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;

        if (pageDatas.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = savePaper;
        mFirstCut = firstCut;
        mAdjustLeft = adjustLeft;
        mAdjustTop = adjustTop;
        mMatLength = matLength;
        mMatWidth = (int) matWidth;
        mTailLength = tailLength;
        mIsAutoLength = isAutoLength;
        mDeepness = printDeepness;
        // Deepness 1 maps to 80, and each further step adds about 10 before the int cast
        // truncates.
        getDensityWrite((int)((0.8f + ((mDeepness - 1) / 10f)) * 100));
        mPrintPageCnt = 0;
        // Expected image count, used in initLZMAData to flag the last image; 2 copies of a page
        // with 3 bitmaps and repeat 1 gives 6.
        for (int i = 0; i < pageDatas.size(); i++) {
            PrintPageData pageData = pageDatas.get(i);
            mPrintPageCnt += pageData.getCopy() * pageData.getPrintBitmap().size() * pageData.getRepeat();
        }
        // 数据准备
        mBufLength = 4000;
        fMaxDotValue = 96;

        if (mIsDieCut) {
            mOutPaper = mOutPaper;
        } else {
            mOutPaper = 0;
        }
        // cutMode 2 keeps cut type 2 on every frame. Otherwise it starts at 0, and in cutMode 0
        // initEncodeData decides it per bitmap.
        if (cutMode == 2) {
            mCutType = 2;
        } else {
            mCutType = 0;
        }

        // Reset before encoding starts, so that a value left true by an earlier job cannot end the
        // send loop early.
        mDataHandleEnd = false;
        handleAsyncLZMAData(pageDatas, cutMode);

        // 发送启动打印
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        } else {
            // Polls up to 20 times at 100 ms (about 2 s) for deviceBusy to clear, sending a stop
            // whenever a print is reported as running. If the device is still busy after that,
            // execution falls through to the error check.
            int count = 20;
            while (count > 0) {
                if (isStop) {
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count--;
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

            // Passing false checks only the cover and consumable faults, because an idle printer
            // is expected here.
            if (devCheckErrMsg(false)) {
                return false;
            }
            // 启动打印机
            if (!sendCmdRefreshStatus(CMD_START_PRINT, mOutPaper)) {
                setMsg(R.string.start_print_fail);
                return false;
            }
        }

        if (isStop) {
            stopPrint();
            return false;
        }

        // 等待数据准备好
        int mMaxTransCnt = 100;
        // Waits up to 100 * 20 ms = 2 s for the first frame, then continues even if none has
        // arrived.
        while (encodeLis.size() == 0 && mMaxTransCnt > 0) {
            mMaxTransCnt--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 发送数据
        PaperBack(backFrameCnt);
        int currentPageSendCnt = 0;
        int currentPageIndex = 0;
        // Status is queried before each frame, and devCheckErrMsg(true) ends the job if the
        // printer reports neither busy nor printing.
        while (encodeLis.size() > 0 || !mDataHandleEnd) {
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
                //数据没准备好
                continue;
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }


            if (devCheckErrMsg(true)) {
                stopPrint();
                return false;
            }

            // begin transfer data
            if (_ptFlag.MSTA_REG.BufSta == 0) {
                // A buffer status of 0 allows the next frame; any other value makes the loop poll
                // again after 20 ms.
                byte[] encodeBytes = encodeLis.get(0);
                if (encodeBytes == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    continue;
                }
                // Counts frames, not pages, and is incremented before the transfer result is
                // known.
                printSuccessPageCnt++;

                int ret = transfer(encodeBytes);
                if (ret != 1) {
                    LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                    return false;
                }
                encodeLis.remove(0);
                currentPageSendCnt++;
                // When the frames sent for the current image reach its recorded count, its length
                // is added and the next image becomes current; an image split into 3 frames
                // completes on its third transfer.
                if (pageBufferCnt.size() > currentPageIndex) {
                    if (currentPageSendCnt == pageBufferCnt.get(currentPageIndex)) {
                        if (pageLength.size() > currentPageIndex) {
                            printTotalLength += pageLength.get(currentPageIndex);
                            currentPageIndex++;
                        }
                        currentPageSendCnt = 0;
                    }
                }
            }
        }

        // 等待打印机打印结束
        int count = 100;
        // Waits up to 100 * 100 ms = 10 s while the printer reports printing or busy. A failed
        // status query ends the wait, but the method still returns true.
        while (count > 0) {
            if (isStop) {
                //已经打印了一部分长度，就不用重置为0了。
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count--;
            boolean ret = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if (ret) {
                if (_ptFlag.printingStation != 0 || _ptFlag.deviceBusy != 0) {
                    //正在打印
                    continue;
                }
                //打印结束
                break;
            } else {
                break;
            }
        }
        return true;
    }

    /**
     * Wraps initEncodeData with the mDataHandleEnd flag that doPrint's send loop watches.
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> pagedatas, int cutMode) {
        super.asyncLZMAData(pagedatas, cutMode);
        mDataHandleEnd = false;
        initEncodeData(pagedatas, cutMode);
        mDataHandleEnd = true;
    }

    /**
     * Clears the queues and emits bitmaps in print order. isOneByOne and copy are taken only from
     * the first page. With isOneByOne, copies are the outer loop; without it, each bitmap is
     * emitted copy times in a row. Priority 1 repeats a page's whole bitmap list (bitmaps A, B
     * with repeat 2 give A B A B); any other priority repeats each bitmap in place (A A B B).
     */
    @Override
    public void initEncodeData(List<PrintPageData> pagedatas, int cutMode) {
        encodeLis.clear();
        pageBufferCnt.clear();
        pageLength.clear();
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        // The buffer is zeroed only here, once per job; header byte 7 is never written and stays
        // zero.
        Arrays.fill(_btBuf, (byte) 0);
        boolean isOneByOne = true;
        int copy = 1;
        if (pagedatas.size() > 0) {
            isOneByOne = pagedatas.get(0).isOneByOne();
            copy = pagedatas.get(0).getCopy();
        }
        if (isOneByOne) {
            for (int j = 0; j < copy; j++) {
                for (int i = 0; i < pagedatas.size(); i++) {
                    PrintPageData pageData = pagedatas.get(i);
                    int priority = pageData.getPriority();
                    int repeat = pageData.getRepeat();
                    List<Bitmap> printBitmap = pageData.getPrintBitmap();

                    if (priority == 1) {
                        for (int k = 0; k < repeat; k++) {
                            for (int l = 0; l < printBitmap.size(); l++) {
                                Bitmap bitmap = printBitmap.get(l);
                                // In cutMode 0, cut type 1 goes only on the last bitmap of the
                                // last repeat of the last copy of each page, and every other
                                // bitmap gets 0.
                                if (cutMode == 0) {
                                    if (l == printBitmap.size() - 1 && k == repeat - 1 && j == copy - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                initLZMAData(bitmap);
                            }
                        }
                    } else {
                        for (int k = 0; k < printBitmap.size(); k++) {
                            Bitmap bitmap = printBitmap.get(k);
                            for (int l = 0; l < repeat; l++) {
                                if (cutMode == 0) {
                                    if (k == printBitmap.size() - 1 && l == repeat - 1 && j == copy - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                initLZMAData(bitmap);
                            }
                        }
                    }
                }
            }
        } else {
            // This branch never changes mCutType, so every frame keeps the value set in doPrint.
            for (int i = 0; i < pagedatas.size(); i++) {
                PrintPageData pageData = pagedatas.get(i);
                int priority = pageData.getPriority();
                int repeat = pageData.getRepeat();
                List<Bitmap> printBitmap = pageData.getPrintBitmap();
                if (priority == 1) {
                    for (int k = 0; k < repeat; k++) {
                        for (int l = 0; l < printBitmap.size(); l++) {
                            Bitmap bitmap = printBitmap.get(l);
                            for (int m = 0; m < copy; m++) {
                                initLZMAData(bitmap);
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < printBitmap.size(); k++) {
                        Bitmap bitmap = printBitmap.get(k);
                        for (int l = 0; l < repeat; l++) {
                            for (int m = 0; m < copy; m++) {
                                initLZMAData(bitmap);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the bitmap, cuts its columns into frames of at most 332 columns, adds a 14-byte
     * header and checksum, compresses each frame, queues it, and then records the image's frame
     * count and length.
     */
    @Override
    public void initLZMAData(Bitmap bitmap) {
        initImageData(bitmap);
        // initImageData sets isStop on failure; returning here means no frames and no
        // pageBufferCnt entry are added for this image.
        if (isStop) {
            return;
        }

        // CurrentFrame is the next column to copy and ColumnLeft is the number of columns not yet
        // assigned to a frame.
        printingControl.CurrentFrame = 0;
        printingControl.ColumnLeft = mMatLength * 8;
        int num = 0;
        while (printingControl.CurrentFrame != mMatLength * 8) {
            printingControl.FrameTransferred = 0;
            int bpl = mPerLineByte;
            int noZeroIndex = 0;
            PAGE_REG_BITS PageRegBits = new PAGE_REG_BITS();
            // Only the first frame of an image carries PageSt.
            if (printingControl.CurrentFrame == 0) {
                PageRegBits.PageSt = 1;
                // Only the job's first image skips leading columns, up to a window: (6.5 -
                // paperGap) * 8 for die-cut (paperGap 3 gives 28) or 48 otherwise. Copying starts
                // at the noZeroIndex that imgCnvt returns.
                if (pageBufferCnt.size() == 0) {
                    if (mIsDieCut) {
                        int maxIndex = (int) ((6.5f - paperGap) * 8) + adjustFirmware;
                        noZeroIndex = imgCnvt.GetNoZeroIndex(0, maxIndex);
                        if (noZeroIndex >= maxIndex - 1) {
                            printingControl.CurrentFrame = noZeroIndex;
                            backFrameCnt = 0;
                        } else {
                            // A window of 48 with noZeroIndex 10 gives backFrameCnt 38 and starts
                            // at column 10; if noZeroIndex reaches window - 1, backFrameCnt is 0.
                            backFrameCnt = maxIndex - noZeroIndex;
                            printingControl.CurrentFrame = noZeroIndex;
                        }
                    } else {
                        int iLengthPerReturn = 48 + adjustFirmware;
                        noZeroIndex = imgCnvt.GetNoZeroIndex(0, iLengthPerReturn);
                        if (noZeroIndex >= iLengthPerReturn - 1) {
                            backFrameCnt = 0;
                            printingControl.CurrentFrame = noZeroIndex;
                        } else {
                            backFrameCnt = iLengthPerReturn - noZeroIndex;
                            printingControl.CurrentFrame = noZeroIndex;
                        }
                    }
                } else {
                    printingControl.CurrentFrame = 0;
                }
            }

            // These register bits are rebuilt for every frame; PageSt, PageEnd and PrtEnd are
            // added only where they apply.
            PageRegBits.Cut = mCutType;
            PageRegBits.Nodu = mDeepness;
            PageRegBits.Mat = 1;
            PageRegBits.Savepaper = (mSavePaper ? 1 : 0);
            PageRegBits.FirstCut = mFirstCut;

            // noZeroIndex is reset to 0 on each pass, so the skipped columns are subtracted only
            // once, on the first frame.
            printingControl.ColumnLeft -= noZeroIndex;
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                // A column count of 332 is stored little-endian: 1 * 256 + 76.
                _btBuf[4] = 76;
                _btBuf[5] = 1;

                // Column i goes to offset 14 + i * 12. In this loop CurrentFrame advances only
                // when imgCnvt returns bytes, and an exception ends the frame.
                for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                    try {
                        byte[] bytes = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (bytes != null) {
                            System.arraycopy(bytes, 0, _btBuf, i * bpl + 14, bytes.length);
                            printingControl.CurrentFrame++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } else {
                // The remainder frame ends the image. pageBufferCnt holds the images already
                // finished, so with 6 images expected, the sixth sees 5 >= 5 and gets PrtEnd.
                PageRegBits.PageEnd = 1;
                if (pageBufferCnt.size() >= mPrintPageCnt - 1) {
                    PageRegBits.PrtEnd = 1;
                }
                // Remaining columns, stored little-endian in header bytes 4 and 5.
                _btBuf[4] = (byte) printingControl.ColumnLeft;
                _btBuf[5] = (byte) (printingControl.ColumnLeft >> 8);

                // CurrentFrame + ColumnLeft equals mMatLength * 8 whenever each full frame
                // advanced by 332, so this loop ends the while. With 480 columns and noZeroIndex
                // 10: first frame 332, CurrentFrame 342, ColumnLeft 138; second frame 138,
                // CurrentFrame 480.
                for (int i = 0; i < printingControl.ColumnLeft; i++) {
                    byte[] bytes = imgCnvt.GetBytes(printingControl.CurrentFrame);
                    if (bytes != null) {
                        System.arraycopy(bytes, 0, _btBuf, i * bpl + 14, bytes.length);
                    }
                    printingControl.CurrentFrame++;
                }
            }
            // Header layout: bytes 0–1 checksum, 2–3 register bits, 4–5 columns, 6 bytes per
            // column, 8–11 fixed values, 12 skipped columns, 13 zero.
            byte[] PageRegBitsBytes = PageRegBits.toByteArray();
            System.arraycopy(PageRegBitsBytes, 0, _btBuf, 2, 2);
            _btBuf[6] = (byte) bpl;
            _btBuf[8] = 1;
            _btBuf[9] = 0;
            _btBuf[10] = 1;
            _btBuf[11] = 0;
            _btBuf[12] = (byte) noZeroIndex;
            _btBuf[13] = 0;

            // Frame size is columns * bytes per column + 14; 332 columns give 3998.
            int dataLength = (_btBuf[5] & 0xff) << 8;
            dataLength += (_btBuf[4] & 0xff);
            dataLength *= (_btBuf[6] & 0xff);
            dataLength += 14;
            // 校验和: 头部字节加上每个 256 字节块的最后一个字节
            int u4Sum = 0;
            // Header bytes 2–13 are summed, plus the last byte of every complete 256-byte block;
            // 3998 / 256 = 15 blocks adds bytes 255, 511, …, 3839.
            for (int i = 2; i < 14; i++) {
                u4Sum += (_btBuf[i] & 0xff);
            }

            int blockCnt = dataLength / 256;
            if (blockCnt > 0) {
                for (int i = 0; i < blockCnt; i++) {
                    u4Sum += (_btBuf[(i + 1) * 256 - 1] & 0xff);
                }
            }
            // Only the low 16 bits of the sum are stored, low byte first.
            _btBuf[0] = (byte) u4Sum;
            _btBuf[1] = (byte) (u4Sum >> 8);
            // The whole 4000-byte buffer is compressed, not just dataLength. If encode returns
            // null, the frame is dropped and is not counted in num.
            byte[] encode = LzmaUtils.LzmaEncode(_btBuf);
            if (encode != null) {
                encodeLis.add(encode);
                num++;
            }

        }
        // num is the number of queued frames for this image, which doPrint matches when advancing
        // currentPageIndex.
        pageBufferCnt.add(num);
        pageLength.add(mPrintLabelLength);
    }

    /**
     * 准备图片数据
     *
     * @param bmp
     */
    private void initImageData(Bitmap bmp) {
        // Draws the bitmap onto a white canvas that is length columns wide and 96 dots high,
        // scaled to 88 dots tall and centred, then hands it to imgCnvt. Any exception sets isStop.
        try {
            int length = mMatLength * 8;
            int width = fMaxDotValue;
            // Auto length sets mMatLength = ceil(11 * width / height), which is the scaled width
            // in millimetres since 88 dots = 11 mm; a 220 × 88 bitmap gives ceil(27.5) = 28 mm, or
            // 224 columns.
            if (mIsAutoLength) {
                //实现无纸隙的动态打印
                mMatLength = (int) Math.ceil(11f / ((float) bmp.getHeight()) * ((float) bmp.getWidth()));
                length = mMatLength * 8;
            }

            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = length;
            mPrintLabelLength = length / 8;

            //the output image
            Bitmap newBitmap = Bitmap.createBitmap(length, width, bmp.getConfig());

            // Every pixel starts white (0xffffffff), so areas the image does not cover stay
            // unprinted.
            int[] pix = new int[width * length]; /* 通过位图的大小创建像素点数组 */
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < length; j++) {
                    int index = i * length + j;
                    pix[index] = 0xffffffff;
                }
            }
            newBitmap.setPixels(pix, 0, length, 0, 0, length, width);

            // get handler from Bitmap
            Paint paint = new Paint();
            Canvas canvas = new Canvas(newBitmap);

            Rect inSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            Rect outSrc = new Rect(0, 0, length, width);

            // Scales the height to 88 of the 96 dots, leaving 4 dots above and below before
            // mAdjustTop; a height of 176 gives a ratio of 0.5.
            float ratio = 88f / bmp.getHeight(); /* 不管宽高如何， 宽度占打印头全部 */
            int nAdjustY = 0;
            int nAdjustX = 0;
            nAdjustY = (width - (int) (bmp.getHeight() * ratio)) / 2 + mAdjustTop;
            nAdjustX = (length - (int) (bmp.getWidth() * ratio)) / 2 + mAdjustLeft;
            // With a tail length, horizontal centring uses 584 columns (73 mm) whatever the label
            // length is.
            if (mTailLength > 0) {
                nAdjustX = (584 - (int) (bmp.getWidth() * ratio)) / 2 + mAdjustLeft;
            }

            outSrc.set(nAdjustX, nAdjustY,
                    (int) (bmp.getWidth() * ratio) + nAdjustX,
                    (int) (bmp.getHeight() * ratio) + nAdjustY
            );
            canvas.drawBitmap(bmp, inSrc, outSrc, paint);

            // save all clip
            canvas.save();
            canvas.restore();
            if (bmp.isRecycled()) {
                bmp.recycle();
            }

            //解析bitmap
            imgCnvt.SetImg(newBitmap, mThreshold);
        } catch (Exception ex) {
            // Setting isStop makes initLZMAData skip this image and makes doPrint stop at its next
            // check.
            ex.printStackTrace();
            isStop = true;
        }
    }

    /**
     * Sends one compressed frame. It announces the packet count with command 0x5c and then sends
     * 506-byte packets: 0xaa, 0xbb, a 16-bit checksum, the packet index, the packet count and up
     * to 500 payload bytes. A 1234-byte frame becomes 3 packets (500, 500, 234). Returns 1 on
     * success and 2 on any failed command.
     */
    private int transfer(byte[] buf) {
        boolean bOk;
        int PackCnt;
        // 总共多少个包
        if (buf.length % 500 == 0) {
            PackCnt = buf.length / 500;
        } else {
            PackCnt = buf.length / 500 + 1;
        }

        if (!sendCmdStartTrans((byte) 0x5c, 512, PackCnt, _btAnswer)) {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2;
        }

        byte[] _btData = new byte[506];
        byte[] _bAnswer = new byte[8];
        _btData[0] = (byte) 0xaa;
        // 往每个包里面装数据
        for (int iCount = 0; iCount < PackCnt; iCount++) {
            // The index and count are single bytes, so only their low 8 bits are sent.
            _btData[1] = (byte) 0xbb;
            _btData[2] = 0;
            _btData[3] = 0;
            _btData[4] = (byte) iCount;
            _btData[5] = (byte) PackCnt;

            try {
                if ((iCount + 1) * 500 < buf.length) {
                    for (int i = 0; i < 500; i++) {
                        _btData[i + 6] = buf[iCount * 500 + i];
                    }
                } else {
                    for (int j = 0; j < buf.length - (iCount * 500); j++) {
                        _btData[j + 6] = buf[iCount * 500 + j];
                    }
                }
                int u4Sum = 0;
                // The checksum covers bytes 4 to 505 (index, count and the full payload area) and
                // is stored little-endian in bytes 2 and 3.
                for (int j = 4; j < 506; j++) {
                    u4Sum += (_btData[j] & 0xff);
                }
                _btData[2] = (byte) u4Sum;
                _btData[3] = (byte) (u4Sum >> 8);

                // A false result aborts the frame, but exceptions in the loop are only logged and
                // the next packet is sent.
                bOk = transferSplitData(_btData, _bAnswer, true, 1, 1);

                if (!bOk) {
                    LogUtil.e(iCount + "---------------------------》》》》》》》      帧写数据错误");

                    return 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After a 50 ms pause, CMD_BUF_FULL marks the printer buffer as filled.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            LogUtil.e("---------------------------》》》》》》》      置满错误");

            return 2;
        }

        // BufWaitForPrint is reloaded with mDeepness when it reaches zero. It is decremented while
        // the status reports buffer 1, and each time it reaches zero PagePrinted is incremented.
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
        return 1;
    }

    /**
     * Returns the OEM and application versions as decimal strings built from little-endian byte
     * pairs 22–23 and 24–25. For example, bytes 0x0A, 0x01 give "010A", which is 266. Both strings
     * are empty if the command fails or byte 7 does not echo the command.
     */
    public Pair<String, String> getFirmwareVersion() {
        byte[] btAnswer = new byte[64];
        String oem = "";
        String app = "";

        if (sendCmd(CMD_READ_FWVER, 0, btAnswer)) {
            if (btAnswer[7] == CMD_READ_FWVER) {
                oem = bytesToHex(btAnswer, 23, 1) + bytesToHex(btAnswer, 22, 1);

                Integer oemVer = new BigInteger(oem, 16).intValue();
                oem = String.valueOf(oemVer);
                app = bytesToHex(btAnswer, 25, 1) + bytesToHex(btAnswer, 24, 1);
                Integer appVer = new BigInteger(app, 16).intValue();
                app = String.valueOf(appVer);

            } else {
                return new Pair<>(oem, app);
            }
        } else {
            return new Pair<>(oem, app);
        }
        return new Pair<>(oem, app);
    }

    /**
     * Reading the version only decides whether the update runs; any successful read leads to
     * updateT16Firmware with the given size and image.
     */
    public void initT10Printer(int size, byte[] pBuf) {
        byte[] btAnswer = new byte[64];
        String oem = "";
        String app = "";
        if (sendCmd(CMD_READ_FWVER, 0, btAnswer)) {
            oem = bytesToHex(btAnswer, 23, 1) + bytesToHex(btAnswer, 22, 1);
            app = bytesToHex(btAnswer, 25, 1) + bytesToHex(btAnswer, 24, 1);

            Integer oemVer = new BigInteger(oem, 16).intValue();
            oem = String.valueOf(oemVer);
            Integer appVer = new BigInteger(app, 16).intValue();
            app = String.valueOf(appVer);

            String rev = SharedPreferencesSetting.getString("printer_rev");
            String lastMatDpi = SharedPreferencesSetting.getString("printer_mat_ver");
            updateT16Firmware((byte) size, pBuf);
        } else {
            LogUtil.e("打印机固件版本获取失败");
        }
    }

    /**
     * Sends command 0xba with the column count computed for the first image.
     */
    public boolean PaperBack(int size) {
        return sendCmdRefreshStatus((byte) 0xba, size);

    }

    /**
     * 启动读耗材
     */
    public void startReadMat() {
        // Sends command 0x18; getMaterialSN and getMaterial send it again after reading.
        byte[] btAnwser = new byte[64];
        if (!sendCmd((byte) 0x18, 0, btAnwser)) {
            LogUtil.e("启动读耗材失败");
        }
    }

    public boolean printerStatus() {
        return sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
    }

    /**
     * The serial number is the little-endian pair at bytes 37–38, returned in decimal, or "" if
     * the read fails.
     */
    public String getMaterialSN() {
        byte[] btAnwser = new byte[64];
        if (!sendCmd((byte) 0x30, 0, btAnwser)) {
            return "";
        }
        String sSN = bytesToHex(btAnwser, 38, 1) + bytesToHex(btAnwser, 37, 1);
        int iSN = new BigInteger(sSN, 16).intValue();

        sendCmd((byte) 0x18, 0, btAnwser);
        return String.valueOf(iSN);
    }

    /**
     * Fills the shared mUnverified object from the consumable read (command 0x30). If the read
     * fails, the previously stored values are returned unchanged.
     */
    public Unverified getMaterial() {
        byte[] btAnwser = new byte[64];
        // 读取耗材
        if (!sendCmd((byte) 0x30, 0, btAnwser)) {
            return mUnverified;
        }
        //公司uuid
        String sUUID = bytesToHex(btAnwser, 22, 7);
        mUnverified.setUuid(sUUID);

        //耗材编码
        String sCode = bytesToHex(btAnwser, 29, 8);
        mUnverified.setCode(sCode);

        // 耗材SN
        String sSN = bytesToHex(btAnwser, 38, 1) + bytesToHex(btAnwser, 37, 1);
        int iSN = new BigInteger(sSN, 16).intValue();
        mUnverified.setSn(String.valueOf(iSN));

        // 耗材型号
        mUnverified.setType((int) (btAnwser[39]) & 0xff);

        // 耗材高度
        if ((int) (btAnwser[40]) > 12) {
            // Heights above 12 are capped at 12.
            mUnverified.setHeight(12);
        } else {
            mUnverified.setHeight((int) btAnwser[40]);
        }
        //耗材宽度
        mUnverified.setWidth((int) btAnwser[41]);
        //纸隙
        paperGap = (int) btAnwser[42];
        // Gaps above 8 fall back to 3; paperGap feeds the die-cut window in initLZMAData.
        if (paperGap > 8) {
            paperGap = 3;
        }
        // 耗材剩余量
        int remind = ((btAnwser[46] & 0xff) << 24) + ((btAnwser[45] & 0xff) << 16) + ((btAnwser[44] & 0xff) << 8)
                + (btAnwser[43] & 0xff);
        // 32-bit little-endian value from bytes 43–46.
        mUnverified.setRemind(remind);
        // 五分钟模型温度
        String sFT = bytesToHex(btAnwser, 48, 1) + bytesToHex(btAnwser, 47, 1);
        int iFT = new BigInteger(sFT, 16).intValue();
        mUnverified.setFiveTemplate(iFT);
        // 40分钟模型温度
        String sFiT = bytesToHex(btAnwser, 50, 1) + bytesToHex(btAnwser, 49, 1);
        int iFiT = new BigInteger(sFiT, 16).intValue();
        mUnverified.setFourtyTemplate(iFiT);
        // 耗材启用时间
        StringBuilder Time = new StringBuilder();
        // Each of the six bytes becomes at least two decimal digits, with a leading zero added
        // below 10.
        for (int i = 0; i < 6; i++) {
            if ((int) (btAnwser[51 + i]) < 10) {
                Time.append("0").append(String.valueOf(btAnwser[51 + i]));
            } else {
                Time.append(String.valueOf(btAnwser[51 + i]));
            }
        }
        mUnverified.setTime(Time.toString());

        // A code starting with thirteen zeros is treated as a failed check and cleared. Otherwise
        // the values are saved, with the serial number stored under a key set to the printer type.
        if (!mUnverified.getCode().startsWith("0000000000000")) {
            //校验通过再把耗材信息存储
            SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());//耗材 SN
            SharedPreferencesSetting.set("consumable_height", mUnverified.getHeight());//耗材 高度
            SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());//耗材 宽度
            SharedPreferencesSetting.set("consumable_type", mUnverified.getType());//耗材 类型
        } else {
            //耗材校验未通过
            mUnverified.setCode("");
        }

        sendCmd((byte) 0x18, 0, btAnwser);

        return mUnverified;
    }

    /**
     * 查询打印机状态
     *
     * @return 电量低时返回 1, 否则返回 0
     */
    public int getState(PrinterStateInfo printerState) {
        // Returns 1 only on the low-battery flag, and that early return skips the IsReal,
        // IsCharged and battery fields. If the status query fails, only the defaults set here are
        // applied. A running print is stopped and the fault checks are skipped.
        if (printerState == null) {
            printerState = new PrinterStateInfo();
        }
        printerState.IsCanPrint = true;
        printerState.IsNeedTip = false;
        if (state(CMD_INQUIRY_STA)) {

            // Faults are checked in order, and only the first one found sets the message.
            if (_ptFlag.printingStation == 1) {
                stopPrint();
            } else {
                if (_ptFlag.lowBattery != 0) {
                    //电量低
                    printerState.Message = R.string.low_power;
                    printerState.IsCanPrint = false;
                    printerState.IsNeedTip = true;
                    return 1;
                } else if (_ptFlag.loamCakeOpen != 0) {
                    //盖子打开
                    printerState.Message = R.string.Cover_is_open;
                    printerState.IsCanPrint = false;
                    printerState.IsNeedTip = false;
                } else if (_ptFlag.labelReadWriteError != 0) {
                    //耗材读写错误
                    printerState.Message = R.string.no_material;
                    printerState.IsCanPrint = false;
                    printerState.IsNeedTip = false;
                } else if (_ptFlag.labelNotInstalled != 0) {
                    //未安装耗材
                    printerState.Message = R.string.no_material;
                    printerState.IsCanPrint = false;
                    printerState.IsNeedTip = false;
                } else if (_ptFlag.labelNoMore != 0) {
                    //耗材已用完
                    printerState.Message = R.string.material_usage;
                    printerState.IsCanPrint = false;
                    printerState.IsNeedTip = false;
                }
            }

            //耗材是否是真标
            printerState.IsReal = _ptFlag.labelModeError == 0;
            //是否充电
            printerState.IsCharged = _ptFlag.insertUSB == 1;
            //电池电量
            if (_ptFlag.valBattery > 2.0f && _ptFlag.valBattery <= 3.7f) {
                // Voltage bands map to levels 0–3 and anything above 3.95 to 4. The 3.7–3.8 band
                // overrides the message with a low-power tip but still allows printing.
                printerState.BatteryVal = 0;
            } else if (_ptFlag.valBattery > 3.7f && _ptFlag.valBattery <= 3.8f) {
                printerState.BatteryVal = 1;
                printerState.Message = R.string.low_power;//电量低
                printerState.IsCanPrint = true;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.valBattery > 3.8f && _ptFlag.valBattery <= 3.9f) {
                printerState.BatteryVal = 2;
            } else if (_ptFlag.valBattery > 3.9f && _ptFlag.valBattery <= 3.95f) {
                printerState.BatteryVal = 3;
            } else {
                printerState.BatteryVal = 4;
            }
        }
        return 0;
    }

    /**
     * Sets the message for the first fault found, in a fixed priority order. With bMsg true, a
     * printer that is neither busy nor printing also counts as finished.
     */
    private boolean devCheckErrMsg(boolean bMsg) {
        if (_ptFlag.loamCakeOpen != 0) {
            setMsg(R.string.Cover_is_open);
            return true;
        } else if (_ptFlag.labelNotInstalled != 0) {
            setMsg(R.string.no_material);
            return true;
        } else if (_ptFlag.labelReadWriteError != 0) {
            setMsg(R.string.no_material);
            return true;
        } else if (_ptFlag.labelNoMore != 0) {
            setMsg(R.string.material_usage);
            return true;
        } else if (bMsg && _ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {
            setMsg(R.string.printer_end);
            return true;
        }
        return false;
    }

    //停止打印
    private boolean stopPrint() {
        // Returns true at once if nothing is printing. Otherwise it sends a stop and polls 50
        // times at 20 ms (about 1 s); it returns false if printing has not stopped or a query
        // fails.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }

        /**
         * 没打印，直接返回
         */
        if (_ptFlag.printingStation == 0) {
            return true;
        }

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
            if (_ptFlag.printingStation == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Writes the image in 4096-byte sectors, each with a 0xd0 header command followed by 506-byte
     * 0xd1 packets, and sends 0xd2 at the end. Any failed status query or packet, or any
     * exception, ends the update without a result.
     */
    private void updateT16Firmware(byte size, byte[] pBuf) {
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(pBuf);
            int fileLength = is.available();

            // Rounds up, so 10000 bytes give 3 sectors of 4096, 4096 and 1808 bytes.
            int sectorCount = (fileLength + 4096 - 1) / 4096;

            for (int iRes = 0; iRes < sectorCount; iRes++) {
                // Waits up to 300 * 20 ms = 6 s for the buffer and command state to clear, and
                // gives up if the command state is still 1.
                for (int i = 0; i < 300; i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                        return;
                    }
                    if (_ptFlag.MSTA_REG.BufSta == 0 && _ptFlag.MSTA_REG.ComExeSta == 0) {
                        break;
                    }
                }
                if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                    return;
                }
                // The last sector carries the remainder, so 1808 bytes need 4 packets (500, 500,
                // 500, 308).
                int frameLength = (iRes == sectorCount - 1 ? (fileLength - iRes * 4096) : 4096);

                // 总共多少个包
                int PackCnt;
                if (frameLength % 500 == 0) {
                    PackCnt = frameLength / 500;
                } else {
                    PackCnt = frameLength / 500 + 1;
                }

                sendCmd((byte) 0xd0, PackCnt, 512, iRes, frameLength, _btAnswer, size);
                byte[] _btData = new byte[506];

                for (int iCount = 0; iCount < PackCnt; iCount++) {
                    Thread.sleep(20);
                    for (int i = 0; i < 506; i++) {
                        _btData[i] = 0;
                    }

                    _btData[0] = (byte) 0xaa;
                    _btData[1] = (byte) 0xd1;
                    _btData[2] = 0;
                    _btData[3] = 0;
                    _btData[4] = (byte) iCount;
                    _btData[5] = (byte) PackCnt;
                    // The packet is zeroed first, so a short last packet is padded with zeros
                    // before the checksum is computed over bytes 4 to 505.
                    is.read(_btData, 6, iCount == PackCnt - 1 ? (frameLength - iCount * 500) : 500);

                    int u4Sum = 0;
                    for (int j = 4; j < 506; j++) {
                        u4Sum += (_btData[j] & 0xff);
                    }
                    _btData[2] = (byte) u4Sum;
                    _btData[3] = (byte) (u4Sum >> 8);

                    if (!transferSplitData(_btData, _btAnswer, true, 1, 1)) {
                        return;
                    }
                }
            }

            // Waits up to 2 s for the printer to go idle before sending 0xd2.
            for (int i = 0; i < 20; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return;
                }
                if (_ptFlag.MSTA_REG.BufSta == 0 && _ptFlag.MSTA_REG.ComExeSta == 0) {
                    break;
                }
            }

            sendCmdRefreshStatus((byte) 0xd2, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打印浓度
     *
     * @param fd
     */
    public void getDensityWrite(int fd) {
        // The command's answer is not checked.
        byte[] _btAnswer = new byte[64];
        sendCmd(CMD_BLTCMD_SET_HEADRATE, fd, _btAnswer);

    }

}
