/*
 * Drives a thermal label print job and also offers device queries for firmware, material, buzzer
 * and calibration values. doPrint resets the job state, starts frame encoding and waits for the
 * printer to report printing. It then starts a background thread that joins up to bufferMAXCount
 * encoded frames into LZMA blocks of at most 4096 bytes, while the calling thread sends each block
 * with its speed through transfer. initEncodeData turns pages, copies and repeats into one
 * initLZMAData call per bitmap, which renders the bitmap with initImageData and slices it into
 * 4096-byte frames with a header and checksum. The frame, block and speed lists are shared by the
 * encoder, the compressor thread and the sender, with mReadWriteLock held around their adds and
 * removes; device flags are read from mp50PrinterReg after each sendCmdRefreshStatus call.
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
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;
import com.telmeto.print.preferences.SharedPreferencesSetting;
import com.telmeto.print.utils.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Job state lives in instance fields that doPrint resets at the start of each job and that the
 * encoding, compression and sending steps all read and write.
 */
public class MP50Print extends BasePrint {

    /**
     * Gap read from the material record by getMaterial, where any value above 8 becomes 3; doPrint
     * takes mFirstCut from its own paperGap argument instead.
     */
    private int paperGap = 3;
    /**
     * Passed on as the density argument to ImgConverter.SetImg, because asyncLZMAData hands
     * mThreshold to initEncodeData; doPrint overwrites it with the job's threshold.
     */
    private int mThreshold = 125;
    /**
     * Single frame workspace of mBufLength bytes, allocated on the first encode and reused for
     * every frame; each finished frame is copied out before the next one is built, and it is
     * zeroed only at the start of each page.
     */
    private byte[] _btBuf = null;
    /**
     * Multiplier from mMatHeight to dot rows, 8 or 12 as set by readDpi; for example a height of
     * 40 gives 320 rows at 8.
     */
    private float mFDpiValue = 8f;
    /**
     * Incremented once per encoded bitmap in initLZMAData and compared with mPrintPageTotalCnt to
     * detect the final page.
     */
    private int mPrintPageCnt = 0;//当前处理完成总页数
    /**
     * Sum over all entries of copy × bitmap count × repeat, computed in doPrint before encoding
     * starts.
     */
    private int mPrintPageTotalCnt = 0;//需要处理的总页数
    private boolean mSavePaper = false;
    /**
     * Written into every frame's page register as FirstCut; doPrint sets it from its paperGap
     * argument.
     */
    private int mFirstCut = 0;
    private boolean mIsDieCut;
    private int mAdjustLeft;
    private int mAdjustTop;
    private int mMatHeight;
    /**
     * Overwritten with 48 in doPrint before encoding, which makes the scale limit in initImageData
     * equal the head width: 48 × 8 = 384 or 48 × 12 = 576 dots.
     */
    private int mMatWidth = 12;
    private boolean mIsAutoLength;
    /**
     * Sent as Nodu in each frame's page register and used by transfer as the starting value of the
     * BufWaitForPrint countdown.
     */
    private int mDeepness = 4;
    private int mTailDirection;
    private int mTailLength;
    private int mPrintLabelLength;

    /**
     * The value 2 selects the head and tail margin rules in initLZMAData; any other value clamps
     * each margin into 1..800.
     */
    private int mPaperType;

    /**
     * Bytes per dot row, set to mMaxDotValue / 8 by initImageData: 48 for 384 dots, 72 for 576.
     */
    private int mPerLineByte = 12;
    private int adjustFirmware;
    /**
     * Fixed frame size; every frame copied into the frame lists is exactly this long, whatever its
     * row count.
     */
    private final int mBufLength = 4096;
    /**
     * Rows per full frame, recomputed as (4096 - 14) / mPerLineByte: 85 rows at 48 bytes per row,
     * 56 at 72.
     */
    private int MAX_COLUMN_PER_BUF = 400;

    /**
     * Print head width in dots, 384 or 576 from readDpi; also the width of the white canvas each
     * bitmap is drawn on.
     */
    private int mMaxDotValue = 384;

    /**
     * Cached by getVersion, which replaces it only when the device reports the text 3.0.
     */
    private String mVersion = "2.0";

    /**
     * Lowest speed chosen so far in the job; the compressor only lowers it with Math.min, so
     * doPrint resets it to 60 at the start.
     */
    private int mSpeed = 60;

    /**
     * When set, each compressed block is queued with mForceSpeedValue instead of the computed
     * speed. It is read as each block is queued, so a change affects only blocks compressed
     * afterwards.
     */
    private boolean mForceSpeed = false;

    private int mForceSpeedValue = 60;

    /**
     * Upper limit on frames joined into one LZMA block; for each block the compressor drops one
     * frame at a time until the encoded result fits in 4096 bytes.
     */
    private int bufferMAXCount = 4;

    /**
     * Expected frame count for the job, set in initLZMAData as estimated frames per page × total
     * pages; the compressor loops while bufferTransferCount is below it.
     */
    private int bufferTotalCount = 0;

    /**
     * Frames removed from the frame lists by the compressor so far in this job.
     */
    private int bufferTransferCount = 0;

    private int mMaterialType;

    /**
     * A single instance filled and returned by getMaterial, so every caller receives the same
     * object.
     */
    private final Unverified mUnverified = new Unverified();

    private final PrintingControl printingControl = new PrintingControl();

    private final ImgConverter imgCnvt = new ImgConverter();

    /**
     * Frames waiting for compression. mLastPageBufferList holds the frames of the final page of a
     * multi-page job, which the compressor takes only after encoding has finished.
     */
    private final List<byte[]> mPageBufferList = new ArrayList<>();
    private final List<byte[]> mLastPageBufferList = new ArrayList<>();

    /**
     * LZMA blocks waiting to be sent. It is kept index-aligned with mSpeeds, and both lists lose
     * their entry at index 0 together.
     */
    private final List<byte[]> mCompressList = new ArrayList<>();

    /**
     * Set false before and true after initEncodeData in asyncLZMAData; the compressor and the send
     * loop use it to tell a list that will refill from one that is finished.
     */
    private boolean mDataHandleEnd = false;

    private final List<Integer> mSpeeds = new ArrayList<>();
    /**
     * Held around adds to and removes from the frame, block and speed lists.
     */
    private final ReentrantLock mReadWriteLock = new ReentrantLock();

    /**
     * Runs one print job and returns false on failure, with a message set through setMsg. It
     * resets the job state and counts pages, then starts encoding. It waits up to 6 s for the
     * device to be idle, sends start and waits up to 6 s for it to report printing. Blocks are
     * then compressed and sent until all lists are empty and encoding has ended, and finally it
     * waits up to 4 s for the device to go idle. A stop during the start wait or the final wait
     * returns true; a stop elsewhere returns false.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matHeight, int directionX,
                           int tailDirection, int tailLength, int materialType, int dpiValue, int deep,
                           int forceHeat, float previewRatio, int adjustLeft, int adjustTop, boolean savePaper,
                           int paperGap, boolean isDieCutting, int threshold, int intervalDistance,
                           int paperType, int printOrientation, List<PrintPageData> printPageDataList) {
        super.doPrint(isAutoLength, matWidth, matHeight, directionX, tailDirection, tailLength, materialType,
                dpiValue, deep, forceHeat, previewRatio, adjustLeft, adjustTop, savePaper, paperGap, isDieCutting,
                threshold, intervalDistance, paperType, printOrientation, printPageDataList);
        /**************** init params ****************/
        mIsDieCut = isDieCutting;
        // Kept in mThreshold because asyncLZMAData passes that field, not its own argument, to
        // initEncodeData.
        mThreshold = threshold;

        /**************** start print ****************/
        isStop = false;

        // Reset here because the compressor only ever lowers mSpeed, so a slow earlier job would
        // otherwise cap this one.
        mSpeed = 60;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        mMaterialType = materialType;

        mPaperType = paperType;

        // An empty list fails before any device command is sent.
        if (printPageDataList.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = savePaper;

        mFirstCut = paperGap;

        mAdjustLeft = adjustLeft;
        mAdjustTop = adjustTop;

        mMatHeight = (matHeight);
        mMatWidth = (int) (matWidth);
        mIsAutoLength = isAutoLength;
        mDeepness = deep;
        mTailDirection = tailDirection;
        mTailLength = tailLength;
        // Each bitmap is rotated in place in its page's list. For 90 or 270 degrees, width and
        // height are swapped once per page, and both are reloaded from the arguments at each page
        // so the swap does not alternate across pages; mMatHeight keeps the last page's value.
        if (0 != directionX) {
            for (int i = 0; i < printPageDataList.size(); i++) {
                mMatHeight = matHeight;
                mMatWidth = (int) matWidth;
                List<Bitmap> mListBitmap = printPageDataList.get(i).getPrintBitmap();
                int count = 0;
                for (int j = 0; j < mListBitmap.size(); j++) {
                    Bitmap bitmap = mListBitmap.get(j);
                    mListBitmap.set(j, BitmapUtil.rotateImageView(directionX, bitmap));
                    if ((directionX == 90 || directionX == 270) && count < 1) {
                        count = count + 1;
                        int temp = mMatWidth;
                        mMatWidth = mMatHeight;
                        mMatHeight = temp;
                    }
                }
            }
        }

        // Must run before encoding, since mFDpiValue and mMaxDotValue size every canvas and frame.
        readDpi(dpiValue);

        // After this, mMatWidth is read only by initImageData, for its scale limit and
        // mPrintLabelLength; 48 keeps that limit equal to the head width for both readDpi
        // settings.
        mMatWidth = 48;

        mPrintPageCnt = 0;
        mPrintPageTotalCnt = 0;
        // Example: an entry with copy 2, three bitmaps and repeat 1 adds 6; initLZMAData compares
        // its running count with this total to spot the final page.
        for (int i = 0; i < printPageDataList.size(); i++) {
            PrintPageData printPageData = printPageDataList.get(i);
            mPrintPageTotalCnt += printPageData.getCopy() * printPageData.getPrintBitmap().size() * printPageData.getRepeat();
        }
        // Queues and counters are cleared before new frames are produced, so this job starts with
        // empty lists and zero counts.
        mLastPageBufferList.clear();
        mPageBufferList.clear();
        mCompressList.clear();
        mSpeeds.clear();
        bufferTransferCount = 0;
        bufferTotalCount = 0;
        mDataHandleEnd = false;
        // Starts frame production; asyncLZMAData sets mDataHandleEnd around initEncodeData, and
        // the compressor and the send loop below poll that flag.
        handleAsyncLZMAData(printPageDataList, mThreshold);

        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }

        /**
         * 等待设备空闲
         */
        int loopCount = 60;
        // Polls every 100 ms, at most 60 times (about 6 s), until the device stops executing a
        // command. If it reports printing, an earlier job is still open: it is stopped and this
        // job fails so the caller can retry.
        while (loopCount > 0) {
            if (isStop) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            loopCount--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (mp50PrinterReg.PrtSta) {
                /**
                 * 上一个任务没有释放
                 */
                sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
                setMsg(R.string.printing_try_again);
                return false;
            }
            if (!mp50PrinterReg.ComExeSta) {
                break;
            }
        }
        // The loop ran out with the device still busy.
        if (mp50PrinterReg.ComExeSta) {
            setMsg(R.string.equipment_check_timeout);
            return false;
        }

        // 检测设备是否处于可打印状态
        if (devCheckErrMsg(false)) {
            return false;
        }
        /**
         * 检测无异常后，发送开始打印命令
         */
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        // Second wait of up to 60 × 100 ms for the device to report printing; it also ends early
        // when any error flag is set.
        loopCount = 60;
        while (loopCount > 0) {
            if (isStop) {
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            loopCount--;

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }

            if (devCheckErrMsg(false) || mp50PrinterReg.PrtSta) {
                break;
            }
        }
        // If an error flag ended the wait, devCheckErrMsg sets that flag's message again here;
        // only a plain timeout sets start_print_timeout.
        if (!mp50PrinterReg.PrtSta) {
            if (!devCheckErrMsg(false)) {
                setMsg(R.string.start_print_timeout);
            }
            return false;
        }

        /**
         * 循环向MCU发数据直到所有数据发送完毕
         */
        if (isStop) {
            stopPrint();
            return false;
        }

        // Gives encoding up to 100 × 20 ms = 2 s to queue a first frame; the job goes on even if
        // none has arrived.
        int k = 5 * 20;
        while (mPageBufferList.size() == 0 && k > 0) {
            k--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        // 后台线程：合并帧数据并进行LZMA压缩
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until as many frames have been compressed as bufferTotalCount expects, or
                // until encoding has finished and no frame is left. Each
                // pass takes up to bufferMAXCount frames from the front of the list, joins them
                // and LZMA-encodes them into one block.
                while (bufferTransferCount < bufferTotalCount) {
                    // Normal frames are taken first; the final page's list is used only when the
                    // normal list is empty.
                    List<byte[]> pageBufferList = mPageBufferList;
                    int min = Math.min(bufferMAXCount, pageBufferList.size());
                    if (min == 0) {
                        // 最后一页的数据在全部处理完成后再发送
                        pageBufferList = mLastPageBufferList;
                        min = Math.min(bufferMAXCount, pageBufferList.size());
                        // Exits once encoding has ended and both lists are empty, even if
                        // bufferTransferCount has not reached the expected total.
                        if (min == 0 && mDataHandleEnd && mPageBufferList.isEmpty() && pageBufferList.isEmpty()) {
                            break;
                        }
                        // Final-page frames wait until encoding has ended; until then the loop
                        // retries at once.
                        if (min == 0 || !mDataHandleEnd) {
                            continue;
                        }
                    }
                    byte[] compressed = null;

                    // Stays -1 unless a block fits, in which case it holds the number of joined
                    // frames minus one.
                    int buffCount = -1;

                    // Tries min frames, then one fewer each time the encoded block is over 4096
                    // bytes. Example with bufferMAXCount 4: four frames encode to 5000 bytes, so
                    // min drops to 3; three frames encode to 3000 bytes, min drops to 2 and
                    // buffCount becomes 2, meaning three frames are consumed.
                    while (true) {
                        int totalLen = 0;
                        boolean isNullByte = false;
                        // This first pass only sums the lengths; a null entry abandons the attempt
                        // after a 10 ms pause, and the outer loop starts over.
                        for (int i = 0; i < min; i++) {
                            byte[] bytes = pageBufferList.get(i);
                            if (bytes == null) {
                                LogUtil.e("------------------------------------------>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   LzmaEncode  bytes null  ");
                                isNullByte = true;
                                break;
                            }
                            totalLen += bytes.length;
                        }

                        if (isNullByte) {
                            LogUtil.e("------------------------------------------>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   LzmaEncode  bytes null  1  " + totalLen);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            break;
                        }
                        // Frames are laid end to end in list order so that one LZMA stream covers
                        // them all.
                        byte[] pageBuffer = new byte[totalLen];
                        int byteIndex = 0;
                        for (int i = 0; i < min; i++) {
                            byte[] bytes = pageBufferList.get(i);
                            if (bytes == null) {
                                isNullByte = true;
                                break;
                            }
                            for (byte aByte : bytes) {
                                if (byteIndex < totalLen) {
                                    pageBuffer[byteIndex] = aByte;
                                }
                                byteIndex++;
                            }
                        }
                        if (!isNullByte) {
                            // min is lowered before the size check, so on success buffCount is one
                            // less than the number of frames just encoded.
                            compressed = LzmaUtils.LzmaEncode(pageBuffer);
                            min--;
                            if (compressed.length <= 4096) {
                                buffCount = min;
                                break;
                            }
                            // 压缩后超出缓冲区，少合并一帧重试
                            continue;
                        }
                        LogUtil.e("------------------------------------------>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   LzmaEncode  bytes null  2  " + totalLen);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    }

                    if (buffCount < 0) {
                        continue;
                    }
                    // Removes buffCount + 1 frames from the front of whichever list the block was
                    // built from.
                    removeLZMAData(pageBufferList, buffCount, 0);
                    try {
                        mReadWriteLock.lock();
                        mCompressList.add(compressed);
                    } finally {
                        mReadWriteLock.unlock();
                    }

                    bufferTransferCount += buffCount + 1;

                    // Average compressed bytes per frame picks the speed band: a 2400-byte block
                    // from 2 frames gives 1200, which maps to 45; 500 or less maps to 60.
                    int bl = compressed.length / (buffCount + 1);

                    int speed;
                    if (bl > 3000) {
                        speed = 10;
                    } else if (bl > 2800) {
                        speed = 15;
                    } else if (bl > 2500) {
                        speed = 20;
                    } else if (bl > 2000) {
                        speed = 25;
                    } else if (bl > 1500) {
                        speed = 40;
                    } else if (bl > 1000) {
                        speed = 45;
                    } else if (bl > 500) {
                        speed = 55;
                    } else {
                        speed = 60;
                    }
                    // Speeds never rise within a job: once one block needs 25, every later block
                    // is queued at 25 or lower.
                    mSpeed = Math.min(mSpeed, speed);

                    try {
                        mReadWriteLock.lock();

                        if (mForceSpeed) {
                            mSpeeds.add(mForceSpeedValue);
                        } else {
                            mSpeeds.add(mSpeed);
                        }
                    } finally {
                        mReadWriteLock.unlock();
                    }
                }
            }
        }).start();


        // Runs while frames or blocks remain or encoding has not ended. Each pass sleeps 20 ms and
        // skips while nothing is ready. It then queries status and stops the job on a device error
        // or on an idle device (devCheckErrMsg(true)). One block is sent only when the device
        // buffer is not full.
        while (true) {
            if (mPageBufferList.size() > 0 || mCompressList.size() > 0 || mLastPageBufferList.size() > 0 || !mDataHandleEnd) {
                if (isStop) {
                    stopPrint();
                    return false;
                }

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPageBufferList.size() == 0 && (mCompressList.size() == 0)) {
                    continue;
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    stopPrint();
                    return false;
                }
                if (devCheckErrMsg(true)) {
                    stopPrint();
                    return false;
                }
                if (mp50PrinterReg.BufFull || mCompressList.isEmpty()) {
                    continue;
                }


                int index = 0;
                if (mCompressList.size() > 0) {
                    byte[] bytes = mCompressList.get(0);

                    // A block whose speed entry has not been added yet is skipped until the
                    // compressor adds it.
                    if (bytes == null || mSpeeds.isEmpty()) {
                        continue;
                    }
                    // The head block and its speed are removed whether the transfer succeeded or
                    // failed; a failure then stops the job.
                    index = transfer(bytes, mSpeeds.get(0));
                    if (index == 1) {
                        try {
                            mReadWriteLock.lock();
                            mCompressList.remove(0);
                            mSpeeds.remove(0);
                        } finally {
                            mReadWriteLock.unlock();
                        }
                    } else {
                        try {
                            mReadWriteLock.lock();
                            mCompressList.remove(0);
                            mSpeeds.remove(0);
                        } finally {
                            mReadWriteLock.unlock();
                        }
                        stopPrint();
                        return false;
                    }

                    // Progress comes from the device's page counter: 3 pages at height 40 and 8
                    // rows per unit give 3 × 40 × 8 = 960 rows.
                    printSuccessPageCnt = mp50PrinterReg.pPageCnt;
                    printTotalLength = (int) (mp50PrinterReg.pPageCnt * (mMatHeight) * mFDpiValue);
                }

            } else {
                break;
            }
        }

        // After the last block, waits up to 40 × 100 ms for the device to report neither printing
        // nor busy, or an error; a failed status query here still returns true.
        loopCount = 40;
        while (loopCount > 0) {
            if (isStop) {
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            loopCount--;

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return true;
            }

            if (devCheckErrMsg(false)
                    || (!mp50PrinterReg.PrtSta && !mp50PrinterReg.ComExeSta)) {
                break;
            }
        }

        return true;
    }

    /**
     * Removes size + 1 entries from the front of the list, taking the lock for each one. If the
     * iterator reports a concurrent change, the method calls itself with a fresh iterator and the
     * same index, so entries already removed are not counted again. Example: size 2 removes three
     * frames.
     */
    private void removeLZMAData(List<byte[]> pageBufferList, int size, int index) {
        Iterator<byte[]> iterator1 = pageBufferList.iterator();

        for (; iterator1.hasNext() && index < size + 1; index++) {
            try {
                mReadWriteLock.lock();
                byte[] next = iterator1.next();
                iterator1.remove();
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
                LogUtil.e("----------------------------------------------------->>>>>>.>>>>>>>>>>>>>>>>>>>>>>>>       " + e.getMessage());
                removeLZMAData(pageBufferList, size, index);
                return;
            } finally {
                mReadWriteLock.unlock();
            }
        }
    }


    /**
     * 打印前设定密度
     *
     * @param type
     */
    private void readDpi(int type) {
        // Only 8292 selects 8 rows per unit and a 384-dot head; every other value selects 12 and
        // 576.
        if (type == 8292) {
            mFDpiValue = 8;
            mMaxDotValue = 384;
        } else {
            mFDpiValue = 12;
            mMaxDotValue = 576;
        }
    }

    /**
     * Marks encoding as running, builds all frames, then marks it finished; the density argument
     * is replaced by mThreshold. The compressor waits for the finished mark before it takes the
     * final page's frames.
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> printPageDataList, int density) {
        super.asyncLZMAData(printPageDataList, density);
        mDataHandleEnd = false;
        initEncodeData(printPageDataList, mThreshold);
        mDataHandleEnd = true;
    }

    /**
     * 添加打印数据
     *
     * @param printPageDataList
     */
    @Override
    public void initEncodeData(List<PrintPageData> printPageDataList, int density) {
        // Clears pending frames and the expected count before regenerating them; initLZMAData sets
        // bufferTotalCount again for each bitmap.
        mPageBufferList.clear();
        bufferTotalCount = 0;
        if (null == _btBuf) {
            _btBuf = new byte[mBufLength];
        }

        // Collation and copy count come from the first entry only and apply to every entry; an
        // empty list produces no frames.
        boolean oneByOne = printPageDataList.size() > 0 ? printPageDataList.get(0).isOneByOne() : true;
        int copy = printPageDataList.size() > 0 ? printPageDataList.get(0).getCopy() : 1;

        // Collated: the copy loop wraps the whole list. For bitmaps A and B with repeat 2,
        // priority 1 emits A B A B for each copy, while any other priority emits A A B B for each
        // copy.
        if (oneByOne) {

            for (int i = 0; i < copy; i++) {

                for (int pageIndex = 0; pageIndex < printPageDataList.size(); pageIndex++) {
                    PrintPageData printPageData = printPageDataList.get(pageIndex);


                    // 1：整组重复，其余：逐张重复
                    int priority = printPageData.getPriority();
                    int repeat = printPageData.getRepeat();
                    List<Bitmap> printBitmap = printPageData.getPrintBitmap();//打印单元
                    if (priority == 1) {
                        for (int j = 0; j < repeat; j++) {
                            for (int j1 = 0; j1 < printBitmap.size(); j1++) {
                                Bitmap s = printBitmap.get(j1);
                                initLZMAData(s, density);
                            }
                        }
                    } else {
                        for (int j1 = 0; j1 < printBitmap.size(); j1++) {
                            Bitmap s = printBitmap.get(j1);
                            for (int j = 0; j < repeat; j++) {
                                initLZMAData(s, density);
                            }
                        }
                    }

                }
            }
        } else {

            // Not collated: copies are the innermost loop. With A and B, repeat 2 and copy 2,
            // priority 1 emits A A B B A A B B, while any other priority emits four A followed by
            // four B.
            for (int pageIndex = 0; pageIndex < printPageDataList.size(); pageIndex++) {

                PrintPageData printPageData = printPageDataList.get(pageIndex);


                // 1：整组重复，其余：逐张重复
                int priority = printPageData.getPriority();
                int repeat = printPageData.getRepeat();
                List<Bitmap> printBitmap = printPageData.getPrintBitmap();//打印单元
                if (priority == 1) {
                    for (int j = 0; j < repeat; j++) {
                        for (int j1 = 0; j1 < printBitmap.size(); j1++) {
                            Bitmap s = printBitmap.get(j1);
                            for (int i = 0; i < copy; i++) {
                                initLZMAData(s, density);
                            }
                        }
                    }
                } else {
                    for (int j1 = 0; j1 < printBitmap.size(); j1++) {
                        Bitmap s = printBitmap.get(j1);
                        for (int j = 0; j < repeat; j++) {
                            for (int i = 0; i < copy; i++) {
                                initLZMAData(s, density);
                            }
                        }

                    }

                }
            }

        }
    }


    /**
     * 添加单张图片的帧数据
     */
    private void initLZMAData(Bitmap bitmap, int density) {
        // A stop request leaves before the page is counted or rendered.
        if (isStop) {
            return;
        }
        // Renders the bitmap into imgCnvt; the loop below reads it back one dot row at a time with
        // GetBytes.
        initImageData(bitmap, density);
        Arrays.fill(_btBuf, (byte) 0);

        // Counted before any frame is built, so every frame of the final page sees mPrintPageCnt
        // equal to the total.
        mPrintPageCnt++;
        int top = imgCnvt.getMarginTop();
        int bottom = imgCnvt.getMarginBottom();

        // Estimated frames per page. With 384 dots, (4096 - 22) / 48 = 84 rows per frame, so a
        // height of 40 at 8 rows per unit (320 rows) gives (320 + 83) / 84 = 4, which is then
        // multiplied by the job's page total.
        int columnPerBuf = (mBufLength - 22) / ((mMaxDotValue + 7) >> 3);
        float v = (mMatHeight) * mFDpiValue;
        bufferTotalCount = ((int) ((v + columnPerBuf - 1) / columnPerBuf)) * mPrintPageTotalCnt;
        printingControl.CurrentFrame = 0; // 当前正在处理的帧数
        // Rows to send exclude the top and bottom margins reported by imgCnvt; if the margins
        // cover the whole page, no frame is produced for it.
        printingControl.ColumnLeft = (int) ((mMatHeight) * mFDpiValue);
        printingControl.ColumnLeft -= (top + bottom);

        if (printingControl.ColumnLeft <= 0) {
            return;
        }
        // CurrentFrame counts rows from the page start and ends exactly at the page length: each
        // full frame adds MAX_COLUMN_PER_BUF, and the last adds top, its rows and bottom. Example:
        // 320 rows with top 10 and bottom 10 leave 300, sent as 85, 85, 85 and a final 45.
        while (printingControl.CurrentFrame < (mMatHeight) * mFDpiValue) {
            if (isStop) {
                return;
            }

            printingControl.FrameTransferred = 0;

            //	参数定义
            PAGE_REG_BITS PageRB = new PAGE_REG_BITS();
            // PageSt marks only the first frame of each page.
            if (printingControl.CurrentFrame == 0) {
                PageRB.PageSt = 1;
            }
            PageRB.Cut = 0;
            PageRB.Nodu = mDeepness;
            PageRB.Mat = 1;
            PageRB.Savepaper = mSavePaper ? 1 : 0;
            PageRB.FirstCut = mFirstCut;


            MAX_COLUMN_PER_BUF = (mBufLength - 14) / mPerLineByte;

            // Rows are read at CurrentFrame + top, so the top margin is skipped; adding and then
            // subtracting top leaves CurrentFrame advanced only by the rows copied. Row i is
            // written at offset 14 + i × mPerLineByte.
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                _btBuf[4] = (byte) (MAX_COLUMN_PER_BUF);
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);

                try {
                    printingControl.CurrentFrame += top;
                    byte[] myByte;
                    for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                        myByte = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (null != myByte) {
                            System.arraycopy(myByte, 0, _btBuf, (mPerLineByte * i) + 14, myByte.length);
                            printingControl.CurrentFrame++;
                        }
                    }
                    printingControl.CurrentFrame -= top;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The last frame of a page carries PageEnd, plus PrtEnd on the final page of the
                // job; its row count is whatever remains.
                PageRB.PageEnd = 1;

                if (mPrintPageCnt >= mPrintPageTotalCnt) {
                    PageRB.PrtEnd = 1;//结束
                }

                _btBuf[4] = (byte) (printingControl.ColumnLeft);
                _btBuf[5] = (byte) (printingControl.ColumnLeft >> 8);
                try {
                    printingControl.CurrentFrame += top;

                    byte[] myByte;
                    for (int i = 0; i < printingControl.ColumnLeft; i++) {

                        if (i < mMatHeight * mFDpiValue - bottom) {
                            myByte = imgCnvt.GetBytes(printingControl.CurrentFrame);
                            if (null != myByte) {
                                System.arraycopy(myByte, 0, _btBuf, (mPerLineByte * i) + 14, myByte.length);
                            }
                            printingControl.CurrentFrame++;
                        }

                    }
                    printingControl.CurrentFrame += bottom;
                } catch (Exception e) {
                    LogUtil.e("" + e.getMessage());
                }
            }

            //写入页状态寄存器
            System.arraycopy(PageRB.toByteArray(6), 0, _btBuf, 2, 2);

            // Frame header: bytes 0–1 checksum, 2–3 page register, 4–5 row count low byte first, 6
            // bytes per row, 8–9 head margin, 10–11 tail margin, 12–13 zero, with rows from byte
            // 14.
            _btBuf[6] = (byte) mPerLineByte;
            // Whenever top + bottom is at least 13, head + tail keeps that sum: top 5 and bottom
            // 10 give head 12 and tail 3, while top 14 and bottom 0 give head 13 and tail 1. A
            // smaller sum is sent as head 12, tail 1.
            if (mPaperType == 2) {
                int headMargin;
                int tailMargin;
                if (top + bottom >= 13) {
                    if (top >= 12) {
                        if (bottom == 0) {
                            headMargin = top - 1;
                            tailMargin = 1;
                        } else {
                            headMargin = top;
                            tailMargin = bottom;
                        }
                    } else {
                        headMargin = 12;
                        tailMargin = bottom - (12 - top);
                    }
                } else {
                    headMargin = 12;
                    tailMargin = 1;
                }

                _btBuf[8] = (byte) (headMargin);
                _btBuf[9] = (byte) (headMargin >> 8);
                _btBuf[10] = (byte) (tailMargin);
                _btBuf[11] = (byte) (tailMargin >> 8);
            } else {
                // Each margin is clamped into 1..800: a top of 0 is sent as 1, a top of 900 as
                // 800.
                int headMargin = ((top < 1) ? 1 : top);
                headMargin = ((headMargin > 800) ? 800 : headMargin);
                int tailMargin = ((bottom < 1) ? 1 : bottom);
                tailMargin = ((tailMargin > 800) ? 800 : tailMargin);
                _btBuf[8] = (byte) (headMargin);
                _btBuf[9] = (byte) (headMargin >> 8);
                _btBuf[10] = (byte) (tailMargin);
                _btBuf[11] = (byte) (tailMargin >> 8);
            }
            _btBuf[12] = 0;
            _btBuf[13] = 0;
            //计算校验和
            int ret = mPerLineByte * (((_btBuf[5] & 0xFF) << 8) + (_btBuf[4] & 0xFF)) + 14;
            // The checksum adds header bytes 2–13 plus the last byte of each complete 256-byte
            // block of the frame length in use. For 85 rows of 48 bytes that length is 4094, so 15
            // bytes (255, 511 … 3839) are added. Its low 16 bits go in bytes 0–1.
            int sum = 0;
            for (int k = 2; k < 14; k++) {
                sum += (_btBuf[k] & 0xFF);
            }
            int num = (ret / 256);
            try {
                if (num > 0) {
                    for (int i = 0; i < num; i++) {
                        sum += (_btBuf[((i + 1) * 256) - 1] & 0xFF);
                    }

                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            _btBuf[0] = (byte) (sum);
            _btBuf[1] = (byte) (sum >> 8);

            // A copy is queued because _btBuf is reused for the next frame; the copy is always the
            // full 4096 bytes.
            byte[] bufCp = new byte[_btBuf.length];
            for (int i = 0; i < _btBuf.length; i++) {
                bufCp[i] = _btBuf[i];
            }

            // Runs once. Frames of the final page go to mLastPageBufferList only when the job has
            // more than one page; a one-page job uses the normal list.
            while (true) {
                try {
                    mReadWriteLock.lock();
                    if (mPrintPageCnt >= mPrintPageTotalCnt && mPrintPageTotalCnt > 1) {
                        mLastPageBufferList.add(bufCp);
                        break;
                    } else {
                        mPageBufferList.add(bufCp);
                        break;
                    }

                } finally {
                    mReadWriteLock.unlock();
                }

            }
        }
    }

    /**
     * Draws the bitmap centred on a white canvas as wide as the head and as tall as the label in
     * dot rows, shifted by mAdjustLeft and mAdjustTop. It is scaled down only when wider than
     * mMatWidth × mFDpiValue; the canvas is then rotated by -90 degrees and handed to imgCnvt.
     * Example: a 768-pixel-wide bitmap at 8 rows per unit with mMatWidth 48 is drawn at scale 384
     * / 768 = 0.5. Any exception clears imgCnvt's data.
     */
    private void initImageData(Bitmap currentBmp0, int density) {
        try {
            int mMaxDPI = mMaxDotValue;
            int bitmapHeight = (int) Math.ceil((mMatHeight) * mFDpiValue);

            printingControl.CurrentFrame = 0; // 当前正在处理的帧数
            printingControl.ColumnLeft = mMaxDPI;

            mPrintLabelLength = mMatWidth;

            // Also sets the row stride used by the frames: 384 / 8 = 48 bytes.
            mPerLineByte = mMaxDPI / 8;

            Bitmap bitmap = Bitmap.createBitmap(mMaxDPI, bitmapHeight, currentBmp0.getConfig());
            int width = mMaxDPI;
            int height = bitmapHeight;
            int[] colorArray = new int[mMaxDPI * bitmapHeight];
            int l = 0;
            // Fills the canvas white so areas outside the drawn bitmap print blank.
            for (int j = 0; j < height; j++) {
                for (int k = 0; k < width; k++) {
                    colorArray[l] = Color.WHITE;
                    l++;
                }
            }

            bitmap.setPixels(colorArray, 0, width, 0, 0, width, height);
            //选择画笔
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setDither(false);
            paint.setFilterBitmap(false);

            //创建画布
            Canvas canvas = new Canvas(bitmap);
            //得到图片的宽、高
            Rect src = new Rect(0, 0, currentBmp0.getWidth(), currentBmp0.getHeight());
            //得到画布的宽、高
            Rect dst = new Rect(0, 0, mMaxDPI, bitmapHeight);
            //设置图片显示的位置,缩放画布
            float scale = 1f;
            if (currentBmp0.getWidth() > mMatWidth * mFDpiValue) {
                scale = ((float) mMatWidth * mFDpiValue) / ((float) currentBmp0.getWidth() * 1.0f);
            }

            // Centring uses integer division; a bitmap taller than the canvas gets a negative top
            // and is clipped by the canvas.
            int top = (bitmapHeight - (int) (currentBmp0.getHeight() * scale)) / 2 + mAdjustTop;
            int left = (mMaxDPI - (int) (currentBmp0.getWidth() * scale)) / 2 + mAdjustLeft;

            dst.set(
                    left,
                    top,
                    left + ((int) (currentBmp0.getWidth() * scale)),
                    top + ((int) (currentBmp0.getHeight() * scale))
            );
            //绘制图像
            canvas.drawBitmap(currentBmp0, src, dst, paint);
            canvas.save();
            canvas.restore();

            // Rotation turns the label length, the canvas height, into the image width passed to
            // imgCnvt.
            bitmap = BitmapUtil.rotateImageView(-90, bitmap);
            imgCnvt.SetImg(bitmap, density);

        } catch (Exception e) {
            e.printStackTrace();
            imgCnvt.clearPrintData();
        }
    }

    /**
     * 停止打印
     *
     * @return
     */
    private boolean stopPrint() {
        // Returns true when the device is not printing or stops within 50 polls 20 ms apart (about
        // 1 s); a failed status query, a failed stop command or a timeout returns false.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) { // Bluetooth error, print fail.
            return false;
        }
        if (!mp50PrinterReg.PrtSta) {
            return true;
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }

        /**
         * 发送停止打印命令之后，间隔20毫秒查询状态
         */
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (!mp50PrinterReg.PrtSta) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @param buffer 发送给MCU的数据
     * @param speed
     */
    private int transfer(byte[] buffer, int speed) {
        // Returns 1 on success and 2 on any failure. The block is announced with command 92 and
        // its packet count, sent as 500-byte packets, and then committed with CMD_BUF_FULL
        // carrying its length and speed.
        int result = 0;
        int length = buffer.length;
        /**
         * 计算发送次数信息
         */
        int sendCount = (buffer.length + 499) / 500;
        if (!sendCmdStartTrans((byte) 92, 0x200, sendCount, _btAnswer)) {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            result = 2;
            return result;
        }

        // send packet.
        byte[] packet = new byte[506];
        byte[] answer = new byte[8];
        // Packet layout: 0xAA, 0xBB, checksum low and high, packet index, packet count, then 500
        // data bytes.
        packet[0] = (byte) 0xAA;
        int i;

        for (i = 0; i < sendCount; i++) {
            packet[1] = (byte) 0xBB;
            packet[2] = 0;
            packet[3] = 0;
            packet[4] = (byte) i;
            packet[5] = (byte) sendCount;

            try {
                if (((i + 1) * 500) < buffer.length) {
                    for (int j = 0; j < 500; j++) {
                        packet[6 + j] = buffer[i * 500 + j];
                    }
                } else { // last packet.
                    int j;
                    int lastLength = buffer.length - i * 500;
                    for (j = 0; j < lastLength; j++) {
                        packet[6 + j] = buffer[i * 500 + j];
                    }
                }
                // calculate sum.
                int sum = 0;
                // The checksum is the sum of bytes 4–505 (index, count and all 500 data slots),
                // stored low byte first.
                for (int j = 4; j < 506; j++) {
                    sum += (packet[j] & 0xFF);
                }
                // l.
                packet[2] = (byte) (sum);
                // h.
                packet[3] = (byte) (sum >> 8);

                if (!transferSplitData(packet, answer, true, 1, 1, 10)) {
                    result = 2;
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 2;
                return result;
            }
        }

        // Short pause after the last packet before the commit command.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!sendCmdRefreshStatus(CMD_BUF_FULL, length, speed)) {
            result = 2;
            return result;
        }
        // A countdown that restarts at mDeepness whenever it is 0; each report of a full buffer
        // lowers it, and reaching 0 counts one more printed page.
        if (printingControl.BufWaitForPrint == 0) {
            printingControl.BufWaitForPrint = mDeepness;
        }

        if (mp50PrinterReg.BufFull) {
            printingControl.Buf1Valid = true;
            printingControl.BufWaitForPrint--;

            if (0 == printingControl.BufWaitForPrint) {
                printingControl.PagePrinted++;
            }
        }
        result = 1;

        return result;
    }

    /**
     * 获取设备固件版本号
     *
     * @return
     */
    public String getFirmwareVersion() {
        // Byte 22 of the answer as a signed decimal string; an empty string when the command
        // fails.
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            return String.valueOf(_btAnswer[22]);
        }
        return "";
    }

    /**
     * Sends the firmware only when a stored printer_rev exists and differs from the device's
     * byte-22 value; a matching or empty stored value sends nothing.
     */
    public void initThermalPrinter(byte[] byteArray) {
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            String firmwareVersion = String.valueOf(_btAnswer[22]);
            String printerVersion = SharedPreferencesSetting.getString("printer_rev");
            if (!StringUtil.isEmpty(printerVersion) && !printerVersion.equals(firmwareVersion)) {
                updateFirmware(byteArray);
            }
        } else {
            LogUtil.e("打印机固件版本获取失败");
        }
    }

    /**
     * Sends command 0xB6 with the three values and only logs the outcome.
     */
    public void postResult(int bleState, int rfidState, int isPrintHead) {
        byte[] mResponseData = new byte[64];
        if (sendCmd((byte) 0xB6, bleState, rfidState, isPrintHead, mResponseData)) {
            LogUtil.e("结果下载成功");
        } else {
            LogUtil.e("结果下载失败");
        }
    }

    /**
     *  获取固件版本
     */
    public void getVersion() {
        // Byte 7 must echo the command number 23. Three bytes from byte 22 are decoded as text,
        // and only 3.0 replaces mVersion, so any other reply keeps the earlier value.
        byte[] mResponseData = new byte[64];
        if (sendCmd((byte) 23, 0, mResponseData)) {
            //判断是否获取成功
            int i = mResponseData[7];

            if (i != 23) return;

            String version = new String(mResponseData, 22, 3);

            if (version.equals("3.0")) {
                mVersion = version;
            }
        }
    }

    /**
     * 上一次获取固件版本号
     * @return
     */
    public String getFirmVersion() {
        // Returns the cached value from getVersion without any device command.
        return mVersion;
    }


    /**
     * Waits for a running command to finish (20 polls 300 ms apart, or until a status query
     * fails), then reads the material record with command 48. The serial is bytes 37 and 38 read
     * low byte first: 0x0E and 0x15 give 0x150E = 5390.
     */
    public String getMaterialSN() {
        int loopCount = 20;
        while (loopCount > 0) {
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (!mp50PrinterReg.ComExeSta) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>     sn  mp50PrinterReg.deviceBusy  " + mp50PrinterReg.ComExeSta);
                loopCount--;
            } else {
                break;
            }
        }

        /**
         * 获取材料信息
         */
        byte[] mResponseData = new byte[64];
        if (sendCmd((byte) 48, 0, mResponseData)) {

            String uuid = bytesToHex(mResponseData, 38, 1) + bytesToHex(mResponseData, 37, 1);

            int u = new BigInteger(uuid, 16).intValue();

            // A zero serial falls back to the value stored under the printer-type key, and to 5374
            // when nothing is stored; an empty string means command 48 failed.
            if (u == 0) {
                // CONSUMABLE_SN is reassigned to the printer type, so the preference key differs
                // per printer type.
                SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
                String string = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
                if (!StringUtil.isEmpty(string)) {
                    return string;
                } else {
                    return "5374";
                }
            } else {
                return String.valueOf(u);
            }
        }
        return "";
    }

    /**
     * 获取材料信息
     *
     * @return
     */
    public Unverified getMaterial() {

        // Same busy wait as getMaterialSN, except that LabOutErr, PrtCancel or LabRdErr returns at
        // once with a uuid read from a new, unfilled array and no material command sent.
        int loopCount = 20;
        while (loopCount > 0) {
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (mp50PrinterReg.LabOutErr || mp50PrinterReg.PrtCancel || mp50PrinterReg.LabRdErr) {
                    byte[] mResponseData = new byte[64];
                    mUnverified.setUuid(bytesToHex(mResponseData, 22, 7));
                    return mUnverified;
                }
                if (!mp50PrinterReg.ComExeSta) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>     sn  mp50PrinterReg.deviceBusy  " + mp50PrinterReg.ComExeSta);
                loopCount--;
            } else {
                break;
            }
        }

        byte[] mResponseData = new byte[64];
        // Reply layout as read here: uuid 22–28, code 29–36, serial 37–38, type 39, width 40,
        // height 41, gap 42, remind 43–46, two template counts 47–48 and 49–50, time 51–56,
        // shading 59.
        if (sendCmd((byte) 48, 0, mResponseData)) {
            mUnverified.setUuid(bytesToHex(mResponseData, 22, 7));

            mUnverified.setCode(bytesToHex(mResponseData, 29, 8));

            String uuid = bytesToHex(mResponseData, 38, 1) + bytesToHex(mResponseData, 37, 1);

            int u = new BigInteger(uuid, 16).intValue();
            mUnverified.setSn(String.valueOf(u));
            LogUtil.d("sn值:" + u);
            mUnverified.setType(mResponseData[39] & 0xff);
            LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>     sn  3    " + u);
            mUnverified.setHeight(mResponseData[41]);
            mUnverified.setWidth(mResponseData[40]);
            // A gap above 8 is replaced by 3.
            paperGap = mResponseData[42];
            if (paperGap > 8) {
                paperGap = 3;
            }
            // Little-endian, with each byte masked to unsigned before shifting.
            int delay = ((mResponseData[46] & 0xFF) << 24) + ((mResponseData[45] & 0xFF) << 16)
                    + ((mResponseData[44] & 0xFF) << 8) + (mResponseData[43] & 0xFF);
            mUnverified.setRemind(delay);
            String num5Str = bytesToHex(mResponseData, 48, 1) + bytesToHex(mResponseData, 47, 1);
            int num5 = new BigInteger(num5Str, 16).intValue();
            mUnverified.setFiveTemplate(num5);
            String num40Str = bytesToHex(mResponseData, 50, 1) + bytesToHex(mResponseData, 49, 1);
            int num40 = new BigInteger(num40Str, 16).intValue();
            mUnverified.setFourtyTemplate(num40);

            // Six bytes become two-digit decimal fields, zero-padded below 10: 12, 3 and 45 give
            // 120345.
            StringBuilder timeStr = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                timeStr.append(mResponseData[51 + i] >= 10 ? String.valueOf(mResponseData[51 + i]) : "0" + String.valueOf(mResponseData[51 + i]));
            }


            // The shading byte's hex digits are parsed as decimal, so 0x12 gives 12.
            String shades = bytesToHex(mResponseData, 59, 1);
            mUnverified.setTime(timeStr.toString());
            if (!StringUtil.isEmpty(shades)) {
                int shade = Integer.parseInt(shades);
                mUnverified.setShading(shade);
            }
            SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
            // A code starting with thirteen zeros is treated as unreadable. Stored serial and type
            // replace the reply's values, and a missing serial becomes 5374. Stored height and
            // width are used only when non-zero. Otherwise the reply's values are saved for that
            // case.
            if (!mUnverified.getCode().startsWith("0000000000000")) {
                SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());
                SharedPreferencesSetting.set("consumable_height", mUnverified.getHeight());
                SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());
                SharedPreferencesSetting.set("consumable_type", mUnverified.getType());
                SharedPreferencesSetting.set("consumable_uuid", mUnverified.getUuid());
            } else {
                String string = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
                int consumableHeight = SharedPreferencesSetting.getInt("consumable_height");
                int consumableWidth = SharedPreferencesSetting.getInt("consumable_width");
                int consumableType = SharedPreferencesSetting.getInt("consumable_type");
                if (!StringUtil.isEmpty(string)) {
                    mUnverified.setSn(string);
                    mUnverified.setType(consumableType);
                    LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>     sn  4    " + consumableType);
                } else {
                    mUnverified.setSn("5374");
                }

                if (consumableHeight != 0) {
                    mUnverified.setHeight(consumableHeight);
                }
                if (consumableWidth != 0) {
                    mUnverified.setWidth(consumableWidth);
                }
            }
            return mUnverified;
        }
        return mUnverified;
    }

    /**
     * If the status query succeeds, only the first matching flag in this order applies: PrtSta
     * stops the open job; BatLow stays printable with a tip; LabOutErr also sets isContinuePrint.
     * LabRwErr, LabOver, CoverOpen and LabNotInstall block printing with a message, and PrtCancel
     * only sets isInStalledConsumable. A null argument is replaced by a local object that the
     * caller never sees.
     */
    public void getState(PrinterStateInfo printerStateInfo) {
        if (printerStateInfo == null) {
            printerStateInfo = new PrinterStateInfo();
        }
        // Defaults describe a printable device with nothing to report; they stay as set if the
        // status query fails.
        printerStateInfo.IsCanPrint = true;
        printerStateInfo.IsNeedTip = false;
        printerStateInfo.isContinuePrint = false;
        printerStateInfo.isInStalledConsumable = false;
        if (state(CMD_INQUIRY_STA)) {
            // 判断材料的状态
            if (mp50PrinterReg.PrtSta) {
                /**
                 * 上一个任务没有释放
                 */
                stopPrint();
            } else if (mp50PrinterReg.BatLow) {
                printerStateInfo.Message = R.string.low_power;
                printerStateInfo.IsCanPrint = true;
                printerStateInfo.IsNeedTip = true;
            } else if (mp50PrinterReg.LabOutErr) {
                printerStateInfo.Message = R.string.no_material;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
                printerStateInfo.isContinuePrint = true;
            } else if (mp50PrinterReg.LabRwErr) {
                printerStateInfo.Message = R.string.no_material;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (mp50PrinterReg.LabOver) {
                printerStateInfo.Message = R.string.material_usage;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (mp50PrinterReg.CoverOpen) {
                printerStateInfo.Message = R.string.top_cover_not_closed;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (mp50PrinterReg.LabNotInstall) {
                printerStateInfo.Message = R.string.material_not_installed;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (mp50PrinterReg.PrtCancel) {
                printerStateInfo.isInStalledConsumable = true;
            }
            // Set after every successful status query, whichever branch above ran.
            printerStateInfo.IsReal = !mp50PrinterReg.LabRdErr;
            printerStateInfo.IsCharged = mp50PrinterReg.LabEnd;
        }
    }

    /**
     * 发送数据时，判断MCU的状态，并显示错误信息，用于MCU在发数据前检测状态
     *
     * @param isCanPause
     * @return
     */
    private boolean devCheckErrMsg(boolean isCanPause) {
        // Checks the flags in a fixed order, sets the message of the first one found and returns
        // true. BatLow returns false at once, so with low battery the idle check below is skipped.
        // With isCanPause true, a device that is neither busy nor printing counts as finished and
        // also returns true.
        if (mp50PrinterReg.RibBreak) {
            setMsg(R.string.head_temp_high);
            return true;
        }
        if (mp50PrinterReg.CoverOpen) {
            setMsg(R.string.please_close_consumable_bin_cover);
            return true;
        }
        if (mp50PrinterReg.PrtCancel) {
            setMsg(R.string.material_not_installed);
            return true;
        }

        if (mp50PrinterReg.LabEnd) {
            setMsg(R.string.please_check_surplus_consumables);
            return true;
        }
        if (mp50PrinterReg.LabOutErr) {
            setMsg(R.string.no_consumables_detected);
            return true;
        }
        if (mp50PrinterReg.LabRdErr) {
            setMsg(R.string.consumables_not_identified);
            return true;
        }
        if (mp50PrinterReg.LabOver) {
            setMsg(R.string.material_usage);
            return true;
        }
        if (mp50PrinterReg.BatLow) {
            return false;
        }
        if (isCanPause) {
            if (!mp50PrinterReg.ComExeSta && !mp50PrinterReg.PrtSta) {
                setMsg(R.string.printer_end);
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否打开了顶盖
     *
     * @return 打开了顶盖返回true，没打开顶盖返回false
     */
    public boolean checkCoverOpen() {
        // Queries the device first and returns false if the query fails.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return mp50PrinterReg.CoverOpen;
        }
        return false;
    }

    /**
     * Sends no command; reflects whichever status query ran last.
     */
    public boolean coverOpenStatus() {
        return mp50PrinterReg.CoverOpen;
    }

    /**
     * 发送固件到设备
     *
     * @param firmArray
     */
    private void updateFirmware(byte[] firmArray) {
        // Same framing as transfer, but with 0xC7 as the second byte and CMD_START_FWUPDATA as the
        // start command. Each packet is zeroed before the read, so a short last read leaves zeros.
        // Example: 1201 bytes give 3 packets, the last holding 201 bytes. A failed packet stops
        // the upload after logging, and exceptions are printed and not rethrown.
        try {
            ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(firmArray);
            /**
             * 计算发送次数信息
             */
            int sendCount = (mByteArrayInputStream.available() + 499) / 500;

            // send packet.
            byte[] packet = new byte[506];
            if (!sendCmdStartTrans(CMD_START_FWUPDATA, 0x200, sendCount, _btAnswer)) {
                return;
            }

            for (int i = 0; i < sendCount; i++) {
                for (int j = 0; j < 506; j++) {
                    packet[j] = 0;
                }
                packet[0] = (byte) 0xAA;
                packet[1] = (byte) 0xC7;
                packet[2] = 0;
                packet[3] = 0;
                packet[4] = (byte) i;
                packet[5] = (byte) sendCount;
                mByteArrayInputStream.read(packet, 6, 500);

                // calculate sum.
                int sum = 0;
                for (int j = 4; j < 506; j++) {
                    sum += (packet[j] & 0xFF);
                }
                // l.
                packet[2] = (byte) (sum);
                // h.
                packet[3] = (byte) (sum >> 8);
                if (!transferFullData(packet, _btAnswer, true)) {
                    LogUtil.e("firmware packet transfer failed");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the starting number of frames joined per LZMA block; it takes effect from the next
     * block the compressor builds.
     */
    public void setBufferMAXCount(int bufferMAXCount) {
        this.bufferMAXCount = bufferMAXCount;
    }

    public boolean isForceSpeed() {
        return mForceSpeed;
    }

    public void setForceSpeed(boolean mForceSpeed) {
        this.mForceSpeed = mForceSpeed;
    }

    public int getForceSpeedValue() {
        return mForceSpeedValue;
    }

    /**
     * The speed queued for every block compressed while force speed is on.
     */
    public void setForceSpeedValue(int mForceSpeedValue) {
        this.mForceSpeedValue = mForceSpeedValue;
    }


    public void setBuzzerValue(int value) {
        byte[] mResponseData = new byte[64];
        sendCmd(CMD_SET_BUZZER_KEY, value, mResponseData);
    }

    /**
     * Byte 22 of the reply as an unsigned value 0–255; also 0 when the command fails.
     */
    public int getBuzzerValue() {
        byte[] mResponseData = new byte[64];
        if (sendCmd(CMD_READ_BUZZER_KEY, 0, mResponseData)) {
            String buz = bytesToHex(mResponseData, 22, 1);
            return new BigInteger(buz, 16).intValue();
        }
        return 0;
    }

    /**
     * Sends command 93 with the given bytes and ignores the outcome; setRfidValueHaveResult sends
     * the same command and returns whether it succeeded.
     */
    public void setRfidValue(byte[] code) {
        byte[] mResponseData = new byte[64];
        sendCmdRandom((byte) 93, code, mResponseData);
    }

    public boolean setRfidValueHaveResult(byte[] code) {
        byte[] mResponseData = new byte[64];
        return sendCmdRandom((byte) 93, code, mResponseData);
    }


    /**
     * Sends command 0xBD for cmd; each value is two bytes, low byte first, from byte 22 on. When
     * cmd is non-zero it also reads max, min and deviation, then writes the set back with min
     * shifted by 500. Min below 700 with temp 2 gives min + 500 (650 becomes 1150), and min above
     * 700 with temp 1 gives min − 500. Min exactly 700, or any other temp, writes nothing.
     */
    public void readHBGDJZZ(int cmd, int temp) {
        byte[] mResponseData = new byte[64];
        if (sendCmd((byte) 0xBD, cmd, mResponseData)) {
            String mUptimeAverageStr = bytesToHex(mResponseData, 23, 1) + bytesToHex(mResponseData, 22, 1);
            String mStableThreshold0Str = bytesToHex(mResponseData, 25, 1) + bytesToHex(mResponseData, 24, 1);
            String mStableThreshold1Str = bytesToHex(mResponseData, 27, 1) + bytesToHex(mResponseData, 26, 1);

            int mUptimeAverage = new BigInteger(mUptimeAverageStr, 16).intValue();
            int mStableThreshold0 = new BigInteger(mStableThreshold0Str, 16).intValue();
            int mStableThreshold1 = new BigInteger(mStableThreshold1Str, 16).intValue();
            if (cmd != 0) {
                String mMaxValueStr = bytesToHex(mResponseData, 29, 1) + bytesToHex(mResponseData, 28, 1);
                String mMinValueStr = bytesToHex(mResponseData, 31, 1) + bytesToHex(mResponseData, 30, 1);
                String mDeviationValueStr = bytesToHex(mResponseData, 33, 1) + bytesToHex(mResponseData, 32, 1);
                int mMaxValue = new BigInteger(mMaxValueStr, 16).intValue();
                int mMinValue = new BigInteger(mMinValueStr, 16).intValue();
                int mDeviationValue = new BigInteger(mDeviationValueStr, 16).intValue();
                if (mMinValue < 700 && temp == 2) {
                    writeGDJZZ(cmd, mUptimeAverage, mStableThreshold0, mStableThreshold1, mMaxValue, mMinValue + 500, mDeviationValue);
                } else if (mMinValue > 700 && temp == 1) {
                    writeGDJZZ(cmd, mUptimeAverage, mStableThreshold0, mStableThreshold1, mMaxValue, mMinValue - 500, mDeviationValue);
                }
            }
        }
    }

    /**
     * Sends command 0xBE with cmd0 and the six values, then only logs the outcome.
     */
    public void writeGDJZZ(int cmd0, int mUptimeAverage, int mStableThreshold0, int mStableThreshold1, int mMaxValue, int mMinValue, int mDeviationValue) {
        byte[] mResponseData = new byte[64];
        if (sendCmd((byte) 0xBE, cmd0, mUptimeAverage, mStableThreshold0, mStableThreshold1, mMaxValue, mMinValue, mDeviationValue, mResponseData)) {
            LogUtil.e("写入光电值成功");
        } else {
            LogUtil.e("写入光电值失败");
        }
    }

    /**
     * Starts command 0xBC with cmd and duration, then polls up to 30 times, 100 ms apart, until a
     * status query succeeds with ComExeSta set; a timeout is not reported to the caller.
     */
    public void startReadGDJZK(int cmd, int duration) {
        byte[] mResponseData = new byte[64];
        if (sendCmdStartTrans((byte) 0xBC, cmd, duration, mResponseData)) {
            int loopCount = 30;
            while (loopCount > 0) {
                --loopCount;
                if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0) && mp50PrinterReg.ComExeSta) {
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
