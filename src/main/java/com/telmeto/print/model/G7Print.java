/*
 * Drives one label printer model over the base class's command channel. Each page bitmap is drawn
 * onto an 80-dot-high strip and cut into frames of at most 332 columns. Each frame is
 * LZMA-compressed into the encodeLis queue, and the queue goes to the device one buffer at a time
 * whenever the status register reports a free buffer. doPrint sets the shared layout fields (label
 * length, DPI factor, cut mode, density) before encoding, and encoder and sender meet only through
 * encodeLis, pageBufferCnt, pageLength and mDataHandleEnd. The other methods are single
 * request/reply commands for consumables, offsets, power-off time, buzzer, DPI and firmware
 * upload, most reading fixed reply offsets.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.common.lzma.LzmaUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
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

public class G7Print extends BasePrint {
    private PrintingControl printingControl;
    private ImgConverter imgCnvt;
    /**
     * Per encoded page, in encoding order: how many compressed buffers that page produced. The
     * sender compares this with its running count to know when a page has gone out in full.
     */
    private List<Integer> pageBufferCnt;
    /**
     * Per encoded page, the label length recorded by initImageData. It is added to
     * printTotalLength once that page's last buffer is sent, and stays paired by index with
     * pageBufferCnt.
     */
    private List<Integer> pageLength;
    /**
     * Raw frame buffer reused for every frame: a 14-byte header followed by up to 332 columns of
     * 10 bytes, so at most 3334 of the 4000 allocated bytes carry frame data.
     */
    private byte SourceData[];
    /**
     * Columns per unit of mMatLength. readDPI replaces it with a value from 7.0 to 8.0, or falls
     * back to 8.
     */
    private float mFDpiValue = 8;
    private int mBufLength;
    private int mPrintPageCnt = 0;
    private boolean mIsAutoLength = false;
    private boolean mSavePaper = false;
    private int mFirstCut = 0;
    private int mDeepness = 4;
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;
    private Unverified mUnverified = new Unverified();
    private float mMatWidth = 25;
    private int mMatLength;
    private int mCutType = 0;
    /**
     * Maximum columns per frame; 332 = 1 × 256 + 76, which is why full frames write 76 and 1 into
     * the length bytes.
     */
    private final int MAX_COLUMN_PER_BUF = 332;
    private int fMaxDotValue;
    private boolean mIsDieCut;
    private int paperGap = 3;
    private int mThreshold = 125;
    private int mPrintLabelLength = 0;
    private int mPerLineByte;
    private int adjustFirmware = 0;//固件调的偏移
    /**
     * Queue of compressed frames shared by encoder and sender. The sender always takes index 0 and
     * removes it only after a successful transfer.
     */
    private List<byte[]> encodeLis;
    /**
     * Passed as the argument of the start-print command; doPrint forces it to 0 unless the stock
     * is die-cut.
     */
    private int mOutPaper=0;
    private int mRotate=0;

    int backFrameCnt;
    /**
     * Sets frame geometry defaults: 80-dot height, 10 bytes per column and a 4000-byte buffer. The
     * frame buffer itself is allocated on the first encode.
     */
    public G7Print() {
        fMaxDotValue = 80;
        mPerLineByte = 10;//每列字节数
        mBufLength = 4000;//缓冲区大小
        SourceData = null;

        printingControl = new PrintingControl();
        imgCnvt = new ImgConverter();
        pageBufferCnt = new ArrayList<>();
        pageLength = new ArrayList<>();
        encodeLis = new ArrayList<>();
        backFrameCnt = 0;
    }

    @Override
    public boolean doPrint(boolean isAutoLength, float matThickness, int matDiameter, int rotate, int option1, int option2,
                           int option3, int option4, int deepness, int cutType, float printGap,
                           int adjustLeft, int adjustTop, boolean isSavePaper, int firstCut, boolean isDieCut, int threshold, int outPaper, int borderGap, int header, List<PrintPageData> pageList) {
        // Rotation, threshold, die-cut and out-paper are kept in fields because the private
        // overload and the encoder read them from there rather than from parameters.
        super.doPrint(isAutoLength, matThickness, matDiameter, rotate, option1, option2, option3, option4, deepness, cutType, printGap, adjustLeft, adjustTop, isSavePaper, firstCut, isDieCut, threshold, outPaper, borderGap, header, pageList);
        this.mIsDieCut = isDieCut;
        this.mThreshold = threshold;
        this.mOutPaper = outPaper;
        this.mRotate=rotate;
        return doPrint(isAutoLength, matThickness, matDiameter, option3, option4, deepness, cutType, printGap, adjustLeft, adjustTop, isSavePaper, firstCut, pageList);
    }

    private boolean doPrint(boolean isAutoLength, float matThickness, int matDiameter, int option3, int option4, int deepness, int cutType, float printGap,
                           int adjustLeft, int adjustTop, boolean isSavePaper, int firstCut, List<PrintPageData> pageList) {
        // Counters are reset first, so a refused or failed job reports zero pages and zero length.
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        if (pageList.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        this.mSavePaper = isSavePaper;
        this.mFirstCut = firstCut;
        this.mAdjustLeft = adjustLeft;
        this.mAdjustTop = adjustTop;
        // Layout length is matDiameter minus 4; for example, 40 gives 36, which at factor 8 is 288
        // columns.
        this.mMatLength = matDiameter - 4;
        this.mMatWidth = matThickness;
        this.mIsAutoLength = isAutoLength;
        this.mDeepness = deepness;

        // Density 1 maps to 75 and each step adds 15, so the default deepness 4 writes 120.
        getDensityWrite(((deepness - 1) * 15) + 75);//写浓度

        mPrintPageCnt = 0;
        for (int i = 0; i < pageList.size(); i++) {
            PrintPageData data = pageList.get(i);
            // Total pages is copies × bitmaps × repeat, summed over all entries. initLZMAData uses
            // it to flag the last page with PrtEnd, so it must be set before encoding.
            mPrintPageCnt += data.getCopy() * data.getPrintBitmap().size() * data.getRepeat();
        }
        mBufLength = 4000;
        int endWait = 80;
        fMaxDotValue = 80;
        // Out-paper applies only to die-cut stock; other stock starts with 0.
        this.mOutPaper=this.mIsDieCut?this.mOutPaper:0;
        // The caller's cut type is remapped for the page register: 2 stays 2, 0 becomes 1, and
        // every other value becomes 0.
        if (cutType == 2) {// 不切割
            mCutType = 2;
        } else if (cutType == 0) {//切割
            mCutType = 1;
        } else {//半切割
            mCutType = 0;
        }

        //旋转图片，旋转90或270度时交换标签长宽
        if (mRotate != 0) {
            for (int i = 0; i < pageList.size(); i++) {
                List<Bitmap> listIndex = pageList.get(i).getPrintBitmap();
                for (int j = 0; j < listIndex.size(); j++) {
                    // Length and width are reloaded from the arguments before each bitmap, so the
                    // swap happens once rather than once per bitmap. For 90 or 270 degrees with
                    // matDiameter 40 and thickness 12, length 36 and width 12 become width 36 and
                    // length 8 (the width minus 4, truncated).
                    mMatLength = matDiameter - 4;
                    mMatWidth = matThickness;
                    listIndex.set(j, BitmapUtil.rotateImageView(mRotate, listIndex.get(j)));
                    if (mRotate == 90 || mRotate == 270) {
                        int mTemp = (int) mMatWidth - 4;
                        mMatWidth = mMatLength;
                        mMatLength = mTemp;
                    }
                }
            }
        }

        // ================== 获取打印机的 DPI ========================
        readDPI();
        //TODO:LZMA编码，数据编码过程
        handleAsyncLZMAData(pageList, cutType);
        // readDPI and handleAsyncLZMAData have been called by this point. Column counts depend on
        // the DPI factor, and the send loop below drains what encoding queues.
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }
        // Waits up to 20 polls of 100 ms (2 s) for the device to stop being busy. A failed status
        // query ends the job, while running out of polls falls through to the error check.
        int i = 20;
        while (i > 0) {
            if (isStop) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i--;
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                // A print still running from earlier is asked to stop before the new job starts.
                if (_ptFlag.printingStation == 1) {// 是否正在打印的过程
                    sendCmdRefreshStatus(CMD_STOP_PRINT, 0);

                }
                if (_ptFlag.deviceBusy == 0)// 设备是否忙碌
                {
                    break;
                }
            } else {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
        }
        // The pre-print check passes false, so an idle printer is not treated as a finished job.
        if (devCheckErrMsg(false)) {
            return false;
        }
        //TODO:打印
        if (!sendCmdRefreshStatus(CMD_START_PRINT, this.mOutPaper)) {
            setMsg(R.string.start_print_fail);
            return false;
        }
        //TODO:循环发送数据
        if (isStop) {
            stopPrint();
            return false;
        }

        // Gives encoding up to 100 × 20 ms (2 s) to queue its first buffer. If none appears, the
        // loop below still waits while mDataHandleEnd is false.
        int j = 100;
        while (encodeLis.size() == 0 && j > 0)
        {
            j--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // temp indexes the page whose buffers are being sent; PrintedCnt counts that page's
        // buffers sent so far.
        int temp = 0;
        int PrintedCnt = 0;
        while (encodeLis.size() > 0 || !mDataHandleEnd)//队列为空且编码完成时，循环结束
        {
            if (isStop) {
                stopPrint();
                return false;
            }

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Encoding may still be running with nothing queued yet, so the loop idles instead of
            // querying the device.
            if (encodeLis.size() == 0) {
                continue;
            }

            //TODO:这里发送具体数据
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }

            // With isPrint true, a printer that is neither busy nor printing mid-job counts as an
            // error, alongside any consumable or battery fault.
            if (devCheckErrMsg(true)) {
                stopPrint();
                return false;
            }

            // A buffer is sent only when buffer state is 0; otherwise this iteration just polls
            // again after 20 ms.
            if (_ptFlag.MSTA_REG.BufSta == 0) {
                byte[] data = encodeLis.get(0);
                if (data == null) {
                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                int nRet = transfer(data);
                if (nRet != 1) {
                    LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                    return false;
                }
                // The head is removed only after a successful transfer; a failure returns with it
                // still queued.
                encodeLis.remove(0);
                PrintedCnt++;
                // A page is credited when its sent-buffer count reaches its pageBufferCnt entry.
                // For example, entries [2, 1] credit page 0 after the second transfer and page 1
                // after the third.
                if (pageBufferCnt.size() > temp && PrintedCnt == pageBufferCnt.get(temp)) {
                    if (pageLength.size() > temp) {
                        printTotalLength += pageLength.get(temp);
                        temp++;
                        printSuccessPageCnt++;
                    }
                    PrintedCnt = 0;
                }
            }
        }
        //TODO:打印结束判断
        while (endWait > 0) {

            // Waits up to 80 × 100 ms (8 s) for the printer to finish. A failed status query here
            // returns success, and a timeout falls through to the consumable check.
            if (isStop) {
                stopPrint();
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            endWait--;
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (_ptFlag.printingStation == 0 && _ptFlag.deviceBusy == 0) {
                    break;
                }
            } else {
                return true;
            }
        }
        // Labels running out during the job turns an otherwise completed print into a failure.
        if (_ptFlag.labelNoMore != 0) {
            setMsg(R.string.please_check_consumables);
            return false;
        }

        return true;
    }

    /**
     * False while asyncLZMAData is encoding; the send loop keeps polling until this is true and
     * the queue is empty.
     */
    private boolean mDataHandleEnd = false;

    @Override
    public void asyncLZMAData(List<PrintPageData> pageList, int cutType) {
        super.asyncLZMAData(pageList, cutType);
        // Cleared before and set after encoding, so a sender that sees true with an empty queue
        // knows no more frames will arrive.
        mDataHandleEnd = false;
        initEncodeData(pageList, cutType);
        mDataHandleEnd = true;
    }

    @Override
    public void initEncodeData(List<PrintPageData> pageList, int cutType) {
        // All three lists are cleared together so queue contents and per-page counts stay in step.
        encodeLis.clear();
        pageBufferCnt.clear();
        pageLength.clear();
        //TODO:这里感觉应该每次外部调用都重新创建
        if (SourceData == null) {
            // Allocated once with mBufLength and then reused; zeroing removes the previous job's
            // bytes.
            SourceData = new byte[mBufLength];
        }
        Arrays.fill(SourceData, (byte) 0);
        // Collation mode and copy count come from the first entry only and apply to every entry;
        // an empty list encodes nothing.
        boolean isOneByOne = true;
        int Copies = 1;
        if (pageList.size() > 0)
        {
            isOneByOne = pageList.get(0).isOneByOne();
            Copies = pageList.get(0).getCopy();
        }

        if (isOneByOne) {// 逐份打印 1 2 3 4 1 2 3 4 重复打印
            for (int i = 0; i < Copies; i++) {
                for (int k = 0; k < pageList.size(); k++) {
                    PrintPageData data = pageList.get(k);
                    int priority = data.getPriority();
                    int repeat = data.getRepeat();
                    List<Bitmap> BMlist = data.getPrintBitmap();
                    // Priority 1 repeats this entry's whole bitmap list; otherwise each bitmap is
                    // repeated before the next. With bitmaps A and B and repeat 2, this gives A B
                    // A B versus A A B B.
                    if (priority == 1) {// eg: 1 2 3 1 2 3 整组重复打印n次
                        for (int l = 0; l < repeat; l++) {
                            for (int ii = 0; ii < BMlist.size(); ii++) {
                                Bitmap bPTempBak = BMlist.get(ii);
                                initLZMAData(bPTempBak);
                            }

                        }
                    } else {// 1 1 2 2 3 3 逐页打印
                        for (int ii = 0; ii < BMlist.size(); ii++) {
                            Bitmap bPTempBak = BMlist.get(ii);
                            for (int l = 0; l < repeat; l++) {
                                initLZMAData(bPTempBak);
                            }
                        }
                    }
                }
            }
        } else {// 逐页打印
            // Here copies sit next to each bitmap instead of around the whole list. With A and B,
            // repeat 2 and copies 2, priority 1 gives A A B B A A B B; otherwise the order is A A
            // A A B B B B.
            for (int k = 0; k < pageList.size(); k++) {
                PrintPageData data = pageList.get(k);
                int priority = data.getPriority();
                int repeat = data.getRepeat();
                List<Bitmap> BMlist = data.getPrintBitmap();
                if (priority == 1) {// 1 1 2 2 1 1 2 2 每页连续打印份数，整组重复n次
                    for (int l = 0; l < repeat; l++) {
                        for (int ii = 0; ii < BMlist.size(); ii++) {
                            Bitmap bPTempBak = BMlist.get(ii);
                            for (int i = 0; i < Copies; i++) {
                                initLZMAData(bPTempBak);
                            }

                        }
                    }
                } else {// 1 1 1 2 2 2 逐页打印
                    for (int ii = 0; ii < BMlist.size(); ii++) {
                        Bitmap bPTempBak = BMlist.get(ii);
                        for (int l = 0; l < repeat; l++) {
                            for (int i = 0; i < Copies; i++) {
                                initLZMAData(bPTempBak);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes one page. initImageData renders it and may change mMatLength; then the page's
     * columns are cut into frames of at most 332, each given a header and checksum, compressed and
     * queued. Only frames that compress to a non-null result count toward this page's
     * pageBufferCnt entry. Example: 400 columns give a 332-column frame, then a 68-column frame
     * with PageEnd.
     */
    @Override
    public void initLZMAData(Bitmap bitmap) {
        initImageData(bitmap);
        //TODO:对位图进行编码
        PAGE_REG_BITS page_reg_bits;
        int count = 0;

        printingControl.CurrentFrame = 0;
        // Total columns for the page. It is read after initImageData because auto length changes
        // mMatLength.
        printingControl.ColumnLeft = (int) (mMatLength * mFDpiValue);

        while (printingControl.CurrentFrame != (int) (mMatLength * mFDpiValue))//TODO:CurrentFrame是一轮数据的起始，ColumnLeft是需要写入的列数
        {
            if (isStop)
                return;
            printingControl.FrameTransferred = 0;
            int i = mPerLineByte;
            page_reg_bits = new PAGE_REG_BITS();
            // Only a page's first frame carries PageSt.
            if (printingControl.CurrentFrame == 0) {
                page_reg_bits.PageSt = 1;
                // The job's first page sets backFrameCnt. Die-cut stock uses 8 × (6.5 − paperGap)
                // plus adjustFirmware, which is 28 with the defaults; other stock uses 48 plus
                // adjustFirmware. A result of 1 or less becomes 0.
                if (pageBufferCnt.size() == 0) {// 第一页
                    if (mIsDieCut) {
                        // 走纸长度
                        int pageLen = (int) ((8 * (6.5f - paperGap))) + adjustFirmware;
                        if (pageLen - 1 <= 0) {
                            printingControl.CurrentFrame = 0;
                            backFrameCnt = 0;
                        } else {
                            printingControl.CurrentFrame = 0;
                            backFrameCnt = pageLen;
                        }
                    }
                    else
                    {
                        int length = adjustFirmware + 48;
                        if (length - 1 <= 0)
                        {
                            printingControl.CurrentFrame = 0;
                            backFrameCnt = 0;
                        } else
                        {
                            printingControl.CurrentFrame = 0;
                            backFrameCnt = length;
                        }

                    }
                } else {// 不是第一页
                    printingControl.CurrentFrame = 0;
                }

            }
            // Cut mode, density, save-paper and first-cut go into every frame's register, not only
            // the first frame's.
            page_reg_bits.Cut = mCutType;
            page_reg_bits.Nodu = mDeepness;
            page_reg_bits.Mat = 1;
            page_reg_bits.Savepaper = mSavePaper ? 1 : 0;
            page_reg_bits.FirstCut = mFirstCut;

            printingControl.ColumnLeft = printingControl.ColumnLeft;

            //剩余列数大于每帧最大列数时，本帧不是页尾
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF)
            {
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                // The length bytes hold 332 little-endian (1 × 256 + 76).
                SourceData[4] = 76;
                SourceData[5] = 1;

                for (int j = 0; j < MAX_COLUMN_PER_BUF; j++) {
                    try {
                        // Each column is copied at offset 14 plus 10 per column. A null column is
                        // skipped without advancing CurrentFrame, and an exception stops filling
                        // this frame.
                        byte[] lineBytes = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (lineBytes != null) {
                            System.arraycopy(lineBytes, 0, SourceData, j * i + 14, lineBytes.length);
                            printingControl.CurrentFrame++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

            } else {
                page_reg_bits.PageEnd = 1;
                // pageBufferCnt gains one entry per finished page, so its size is the number of
                // pages already encoded. When that reaches mPrintPageCnt − 1, this is the last
                // page and gets PrtEnd; with 3 pages, the third sees size 2.
                if (pageBufferCnt.size() >= mPrintPageCnt - 1) {// 最后一页
                    page_reg_bits.PrtEnd = 1;
                }

                // The remaining column count, at most 332 here, is stored as a little-endian
                // 16-bit value.
                SourceData[4] = (byte) printingControl.ColumnLeft;
                SourceData[5] = (byte) (printingControl.ColumnLeft >> 8);
                //数据最后一轮，写入剩余的列
                int line = printingControl.ColumnLeft;
                // Unlike the full-frame loop, CurrentFrame advances even on a null column, so the
                // outer loop's target is reached after this frame.
                for (int j = 0; j < line; j++) {
                    byte[] lineBytes = imgCnvt.GetBytes(printingControl.CurrentFrame);
                    if (lineBytes != null) {
                        System.arraycopy(lineBytes, 0, SourceData, j * i + 14, lineBytes.length);
                    }
                    printingControl.CurrentFrame++;
                }
            }

            byte b0[] = page_reg_bits.toByteArray();
            // The two page-register bytes go at offsets 2 and 3.
            System.arraycopy(b0, 0, SourceData, 2, 2);

            SourceData[6] = (byte) i;// 每列字节数
            SourceData[8] = 16;
            SourceData[9] = 0;
            SourceData[10] = 16;
            SourceData[11] = 0;
            SourceData[12] = 0;
            SourceData[13] = 0;

            // The checksum covers header bytes 2–13 plus the last byte of each complete 256-byte
            // block within the frame's length. A full frame is 332 × 10 + 14 = 3334 bytes, so 13
            // blocks add bytes 255, 511, … 3327.
            int len = ((SourceData[5] & 0xFF) << 8) + (SourceData[4] & 0xFF);
            // 计算校验和
            len = len * (SourceData[6] & 0xFF) + 14;
            int signal = 0;
            for (int j = 2; j < 14; j++)
                signal += (SourceData[j] & 0xFF);
            int t = len / 256;
            if (t > 0)
                for (int j = 0; j < t; j++)
                    signal += (SourceData[(j + 1) * 256 - 1] & 0xFF);

            // Stored little-endian in bytes 0–1. The largest sum, 25 bytes of 255, is 6375, which
            // fits in 16 bits.
            SourceData[0] = (byte) signal;
            SourceData[1] = (byte) (signal >> 8);
            // The whole 4000-byte buffer is compressed, not only len bytes. A null result drops
            // the frame, and it is not counted.
            byte[] sendData = LzmaUtils.LzmaEncode(SourceData);
            if (sendData != null) {
                encodeLis.add(sendData);
                count++;
            }
        }
        // Entries appended here pair by index with those in pageLength.
        pageBufferCnt.add(count);
        pageLength.add(mPrintLabelLength);
    }

    /**
     * Draws the bitmap unscaled onto a white canvas that is one label long and 80 dots high, then
     * gives it to the converter with the threshold. An exception ends the job, so the converter's
     * previous image is never encoded in its place.
     */
    private void initImageData(Bitmap bitmap) {
        try {
            // 获取缓冲区信息
            int width = (int) (mMatLength * mFDpiValue);//每页总宽度
            int height = fMaxDotValue;
            if (mIsAutoLength) {// 自动长度
                // Auto length sizes the label so a 10-unit height keeps the bitmap's aspect. A
                // 300×80 bitmap gives ceil(37.5) = 38, which is 304 columns at factor 8, and the
                // new mMatLength stays for the rest of the job.
                mMatLength = (int) Math.ceil(10f / bitmap.getHeight() * bitmap.getWidth());
                width = (int) (mMatLength * mFDpiValue);
            }

            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = width;
            // Label length recorded for printTotalLength; for example, 304 / 8 = 38.
            mPrintLabelLength = (int) (width / mFDpiValue);

            Bitmap mBmp = Bitmap.createBitmap(width, height, bitmap.getConfig());
            int[] pixels = new int[width * height];
            // White fill so any area the bitmap does not cover prints blank.
            for (int r = 0; r < height; r++) {
                for (int c = 0; c < width; c++) {
                    pixels[r * width + c] = Color.WHITE;
                }
            }
            mBmp.setPixels(pixels, 0, width, 0, 0, width, height);
            Paint paint = new Paint(); // 建立画笔
            Canvas canvas = new Canvas(mBmp); // 创建画布
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rect2 = new Rect(0, 0, width, height);
            // Centres vertically: a 60-dot bitmap gets top offset 10, and one taller than 80 gets
            // a negative offset and is clipped equally at top and bottom.
            int nTop = (int) (80f - bitmap.getHeight()) / 2;//防止图片超高，做一个居中处理
            int nLeft = 0;
            // At factor 8 the image is left-aligned. At any other factor it is centred
            // horizontally, unless mAdjustLeft is nonzero, in which case that value becomes the
            // left offset.
            if (mFDpiValue != 8) {
                nLeft = (int) (width - bitmap.getWidth()) / 2;
                if (mAdjustLeft != 0) {
                    nLeft = mAdjustLeft;
                }
            }
            // The destination rectangle has the bitmap's own size, so drawing does not scale it.
            rect2.set(nLeft, nTop, bitmap.getWidth() + nLeft, bitmap.getHeight() + nTop);

            canvas.drawBitmap(bitmap, rect, rect2, paint);// 绘制输出
            canvas.save();
            canvas.restore();
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = mBmp;
            // initLZMAData then fills frames from this converter through GetBytes, column by
            // column.
            imgCnvt.SetImg(bitmap, mThreshold);
        } catch (Exception e) {
            e.printStackTrace();
            isStop = true;
        }
    }

    /**
     * Sends one compressed buffer in three steps: it announces the packet count, splits the data
     * into 500-byte payloads inside 506-byte packets, then marks the device buffer full. Returns 1
     * on success and 2 when a command or packet send fails; the caller treats anything but 1 as
     * failure. Example: 1234 bytes give 3 packets carrying 500, 500 and 234 bytes.
     */
    private int transfer(byte[] data) {
        int i, j, k, signal, nLargetNumPerFrame = 500;
        byte sendData[], answer[];

        int count = (data.length + nLargetNumPerFrame - 1) / nLargetNumPerFrame;//当前数据需要分成多少帧
        // The start-transfer command carries the packet count; if it fails, no packet is sent.
        if (!sendCmdStartTrans((byte)0x5c, 0x200, count, _btAnswer))//启动DMA搬运
        {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2;
        }
        // Packet layout: bytes 0 and 1 are fixed marker bytes, 2–3 the checksum, 4 the packet
        // index, 5 the packet count and 6–505 the payload.
        sendData = new byte[509 - 3];
        answer = new byte[11 - 3];// 返回值
        sendData[0] = (byte) 0xAA;
        for (i = 0; i < count; i++)
        {
            sendData[1] = (byte) 0xBB;
            sendData[2] = 0;// 校验和
            sendData[3] = 0;
            // Index and count are single bytes, so values above 255 keep only their low 8 bits.
            sendData[4] = (byte) i;
            sendData[5] = (byte) count;

            try {
                if ((i + 1) * nLargetNumPerFrame < data.length) {
                    for (k = 0; k < nLargetNumPerFrame; k++) {
                        sendData[k + 6] = data[nLargetNumPerFrame * i + k];
                    }
                } else {
                    // 最后一包数据
                    for (k = 0; k < data.length - i * nLargetNumPerFrame; k++) {
                        sendData[k + 6] = data[i * nLargetNumPerFrame + k];
                    }
                }
                // 计算校验和
                signal = 0;
                // The checksum sums bytes 4–505 (index, count and the whole payload area) and is
                // stored little-endian in bytes 2–3.
                for (j = 4; j < 509 - 3; j++)
                    signal += (sendData[j] & 0xFF);
                sendData[2] = (byte) signal;
                sendData[3] = (byte) (signal >> 8);
                // A Bluetooth name containing the letter A selects the whole-packet transfer;
                // other names use the split transfer.
                if (PrintManager.getInstance().getBaseDevice().getBluetoothName().contains("A")) {
                    if (!transferFullData(sendData, answer, true))//调用传输方法。给打印发送数据
                    {
                        LogUtil.e(i + "---------------------------》》》》》》》      帧写数据错误");
                        return 2;

                    }
                } else {
                    if (!transferSplitData(sendData, answer, true, 1, 0))//调用传输方法。给打印发送数据
                    {
                        LogUtil.e(i + "---------------------------》》》》》》》      帧写数据错误");
                        return 2;
                    }
                }
            } catch (Exception e) {
                // An exception while building or sending a packet is only printed, and the next
                // packet is tried.
                e.printStackTrace();
            }
        }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // After a 50 ms pause the buffer-full command closes this buffer; BufSta is read right
        // after it for the bookkeeping below.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0))// 完成当前帧传输//BufferUtil置满
        {
            LogUtil.e("---------------------------》》》》》》》      置满错误");
            return 2;
        }

        int CurrentPrintIdx;
        // BufWaitForPrint counts down from mDeepness once per transfer that finds buffer state 1.
        // Reaching zero increments PagePrinted, and the next transfer reloads the counter.
        if (printingControl.BufWaitForPrint == 0)
            printingControl.BufWaitForPrint = mDeepness;

        CurrentPrintIdx = _ptFlag.MSTA_REG.BufSta;
        if (CurrentPrintIdx == 1) {
            printingControl.Buf1Valid = true;
            printingControl.BufWaitForPrint--;
            if (printingControl.BufWaitForPrint == 0) {
                printingControl.PagePrinted++;
            }
        }

        return 1;
    }

    /**
     * 获取固件版本
     *
     * @return 返回主ID和次ID
     */
    public String[] getFirmwareVersion() {
        // Reads three numbers: a 16-bit little-endian value at reply bytes 22–23, then single
        // bytes at 24 and 25. A failed send, or a reply whose byte 7 does not echo the command,
        // yields an empty array.
        byte send = -59;
        if (sendCmd(send, 0x0, _btAnswer)) {
            if (_btAnswer[7] != -59)
                return new String[0];
            long r;
            int si = 0;
            // The high byte's hex goes before the low byte's so BigInteger reads the pair
            // unsigned; bytes 0x34 then 0x12 give 0x1234, which is 4660.
            String str = bytesToHex(_btAnswer, 22 + si + 1, 1) + bytesToHex(_btAnswer, 22 + si, 1);
            r = new BigInteger(str, 16).intValue();
            String a = String.valueOf(r);

            str = bytesToHex(_btAnswer, 24 + si, 1);
            r = new BigInteger(str, 16).intValue();
            String b = String.valueOf(r);

            str = bytesToHex(_btAnswer, 25 + si, 1);
            r = new BigInteger(str, 16).intValue();
            String c = String.valueOf(r);

            return new String[]{a, b, c};
        } else {
            return new String[0];
        }
    }

    /**
     * 获取随机验证码
     *
     * @param ab 随机验证码
     */
    public void getRandom(int ab[]) {
        byte send = (byte) 0xd5;
        byte[] result = new byte[50 + 14];
        if (!sendCmd(send, 0x0, result)) {
            return;
        }
        if (result[7] != (byte) 0xd5)
            return;
        // Copies unsigned reply bytes from offset 22, one per slot; the 64-byte reply allows at
        // most 42 slots. On failure, ab is left unchanged.
        for (int i = 0; i < ab.length; i++) {
            ab[i] = result[22 + i] & 0xff;
        }

    }

    /**
     * 校验RM卡
     *
     * @param a 随机数
     * @return 是否成功
     */
    public boolean verifyRM(byte a[]) {
        byte flag = CMD_INQUIRY_STA;
        if (!sendCmdRefreshStatus(flag, 0)) {
            return false;
        }
        boolean b = false;
        // Verification is sent only when no command is executing and the device is neither
        // printing nor busy; otherwise the result is false without sending anything.
        if (_ptFlag.MSTA_REG.ComExeSta == 0 && _ptFlag.FSTA_REG.PrtSta == 0 && _ptFlag.FSTA_REG.sDevBusy == 0) {
            byte[] result = new byte[16];
            byte sendbyte = (byte) 0xd6;
            if (!sendCmdRandom(sendbyte, a, result)) {
                return false;
            }
            // Success means reply byte 7 echoes the verify command.
            if (result[7] == sendbyte)
                b = true;
        }
        return b;
    }

    /**
     * 强制更新标签or色带
     */
    public void forceNeedUpdateVal(boolean havaColor, int ColorType) {
        // Nothing is sent when havaColor is false; ColorType goes as the command argument.
        if (havaColor) {
            sendCmdRefreshStatus((byte) 0xd3, ColorType);
        }
    }

    /**
     * 打印机初始化
     */
    public void initG7Printer(int WriteNum, byte[] bs) {
        // Firmware is written only if the version read succeeds. The DPI factor is cached first.
        readDPI();
        // 版本信息
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            updateFirmware((byte) WriteNum, bs);
        } else {
            Log.e("", "打印机固件版本获取失败");
        }

    }

    /**
     * 打印机状态
     */
    public boolean printerStatus() {
        return sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
    }

    /**
     * 获取耗材编号
     *
     * @return 返回耗材编号
     */
    public String getMaterialSN() {

        byte[] result = new byte[50 + 14];
        // 耗材信息
        if (!sendCmd((byte) 0x30, 0, result)) {
            // A failed read returns an empty string rather than a fallback number.
            return "";
        }
        // The consumable number is the 16-bit little-endian value at bytes 52–53, zero-padded to
        // three digits and prefixed with 118: 7 gives 118007, and 1234 gives 1181234.
        String str2 = bytesToHex(result, 52 + 1, 1) + bytesToHex(result, 52, 1);
        long r2 = new BigInteger(str2, 16).intValue();

        DecimalFormat df = new DecimalFormat("000");
        String mLabelSN = df.format(r2);

        // Zero means no number was read. The last saved number for this printer type is returned,
        // or 118001 when none is saved; CONSUMABLE_SN is reassigned to the printer type first, so
        // the preference key differs per printer type.
        if (mLabelSN.equals("000")) {
               SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
               String sn = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
                if (!StringUtil.isEmpty(sn) ) {
                    return sn;
                } else {
                    return "118001";
                }

        } else {
            return "118" + mLabelSN;
        }
    }

    /**
     * 获取耗材信息:长宽、编号等
     *
     * @return Unverified:耗材信息对象
     */
    public Unverified getMaterial() {
        byte[] result = new byte[50 + 14];
        // On a failed read the status is refreshed and the shared mUnverified is returned with its
        // previous contents. Callers always receive the same object.
        if (!sendCmd((byte) 0x30, 0, result)) {
            sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            return mUnverified;
        }
        // Reply fields: name from bytes 22–31 and device serial from 32–51. Label and colour
        // numbers are 16-bit little-endian at 52 and 54; label and colour remaining counts are
        // 32-bit little-endian at 56 and 60.
        mUnverified.setName(bytesToHex(result, 22, 10));
        mUnverified.setDeviceSerialNumber(bytesToHex(result, 22 + 10, 20));
        // 耗材信息
        String str2 = bytesToHex(result, 52 + 1, 1) + bytesToHex(result, 52, 1);
        long r2 = new BigInteger(str2, 16).intValue();

        DecimalFormat df = new DecimalFormat("000");
        String mLabelSN = df.format(r2);
        String str = "118" + mLabelSN;
        mUnverified.setSn(str);
        mUnverified.setLabelSerialNumber((int) r2);

        String str3 = bytesToHex(result, 54 + 1, 1) + bytesToHex(result, 54, 1);
        long r3 = new BigInteger(str3, 16).intValue();
        mUnverified.setColorSerialNumber((int) r3);

        // intValue keeps the low 32 bits, so a count of 0x80000000 or more becomes negative.
        String str4 = bytesToHex(result, 58 + 1, 1) + bytesToHex(result, 58, 1) + bytesToHex(result, 57, 1) + bytesToHex(result, 56, 1);
        long r4 = new BigInteger(str4, 16).intValue();
        mUnverified.setLabelRemind((int) r4);

        String str5 = bytesToHex(result, 62 + 1, 1) + bytesToHex(result, 62, 1) + bytesToHex(result, 61, 1) + bytesToHex(result, 60, 1);
        long r5 = new BigInteger(str5, 16).intValue();
        mUnverified.setColorRemind((int) r5);

        SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
        // A nonzero label number saves that number plus the object's current height, width and
        // type under per-printer-type keys. Height, width and type are not taken from this reply,
        // so they are whatever mUnverified already held.
        if (mUnverified.getLabelSerialNumber() != 0) {
            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());
            SharedPreferencesSetting.set("consumable_height",mUnverified.getHeight());
            SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());
            SharedPreferencesSetting.set("consumable_type", mUnverified.getType());
        } else {

                // Otherwise saved values fill in. A saved number starting with 118 restores the
                // number and type, anything else falls back to 118001, and saved height and width
                // apply only when nonzero.
                String sn = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
                int consumableHeight = SharedPreferencesSetting.getInt("consumable_height");
                int consumableWidth = SharedPreferencesSetting.getInt("consumable_width");
                int consumableType = SharedPreferencesSetting.getInt("consumable_type");
                if (!StringUtil.isEmpty(sn) && sn.startsWith("118")) {
                    mUnverified.setSn(sn);
                    mUnverified.setType(consumableType);
                } else {
                    mUnverified.setSn("118001");
                }
                if (consumableHeight != 0 )
                mUnverified.setHeight(consumableHeight);
                if (consumableWidth != 0 )
                mUnverified.setWidth(consumableWidth);
        }
        return mUnverified;
    }

    /**
     * 获取打印机状态
     *
     * @param printerState
     */
    public void getState(PrinterStateInfo printerState) {
        if (printerState == null) {
            printerState = new PrinterStateInfo();
        }
        //实时状态
        printerState.IsCanPrint = true;
        printerState.IsNeedTip = false;
        if (state(CMD_INQUIRY_STA)) {
            if (_ptFlag.printingStation == 1) {
                stopPrint();
            } else if (_ptFlag.lowBattery != 0) {
                printerState.Message = R.string.low_power;// 低电量
                printerState.IsCanPrint = true;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.matMoveOut != 0) {
                printerState.Message = R.string.material_move_out;//耗材移出...
                printerState.IsCanPrint = false;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.labelReadWriteError != 0) {
                printerState.Message = R.string.no_material;//未找到耗材...
                printerState.IsCanPrint = false;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.labelNotInstalled != 0) {
                printerState.Message = R.string.no_material;//未找到耗材...
                printerState.IsCanPrint = false;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.labelNoMore != 0) {
                // 标签用完
                printerState.Message = R.string.please_check_consumables;
                printerState.IsCanPrint = false;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.loamCakeOpen != 0) {
                // 喷头合页开启
                printerState.Message = R.string.Cover_is_open;
                printerState.IsCanPrint = false;
                printerState.IsNeedTip = true;
            }
            // Authenticity and charging come from their own flags, whatever the chain above
            // decided.
            printerState.IsReal = _ptFlag.labelModeError == 0;
            printerState.IsCharged = _ptFlag.insertUSB == 1;
            // Battery voltage maps to levels 0–4. Above 5 up to 6.8 is level 0 and also forces the
            // low-power tip while still allowing printing; 7.5 gives level 2, and above 7.88 gives
            // 4. At 5 or below, BatteryVal is left as it was.
            if (_ptFlag.valBattery <= 6.8f && _ptFlag.valBattery > 5) {// 弱电
                printerState.BatteryVal = 0;
                printerState.Message = R.string.low_power;
                printerState.IsCanPrint = true;
                printerState.IsNeedTip = true;
            } else if (_ptFlag.valBattery <= 7.4f && _ptFlag.valBattery > 6.8f) {// 低电
                printerState.BatteryVal = 1;
            } else if (_ptFlag.valBattery <= 7.6f && _ptFlag.valBattery > 7.4f) {// 中电
                printerState.BatteryVal = 2;
            } else if (_ptFlag.valBattery <= 7.88f && _ptFlag.valBattery > 7.6f) {
                printerState.BatteryVal = 3;
            } else if (_ptFlag.valBattery > 7.88f) {
                printerState.BatteryVal = 4;
            }
        }
    }

    /**
     * Reports the first fault in a fixed order (material moved out, label mode, label read/write,
     * labels empty, low battery) through setMsg and returns true. With isPrint true it also
     * returns true when the printer is neither busy nor printing. It reads the flags from the last
     * status query, so callers query first.
     */
    private boolean devCheckErrMsg(boolean isPrint) {

        if (_ptFlag.matMoveOut != 0) {
            setMsg(R.string.material_move_out);
            return true;
        }
        if (_ptFlag.labelModeError != 0) {
            setMsg(R.string.material_error);
            return true;
        }
        if (_ptFlag.labelReadWriteError != 0) {
            setMsg( R.string.no_material);
            return true;
        }

        if (_ptFlag.labelNoMore != 0) {
            setMsg(R.string.please_check_consumables);
            return true;
        }
        if (_ptFlag.lowBattery != 0) {
            setMsg( R.string.low_power);
            return true;
        }
        if (isPrint) {
            if (_ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {
                setMsg( R.string.printer_end);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once when nothing is printing. Otherwise it sends stop and polls up to 50 ×
     * 20 ms (1 s) for idle; a failed query or stop command, or the timeout, returns false.
     */
    private boolean stopPrint() {

        // 停止车头输出
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (_ptFlag.printingStation == 0) {// 停止车头输出
            return true;
        }
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }

        for (int ii = 0; ii < 50; ii++) {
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
     * 更新固件
     *
     * @param WriteNum     写入的编号
     * @param updatesource 需要更新的固件
     * @param isSuppleNum  是否发送补面数指令
     * @param type         补面数指令的参数
     */
    public void updateFirmware(byte WriteNum, byte[] updatesource, boolean isSuppleNum, int type) {
        // Uploads the image in 4096-byte pages; each page is announced with its frame count, index
        // and length, then sent as 500-byte frames in 506-byte packets. Before each page it polls
        // up to 300 × 20 ms (6 s) for an idle buffer and command state. Example: 10000 bytes give
        // pages of 4096, 4096 and 1808, the last sent as four frames ending with 308 bytes.
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(updatesource);
            int fFileLen = in.available();
            // An empty image gives zero pages, so only the final wait and command 0xd2 follow.
            int nPageTotal = (fFileLen + 4096 - 1) / 4096;
            int nTurn;
            for (int nPage = 0; nPage < nPageTotal; nPage++) {

                // 等待打印机空闲
                for (int i = 0; i < 300; i++) {

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                        return;

                    if (_ptFlag.MSTA_REG.BufSta == 0 && _ptFlag.MSTA_REG.ComExeSta == 0)
                        break;
                }

                // If a command is still executing after the wait, the upload stops before this
                // page.
                if (_ptFlag.MSTA_REG.ComExeSta == 1)
                    return;

                if (nPage == nPageTotal - 1)
                    nTurn = fFileLen - nPage * 4096;
                else
                    nTurn = 4096;

                int nThisPageTurn = (nTurn + 500 - 1) / 500;// 一页内的帧数
                sendCmd((byte) 0xd0, nThisPageTurn, 0x200, nPage, nTurn, _btAnswer, WriteNum);

                byte[] sendData = new byte[509 - 3];
                // 发送数据
                for (int i = 0; i < nThisPageTurn; i++) {
                    Thread.sleep(20);
                    int j;
                    // The packet is zeroed for every frame, so a short last frame is zero-padded
                    // before the checksum over bytes 4–505.
                    for (j = 0; j < 506; j++)
                        sendData[j] = (byte) 0;
                    sendData[0] = (byte) 0xaa;
                    sendData[1] = (byte) 0xd1;
                    sendData[2] = 0;// 校验和

                    sendData[3] = 0;
                    sendData[4] = (byte) i;
                    sendData[5] = (byte) nThisPageTurn;

                    int count = 500;
                    if (i == nThisPageTurn - 1)
                        count = nTurn - i * 500;
                    in.read(sendData, 6, count);
                    // 计算校验和
                    int signal = 0;
                    for (j = 4; j < 509 - 3; j++)
                        signal += (sendData[j] & 0xFF);

                    sendData[2] = (byte) signal;// Checksum
                    sendData[3] = (byte) (signal >> 8);// Checksum

                    // A failed status query or packet send returns at once, without command 0xd2.
                    if (!transferFullData(sendData, _btAnswer, true))// 传输数据
                        return;
                }

            }

            // After the last page it waits up to 100 × 20 ms (2 s) for idle, then sends command
            // 0xd2 whether or not idle was reached.
            for (int i = 0; i < 100; i++)// 等待更新完成
            {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                    return;
                if (_ptFlag.MSTA_REG.BufSta == 0 && _ptFlag.MSTA_REG.ComExeSta == 0) {//0：空闲
                    break;
                }
            }

            sendCmdRefreshStatus((byte) 0xd2, 0);

            // The supplement command goes out only after 0xd2, and only when isSuppleNum is set.
            if (isSuppleNum)//是否需要补面数，如果需要，则发送补面数的指令
            {
                sendCmdRefreshStatus((byte) 0xd3, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新固件
     *
     * @param WriteNum     写入的编号
     * @param updatesource 需要更新的固件
     */
    private void updateFirmware(byte WriteNum, byte[] updatesource) {


        // Same upload as the public overload without the optional supplement command;
        // initG7Printer calls this one.
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(updatesource);
            int fFileLen = in.available();
            int nPageTotal = (fFileLen + 4096 - 1) / 4096;
            int nTurn;
            for (int nPage = 0; nPage < nPageTotal; nPage++) {

                // 等待打印机空闲
                for (int i = 0; i < 300; i++) {

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                        return;

                    if (_ptFlag.MSTA_REG.BufSta == 0 && _ptFlag.MSTA_REG.ComExeSta == 0)
                        break;
                }

                if (_ptFlag.MSTA_REG.ComExeSta == 1)
                    return;

                if (nPage == nPageTotal - 1)
                    nTurn = fFileLen - nPage * 4096;
                else
                    nTurn = 4096;

                int nThisPageTurn = (nTurn + 500 - 1) / 500;// 一页内的帧数
                sendCmd((byte) 0xd0, nThisPageTurn, 0x200, nPage, nTurn, _btAnswer, WriteNum);

                byte[] sendData = new byte[509 - 3];
                // 发送数据
                for (int i = 0; i < nThisPageTurn; i++) {
                    Thread.sleep(20);
                    int j;
                    for (j = 0; j < 506; j++)
                        sendData[j] = (byte) 0;
                    sendData[0] = (byte) 0xaa;
                    sendData[1] = (byte) 0xd1;
                    sendData[2] = 0;// 校验和

                    sendData[3] = 0;
                    sendData[4] = (byte) i;
                    sendData[5] = (byte) nThisPageTurn;

                    int count = 500;
                    if (i == nThisPageTurn - 1)
                        count = nTurn - i * 500;
                    in.read(sendData, 6, count);
                    // 计算校验和
                    int signal = 0;
                    for (j = 4; j < 509 - 3; j++)
                        signal += (sendData[j] & 0xFF);

                    sendData[2] = (byte) signal;// Checksum
                    sendData[3] = (byte) (signal >> 8);// Checksum

                    if (!transferFullData(sendData, _btAnswer, true))// 传输数据
                        return;
                }

            }

            for (int i = 0; i < 100; i++)// 等待更新完成
            {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                    return;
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
     * 获取分辨率:dpi
     *
     * @return float
     */
    public float getDPI() {
        return mFDpiValue;
    }


    /**
     * 读取打印机DPI，读到的值不在700~800之间时使用默认值8
     */
    public void readDPI() {
        if (sendCmdRefreshStatus(CMD_READ_DPI, 0)) {

            // The raw value is 16-bit little-endian at reply bytes 22–23, in hundredths: 750 gives
            // 7.5. Anything outside 700–800 resets the factor to 8, and a failed read keeps the
            // previous value.
            int a = (_btAnswer[22] & 0xff) + ((_btAnswer[23] & 0xff) << 8);
            mFDpiValue = a / 100f;
            if (a == 0 || a < 700 || a > 800)
                mFDpiValue = 8;
        }

    }

    /**
     * 开机左右微调，读左右偏移值比如：左偏10 右偏0
     *
     * @return 读取到的左偏值
     */
    public String getLeftRightRead() {
        byte[] result = new byte[50 + 14];
        if (sendCmd((byte) 0x24, 0, result)) {
            // Reply byte 22 is signed and holds twice the offset; integer division truncates
            // toward zero, so 21 gives 10 and -20 gives -10.
            if (result[7] != 0x24)
                return "0";
            return String.valueOf(result[22] / 2);
        }
        return "0";
    }

    /**
     * 开机左右微调，写左右偏移值比如：左偏10 右偏0
     *
     * @param index 偏移值
     */
    public void writeLeftRight(int index) {
        byte[] result = new byte[50 + 14];
        // Doubled before sending, matching the halving in getLeftRightRead.
        sendCmd((byte) 0x25, index * 2, result);
    }

    /**
     * 开机左右微调，读顶边底边偏移
     *
     * @return 读取到的底边偏值
     */
    public String getTopBottomRead() {
        byte[] result = new byte[50 + 14];
        if (sendCmd((byte) 0x26, 0, result)) {
            // Same echo check and halving as the left/right read.
            if (result[7] != 0x26)
                return "0";
            return String.valueOf(result[22] / 2);
        }
        return "0";
    }

    /**
     * 开机左右微调，写顶边底边偏移
     */
    public void writeTopBottom(int index) {
        byte[] result = new byte[50 + 14];
        // Doubled before sending, matching the halving in getTopBottomRead.
        sendCmd((byte) 0x27, index * 2, result);
    }

    /**
     * 设置浓度
     *
     * @param index 浓度
     */
    public void getDensityWrite(int index) {
        byte[] result = new byte[50 + 14];
        sendCmd(CMD_BLTCMD_SET_HEADRATE, index, result);
    }


    /**
     * 设置关机时间
     *
     * @param mpowerOffVal 关机时间
     */
    public void setPowerOffValue(int mpowerOffVal) {
        byte[] result = new byte[50 + 14];
        // The time is split into low and high bytes: 300 goes as 44 and 1, and bits above 16 are
        // dropped.
        sendCmd(CMD_SET_POWER_OFF_TIME, mpowerOffVal & 0xff, (mpowerOffVal & 0xFF00) >> 8, 0, result);
    }

    /**
     * 读取关机时间
     */
    public int getPowerOffValue() {

        byte[] result = new byte[50 + 14];
        // Read back as 16-bit little-endian from bytes 22–23; a failed read returns 300.
        if (sendCmd(CMD_READ_POWER_OFF_TIME, 0, result)) {
            long r;
            int si = 0;
            String str = bytesToHex(result, 22 + si + 1, 1) + bytesToHex(result, 22 + si, 1);
            r = new BigInteger(str, 16).intValue();
            return (int) r;
        } else {
            return 300;
        }
    }

    /**
     * 写蜂鸣器最大值
     *
     * @param mBuzzerValue 蜂鸣器值
     */
    public void setBuzzerValue(int mBuzzerValue) {
        byte[] result = new byte[50 + 14];
        sendCmd(CMD_SET_BUZZER_KEY, mBuzzerValue, result);
    }

    /**
     * 读取蜂鸣器最大值
     *
     * @return 读取到的蜂鸣器值
     */
    public int getBuzzerValue() {

        byte[] result = new byte[50 + 14];
        // A single unsigned byte at offset 22; a failed read returns 0.
        if (sendCmd(CMD_READ_BUZZER_KEY, 0, result)) {
            long r;
            int si = 0;
            String str = bytesToHex(result, 22 + si, 1);
            r = new BigInteger(str, 16).intValue();
            return (int) r;
        } else {
            return 0;
        }
    }
}
