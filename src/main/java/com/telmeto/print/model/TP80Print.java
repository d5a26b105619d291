/*
 * Turns a print job's bitmaps into device data blocks and streams them to the printer over the
 * base class's command channel. It also carries device utilities such as firmware upgrade, device
 * info, random-number reads and data reads and writes. doPrint checks the device and starts
 * printing. An encoding stage (initEncodeData, initLZMAData, initImageData) then fills
 * mPageBufferList with 4096-byte blocks, and a worker thread LZMA-compresses up to six blocks into
 * one packet of at most 4096 bytes, queued with a speed in mCompressList and mSpeeds. The calling
 * thread sends those packets with transfer while the device reports free buffer space, and
 * mDataHandleEnd tells both loops when encoding has finished.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.common.XContextManager;
import com.telmeto.common.lzma.LzmaUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;
import com.telmeto.print.utils.DensityUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance holds the state of one job at a time: doPrint resets the counters and lists, and
 * the encoder, the compressor thread and the send loop all read and write these fields.
 */
public class TP80Print extends BasePrint {

    /**
     * Label length from doPrint. Without auto length, initImageData multiplies it by mFDpiValue to
     * get the column count, e.g. 40 × 12 = 480 columns.
     */
    private int mMatLength;
    private boolean mIsDieCut;
    /**
     * Internal material codes. doPrint maps caller codes 3 and 6 to MATERIAL_TUBE and 2 and 7 to
     * MATERIAL_SHRINKTUBE; widthToIndex and initImageData branch on these values.
     */
    private final int MATERIAL_LABEL = 1;
    private final int MATERIAL_TUBE = 6;
    private final int MATERIAL_SHRINKTUBE = 7;
    private final int MATERIAL_PLAT = 8;
    private int mThreshold = 125;
    /**
     * Working block of mBufLength bytes, created once and reused for every block; each finished
     * block is copied before it is queued, so building the next block does not change queued ones.
     */
    private byte[] _btBuf = null;
    /**
     * Dots per millimetre of feed, read from the device in doPrint; it falls back to 12 when the
     * reading is 0 or below or above 12.8.
     */
    private float mFDpiValue = 12;
    /**
     * 打印页数
     */
    private int mPrintPageCnt = 0;
    /**
     * Sum over pages of copies × bitmaps × repeats; when the encoded page count reaches it, the
     * last block of that page carries PrtEnd.
     */
    private int mPrintPageTotalCnt = 0;

    private boolean mSavePaper = false;
    private int mFirstCut = 0;
    private int mCutType = 0;

    /**
     * Size of every raw block and also the upper limit for one compressed packet: 14 header bytes
     * followed by column data.
     */
    private final int mBufLength = 4096;
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;

    private boolean mIsAutoLength = false;

    private int mMatWidth = 12; // 单位毫米
    private int mDeepness = 4;
    private int mPrintLabelLength = 0;  // 单位 mm
    private int mMaxDotValue = 144;  // 打印缓存区最大值
    /**
     * 18 × 8 = 144 bits, matching the 144-row canvas built in initImageData.
     */
    private int mPerLineByte = 18;   // 每行多少个字节
    private int mMaterialType = MATERIAL_TUBE;
    /**
     * Recomputed in initLZMAData as (4096 − 14) / 18 = 226 before any block uses it, so the
     * initial 400 never sizes a block.
     */
    private int MAX_COLUMN_PER_BUF = 400;  // 每一块的列数

    /**
     * Speed attached to each compressed packet; reset to 60 per job and only lowered, to 15 per
     * raw block in the smallest packet so far.
     */
    private int mSpeed = 60;
    /**
     * When set, every packet is queued with mForceSpeedValue instead of mSpeed.
     */
    private boolean mForceSpeed = false;
    private int mForceSpeedValue = 60;

    /**
     * Most raw blocks merged into one compressed packet.
     */
    private final int bufferMAXCount = 6;

    private final PrintingControl printingControl = new PrintingControl();
    private final ImgConverter imgCnvt = new ImgConverter();

    /**
     * Raw blocks from the encoder; the compressor thread removes them from the front once they are
     * compressed.
     */
    private final List<byte[]> mPageBufferList = new ArrayList<>();
    /**
     * Compressed packets waiting to be sent; mSpeeds holds the matching speed at the same index,
     * and both lists are added to and removed from together under mWriteLock.
     */
    private final List<byte[]> mCompressList = new ArrayList<>();
    /**
     * Set true by asyncLZMAData when encoding ends; the compressor thread and the send loop keep
     * running until it is true and their lists are empty.
     */
    private boolean mDataHandleEnd = false;
    private final List<Integer> mSpeeds = new ArrayList<>();
    private final ReentrantLock mWriteLock = new ReentrantLock();

    public TP80Print() {

    }

    @Override
    public boolean doPrint(boolean isAutoLength, float width, int length, int widthType, int lengthType,
                           int gapType, int materialType, int feedType, int darkness, int cutType,
                           float feedLength, int adjustLeft, int adjustTop, boolean savePaper, int firstCut,
                           boolean isDieCutTube, int threshold, int startNo, int widthMM, int lengthIN_INCH,
                           List<PrintPageData> list) {

        // The base call receives every argument; the fields this class works with are copied
        // below.
        super.doPrint(isAutoLength, width, length, widthType, lengthType, gapType, materialType, feedType,
                darkness, cutType, feedLength, adjustLeft, adjustTop, savePaper, firstCut, isDieCutTube,
                threshold, startNo, widthMM, lengthIN_INCH, list);

        mIsDieCut = isDieCutTube;
        mThreshold = threshold;

        // Per-job resets; mSpeed starts at 60 and is only lowered later in the job.
        isStop = false;
        mSpeed = 60;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;

        // An empty page list ends the job before any command reaches the device.
        if (0 == list.size()) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = savePaper;
        mFirstCut = firstCut;
        mAdjustLeft = adjustLeft;
        mAdjustTop = adjustTop;
        mMatLength = length;
        mMatWidth = (int) width;
        mIsAutoLength = isAutoLength;
        mDeepness = darkness;

        // Caller codes 3 and 6 become MATERIAL_TUBE, 2 and 7 become MATERIAL_SHRINKTUBE; 1, 8 and
        // any other value pass through unchanged.
        if (materialType == 3 || materialType == 6) {
            mMaterialType = MATERIAL_TUBE;
        } else if (materialType == 2 || materialType == 7) {
            mMaterialType = MATERIAL_SHRINKTUBE;
        } else {
            mMaterialType = materialType;
        }

        // Any other cut type leaves mCutType as it was after the previous job.
        if (cutType == 0) {
            mCutType = 0x00;
        } else if (cutType == 1) {
            mCutType = 0x01;
        } else if (cutType == 2) {
            mCutType = 0x02;
        }

        mPrintPageCnt = 0;
        mPrintPageTotalCnt = 0;
        // Counts every page the encoder will produce so PrtEnd can be set on the final one, e.g. 2
        // copies × 3 bitmaps × 1 repeat = 6.
        for (int i = 0; i < list.size(); i++) {
            PrintPageData printPageData = list.get(i);
            mPrintPageTotalCnt += printPageData.getCopy() * printPageData.getPrintBitmap().size()
                    * printPageData.getRepeat();
        }

        // Clearing leftovers from a previous job keeps its blocks and speeds from being sent with
        // this one.
        mPageBufferList.clear();
        mCompressList.clear();
        mSpeeds.clear();

        // The DPI reply holds one little-endian value in hundredths for each material, at a byte
        // pair chosen by the caller's material code; e.g. bytes 0xB0, 0x04 give 1200 / 100 = 12.0.
        // If the read fails, mFDpiValue keeps its previous value.
        if (this.sendCmdRefreshStatus(CMD_READ_DPI, 0)) {
            if (materialType == 1) {
                mFDpiValue = (float) ((this._btAnswer[24] & 0xFF) + (this._btAnswer[25] & 0xFF) * 256) / 100;
            } else if (materialType == 3 || materialType == 6) {
                mFDpiValue = (float) ((this._btAnswer[22] & 0xFF) + (this._btAnswer[23] & 0xFF) * 256) / 100;
            } else if (materialType == 2 || materialType == 7) {
                mFDpiValue = (float) ((this._btAnswer[26] & 0xFF) + (this._btAnswer[27] & 0xFF) * 256) / 100;
            } else {
                mFDpiValue = (float) ((this._btAnswer[28] & 0xFF) + (this._btAnswer[29] & 0xFF) * 256) / 100;
            }
            if (mFDpiValue <= 0 || mFDpiValue > 12.8) {
                mFDpiValue = 12;
            }
        }

        // Starts encoding through the base class; the wait after CMD_START_PRINT polls
        // mPageBufferList for the first block.
        handleAsyncLZMAData(list, mThreshold);

        // The check parameter packs the material index in the high byte and the cut type in the
        // low byte, e.g. 9 mm tube (index 6) with cut 1 gives 0x0601.
        if (this.sendCmdRefreshStatus(CMD_CHECK_DEVICE, (short) ((widthToIndex() << 8) + (short) mCutType))) {
            // Up to 60 polls, 100 ms apart, for the device to finish the check command; a device
            // that is already printing is told to stop and the job is refused.
            for (int i = 60; i > 0; i--) {
                if (isStop) {
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A missing status reply is reported as a communication fault.
                if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    setMsg(R.string.bluetooth_communicate_exception);
                    return false;
                }
                if (this._p70ptFlag.FSTA_REG.PrtSta == 1) {
                    this.sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
                    setMsg(R.string.printing_try_again);
                    return false;
                }
                if (this._p70ptFlag.MSTA_REG.ComExeSta == 0) {
                    break;
                }
            }

            // Any fault in the last status read ends the job before printing starts.
            if (devCheckErrMsg(false)) {
                return false;
            }
            LogUtil.e("---------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>CurrentFrame      CMD_START_PRINT  start");
            // Darkness goes in the high byte, e.g. 4 gives 0x0400.
            if (!this.sendCmdRefreshStatus(CMD_START_PRINT, (short) (this.mDeepness << 8))) {
                setMsg(R.string.start_print_fail);
                return false;
            }
            if (isStop) {
                stopPrint();
                return false;
            }
            // Waits up to 60 polls, with 100 ms after each miss, for the device to report that
            // printing has started.
            for (int i = 60; i > 0; i--) {
                if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return false;
                }
                if (this._p70ptFlag.FSTA_REG.PrtSta == 1) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Still not printing after the wait means the start failed.
            if (this._p70ptFlag.FSTA_REG.PrtSta == 0) {
                setMsg(R.string.start_print_fail);
                return false;
            }

            // Gives the encoder up to 100 × 20 ms to produce its first block; the job goes on even
            // if none arrives, since the loops below also wait on mDataHandleEnd.
            for (int i = 100; mPageBufferList.size() == 0 && i > 0; i--) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Compressor thread: repeatedly takes the first blocks of mPageBufferList,
            // LZMA-compresses them into one packet and queues it with a speed for the send loop
            // below.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    while (mPageBufferList.size() > 0 || !mDataHandleEnd) {
                        // Tries up to six blocks first and drops one block per attempt until the
                        // packet fits in mBufLength.
                        int num = Math.min(bufferMAXCount, mPageBufferList.size());
                        byte[] bytes = null;
                        int count = -1;
                        // 压缩后超过缓冲区大小时，少取一块重新压缩
                        while (true) {
                            // A null entry abandons this attempt after 10 ms with count still -1,
                            // and the outer loop retries.
                            boolean flag = false;
                            int len = 0;
                            for (int i = 0; i < num; i++) {
                                byte[] bs = mPageBufferList.get(i);
                                if (bs == null) {
                                    flag = true;
                                    break;
                                }
                                len += bs.length;
                            }

                            if (flag) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                                break;
                            }

                            int index = 0;
                            // Joins the chosen blocks in list order; the index check keeps writes
                            // inside len.
                            byte[] bufferBytes = new byte[len];
                            for (int i = 0; i < num; i++) {
                                byte[] bs = mPageBufferList.get(i);
                                if (bs == null) {
                                    flag = true;
                                    break;
                                }

                                for (byte b : bs) {
                                    if (index < len) {
                                        bufferBytes[index] = b;
                                    }
                                    index++;
                                }
                            }

                            if (flag) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                                break;
                            }

                            bytes = LzmaUtils.LzmaEncode(bufferBytes);

                            LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    添加压缩数据长度1 " + num + "    " + mPageBufferList.size());
                            // After the decrement, num is one less than the number of blocks
                            // compressed. So count = num, and removeLZMAData(count, 0), which
                            // removes count + 1 entries, drops exactly those blocks: six blocks
                            // that fit give count 5 and six removals. A packet that is too large
                            // makes the loop retry with one block fewer.
                            num = num - 1;
                            LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    添加压缩数据长度2 " + num + "    " + mPageBufferList.size());

                            if (bytes.length <= mBufLength) {
                                count = num;
                                break;
                            }
                        }

                        // A negative count means nothing was packaged this round, which includes
                        // an empty list where num started at 0.
                        if (count < 0) {
                            continue;
                        }

                        removeLZMAData(count, 0);

                        try {
                            mWriteLock.lock();
                            mCompressList.add(bytes);
                        } finally {
                            mWriteLock.unlock();
                        }

                        // count + 1 is the number of raw blocks in this packet, and the speed
                        // falls to 15 per block when that is lower: 3 blocks give min(60, 45) =
                        // 45, which then also applies to every later packet of the job.
                        count = count + 1;
                        mSpeed = Math.min(mSpeed, count * 15);

                        try {
                            mWriteLock.lock();
                            if (mForceSpeed) {
                                mSpeeds.add(mForceSpeedValue);
                            } else {
                                mSpeeds.add(mSpeed);
                            }
                        } finally {
                            mWriteLock.unlock();
                        }
                    }

                }
            }).start();
            // Send loop on the calling thread; it runs until all raw and compressed data is gone
            // and encoding has ended, checking the stop flag every 20 ms.
            while (mPageBufferList.size() > 0 || mCompressList.size() > 0 || !mDataHandleEnd) {
                if (isStop) {
                    stopPrint();
                    return false;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Nothing queued yet: skip the status poll and wait again.
                if (mPageBufferList.size() == 0 && mCompressList.size() == 0) {
                    continue;
                }

                if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return false;
                }
                // With isPrinting true, a device that has gone idle also counts as a fault here,
                // which ends the job.
                if (devCheckErrMsg(true)) {
                    stopPrint();
                    return false;
                }
                // A packet is sent only while the device reports its buffer is not full; otherwise
                // the loop polls again. The head packet and its speed are removed whether the
                // transfer succeeds or fails.
                if (this._p70ptFlag.MSTA_REG.BufFull == 0 && mCompressList.size() > 0 && mSpeeds.size() > 0) {
                    byte[] bs = mCompressList.get(0);
                    if (bs == null) continue;
                    if (transfer(bs, mSpeeds.get(0)) != 1) {
                        try {
                            mWriteLock.lock();
                            mCompressList.remove(0);
                            mSpeeds.remove(0);
                        } finally {
                            mWriteLock.unlock();
                        }
                        LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                        return false;
                    } else {
                        try {
                            mWriteLock.lock();
                            mCompressList.remove(0);
                            mSpeeds.remove(0);
                        } finally {
                            mWriteLock.unlock();
                        }
                    }
                }
            }

            // Waits up to 8 × 500 ms for the device to stop printing and stop being busy; a failed
            // status read here still counts the job as done.
            for (int i = 8; i > 0; i--) {
                if (isStop) {
                    stopPrint();
                    return false;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return true;
                }
                if (this._p70ptFlag.FSTA_REG.PrtSta == 0 && this._p70ptFlag.FSTA_REG.sDevBusy == 0) {
                    break;
                }
            }

            // Success means at least one page was encoded; it does not count pages the device
            // printed.
            return mPrintPageCnt > 0;
        }
        setMsg(R.string.check_failure);
        return false;
    }

    /**
     * Removes num + 1 entries from the front of mPageBufferList, with i counting removals so far,
     * and takes the lock for each removal. If the iterator reports a change by another thread, it
     * restarts with a new iterator from the current i, so the total still reaches num + 1 while
     * entries remain.
     */
    private void removeLZMAData(int num, int i) {
        Iterator<byte[]> it = mPageBufferList.iterator();
        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    开始删除原始数据成功   " + mPageBufferList.size());
        for (; it.hasNext() && i < num + 1; i++) {
            try {
                mWriteLock.lock();
                it.next();
                it.remove();
                LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    mPageBufferList.size  " + mPageBufferList.size());
            } catch (ConcurrentModificationException e) {
                LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    ConcurrentModificationException  ");
                removeLZMAData(num, i);
                e.printStackTrace();
                return;
            } finally {
                mWriteLock.unlock();
            }
        }
    }

    /**
     * Runs the whole encoding between two updates of mDataHandleEnd, so the compressor thread and
     * the send loop know when no more blocks will come. nThreshold goes to the base class, while
     * encoding uses mThreshold, which doPrint set from the same threshold.
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> data, int nThreshold) {
        super.asyncLZMAData(data, nThreshold);
        mDataHandleEnd = false;
        initEncodeData(data, mThreshold);
        mDataHandleEnd = true;
    }


    /**
     * Produces pages in print order, one initLZMAData call per page image, with the copy count
     * taken from the first page for the whole list. With isOneByOne, whole sets repeat: pages A
     * and B with 2 copies give A B A B; otherwise each image repeats in place, giving A A B B.
     * Priority 1 repeats a page's whole image list (1 2 1 2), any other value repeats each image
     * (1 1 2 2).
     */
    @Override
    public void initEncodeData(List<PrintPageData> list, int _nThreshold) {
        mPageBufferList.clear();
        // _btBuf is created once with mBufLength bytes and reused by later jobs.
        if (this._btBuf == null) {
            this._btBuf = new byte[mBufLength];
        }
        // An empty list falls back to one copy in one-by-one mode, and the loops then produce
        // nothing.
        int pageCopies = list.size() > 0 ? list.get(0).getCopy() : 1;
        boolean isOneByOne = list.size() > 0 ? list.get(0).isOneByOne() : true;
        if (isOneByOne) {
            for (int i = 0; i < pageCopies; i++) {
                for (int j = 0; j < list.size(); j++) {
                    PrintPageData printPageData = list.get(j);

                    int priority = printPageData.getPriority();
                    int repeatCount = printPageData.getRepeat();
                    List<Bitmap> imgArr = printPageData.getPrintBitmap();

                    if (priority == 1) {
                        for (int l = 0; l < repeatCount; l++) {
                            for (int m = 0; m < imgArr.size(); m++) {
                                Bitmap bitmap = imgArr.get(m);
                                initLZMAData(bitmap, _nThreshold);
                            }
                        }
                    } else {
                        for (int k = 0; k < imgArr.size(); k++) {
                            Bitmap bitmap = imgArr.get(k);
                            for (int l = 0; l < repeatCount; l++) {
                                initLZMAData(bitmap, _nThreshold);
                            }
                        }
                    }

                }
            }
        } else {
            for (int j = 0; j < list.size(); j++) {
                PrintPageData printPageData = list.get(j);
                int priority = printPageData.getPriority();
                int repeatCount = printPageData.getRepeat();
                List<Bitmap> imgArr = printPageData.getPrintBitmap();
                if (priority == 1) {
                    for (int l = 0; l < repeatCount; l++) {
                        for (int m = 0; m < imgArr.size(); m++) {
                            Bitmap bitmap = imgArr.get(m);
                            for (int i = 0; i < pageCopies; i++) {
                                initLZMAData(bitmap, _nThreshold);
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < imgArr.size(); k++) {
                        Bitmap bitmap = imgArr.get(k);
                        for (int l = 0; l < repeatCount; l++) {
                            for (int i = 0; i < pageCopies; i++) {
                                initLZMAData(bitmap, _nThreshold);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Renders one page image and splits its columns into blocks of up to 226 columns, each with a
     * 14-byte header, and queues a copy of each block in mPageBufferList. For 480 columns it
     * builds 226, then 226, then the last 28 with PageEnd set.
     */
    private void initLZMAData(Bitmap bitmap, int _nThreshold) {

        // A stop request skips the page without counting it.
        if (isStop) return;
        initImageData(bitmap);
        Arrays.fill(_btBuf, (byte) 0); // 全部填充：0
        // Counted before any block is built, so the final block of the last page can compare it
        // with the total.
        mPrintPageCnt++;
        printingControl.CurrentFrame = 0;

        // A page with no columns produces no blocks.
        if (printingControl.ColumnLeft <= 0) {
            return;
        }
        // The bound is the page length in whole millimetres times mFDpiValue; e.g. 480 columns at
        // 12 give 40 mm and a bound of 480 again.
        while (printingControl.CurrentFrame < (int) (mPrintLabelLength * mFDpiValue)) { //分页的处理逻辑
            if (isStop) return;
            printingControl.FrameTransferred = 0;

            int len = mPerLineByte;   //每行多少个字节

            PAGE_REG_BITS pageReg = new PAGE_REG_BITS();
            // PageSt marks only the first block of a page; every block carries the cut, darkness,
            // material index, save-paper and first-cut settings.
            if (printingControl.CurrentFrame == 0) {
                pageReg.PageSt = 1;
            }
            pageReg.Cut = this.mCutType;
            pageReg.Nodu = this.mDeepness;
            pageReg.Mat = widthToIndex();
            pageReg.Savepaper = this.mSavePaper ? 1 : 0;
            pageReg.FirstCut = this.mFirstCut;

            // (4096 − 14) / 18 = 226 columns fit after the header.
            MAX_COLUMN_PER_BUF = (mBufLength - 14) / mPerLineByte;
            // Bytes 4 and 5 hold the block's column count, low byte first.
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) { // 不是最后一块内存数据
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
                try {
                    for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                        byte[] bs = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (bs != null) {
                            System.arraycopy(bs, 0, _btBuf, 14 + i * len, bs.length);
                            printingControl.CurrentFrame++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { //最后一块内存
                // The final block of a page carries PageEnd, and PrtEnd too once every page of the
                // job is encoded.
                pageReg.PageEnd = 1;

                if (mPrintPageCnt >= mPrintPageTotalCnt) {
                    pageReg.PrtEnd = 1;
                    LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    prtend " + mPrintPageCnt + "   " + mPrintPageTotalCnt);
                }

                // Only the remaining columns are filled; CurrentFrame advances past each one even
                // when GetBytes returns null, so the while loop ends.
                _btBuf[4] = (byte) printingControl.ColumnLeft;
                _btBuf[5] = (byte) (printingControl.ColumnLeft >> 8);
                try {
                    for (int i = 0; i < printingControl.ColumnLeft; i++) {
                        byte[] bs = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (bs != null) {
                            System.arraycopy(bs, 0, _btBuf, 14 + i * len, bs.length);
                        }
                        printingControl.CurrentFrame++;
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage() + "");
                }
            }

            // The page register settings become two bytes, written at offsets 2 and 3.
            byte[] pageRegBytes = pageReg.toP70ByteArray();

            System.arraycopy(pageRegBytes, 0, _btBuf, 2, 2); // 2, 3 是页寄存器  注意顺序

            // Header layout: bytes 0–1 checksum, 2–3 page register, 4–5 column count, 6 bytes per
            // line, 8–13 fixed values; byte 7 keeps the zero from the fill above.
            _btBuf[6] = (byte) len;
            _btBuf[8] = (byte) 0x01;
            _btBuf[9] = (byte) 0x00;
            _btBuf[10] = (byte) 0x01;
            _btBuf[11] = (byte) 0x00;
            _btBuf[12] = (byte) 0x00;
            _btBuf[13] = (byte) 0x00;

            // 计算校验和
            int nLeng0 = (_btBuf[4] & 0xFF) + (((_btBuf[5] & 0xFF) << 8) & 0xFFFF);
            // The checksum adds header bytes 2–13 plus the last byte of each full 256-byte run
            // within the used length. For 226 columns that length is 226 × 18 + 14 = 4082, giving
            // 15 runs and adding bytes 255, 511, … 3839; only the low 16 bits are stored.
            int nLength = nLeng0 * (_btBuf[6] & 0xFF) + 14;
            int checkSum = 0;
            for (int i = 2; i < 14; ++i) {
                checkSum += _btBuf[i] & 0xFF;
            }
            int blocks = nLength / 256;
            if (blocks > 0) {
                for (int i = 0; i < blocks; i++) {
                    try {
                        checkSum += _btBuf[(i + 1) * 256 - 1] & 0xFF;
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                        break;
                    }
                }
            }

            _btBuf[0] = (byte) (checkSum);
            _btBuf[1] = (byte) (checkSum >> 8);

            // A copy is queued so _btBuf can be reused for the next block.
            byte[] buffer = new byte[_btBuf.length];
            System.arraycopy(_btBuf, 0, buffer, 0, _btBuf.length);
            try {
                mWriteLock.lock();
                mPageBufferList.add(buffer);
            } finally {
                mWriteLock.unlock();
            }

        }
    }

    /**
     * Draws the page onto a white canvas pixel_len columns wide and 144 rows high, hands it to
     * imgCnvt, and sets the column count and millimetre length that initLZMAData loops over. With
     * auto length the width comes from the bitmap, otherwise from mMatLength × mFDpiValue rounded
     * up. Any exception is printed and the method returns.
     */
    private void initImageData(Bitmap bitmap) {
        try {
            int dotSize = mMaxDotValue;
            int length = (int) Math.ceil(mMatLength * mFDpiValue);
            int pixel_len = mIsAutoLength ?
                    (int) Math.ceil((int) Math.ceil(bitmap.getWidth() / DensityUtil.getDeviceDensityDpi()) * mFDpiValue)
                    : length;

            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = pixel_len;
            // Rounded down to whole millimetres; initLZMAData multiplies it back by mFDpiValue for
            // its loop bound.
            mPrintLabelLength = (int) (pixel_len / mFDpiValue);

            // The canvas uses the source bitmap's config.
            Bitmap temp = Bitmap.createBitmap(pixel_len, dotSize, bitmap.getConfig());
            int[] buf = new int[pixel_len * dotSize];
            int i, j;

            // 0xFFFFFFFF makes every canvas pixel opaque white before the page is drawn.
            for (i = 0; i < dotSize; i++)
                for (j = 0; j < pixel_len; j++) {
                    buf[i * pixel_len + j] = 0xFFFFFFFF;
                }

            temp.setPixels(buf, 0, pixel_len, 0, 0, pixel_len, dotSize);
            Paint p = new Paint();
            Canvas localCanvas = new Canvas(temp);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Centres the page both ways; a bitmap wider or taller than the canvas gets a negative
            // offset and is cut off on both sides. mAdjustLeft and mAdjustTop shift the result.
            int left_offset = ((pixel_len - bitmap.getWidth()) / 2);
            int top_offset = ((dotSize - bitmap.getHeight()) / 2) + mAdjustTop;
            // For MATERIAL_PLAT on a device whose Bluetooth name contains Z or Y, the image moves
            // further down by width: 6 rows for 10–11 mm, 16 for 5–9 mm, 44 for 4 mm, none
            // otherwise.
            if (mMaterialType == MATERIAL_PLAT) {
                String btName = PrintManager.getInstance().getBaseDevice().getBluetoothName();
                if (!StringUtil.isEmpty(btName) && (btName.contains("Z") || btName.contains("Y"))) {
                    if (mMatWidth < 12 && mMatWidth > 9) {
                        top_offset += 6;
                    } else if (mMatWidth <= 9 && mMatWidth > 4) {
                        top_offset += 16;
                    } else if (mMatWidth == 4) {
                        top_offset += 44;
                    }
                }
            }


            Rect dst = new Rect(mAdjustLeft + left_offset, top_offset,
                    bitmap.getWidth() + mAdjustLeft + left_offset,
                    bitmap.getHeight() + top_offset);

            localCanvas.drawBitmap(bitmap, src, dst, p);
            localCanvas.save();
            localCanvas.restore();

            // imgCnvt keeps this canvas; initLZMAData reads it one index at a time through
            // GetBytes.
            imgCnvt.SetImg(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one compressed packet in frames of up to 500 bytes, then marks the device buffer full
     * with the packet length and speed. Returns 1 on success and 2 on a failed command or frame;
     * doPrint treats anything but 1 as failure. A 4096-byte packet gives 9 frames, the last
     * holding 96 bytes.
     */
    private int transfer(byte[] bs, int speed) {

        int total_len = bs.length;/* 一共发给设备的字节数 */
        int nFrameTotalCnt = (int) ((bs.length + 499) / 500);
        byte[] buffer = new byte[506];
        byte[] Answer = new byte[8];
        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    5c发送数据  " + total_len);
        // The start command announces 512-byte frames and the frame count.
        if (!this.sendCmdStartTrans((byte) 0x5C, 500 + 12, nFrameTotalCnt, this._btAnswer)) {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2;
        }

        // Frame layout: 0xAA, 0xBB, two checksum bytes low first, frame index, frame count, then
        // up to 500 payload bytes.
        buffer[0] = (byte) 0xAA;
        for (int m = 0; m < nFrameTotalCnt; m++) {
            buffer[1] = (byte) 0xBB;
            buffer[2] = 0;
            buffer[3] = 0;
            buffer[4] = (byte) m;
            buffer[5] = (byte) nFrameTotalCnt;
            try {
                if ((m + 1) * 500 < bs.length) {
                    for (int a = 0; a < 500; a++) {
                        buffer[a + 6] = bs[m * 500 + a];
                    }
                } else {
                    int num = bs.length - m * 500;
                    for (int a = 0; a < num; a++) {
                        buffer[a + 6] = bs[m * 500 + a];
                    }
                }
                // The checksum adds bytes 4–505, covering the index, the count and every payload
                // slot.
                int sum = 0;
                for (int i = 4; i < 506; ++i) {
                    sum += buffer[i] & 0xFF;
                }
                buffer[2] = (byte) (sum);
                buffer[3] = (byte) (sum >> 8);

                boolean ret = transferFullData(buffer, Answer, true);
                if (!ret) {
                    LogUtil.e(m + "---------------------------》》》》》》》      帧写数据错误");
                    return 2;
                }
            } catch (Exception e) {
                // An exception in one frame is printed and the loop moves on to the next frame.
                e.printStackTrace();
            }
        }

        // Short pause between the last frame and the buffer-full command.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!this.sendCmdRefreshStatus(CMD_BUF_FULL, total_len, speed)) {
            LogUtil.e("---------------------------》》》》》》》      置满错误");
            return 2;
        }


        // Bookkeeping on printingControl: the wait counter starts at mDeepness and drops on each
        // accepted full buffer, and PagePrinted goes up when it reaches zero.
        if (this.printingControl.BufWaitForPrint == 0) {
            this.printingControl.BufWaitForPrint = this.mDeepness;
        }
        if (this._p70ptFlag.MSTA_REG.BufFull == 1) {
            this.printingControl.Buf1Valid = true;
            this.printingControl.BufWaitForPrint--;
            if (this.printingControl.BufWaitForPrint == 0) {
                this.printingControl.PagePrinted++;
            }
        }
        return 1;
    }

    /**
     * General form of the framed transfer: starts with cmd and sends 144-byte payloads in 150-byte
     * frames with cmd1 as the second byte, using the same index, count and checksum layout.
     * Returns false on the first failure or exception; e.g. 300 bytes give 3 frames of 144, 144
     * and 12.
     */
    public boolean transfer(byte cmd, byte cmd1, byte[] bs) {

        int total_len = bs.length;/* 一共发给设备的字节数 */
        int nFrameTotalCnt = (bs.length + 143) / 144;
        byte[] buffer = new byte[150];
        byte[] Answer = new byte[8];
        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    5c发送数据");
        if (!this.sendCmdStartTrans(cmd, 144, nFrameTotalCnt, this._btAnswer)) {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return false;
        }

        buffer[0] = (byte) 0xAA;
        for (int m = 0; m < nFrameTotalCnt; m++) {
            buffer[1] = cmd1;
            buffer[2] = 0;
            buffer[3] = 0;
            buffer[4] = (byte) m;
            buffer[5] = (byte) nFrameTotalCnt;
            try {
                if ((m + 1) * 144 < bs.length) {
                    for (int a = 0; a < 144; a++) {
                        buffer[a + 6] = bs[m * 144 + a];
                    }
                } else {
                    int num = bs.length - m * 144;
                    for (int a = 0; a < num; a++) {
                        buffer[a + 6] = bs[m * 144 + a];
                    }
                }
                int sum = 0;
                for (int i = 4; i < 150; ++i) {
                    sum += buffer[i] & 0xFF;
                }
                buffer[2] = (byte) (sum);
                buffer[3] = (byte) (sum >> 8);

                boolean ret = transferFullData(buffer, Answer, true);
                if (!ret) {
                    LogUtil.e(m + "---------------------------》》》》》》》      帧写数据错误");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the flags from the last status read in a fixed order and sets the message for the
     * first fault found, returning true; later faults are not reported. With isPrinting, a device
     * that is neither busy nor printing counts as finished, which ends the send loop.
     */
    private boolean devCheckErrMsg(boolean isPrinting) {
        if (this._p70ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_open);
            return true;
        }
        if (this._p70ptFlag.FSTA_REG.RibEnd != 0) {
            setMsg(R.string.color_material_usage);
            return true;
        }
        if (this._p70ptFlag.FSTA_REG.LabEnd != 0) {
            setMsg(R.string.label_usage);
            return true;
        }
        if (this._p70ptFlag.FSTA_REG.LabRwErr != 0) {
            setMsg(R.string.label_error);
            return true;
        }
        if (this._p70ptFlag.FSTA_REG.MatOut != 0) {
            setMsg(R.string.install_material_fail);
            return true;
        }
        if (this._p70ptFlag.MSTA_REG.RibRdErr != 0) {
            setMsg(R.string.color_material_error);
            return true;
        }
        if (this._p70ptFlag.MSTA_REG.MatIn != 0) {
            setMsg(R.string.no_printed_material_detected);
            return true;
        }
        if (this._p70ptFlag.MSTA_REG.LabRdErr != 0) {
            setMsg(R.string.label_error);
            return true;
        }
        if (this._p70ptFlag.MSTA_REG.RibBreak != 0) {
            setMsg(R.string.ribbon_not_tightened_or_used_up);
            return true;
        }

        if (this._p70ptFlag.MSTA_REG.RibOver != 0) {
            setMsg(R.string.color_material_reminder_is_zero);
            return true;
        }

        if (this._p70ptFlag.MSTA_REG.LabOver != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }

        if (this._p70ptFlag.FSTA_REG.NeedAuthen != 0) {
            setMsg(R.string.please_network_authentication);
            return true;
        }
        if (isPrinting && this._p70ptFlag.FSTA_REG.sDevBusy == 0 && this._p70ptFlag.FSTA_REG.PrtSta == 0) {
            setMsg(R.string.printer_end);
            return true;
        }
        return false;
    }

    /**
     * 停止打印
     */
    private boolean stopPrint() {
        // Returns true when the device is not printing: at once if it already is idle, otherwise
        // after a stop command and up to 50 polls 20 ms apart, about one second. A failed command
        // returns false.
        if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (this._p70ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }
        if (!this.sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        int i = 0;
        while (i < 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (this._p70ptFlag.FSTA_REG.PrtSta == 0) {
                break;
            }
            i++;
        }
        return i < 50;
    }

    /**
     * Returns null unless the status reply echoes the command and byte 4 equals 2. It then reads
     * the firmware version reply and returns six fields from bytes 22–30, three of them two-byte
     * values with the low byte first.
     */
    public String[] queryFirmwareIsUpgrade() {
        byte[] bs = new byte[8];
        if (!this.sendCmd(CMD_INQUIRY_STA, 0, bs)) {
            return null;
        }

        if (bs[7] != CMD_INQUIRY_STA) {
            return null;
        }
        if (bs[4] != 2) {
            return null;
        }
        byte[] answer = new byte[64];
        if (!this.sendCmd(CMD_READ_FWVER, 0, answer)) {
            return null;
        }

        if (answer[7] != CMD_READ_FWVER) { //返回内容不对
            return null;
        }

        return new String[]{"" + (answer[22] + (answer[23] << 8)), "" + (answer[24] + (answer[25] << 8)),
                "" + (answer[26]), "" + (answer[27]), "" + (answer[28]), "" + (answer[29] + (answer[30] << 8))};
    }

    /**
     * Fills random from reply byte 22 onward as unsigned values, and leaves it unchanged on
     * failure; the 64-byte reply allows at most 42 entries.
     */
    public void getRandom(int[] random) {
        byte[] answer = new byte[64];
        if (!this.sendCmd((byte) 0xD5, 0, answer)) {//读询问随机数
            return;
        }
        if (answer[7] != (byte) 0xD5) {  //返回内容不对
            return;
        }
        for (int i = 0; i < random.length; i++) {
            random[i] = answer[i + 22] & 0xFF;
        }
    }

    /**
     * Sends mDotData with command 0x68 only when no command is running and the device is neither
     * printing nor busy; success means the reply echoes 0x68.
     */
    public boolean writeModifyOptoelectronics(byte[] mDotData) {
        byte[] answer = new byte[16];
        if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (this._p70ptFlag.MSTA_REG.ComExeSta != 0 || this._p70ptFlag.FSTA_REG.PrtSta != 0 || this._p70ptFlag.FSTA_REG.sDevBusy != 0) {
            return false;
        }
        if (!this.sendCmdRandom((byte) 0x68, mDotData, answer)) {
            return false;
        }
        return answer[7] == (byte) 0x68;
    }

    /**
     * Same read pattern as getRandom with command 0x67: unsigned bytes from offset 22, at most 42
     * entries, and no change on failure.
     */
    public void readModifyOptoelectronics(int[] mDotData) {
        byte[] answer = new byte[64];
        if (!this.sendCmd((byte) 0x67, 0, answer)) {
            return;
        }
        if (answer[7] != (byte) 0x67) {  //返回内容不对
            return;
        }
        for (int i = 0; i < mDotData.length; i++) {
            mDotData[i] = answer[i + 22] & 0xFF;
        }
    }

    /**
     * Same idle check as writeModifyOptoelectronics, then sends encrypted with command 0xD6;
     * success means the reply echoes 0xD6.
     */
    public boolean verifyRM(byte[] encrypted) {
        byte[] answer = new byte[16];
        if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (this._p70ptFlag.MSTA_REG.ComExeSta != 0 || this._p70ptFlag.FSTA_REG.PrtSta != 0
                || this._p70ptFlag.FSTA_REG.sDevBusy != 0) {
            return false;
        }
        if (!this.sendCmdRandom((byte) 0xD6, encrypted, answer)) {
            return false;
        }
        return answer[7] == (byte) 0xD6;
    }

    /**
     * @param cmdUlg 升级命令
     * @param bs     程序文件
     */
    public void updateP70Firmware(byte cmdUlg, byte[] bs, boolean b, int nDataL) {
        // Sends the file in 4096-byte chunks. Each chunk is its own transfer, started by 0xD0 with
        // the frame count, 512-byte frame size, chunk index, chunk length and cmdUlg, and the
        // upgrade ends with 0xD2. For example, 10000 bytes give 3 chunks; the last has 1808 bytes
        // in 4 frames, the final frame holding 308 bytes.
        try {
            int nFileHeadLen = 0;
            int UP70DataL = 0;
            /*生成程序文件流*/
            ByteArrayInputStream tfis = new ByteArrayInputStream(bs);
            // On a fresh byte array stream, available() is the full array length.
            nFileHeadLen = tfis.available();
            UP70DataL = nFileHeadLen;
            int UP70ABCount = (nFileHeadLen + 4095) / 4096;/*一共发送文件次数*/
            for (int rev_num = 0; rev_num < UP70ABCount; rev_num++) {
                int UP70ABL = 4096;
                // Before each chunk it waits up to 200 * 30 ms for the device to finish the
                // previous command. If it is still busy, or a chunk or frame is not sent, the
                // upgrade stops silently, without the end-upgrade command.
                for (int h = 0; h < 200; h++) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                        return;
                    }

                    if (this._p70ptFlag.MSTA_REG.ComExeSta == 0) {
                        break;
                    }
                }
                if (this._p70ptFlag.MSTA_REG.ComExeSta == 1) {
                    return;
                }
                if (rev_num == UP70ABCount - 1) {
                    UP70ABL = UP70DataL - rev_num * 4096;
                }
                int h = (UP70ABL + 499) / 500;
                if (!this.sendCmd((byte) (0xD0), h, 500 + 12, rev_num, UP70ABL, this._btAnswer, cmdUlg)) {
                    return;
                }
                // Frames are cleared before each fill, so unused payload slots in the last frame
                // are zero and the checksum over bytes 4–505 adds no old data.
                byte[] b_Head = new byte[506];
                int i;
                for (i = 0; i < h; i++) {
                    Thread.sleep(20);
                    for (int a = 0; a < 506; a++) {
                        b_Head[a] = 0;
                    }
                    b_Head[0] = (byte) 0xAA;
                    b_Head[1] = (byte) 0xD1;
                    b_Head[2] = 0;
                    b_Head[3] = 0;
                    b_Head[4] = (byte) i;
                    b_Head[5] = (byte) h;
                    // Reads continue from the stream position, so frames and chunks consume the
                    // file in order.
                    if (i != (h - 1)) {
                        tfis.read(b_Head, 6, 500);
                    } else {
                        tfis.read(b_Head, 6, UP70ABL - i * 500);
                    }

                    int sum = 0;
                    for (int j = 4; j < 506; ++j) {
                        sum += b_Head[j] & 0xFF;
                    }
                    b_Head[2] = (byte) (sum);
                    b_Head[3] = (byte) (sum >> 8);
                    if (!transferSplitData(b_Head, _btAnswer, true, 0, 1)) {//发送
                        return;
                    }
                }
            }

            // After the last chunk, waits up to 20 polls 100 ms apart; the end command is sent
            // even if the device is still busy.
            for (int h = 0; h < 20; h++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return;
                }
                if (this._p70ptFlag.MSTA_REG.ComExeSta == 0) {
                    break;
                }

            }
            this.sendCmdRefreshStatus((byte) 0xD2, 0);  //结束升级
            // When b is set, 0xD3 follows with nDataL, the same command forceNeedUpdateVal sends.
            if (b) {
                this.sendCmdRefreshStatus((byte) 0xD3, nDataL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 0xD3 with pageNum only when isForce is true; otherwise it does nothing.
     */
    public void forceNeedUpdateVal(boolean isForce, int pageNum) {
        if (isForce) { //直接置位
            this.sendCmdRefreshStatus((byte) 0xD3, pageNum);
        }
    }

    /**
     * 得到设备信息
     *
     * @param sFirmewareVersion 固件版本
     * @param sHardwareVersion  硬件版本
     * @param sSerialNumber     序列号
     * @param sName             打印机类型
     * @param sHeight           打印机支持的最大打印高度
     * @return true-成功得到信息，false-得到信息失败
     */
    @Override
    public boolean getDeviceInfo(StringBuilder sFirmewareVersion, StringBuilder sHardwareVersion, StringBuilder sSerialNumber, StringBuilder sName, StringBuilder sHeight, StringBuilder sWidth) {

        // All six builders are required; results are appended, so any existing content stays in
        // front of them.
        if (sFirmewareVersion == null || sHardwareVersion == null || sName == null || sSerialNumber == null || null == sHeight || null == sWidth) {
            return false;
        }

        // Sets the shared inquiry command code to 17 for this call and every later one.
        CMD_INQUIRY_STA = 17;
        byte[] answer = new byte[64];

        // A device that is printing or running a command is refused; if the inquiry itself fails,
        // the method goes on to query anyway.
        if (this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (this._p70ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            }
            if (this._p70ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }
        if (!this.sendCmd((byte) 24, 0, answer)) {
            return false;
        }

        // Up to 20 polls, 100 ms apart, for command 24 to finish before the info block is read
        // with command 48.
        int i = 20;
        while (i > 0) {
            i--;
            if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (this._p70ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!this.sendCmd((byte) 48, 0, answer)) {
            return false;
        }
        // A zero firmware version means the reply holds no device information.
        if (answer[52] == 0 && answer[53] == 0) {
            return false;
        }

        // Name is 10 bytes from offset 22 and serial 20 bytes from offset 32; the two versions are
        // unsigned two-byte values, low byte first.
        sName.append(byteToString(answer, 22, 10));

        sSerialNumber.append(byteToString(answer, 32, 20));
        sFirmewareVersion.append((answer[52] & 0xff) + ((answer[53] & 0xff) << 8));
        sHardwareVersion.append((answer[54] & 0xff) + ((answer[55] & 0xff) << 8));
        // Width and height keep only the low 16 bits and are divided by 118 before the multiply by
        // 10, so 1416 gives 12 and then 120, and values below 118 give 0.
        int widthVal = ((answer[56] & 0xff) + (answer[57] << 8) + (answer[58] << 16) + (answer[59] << 24)) & 0x0000FFFF;
        sWidth.append(widthVal / 118 * 10);
        sHeight.append((((answer[60] & 0xff) + (answer[61] << 8) + (answer[62] << 16) + (answer[63] << 24)) & 0x0000FFFF) / 118 * 10);

        String sn = sSerialNumber.toString();
        // The serial is also stored on the connected device object.
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(sn);

        return true;
    }

    /**
     * Sends command 24 and then a status inquiry, so the status flags are current after
     * connecting.
     */
    public void connectSuccessRefresh() {
        sendCmdRefreshStatus((byte) 24, 0);
        sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
    }

    /**
     * Maps material and width to the device material index. Unmatched widths and other materials
     * give 1, and MATERIAL_PLAT always gives 10; e.g. 12 mm label → 3, 4 mm tube → 11, 12 mm
     * shrink tube → 9.
     */
    private int widthToIndex() { // 根据材料类型和宽度得到材料索引
        int index = 0x01;
        if (mMaterialType == MATERIAL_LABEL) {
            if (mMatWidth == 9) {
                index = 2;
            } else if (mMatWidth == 12) {
                index = 3;
            }
        } else if (mMaterialType == MATERIAL_TUBE) {
            if (mMatWidth == 4) {
                index = 11;
            } else if (mMatWidth == 5) {
                index = 4;
            } else if (mMatWidth == 7) {
                index = 5;
            } else if (mMatWidth == 9) {
                index = 6;
            }
        } else if (mMaterialType == MATERIAL_SHRINKTUBE) {
            if (mMatWidth == 4) {
                index = 12;
            } else if (mMatWidth == 5) {
                index = 7;
            } else if (mMatWidth == 9) {
                index = 8;
            } else if (mMatWidth == 12) {
                index = 9;
            }
        } else if (mMaterialType == MATERIAL_PLAT) {
            index = 0x0a;
        }
        return index;
    }

}
