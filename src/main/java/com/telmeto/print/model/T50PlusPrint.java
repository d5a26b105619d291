/*
 * Runs print jobs on a label printer over the command channel inherited from BasePrint, and also
 * queries the device for firmware, consumable, battery and sensor calibration data. doPrint
 * rotates the page bitmaps, counts the pages to print and starts encoding through
 * handleAsyncLZMAData. It then waits for the device to be idle and to start printing, and streams
 * the data. The encoder (initEncodeData, initLZMAData, initImageData) draws each bitmap on a fixed
 * canvas, cuts it into 4096-byte column packets and sets mDataHandleEnd when it finishes. A worker
 * thread merges those packets, LZMA-compresses them into mCompressList and adds a matching entry
 * to mSpeeds; the calling thread sends each block with transfer when the device reports a free
 * buffer, and mReadWriteLock guards the list changes these three share.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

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
 * Per-job state lives in fields that doPrint resets or overwrites at the start of each job, and
 * the encoder, the worker thread and the sending loop all read them while the job runs.
 */
public class T50PlusPrint extends BasePrint{
    private static final String TAG = "T50PlusPrint";
    /**
     * Pages encoded so far in this job; initLZMAData increments it once per rendered bitmap and
     * compares it with mPrintPageTotalCnt to flag the last page.
     */
    private int mPrintPageCnt;
    /**
     * Number of bitmaps the job will render, computed in doPrint as copy × bitmaps × repeat summed
     * over all pages.
     */
    private int mPrintPageTotalCnt;
    /**
     * Size of every raw packet (_btBuf), and the limit a compressed block must not exceed in the
     * worker thread.
     */
    private final int mBufLength;
    private int mMaterialType;
    private int mThreshold;
    /**
     * Label gap from the consumable record; getMaterial replaces values above 8 with 3 before
     * storing it here.
     */
    private int paperGap;
    private int mPaperType;
    /**
     * Label length, taken from doPrint's width argument and swapped with mMatWidth for 90/270
     * rotation; times mFDpiValue (8) it gives the number of columns in a page.
     */
    private int mMatHeight;
    /**
     * Set from doPrint's copies argument and checked against 55, then fixed at 48; from then on it
     * is the byte count of one printed column.
     */
    private int mMatWidth;
    private int mTailLength;
    private int mTailDirection;
    private int mDeepness;
    private int mFirstCut;
    private int mAdjustLeft;
    private int mAdjustTop;
    private boolean mIsDieCut;
    private boolean mIsAutoLength;


    //plus
    private final int mFDpiValue;
    private int mPrintLabelLength;
    /**
     * Bytes per column: written into packet header byte 6 and used as the column stride from byte
     * 14; initImageData sets it to mMatWidth.
     */
    private int mPerLineByte;
    /**
     * Scratch buffer for one packet, allocated once at mBufLength and reused for every packet, so
     * each finished packet is copied before it is queued.
     */
    private byte[] _btBuf;
    private int adjustFirmware;
    /**
     * Columns per full packet, recomputed as 4082 / mMatWidth; with width 48 that is 85 columns,
     * and 85 × 48 + 14 header bytes = 4094, which fits in the 4096-byte buffer.
     */
    private int MAX_COLUMN_PER_BUF;
    private boolean mSavePaper;


    /**
     * Firmware version string, default "2.0"; getVersion only ever replaces it with "3.0".
     */
    private String mVersion;
    /**
     * Running minimum of the estimated transfer speed; doPrint resets it to 60 and the worker
     * thread only lowers it, so later blocks in a job never get a higher speed than earlier ones.
     */
    private int mSpeed;

    //强制速度
    private boolean mForceSpeed;
    /**
     * While mForceSpeed is set, the worker queues mForceSpeedValue for each block in place of the
     * estimated mSpeed.
     */
    private int mForceSpeedValue;

    //"积蓄多条数据传输"
    private int bufferMAXCount;
    /**
     * bufferMAXCount caps how many raw packets the worker merges into one compressed block;
     * bufferTotalCount and bufferTransferCount count the expected and the merged packets.
     */
    private int bufferTotalCount;
    private int bufferTransferCount;

    private final Unverified mUnverified;

    private final PrintingControl printingControl;

    private final ImgConverter imgCnvt;

    /**
     * Raw packets waiting for compression; initLZMAData appends them and the worker removes them
     * from the head through removeLZMAData.
     */
    private final List<byte[]> mPageBufferList;

    /**
     * Raw packets of the final page when the job has more than one page; the worker leaves them
     * until mDataHandleEnd is true and mPageBufferList is empty.
     */
    private final List<byte[]> mLastPageBufferList;

    /**
     * Compressed blocks waiting to be sent; index i pairs with index i of mSpeeds, so both lists
     * are added to and removed from together under the lock.
     */
    private final List<byte[]> mCompressList;

    /**
     * Volatile so that the worker thread and the sending loop see when encoding has finished; it
     * stays false while initEncodeData runs.
     */
    private volatile boolean mDataHandleEnd;

    private final List<Integer> mSpeeds;

    /**
     * Guards adds and removes on the shared packet, block and speed lists across the encoder, the
     * worker and the sending loop.
     */
    private final ReentrantLock mReadWriteLock;


    /**
     * Sets defaults such as a 12-byte column and speed 60; doPrint and initImageData overwrite
     * mMatWidth, mPerLineByte and most job fields before any data is built.
     */
    public T50PlusPrint(){
        paperGap = 3;
        mThreshold = 125;
        mFDpiValue = 8;
        mPrintPageCnt = 0;
        mPrintPageTotalCnt =  0;
        mSavePaper = false;
        mFirstCut = 0;
        mBufLength = 4096;
        _btBuf = null;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mIsAutoLength = false;
        mMatWidth = 12;
        mDeepness = 4;
        mPrintLabelLength = 0;
        mPerLineByte = 12;
        adjustFirmware = 0;
        MAX_COLUMN_PER_BUF = 400;
        mVersion = "2.0";
        mSpeed = 60;
        mForceSpeed = false;
        mForceSpeedValue = 60;
        bufferMAXCount = 4;
        bufferTotalCount = 0;
        bufferTransferCount = 0;
        mUnverified = new Unverified();

        printingControl = new PrintingControl();

        imgCnvt = new ImgConverter();

        mPageBufferList = new ArrayList<>();

        mLastPageBufferList = new ArrayList<>();

        mCompressList = new ArrayList<>();

        mDataHandleEnd = false;
        mSpeeds = new ArrayList<>();
        mReadWriteLock = new ReentrantLock();
    }

    /**
     * Runs a whole job on the calling thread and signals failure by returning false, usually after
     * setMsg stores a message. It rotates and size-checks the bitmaps and counts pages, then
     * starts encoding. It waits up to about 6 s for the device to be idle and up to about 6 s for
     * it to report printing. It then starts the compression worker, sends blocks until every queue
     * drains, and waits up to about 4 s for the device to go idle. A stop request returns true
     * during the start wait and the final wait, and false elsewhere.
     */
    @Override
    public boolean doPrint(boolean isAutoCut, float copies, int width, int cut, int tailDirection, int tailLength, int materialType, int printDirection, int depth, int gap, float printRatio, int offset, int offset_v, boolean isSavePaper, int len_subsection, boolean die_cut, int Threshold, int printMode, int mPaperType, int auto_print, List<PrintPageData> _ptPageList) {
        super.doPrint(isAutoCut, copies, width, cut, tailDirection, tailLength, materialType, printDirection, depth, gap, printRatio, offset, offset_v, isSavePaper, len_subsection, die_cut, Threshold, printMode, mPaperType, auto_print, _ptPageList);
        mIsDieCut = die_cut;
        mThreshold = Threshold;
        // Reset the stop flag and per-job counters so that values from an earlier job do not carry
        // over.
        isStop = false;
        mSpeed = 60;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        mMaterialType = materialType;
        this.mPaperType = mPaperType;

        // An empty page list fails before any device traffic.
        if (_ptPageList.size() == 0) {
            Log.d(TAG, "doPrint: no content");
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = isSavePaper;
        mFirstCut = len_subsection;
        mAdjustLeft = offset;
        mAdjustTop = offset_v;

        mMatHeight = width;
        mMatWidth = (int) copies;
        mIsAutoLength = isAutoCut;
        mDeepness = depth;
        mTailDirection = tailDirection;
        mTailLength = tailLength;

        // For a nonzero cut angle each bitmap is rotated and put back into its page's list. For 90
        // or 270 the width and height swap once per page. Both are reset from the arguments at the
        // start of each page, so the swaps do not accumulate across pages.
        if (cut != 0) {
            for (int i = 0; i < _ptPageList.size(); i++) {
                mMatHeight = width;
                mMatWidth = (int) copies;
                PrintPageData printPageData = _ptPageList.get(i);
                List<Bitmap> bitmapList = printPageData.getPrintBitmap();
                int rotate = 0;
                for (int j = 0; j < bitmapList.size(); j++){
                    Bitmap bitmap = bitmapList.get(j);
                    bitmap = BitmapUtil.rotateImageView(cut, bitmap);
                    bitmapList.set(j, bitmap);
                    if ((cut == 90 || cut == 270) && rotate < 1){
                        rotate++;
                        int tmp = mMatWidth;
                        mMatWidth = mMatHeight;
                        mMatHeight = tmp;
                    }

                }
            }
        }

        // Checks the possibly swapped width that came from copies; over 55 fails without a
        // message, and after that the column width is fixed at 48 bytes.
        if (mMatWidth > 55) {
            return false;
        }

        mMatWidth = 48;
        mPrintPageCnt = 0;
        mPrintPageTotalCnt = 0;

        // 根据页面,份数,重复打印次数确定打印次数
        for (int i = 0; i < _ptPageList.size(); i++) {
            PrintPageData printPageData = _ptPageList.get(i);
            // Uses the first page's copy count for every page. Example: copy 3, page A with 1
            // bitmap and repeat 2, and page B with 2 bitmaps and repeat 1 give 3×1×2 + 3×2×1 = 12.
            mPrintPageTotalCnt += _ptPageList.get(0).getCopy() * printPageData.getPrintBitmap().size() * printPageData.getRepeat();
        }

        // Empty all queues from any earlier job before encoding starts, because the worker and the
        // sender treat every queued entry as data for this job.
        mLastPageBufferList.clear();
        mPageBufferList.clear();
        mCompressList.clear();
        mSpeeds.clear();
        bufferTransferCount = 0;
        bufferTotalCount = 0;
        Log.d(TAG, "doPrint: start lzma");
        // Encoding fills mPageBufferList; the asyncLZMAData override sets mDataHandleEnd to false
        // before initEncodeData and to true after it.
        handleAsyncLZMAData(_ptPageList, mThreshold);
        Log.d(TAG, "doPrint: end lzma");

        // Fail early if the device does not answer the check command.
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }

        // Poll status every 100 ms, up to 60 times (about 6 s), until the device is not busy. If
        // it already reports printing, a stop is sent and the user is asked to try again.
        int times = 60;
        while (times-- > 0) {
            if (isStop) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (_ptFlag.printingStation == 1) {
                sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
                setMsg(R.string.printing_try_again);
                return false;
            }
            if (_ptFlag.deviceBusy == 0) {
                break;
            }
        }

        // Still busy after the loop means the 6 s wait ran out.
        if (_ptFlag.deviceBusy == 1) {
            setMsg(R.string.equipment_check_timeout);
            return false;
        }

        // With printEnd false, an idle device is not taken as a finished job at this stage.
        if (devCheckErrMsg(false)) {
            return false;
        }
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }
        // After the start command, poll up to 60 × 100 ms for printingStation 1; a device error
        // also ends the wait so that the check below can report it.
        int checkPrint = 60;

        while (checkPrint-- > 0) {
            if (isStop) {
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (devCheckErrMsg(false))
            {
                break;
            }
            if (_ptFlag.printingStation == 1) {
                break;
            }
        }

        // Not printing after the wait: an error message already set by devCheckErrMsg is kept,
        // otherwise the timeout message is set.
        if (_ptFlag.printingStation == 0) {
            if (!devCheckErrMsg(false)) {
                setMsg(R.string.start_print_timeout);
            }
            return false;
        }

        if (isStop) {
            stopPrint();
            return false;
        }

        // Give the encoder up to 100 × 20 ms (about 2 s) to queue its first packet. The job goes
        // on even if none arrived, since the loops below also wait on mDataHandleEnd.
        int flag = 100;
        while (mPageBufferList.size() == 0) { //等待数据初始化
            if (flag-- > 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        // This compression thread merges up to bufferMAXCount packets from the head of
        // mPageBufferList. Once that list is empty and encoding has ended, it takes them from
        // mLastPageBufferList. Each block is LZMA-encoded and queued with a speed. The thread ends
        // once encoding has ended and both lists are empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps running while encoding is in progress or either raw list still holds
                // packets.
                while (!mDataHandleEnd || !mPageBufferList.isEmpty() || !mLastPageBufferList.isEmpty()) {
                    List<byte[]> bufferList = mPageBufferList;
                    int bufferTransferCountTmp = Math.min(bufferMAXCount, bufferList.size());
                    int handleCount = -1;
                    // When the main list is empty, fall back to the last-page list, but only once
                    // encoding has finished, so the final page is compressed after all the others.
                    if (bufferTransferCountTmp == 0){
                        bufferList = mLastPageBufferList;
                        bufferTransferCountTmp = Math.min(bufferMAXCount, bufferList.size());
                        if (bufferTransferCountTmp == 0 || !mDataHandleEnd){ // 最后一页数据为空或尚未处理完成
                            continue;
                        }
                    }
                    byte[] newBuffer = null;
                    // Shrinking batch: merge bufferTransferCountTmp packets and, if the compressed
                    // result is over mBufLength, drop the last packet and retry. Example: 4
                    // packets compress to 5200 bytes, so 3 are tried next; if those give 3900
                    // bytes, the loop stops with handleCount 2.
                    while (true){
                        handleCount = -1;
                        int byteLength = 0;
                        boolean wait = false;
                        for (int i = 0; i < bufferTransferCountTmp; i++){
                            // The list emptied during the scan, so there is nothing left for this
                            // job and the thread ends.
                            if (bufferList.isEmpty()){
                                return;
                            }

                            byte[] tmpBuffer = bufferList.get(i);
                            // A null slot counts as not ready: sleep 10 ms and leave the inner
                            // loop with handleCount -1, which restarts the outer pass.
                            if (tmpBuffer == null){
                                wait = true;
                                break;
                            }
                            byteLength += tmpBuffer.length;
                        }
                        if (wait){
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            break;
                        }
                        // Concatenate the selected packets in queue order; the index check keeps
                        // writes inside byteLength.
                        byte[] bytes = new byte[byteLength];
                        int index = 0;
                        for (int i = 0; i < bufferTransferCountTmp; i++){
                            byte[] tmpBuffer = bufferList.get(i);
                            if (tmpBuffer == null){
                                wait = true;
                                break;
                            }
                            for (byte b : tmpBuffer) {
                                if (index < byteLength) {
                                    bytes[index] = b;
                                }
                                index++;
                            }
                        }

                        if (!wait){
                            //对传输数据进行压缩
                            newBuffer = LzmaUtils.LzmaEncode(bytes);
                            // handleCount is the index of the last packet merged; it is -1 once
                            // the batch size has dropped to 0, and the check below treats that as
                            // nothing consumed.
                            handleCount = bufferTransferCountTmp - 1;
                            if (newBuffer.length > mBufLength){
                                bufferTransferCountTmp--;
                            }else {
                                break;
                            }
                        }else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            break;
                        }
                    }

                    // No block was produced, so nothing is removed and the pass starts over.
                    if (handleCount < 0){
                        continue;
                    }

                    // Remove exactly the merged packets, indices 0 to handleCount, from the head
                    // of the list they came from.
                    removeLZMAData(bufferList, handleCount,  0);

                    // Queue the block before its speed; the sender only sends when both lists are
                    // non-empty, so a block waits until its speed entry exists.
                    try {
                        mReadWriteLock.lock();
                        mCompressList.add(newBuffer);
                    } finally {
                        mReadWriteLock.unlock();
                    }

                    bufferTransferCountTmp = handleCount + 1;
                    bufferTransferCount += bufferTransferCountTmp;
                    //估算传输速度
                    int targetSpeed;
                    // The speed is estimated from compressed bytes per merged packet: larger
                    // output gives a lower speed. Example: 3 packets compressing to 3600 bytes
                    // give 1200, which falls in the over-1000 band and yields 45.
                    int speedParam = newBuffer.length / bufferTransferCountTmp;
                    if (speedParam > 3000) {
                        targetSpeed = 10;
                    }else if (speedParam> 2800) {
                        targetSpeed = 15;
                    } else if (speedParam > 2500) {
                        targetSpeed = 20;
                    } else if (speedParam > 2000) {
                        targetSpeed = 25;
                    } else if (speedParam > 1500){
                        targetSpeed = 40;
                    }else if (speedParam > 1000){
                        targetSpeed = 45;
                    }else if (speedParam > 500) {
                        targetSpeed = 55;
                    }else {
                        targetSpeed = 60;
                    }
                    // Keeps the lowest speed seen so far in this job.
                    mSpeed = Math.min(mSpeed, targetSpeed);

                    // A forced speed replaces the estimate only in the queue; mSpeed still tracks
                    // the estimate.
                    try {
                        mReadWriteLock.lock();
                        if (mForceSpeed) {
                            mSpeeds.add(mForceSpeedValue);
                        }else {
                            mSpeeds.add(mSpeed);
                        }
                    } finally {
                        mReadWriteLock.unlock();
                    }
                }
            }
        }).start();

        // Sending loop on the calling thread: it runs until encoding is done and all three queues
        // are empty, checking every 20 ms.
        while (mPageBufferList.size() > 0 || mCompressList.size() > 0 || mLastPageBufferList.size() > 0 || !mDataHandleEnd) {
            if (isStop) {
                stopPrint();
                return false;
            }

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Skip the status query while nothing waits to be compressed or sent; last-page
            // packets on their own do not trigger polling, because the worker must compress them
            // first.
            if (mPageBufferList.size() == 0 && mCompressList.size() == 0) {
                continue;
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            // printEnd is true here, so an idle device that is not printing during sending counts
            // as an ended job and aborts it.
            if (devCheckErrMsg(true)) {
                stopPrint();
                return false;
            }
            // Send only when the device reports BufSta 0 and a block has its speed queued;
            // otherwise the loop polls again.
            if (_ptFlag.MSTA_REG.BufSta == 0 && mCompressList.size() > 0 && mSpeeds.size() > 0) {
                byte[] lzmaCompressData = mCompressList.get(0);
                if (lzmaCompressData == null){
                    continue;
                }
                // transfer returns 1 on success and 2 on failure. Either way the head block and
                // its speed are removed together, which keeps the two lists aligned, and a failure
                // ends the job with false.
                int transferResult = transfer(lzmaCompressData, mSpeeds.get(0));
                if (transferResult == 1) {
                    try {
                        mReadWriteLock.lock();
                        mCompressList.remove(0);
                        mSpeeds.remove(0);
                    } finally {
                        mReadWriteLock.unlock();
                    }
                    printSuccessPageCnt = _ptFlag.printNumber; // 成功打印几张
                    // Progress comes from the device's printed count; the length is that count
                    // times mMatHeight × 8 columns.
                    printTotalLength = _ptFlag.printNumber * mMatHeight * 8;
                } else {
                    try {
                        mReadWriteLock.lock();
                        mCompressList.remove(0);
                        mSpeeds.remove(0);
                    } finally {
                        mReadWriteLock.unlock();
                    }
                    return false;
                }
            }
        }

        // All data is sent: wait up to 40 × 100 ms (about 4 s) for the device to stop printing and
        // go idle. Every exit from here returns true, including a failed status query or a device
        // error.
        times = 40;
        while (times-- > 0) {
            if (isStop) {
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return true;
            }
            if (devCheckErrMsg(false)) {
                return true;
            }
            if ((_ptFlag.printingStation == 0) && (_ptFlag.deviceBusy == 0)) {
                break;
            }
        }
        return true;
    }

    /**
     * Removes handleCount + 1 entries from the head of bufferList, taking the lock for each
     * removal. On ConcurrentModificationException it calls itself with the count reached so far,
     * so a fresh iterator removes only the rest, and this loop stops. Example: handleCount 2 with
     * an exception after one removal restarts at count 1 and removes two more.
     */
    private void removeLZMAData(List<byte[]> bufferList, int handleCount, int count){
        for (Iterator<byte[]> iterator = bufferList.iterator(); iterator.hasNext() && count < handleCount + 1; count++){
            try {
                mReadWriteLock.lock();
                byte[] result = iterator.next();
                iterator.remove();
            }catch (ConcurrentModificationException e) {
                e.printStackTrace();
                removeLZMAData(bufferList, handleCount, count);
                break;
            }finally {
                mReadWriteLock.unlock();
            }
        }
    }

    /**
     * Runs the encoder between two changes to mDataHandleEnd, so that the worker and the sender
     * know when no more packets will arrive. The threshold passed on is the field set by doPrint,
     * not this method's parameter.
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> printPageDataList, int mThreshold) {
        super.asyncLZMAData(printPageDataList, mThreshold);
        mDataHandleEnd = false;
        initEncodeData(printPageDataList, this.mThreshold);
        mDataHandleEnd = true;
    }

    /**
     * Walks pages, copies, repeats and bitmaps in print order and calls initLZMAData once per
     * printed bitmap, which appends that bitmap's packets. The copy count and the oneByOne flag
     * come from the first page only, and an empty list encodes nothing. Only mPageBufferList is
     * cleared here; doPrint clears the other lists.
     */
    @Override
    public void initEncodeData(List<PrintPageData> printPageDataList, int mThreshold) {
        mPageBufferList.clear();
        bufferTotalCount = 0;
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        boolean oneByOne = true;
        int copy = 1;
        if (printPageDataList.size() > 0) {
            oneByOne = printPageDataList.get(0).isOneByOne();
            copy = printPageDataList.get(0).getCopy();
        }
        // Collated order: each copy prints every page in list order. Within a page, priority 1
        // repeats the whole bitmap sequence (A B A B for two bitmaps with repeat 2); otherwise
        // each bitmap repeats in place (A A B B).
        if (oneByOne) { // 逐份依次打印
            for (int i = 0; i < copy; i++) {
                for (int j = 0; j < printPageDataList.size(); j++) {
                    PrintPageData printPageData = printPageDataList.get(j);
                    int priority = printPageData.getPriority();
                    int repeat = printPageData.getRepeat();
                    List<Bitmap> bitmapList = printPageData.getPrintBitmap();
                    if (priority == 1) { // 带有多张图片是否优先级按照页面来打印，其实就是每张图片连续打印多少份
                        for (int r = 0; r < repeat; r++) {
                            for (int k = 0; k < bitmapList.size(); k++) {
                                Bitmap bitmap = bitmapList.get(k);
                                initLZMAData(bitmap, mThreshold);
                            }
                        }
                    } else { // 默认是按照份数优先打印
                        for (int k = 0; k < bitmapList.size(); k++) {
                            Bitmap bitmap = bitmapList.get(k);
                            for (int r = 0; r < repeat; r++) {
                                initLZMAData(bitmap, mThreshold);
                            }
                        }
                    }
                }
            }
        } else { // 逐页依次打印
            // Uncollated order: each page finishes all its copies before the next page starts.
            // With priority 1, bitmaps A and B, repeat 2 and copy 2 give A A B B A A B B;
            // otherwise each bitmap gets repeat × copy prints in a row.
            for (int i = 0; i < printPageDataList.size(); i++) {
                PrintPageData printPageData = printPageDataList.get(i);
                int priority = printPageData.getPriority();
                int repeat = printPageData.getRepeat();
                List<Bitmap> bitmapList = printPageData.getPrintBitmap();
                if (priority == 1) { // 带有多张图片是否优先级按照页面来打印，其实就是每张图片连续打印多少份
                    for (int r = 0; r < repeat; r++) {
                        for (int k = 0; k < bitmapList.size(); k++) {
                            Bitmap bitmap = bitmapList.get(k);
                            for (int j = 0; j < copy; j++) {
                                initLZMAData(bitmap, mThreshold);
                            }
                        }
                    }
                } else { // 默认是按照份数优先打印
                    for (int k = 0; k < bitmapList.size(); k++) { // 一张图片时，连续重复打印多少次
                        Bitmap bitmap = bitmapList.get(k);
                        for (int r = 0; r < repeat; r++) {
                            for (int j = 0; j < copy; j++) {
                                initLZMAData(bitmap, mThreshold);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes one printed bitmap into packets. It renders the bitmap through initImageData, counts
     * the page, and sets ColumnLeft to the page's column count minus the converter's top and
     * bottom margins. It then emits full packets of MAX_COLUMN_PER_BUF columns and one final
     * packet with the rest, each with a header, margins and a checksum. A stop request, or no
     * columns left after the margins, gives no packets for this bitmap.
     */
    private void initLZMAData(Bitmap bitmap, int mThreshold) {
        if (isStop == true) {
            return;
        }
        initImageData(bitmap, mThreshold);
        // Zero the scratch buffer once per bitmap, so header bytes that are never written, such as
        // byte 7, stay 0.
        Arrays.fill(_btBuf, (byte) 0);
        mPrintPageCnt++;
        printingControl.CurrentFrame = 0;
        printingControl.ColumnLeft = mMatHeight * mFDpiValue;
        int m_uTopAdjust = 0;
        int m_uBottomAdjust = 0;
        m_uTopAdjust = imgCnvt.getMarginTop();
        m_uBottomAdjust = imgCnvt.getMarginBottom();
        // Example: 4074 / ((48 * 8 + 7) / 8) = 4074 / 48 = 84. bufferTotalCount is packets per
        // page times mPrintPageTotalCnt, so height 30 gives 240 columns and 3 per page.
        int count = 4074 / ((mMatWidth * mFDpiValue + 7) / 8); // 每包列数
        bufferTotalCount = ((mMatHeight * mFDpiValue + count - 1) / count) * mPrintPageTotalCnt;
        printingControl.ColumnLeft -= m_uTopAdjust + m_uBottomAdjust;
        // 图片有留空问题
        if (printingControl.ColumnLeft <= 0) {
            return;
        }

        // Each pass builds one packet. CurrentFrame advances by the columns taken, and the last
        // packet also adds both margins, so it ends at exactly mMatHeight × 8. Example: height 30
        // with no margins gives 240 columns, sent as 85, 85 and 70.
        while (printingControl.CurrentFrame < (mMatHeight * 8)) {
            if (isStop == true) {
                return;
            }
            printingControl.FrameTransferred = 0;
            int iPrintWidth = mPerLineByte;
            // Page-register flags are made fresh for every packet; only the first packet of a page
            // carries PageSt.
            PAGE_REG_BITS mNodu = new PAGE_REG_BITS();
            if (printingControl.CurrentFrame == 0) {
                // 第一包数据要填PAGE_REG
                mNodu.PageSt = 1;     // 页面开始
            }
            mNodu.Cut = 0;    // 是否切纸
            mNodu.Nodu = mDeepness;  // 浓度等级
            mNodu.Mat = 1;
            mNodu.Savepaper = mSavePaper ? 1 : 0;
            mNodu.FirstCut = mFirstCut;
            /* _btBuf最大传:4082 */
            MAX_COLUMN_PER_BUF = 4082 / mMatWidth;
            // 计算需要几包，已便给PRT_ENDP是否结束页面赋值
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
                try {
                    printingControl.CurrentFrame += m_uTopAdjust;
                    for (int iProcIndex = 0; iProcIndex < MAX_COLUMN_PER_BUF; iProcIndex++) {
                        byte[] btCurrFrameDot = imgCnvt.GetBytes(printingControl.CurrentFrame); // 判断是否输出图片

                        // No column data: this slot is not written and CurrentFrame does not
                        // advance.
                        if (btCurrFrameDot == null) {
                            continue;
                        }
                        // Column iProcIndex occupies the bytes from 14 + iPrintWidth × iProcIndex
                        // onward.
                        System.arraycopy(btCurrFrameDot, 0, _btBuf, (iPrintWidth * iProcIndex) + 14, btCurrFrameDot.length);
                        printingControl.CurrentFrame++;
                    }
                    printingControl.CurrentFrame -= m_uTopAdjust;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                mNodu.PageEnd = 1; // 内存页尾
                // 最后一个包剩余列数
                if (mPrintPageCnt >= mPrintPageTotalCnt)
                {
                    mNodu.PrtEnd = 1; // 打印结束
                }
                // Low byte, then high byte, of the remaining column count, the same layout as in
                // the full-packet branch.
                _btBuf[4] = (byte) printingControl.ColumnLeft;
                _btBuf[5] = (byte) (printingControl.ColumnLeft >> 8);
                try {
                    printingControl.CurrentFrame += m_uTopAdjust;
                    for (int i = 0; i < printingControl.ColumnLeft; i++) {
                        // Only indices below mMatHeight × 8 minus the bottom margin are filled and
                        // advance CurrentFrame.
                        if (i < (mMatHeight * mFDpiValue - m_uBottomAdjust)) {
                            // 返回当前帧需要的列数据
                            byte[] btCurrentFrameDot = imgCnvt.GetBytes(printingControl.CurrentFrame);
                            if (btCurrentFrameDot != null) {
                                System.arraycopy(btCurrentFrameDot, 0, _btBuf, (iPrintWidth * i) + 14, btCurrentFrameDot.length);
                            }
                            printingControl.CurrentFrame++;
                        }
                    }
                    // Adding the bottom margin, with the top margin still added, brings
                    // CurrentFrame to mMatHeight × 8, which ends the while loop.
                    printingControl.CurrentFrame += m_uBottomAdjust;
                } catch (Exception e) {
                    LogUtil.e("" + e.getMessage());
                }
            }
            // Two bytes of the page-register flags go into header bytes 2 and 3.
            byte[] rst = mNodu.toByteArray(6); // 修改帧头标志
            System.arraycopy(rst, 0, _btBuf, 2, 2);  // 两个字节长度
            _btBuf[6] = (byte) iPrintWidth;     //列字节数
            // 设置顶部和底部边距
            int gapSize = 12; // 标签间隔距离
            int m_uTopSizeNow = 1;// 当前顶部边距
            int m_uBottomSizeNow = 1;// 当前底部边距
            // Paper type 2: the top margin is always at least 12, and when top plus bottom is 13
            // or more their sum is kept. Example: top 5 and bottom 10 give top 12 and bottom 10 −
            // 7 = 3; a sum under 13 gives top 12 and bottom 1.
            if (mPaperType == 2)
            {
                if ((m_uTopAdjust + m_uBottomAdjust) >= 13) {
                    if (m_uTopAdjust >= 12) {
                        m_uTopSizeNow = m_uTopAdjust;
                        // 底部
                        if (m_uBottomAdjust == 0) {
                            m_uTopSizeNow -= 1;
                            m_uBottomSizeNow = 1;
                        } else {
                            m_uBottomSizeNow = m_uBottomAdjust;
                        }
                    } else {
                        // 顶部
                        m_uBottomSizeNow = m_uBottomAdjust - (gapSize - m_uTopAdjust);
                        m_uTopSizeNow = gapSize;
                    }
                } else {
                    m_uTopSizeNow = gapSize;
                    m_uBottomSizeNow = 1;
                }
                _btBuf[8] = (byte) m_uTopSizeNow; // 顶部
                _btBuf[9] = (byte) (m_uTopSizeNow >> 8);
                _btBuf[10] = (byte) m_uBottomSizeNow; // 底部
                _btBuf[11] = (byte) (m_uBottomSizeNow >> 8);
            } else
            {
                // Other paper types: each margin is clamped to the range 1 to 800 and written low
                // byte first.
                if (m_uTopAdjust < 1) {
                    m_uTopSizeNow = 1;
                } else if (m_uTopAdjust > 800) {
                    m_uTopSizeNow = 800;
                } else {
                    m_uTopSizeNow = m_uTopAdjust;
                }
                if (m_uBottomAdjust < 1) {
                    m_uBottomSizeNow = 1;
                } else if (m_uBottomAdjust > 800) {
                    m_uBottomSizeNow = 800;
                } else {
                    m_uBottomSizeNow = m_uBottomAdjust;
                }
                _btBuf[8] = (byte) m_uTopSizeNow; // 顶部
                _btBuf[9] = (byte) (m_uTopSizeNow >> 8);
                _btBuf[10] = (byte) m_uBottomSizeNow; // 底部
                _btBuf[11] = (byte) (m_uBottomSizeNow >> 8);
            }
            _btBuf[12] = 0;
            _btBuf[13] = 0;
            // i1 is the packet length in use, 14 + columns × bytes per column, for example 14 + 85
            // × 48 = 4094. The checksum adds header bytes 2 to 13 and the last byte of each
            // complete 256-byte block within i1; for 4094 that is 15 blocks, bytes 255 to 3839. It
            // is stored low byte first in bytes 0 and 1.
            int i1, wCol = (_btBuf[5] & 0xff) << 8;
            i1 = (wCol) + (_btBuf[4] & 0xff);   // 高低字节对调
            i1 = 14 + i1 * (_btBuf[6] & 0xff);  //其中_btBuf[4]:低 5:高 6
            int wSumHead = 0;  //帧头校验
            for (int i = 2; i < 14; i++) {
                wSumHead += (_btBuf[i] & 0xff);
            }
            int i2 = i1 / 256;
            if (i2 > 0)            //帧数据校验
            {
                try {
                    for (int i = 0; i < i2; i++) {
                        wSumHead += (_btBuf[(i + 1) * 256 - 1] & 0xff);
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
            _btBuf[0] = (byte) wSumHead;
            _btBuf[1] = (byte) (wSumHead >> 8);
            // Copy the whole 4096-byte buffer, not just i1 bytes, because the next packet
            // overwrites _btBuf while this one still waits in a queue; every queued packet is
            // therefore mBufLength long.
            byte[] data = new byte[_btBuf.length];// 复制一份，防止后续数据覆盖
            for (int i = 0; i < _btBuf.length; i++) {
                data[i] = _btBuf[i];
            }
            // 整页数据存入
            try {
                mReadWriteLock.lock();
                // Packets of the final counted bitmap go to mLastPageBufferList, so the worker
                // compresses them only after encoding ends; a one-page job keeps everything on
                // mPageBufferList.
                if (mPrintPageCnt >= mPrintPageTotalCnt && mPrintPageTotalCnt > 1) { // 当前需要打印的是最后一页
                    mLastPageBufferList.add(data);
                } else {
                    mPageBufferList.add(data);
                }
            }finally {
                mReadWriteLock.unlock();
            }
        }
    }

    /**
     * Draws the bitmap on a white canvas of mMatWidth × 8 by mMatHeight × 8 pixels (384 wide for
     * width 48), centred and shifted by the user offsets. It rotates the result −90° and passes it
     * to the converter with the threshold. mPerLineByte becomes mMatWidth, matching the canvas
     * width at 8 pixels per byte. Any exception clears the converter's data rather than
     * propagating.
     */
    private void initImageData(Bitmap bitmap, int mThreshold) {
        try {
            int m_uWidth = mMatWidth * mFDpiValue;
            int m_uHeight = mMatHeight * mFDpiValue;
            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = m_uWidth;

            mPrintLabelLength = m_uWidth / mFDpiValue;
            mPerLineByte = mMatWidth;

            Bitmap backBmp = Bitmap.createBitmap(m_uWidth, m_uHeight, bitmap.getConfig());
            // Every pixel is set to -1, which is opaque white (0xFFFFFFFF) in Android's ARGB int
            // format.
            int[] rgb = new int[m_uWidth * m_uHeight];
            for (int l = 0; l < m_uHeight; l++) {
                for (int k = 0; k < m_uWidth; k++) {
                    rgb[(l * m_uWidth) + k] = -1;
                }
            }
            backBmp.setPixels(rgb, 0, m_uWidth, 0, 0, m_uWidth, m_uHeight);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setDither(false);
            paint.setFilterBitmap(false);
            Canvas cv = new Canvas(backBmp);
            Rect rcBitmap = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rc = new Rect(0, 0, m_uWidth, m_uHeight);

            // Only a bitmap wider than the canvas is scaled, down to the canvas width with its
            // aspect ratio kept. Example: 768×200 on a 384×240 canvas gives scale 0.5, a 384×100
            // image and a top offset of (240 − 100) / 2 + mAdjustTop = 70 + mAdjustTop.
            float scaleRatio = 1;
            if (bitmap.getWidth() > m_uWidth) {
                // 图片宽度超出时按宽度缩小
                scaleRatio = (float) (mMatWidth * mFDpiValue) / (bitmap.getWidth() * 1.0f);
            }
            int tShiftTop = (m_uHeight - (int) (bitmap.getHeight() * scaleRatio)) / 2 + mAdjustTop;
            int tShiftLeft = (m_uWidth - (int) (bitmap.getWidth() * scaleRatio)) / 2 + mAdjustLeft;
            rc.set(tShiftLeft, tShiftTop, (int) (bitmap.getWidth() * scaleRatio) + tShiftLeft, (int) (bitmap.getHeight() * scaleRatio) + tShiftTop);

            cv.drawBitmap(bitmap, rcBitmap, rc, paint);
            cv.save();
            cv.restore();
            // The image is rotated before conversion; initLZMAData then reads it one column per
            // GetBytes call.
            backBmp = BitmapUtil.rotateImageView(-90, backBmp);
            imgCnvt.SetImg(backBmp, mThreshold);         //图景需要反一下
        } catch (Exception e) {
            e.printStackTrace();
            imgCnvt.clearPrintData();
        }
    }

    // 一包隔片数据传输，返回值1为传输成功,2为出错
    /**
     * @param lzmaCompressData 待打印的数据
     * @param speed 传输速度
     * */
    private int transfer(byte[] lzmaCompressData, int speed) {

        // Sends one compressed block as a start command with the frame count, then 500-byte
        // frames, then CMD_BUF_FULL with the byte total and the speed. It returns 2 only when the
        // start or end command fails; errors while sending frames are printed and the loop goes
        // on. Blocks from the worker are at most 4096 bytes, so there are at most 9 frames and the
        // byte-wide frame index and count fit.
        int totalLen = lzmaCompressData.length;//数据总长度

        // Ceiling division: 3600 bytes give (3600 + 499) / 500 = 8 frames, and the last frame
        // holds 100 bytes.
        int totalLine = (lzmaCompressData.length + 499) / 500;//数据总包数

        //发送开始传输数据命令并接收确认命令-------
        //共计发送数据:totalLen个字节;总包数:totalLine
        if (!this.sendCmdStartTrans((byte) 0x5C, 512, totalLine, _btAnswer))//Plus开始
        {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2;
        }

        // Frame layout: 0xAA, 0xBB, checksum low and high, frame index, frame count, then up to
        // 500 data bytes. Frames before the last copy a full 500 bytes and the last copies only
        // what remains.
        byte[] buffer = new byte[506]; //500数据+6帧尾
        byte[] bufferAns = new byte[8];
        buffer[0] = (byte) 0xAA;//固定帧头
        int offset;//数据偏移量
        for (int i = 0; i < totalLine; i++) {
            try {
                buffer[1] = (byte) 0xBB;//公版/传输数据
                //校验和
                buffer[2] = 0;
                buffer[3] = 0;
                buffer[4] = (byte) i;//当前包号
                buffer[5] = (byte) totalLine;//总包数

                //组包 500字节数据
                if (((i + 1) * 500) < lzmaCompressData.length) {
                    offset = i * 500;
                    for (int j = 0; j < 500; j++) {
                        buffer[j + 6] = lzmaCompressData[offset + j];
                    }
                } else {//最后一包
                    offset = i * 500;
                    for (int j = 0; j < totalLen - offset; j++) {
                        buffer[j + 6] = lzmaCompressData[offset + j];
                    }
                }

                //校验
                int chk = 0;
                // The checksum is the sum of bytes 4 to 505 (index, count and the whole data
                // area), low byte in 2 and high byte in 3.
                for (int k = 4; k < 506; k++) {
                    chk += (buffer[k] & 0xFF);
                }
                buffer[2] = (byte) (chk);
                buffer[3] = (byte) (chk >> 8);

                transferSplitData(buffer, bufferAns, true, 1, 1, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!this.sendCmdRefreshStatus(CMD_BUF_FULL, totalLen, speed)) {// 发送结束流传输命令
            return 2;
        }
        // BufWaitForPrint counts down from mDeepness each time the device reports BufSta 1 after a
        // block; reaching zero adds one to PagePrinted.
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

    //========================================================================================

    public String getFirmwareVersion() {
        // Sends the firmware-version command and returns answer byte 22 as a decimal string, or an
        // empty string if the command fails.
        boolean ret = sendCmd(CMD_READ_FWVER, 0, _btAnswer);
        if (ret) {
            return String.valueOf(_btAnswer[22]);
        }
        return "";
    }

    /**
     * Reads firmware version byte 22 and sends data as a firmware update only when a stored
     * printer_rev value exists and differs from it; an empty stored value never triggers an
     * update.
     */
    public void initThermalPrinter(byte[] data) {
        boolean ret = sendCmd(CMD_READ_FWVER, 0, _btAnswer);
        if (ret) {
            String firmwareVersion = String.valueOf(_btAnswer[22]); // 获取打印机版本号

            String sharedVersion = SharedPreferencesSetting.getString("printer_rev");
            if (!StringUtil.isEmpty(sharedVersion) && !sharedVersion.equals(firmwareVersion)){
                updateFirmware(data);
            }
        } else {
            LogUtil.e("打印机固件版本获取失败");
        }
    }

    // type 状态码 err 错误码 cmd 目标命令码
    public void postResult(int type, int cmd, int err) {

        // Sends command 0xB6 with the status, command and error codes; the outcome is only logged.
        boolean ret = sendCmd((byte) 0xB6, type, cmd, err,
                new byte[64]);

        if (ret) {
            LogUtil.e("结果下载成功");
        } else {
            LogUtil.e("结果下载失败");
        }
    }

    /**
     * Reads version command 0x17 and accepts the answer only if byte 7 echoes 0x17. It then reads
     * three characters from byte 22; only "3.0" replaces mVersion, so any other answer leaves the
     * earlier value.
     */
    public void getVersion() {
        byte[] fwBuf = new byte[64];
        boolean ret = sendCmd((byte) 0x17, 0, fwBuf);
        if (ret) {
            if (fwBuf[7] != 0x17) {
                return;
            }
            String verion = new String(fwBuf, 22, 3);
            if (verion.equals("3.0")){
                mVersion = verion;
            }
        }
    }

    /**
     * Returns "2.0" unless getVersion has seen "3.0".
     */
    public String getFirmVersion(){
        return mVersion;
    }

    //=============================获取耗材信息  START=======================================

    public Unverified getMaterial() {
        // 等待设备空闲，检查耗材状态
        int daysBelow = 20;
        // Reads consumable data into the shared mUnverified object and returns it. Status is
        // polled up to 20 times, 300 ms apart, until the device is idle, and reading goes on after
        // the last try even if it is still busy. If status is read but a label error flag is set,
        // only the uuid is set, from a fresh unfilled array, and the object is returned at once. A
        // failed status read stops polling but still tries command 0x30. Record fields sit 15
        // bytes past their listed offsets.
        boolean cmdRet = false;
        while (daysBelow-- > 0) {
            cmdRet = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if ((cmdRet == true) && (_ptFlag.labelReadWriteError == 0) && (_ptFlag.notInstalled == 0) && (_ptFlag.labelModeError == 0)) {
                if (_ptFlag.deviceBusy == 0) {
                    break;
                }
            } else if (cmdRet == true) { // 未成功获取耗材信息
                byte[] btUuid = new byte[64];
                mUnverified.setUuid(bytesToHex(btUuid, 7+15, 7));
                return mUnverified;
            } else {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        byte[] btRecvPacket = new byte[64];
        if (!sendCmd((byte) 0x30, 0, btRecvPacket)) {
            return mUnverified;
        }
        // 获得耗材信息
        // uuid
        mUnverified.setUuid(bytesToHex(btRecvPacket, 7+15, 7));

        // 耗材编码
        mUnverified.setCode(bytesToHex(btRecvPacket, 14+15, 8));

        // 耗材sn码
        String hexString = bytesToHex(btRecvPacket, 23+15, 1) + bytesToHex(btRecvPacket, 22+15, 1);
        // The higher byte's hex comes first, so 0x34 at byte 37 and 0x12 at byte 38 read as 0x1234
        // = 4660.
        BigInteger value_BigInteger = new BigInteger(hexString, 16);
        int sn = value_BigInteger.intValue();
        mUnverified.setSn(String.valueOf(sn));
        LogUtil.d("sn值:" + sn);

        // 耗材类型
        mUnverified.setType((int) (btRecvPacket[24+15] & 0xFF));

        // 标签长度
        mUnverified.setHeight(btRecvPacket[26+15]);

        // 标签宽度
        mUnverified.setWidth(btRecvPacket[25+15]);

        // 缝隙大小
        paperGap = btRecvPacket[27+15];

        // The raw gap byte goes into mUnverified before the clamp, so only the field and the saved
        // preference get the replacement value 3.
        mUnverified.setGap((byte) paperGap);
        if (paperGap > 8) {
            paperGap = 3;
        }

        // 打印次数长度为4
        int printTime = ((btRecvPacket[31+15] & 0xFF) << 24) + ((btRecvPacket[30+15] & 0xFF) << 16) + ((btRecvPacket[29+15] & 0xFF) << 8) + (btRecvPacket[28+15] & 0xFF);
        // Bytes 43 to 46 form a 32-bit little-endian count; a top byte of 0x80 or more makes it
        // negative as an int.
        mUnverified.setRemind(printTime);
        String hexString5 = bytesToHex(btRecvPacket, 33+15, 1) + bytesToHex(btRecvPacket, 32+15, 1);
        BigInteger value_BigInteger5 = new BigInteger(hexString5, 16);
        int printTime5 = value_BigInteger5.intValue();
        mUnverified.setFiveTemplate(printTime5);

        // 剩余的模板数量
        String hexString40 = bytesToHex(btRecvPacket, 35+15, 1) + bytesToHex(btRecvPacket, 34+15, 1);
        BigInteger value_BigInteger40 = new BigInteger(hexString40, 16);
        int printTime40 = value_BigInteger40.intValue();
        mUnverified.setFourtyTemplate(printTime40);

        //耗材生产时间
        StringBuilder sb = new StringBuilder();
        // Six bytes become a string of two-digit decimal groups; values below 10 get a leading
        // zero, so 5 becomes 05.
        for(int i = 0; i < 6; i++){
            if(btRecvPacket[36 + 15 + i] < 10){
                sb.append("0").append(String.valueOf(btRecvPacket[36 + 15 + i]));
            } else {
                sb.append(String.valueOf(btRecvPacket[36 + 15 + i]));
            }
        }

        //折射率
        String hexString_shading = bytesToHex(btRecvPacket, 44 + 15, 1);
        mUnverified.setTime(sb.toString());
        // The hex text of byte 59 is parsed as decimal, so 0x25 becomes 25.
        if(!StringUtil.isEmpty(hexString_shading)){
            int shading = Integer.parseInt(hexString_shading);
            mUnverified.setShading(shading);
        }

        // 设置保存的耗材sn码
        SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());  // 保存sn码的键值
        // The CONSUMABLE_SN key is first set to the printer type. A code starting with thirteen
        // zeros counts as no consumable data: the saved sn and type (only when an sn was saved)
        // and any non-zero saved height and width fill in, and a fixed sn is used when none was
        // saved. Otherwise the fresh values are saved for later reads.
        if (!mUnverified.getCode().startsWith("0000000000000")) { // 有耗材信息，正常使用耗材
            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());
            SharedPreferencesSetting.set("consumable_height", mUnverified.getHeight());
            SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());
            SharedPreferencesSetting.set("consumable_type", mUnverified.getType());
            SharedPreferencesSetting.set("consumable_uuid", mUnverified.getUuid());
            SharedPreferencesSetting.set("consumable_gap", paperGap);
        } else { // 没有耗材信息
            String savedSn = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
            int height = SharedPreferencesSetting.getInt("consumable_height");
            int width = SharedPreferencesSetting.getInt("consumable_width");
            int type = SharedPreferencesSetting.getInt("consumable_type");
            if (!StringUtil.isEmpty(savedSn)){
                mUnverified.setSn(savedSn);
                mUnverified.setType(type);
            }else {
                mUnverified.setSn("5374");
            }

            if (height != 0){
                mUnverified.setHeight(height);
            }
            if (width != 0){
                mUnverified.setWidth(width);
            }
        }
        return mUnverified;
    }

    //=============================获取耗材信息 END========================================

    public void getState(PrinterStateInfo printerStateInfo) {
        // Fills the given PrinterStateInfo from a fresh status query; if the query fails, only the
        // defaults are set. The first matching flag in the chain sets the message and whether
        // printing is allowed, and a device still printing is sent a stop instead. Battery voltage
        // maps to levels 0 to 4, with one scale for a Bluetooth name containing B together with a
        // printer name containing Pro, and another for all other devices.
        if (printerStateInfo == null) {
            printerStateInfo = new PrinterStateInfo();
        }

        printerStateInfo.IsCanPrint = true;
        printerStateInfo.IsNeedTip = false;
        printerStateInfo.isContinuePrint = false;
        printerStateInfo.isInStalledConsumable = false;

        if (state(CMD_INQUIRY_STA)) {
            if (_ptFlag.printingStation == 1) {
                stopPrint();
            } else if (_ptFlag.lowBattery != 0) { // 低电量报警
                printerStateInfo.Message = R.string.low_power;
                printerStateInfo.IsCanPrint = true;
                printerStateInfo.IsNeedTip = true;
            } else if (_ptFlag.labelReadWriteError != 0){
                printerStateInfo.Message = R.string.no_material;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
                printerStateInfo.isContinuePrint = true;
            } else if (_ptFlag.labelNotInstalled != 0){ // 没有耗材
                printerStateInfo.Message = R.string.no_material;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (_ptFlag.labelNoMore != 0){ // 耗材不足(耗材槽中的耗材到了尽头)
                printerStateInfo.Message = R.string.material_usage;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (_ptFlag.loamCakeOpen != 0){ // 顶盖没有盖上
                printerStateInfo.Message = R.string.top_cover_not_closed;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (_ptFlag.FSTA_REG.LabEnd!=0){
                printerStateInfo.Message = R.string.material_not_installed;
                printerStateInfo.IsCanPrint = false;
                printerStateInfo.IsNeedTip = true;
            } else if (_ptFlag.MSTA_REG.RibRwErr!=0){
            }

            printerStateInfo.IsReal = _ptFlag.labelModeError == 0; // 0 正版耗材
            printerStateInfo.IsCharged = _ptFlag.insertUSB == 1;

            String name = PrintManager.getInstance().getBaseDevice().getBluetoothName();
            String printerName = PrintManager.getInstance().getBaseDevice().getPrinterName();

            if (!StringUtil.isEmpty(name) && name.contains("B") && printerName.contains("Pro")) {
                // On this scale, level 1 (above 3.7 up to 3.8) also sets the low-power tip,
                // replacing any message chosen above.
                if (_ptFlag.valBattery > 2.0f && _ptFlag.valBattery <= 3.7f) {
                    printerStateInfo.BatteryVal = 0;
                } else if (_ptFlag.valBattery > 3.7f && _ptFlag.valBattery <= 3.8f) {
                    printerStateInfo.BatteryVal = 1;
                    printerStateInfo.Message = R.string.low_power;
                    printerStateInfo.IsCanPrint = true;
                    printerStateInfo.IsNeedTip = true;
                } else if (_ptFlag.valBattery > 3.8f && _ptFlag.valBattery <= 3.9f) {
                    printerStateInfo.BatteryVal = 2;
                } else if (_ptFlag.valBattery > 3.9f && _ptFlag.valBattery <= 3.95f) {
                    printerStateInfo.BatteryVal = 3;
                } else {
                    printerStateInfo.BatteryVal = 4;
                }
            } else {
                // 根据电压换算电量等级 0-4
                if (_ptFlag.valBattery <= 6.8f && _ptFlag.valBattery > 5.0f) {
                    // On this scale, level 0 covers above 5.0 up to 6.8 and carries the low-power
                    // tip; 5.0 or less leaves BatteryVal as it was.
                    printerStateInfo.BatteryVal = 0;
                    printerStateInfo.Message = R.string.low_power;
                    printerStateInfo.IsCanPrint = true; // 低电量依旧可以打印
                    printerStateInfo.IsNeedTip = true;
                } else if (_ptFlag.valBattery <= 7.4f && _ptFlag.valBattery > 6.8f) {
                    printerStateInfo.BatteryVal = 1;
                } else if (_ptFlag.valBattery <= 7.6f && _ptFlag.valBattery > 7.4f) {
                    printerStateInfo.BatteryVal = 2;
                } else if (_ptFlag.valBattery <= 7.88f && _ptFlag.valBattery > 7.6f) {
                    printerStateInfo.BatteryVal = 3;
                } else if (_ptFlag.valBattery > 7.88f) {
                    printerStateInfo.BatteryVal = 4;
                }
            }
        }
    }

    /** 检测状态
     * 在打印时检测出现错误信息 */
    private boolean devCheckErrMsg(boolean printEnd) {
        // Checks the flags from the last status query in a fixed order and returns true with a
        // message for the first error found. Low battery returns false at once, so the end-of-job
        // check after it is skipped while that flag is set. With printEnd true, an idle device
        // that is not printing counts as ended; doPrint passes true only in its sending loop.
        if (_ptFlag.headTempHigh != 0) {
            setMsg(R.string.head_temp_high);// 打印头温度过高
            return true;
        } else if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.please_close_consumable_bin_cover);// 请关闭耗材仓盖子
            return true;
        } else if (_ptFlag.notInstalled != 0) {
            setMsg(R.string.material_not_installed); // 请安装耗材
            return true;
        } else if (_ptFlag.MSTA_REG.RibEnd != 0) {
            setMsg(R.string.please_check_surplus_consumables);// 请检查耗材剩余空间
            return true;
        } else if (_ptFlag.labelReadWriteError != 0) {
            setMsg(R.string.no_consumables_detected);//未检测到耗材
            return true;
        } else if (_ptFlag.labelModeError != 0) { // 0 表示正规耗材，1不是正规耗材，耗材不支持,使用中断
            setMsg(R.string.consumables_not_identified);//耗材无法识别
            return true;
        } else if (_ptFlag.labelNoMore != 0) { // 耗材不足(耗材槽中的耗材到了尽头)
            setMsg(R.string.material_usage);//耗材即将用完
            return true;
        } else if (_ptFlag.lowBattery != 0) { // 低电量报警
            return false;
        } else if (printEnd && (_ptFlag.deviceBusy == 0) && (_ptFlag.printingStation == 0)) {
            setMsg(R.string.printer_end);           // 打印机结束任务
            return true;
        }
        return false;
    }

    public int coverOpenStatus() {
        // Returns the cover flag from the last status query without asking the device.
        return _ptFlag.coverOpen;
    }

    public int checkCoverOpen() {
        // Refreshes status first; a failed query reports 0, the same as a closed cover.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.coverOpen == 1) {
                return 1;
            }
            return 0;
        } else {
            return 0;
        }
    }

    // 停止打印
    private boolean stopPrint() {
        // Returns true if the device is already stopped, or stops within 50 polls 20 ms apart
        // (about 1 s) after the stop command; any failed command returns false.
        if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) { // 询问通讯是否正常
            return false;
        }
        if (_ptFlag.printingStation == 0) {
            return true;
        } // 已经停机
        if (!this.sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) // 停止打印
        {
            return false;
        }
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) { // 询问通讯是否正常
                return false;
            }
            if (_ptFlag.printingStation == 0) {
                return true;
            } // 已经停机
        }
        return false;
    }

    /**
     * Streams buf as firmware in 500-byte frames headed by 0xAA, 0xC7, checksum, index and count.
     * Each frame is zeroed first, so the last one is padded with zeros, and the checksum adds
     * bytes 4 to 505 as in transfer. A failed start command ends the update without a message, and
     * exceptions are only printed.
     */
    private void updateFirmware(byte[] buf) {
        try {
            // 将buf 转为字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            int totalLine = (bais.available() + 499) / 500;//总包数
            byte[] fwtmp;//每包数据
            fwtmp = new byte[506];//数据包
            if (!this.sendCmdStartTrans(CMD_START_FWUPDATA, 512, totalLine, _btAnswer)) {
                return; // 发送开始传输数据命令并接收确认命令
            }
            for (int i = 0; i < totalLine; i++) {
                for (int j = 0; j < 506; j++) {
                    fwtmp[j] = 0;
                }
                fwtmp[0] = (byte) 0xAA;
                fwtmp[1] = (byte) 0xC7;
                fwtmp[2] = 0;
                fwtmp[3] = 0;
                fwtmp[4] = (byte) i;//当前包号
                fwtmp[5] = (byte) totalLine;//总包数
                bais.read(fwtmp, 6, 500);
                int chk = 0;
                for (int k = 4; k < 506; k++) {
                    chk += (fwtmp[k] & 0xFF);
                }
                fwtmp[2] = (byte) (chk);
                fwtmp[3] = (byte) (chk >> 8);
                this.transferFullData(fwtmp, _btAnswer, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps the packets merged per compressed block; the worker reads it on each pass, so a change
     * affects blocks built after it.
     */
    public void setBufferMAXCount(int count) {
        bufferMAXCount = count;
    }

    public boolean isForceSpeed() {
        return this.mForceSpeed;
    }

    /**
     * Affects blocks the worker queues after the change; blocks already queued keep their speed.
     */
    public void setForceSpeed(boolean flag) {
        this.mForceSpeed = flag;
    }

    public int getForceSpeedValue() {
        return this.mForceSpeedValue;
    }

    public void setForceSpeedValue(int speed) {
        this.mForceSpeedValue = speed;
    }

    /**
     * 设置打印机蜂鸣器参数*/
    public void setBuzzerValue(int count) {
        // Sends the buzzer setting and ignores the result.
        sendCmd(CMD_SET_BUZZER_KEY, count, new byte[64]);
    }

    /**
     * Returns answer byte 22 as an unsigned value from 0 to 255, through hex and BigInteger, or 0
     * if the command fails.
     */
    public int getBuzzerValue() {
        //获取蜂鸣器参数
        byte[] buzzerBuf = new byte[64];
        boolean ret = sendCmd(CMD_READ_BUZZER_KEY, 0, buzzerBuf);
        if (ret) {
            // 获得蜂鸣器信息参数
            String hexString = bytesToHex(buzzerBuf, 22, 1);
            BigInteger value_BigInteger = new BigInteger(hexString, 16);//转换为BigInteger类型
            int buzzer = value_BigInteger.intValue();//转换为int类型
            return buzzer;
        }
        return 0;
    }

    /**
     * 设置打印机rfid参数*/
    public void setRfidValue(byte[] rfidMagnification) {
        // Sends command 0x5d with the given bytes and ignores the result; setRfidValueHaveResult
        // sends the same and returns whether it succeeded.
        sendCmdRandom((byte)0x5d, rfidMagnification, new byte[64]);
    }

    public boolean setRfidValueHaveResult(byte[] rfidMagnification) {
        boolean ret = sendCmdRandom((byte)0x5d, rfidMagnification, new byte[64]);
        return ret;
    }

    /**
     * 获取和校准光电数值 BDH**/
    public void readHBGDJZZ(int head,int houzeng){
        // Reads command 0xBD for head and decodes three little-endian 16-bit values from bytes 22
        // to 27. For a nonzero head it decodes three more from bytes 28 to 33 and writes all six
        // back through writeGDJZZ. lvdu9 is raised by 500 when it is below 700 and houzeng is 2,
        // and lowered by 500 when it is above 700 and houzeng is 1. Example: lvdu9 650 with
        // houzeng 2 writes 1150; exactly 700, or any other houzeng, writes nothing.
        byte[] rfidBuf = new byte[64];
        //获取校准参数 BD
        boolean ret = sendCmd((byte) 0xBD, head, rfidBuf);
        if (ret) {
            String hexString = bytesToHex(rfidBuf, 22+1, 1)+ bytesToHex(rfidBuf, 22, 1);
            String hexString1 = bytesToHex(rfidBuf, 22+3, 1)+ bytesToHex(rfidBuf, 22+2, 1);
            String hexString2 = bytesToHex(rfidBuf, 22+5, 1)+ bytesToHex(rfidBuf, 22+4, 1);
            BigInteger readfite = new BigInteger(hexString, 16);//转换为BigInteger类型
            int red1 = readfite.intValue();//转换为int类型
            BigInteger readfite1 = new BigInteger(hexString1, 16);//转换为BigInteger类型
            int gren2 = readfite1.intValue();//转换为int类型
            BigInteger readfite2 = new BigInteger(hexString2, 16);//转换为BigInteger类型
            int blue3 = readfite2.intValue();//转换为int类型

            if( head != 0 ){

                int bluemidian = 700;
                String hexString3 = bytesToHex(rfidBuf, 22+7, 1)+ bytesToHex(rfidBuf, 22+6, 1);
                String hexString4 = bytesToHex(rfidBuf, 22+9, 1)+ bytesToHex(rfidBuf, 22+8, 1);
                String hexString5 = bytesToHex(rfidBuf, 22+11, 1)+ bytesToHex(rfidBuf, 22+10, 1);
                BigInteger midian = new BigInteger(hexString3, 16);//转换为BigInteger类型
                int midian7 = midian.intValue();//转换为int类型
                BigInteger lvdu8 = new BigInteger(hexString4, 16);//转换为BigInteger类型
                int lvdu9 = lvdu8.intValue();//转换为int类型
                BigInteger weizhi = new BigInteger(hexString5, 16);//转换为BigInteger类型
                int weizhi10 = weizhi.intValue();//转换为int类型

                if(( lvdu9 < bluemidian ) && ( houzeng == 2 )){

                    writeGDJZZ( head, red1, gren2, blue3, midian7, lvdu9+500, weizhi10);

                }else if(( lvdu9 > bluemidian ) && ( houzeng == 1 )){

                    writeGDJZZ( head, red1, gren2, blue3, midian7, lvdu9-500, weizhi10);

                }

            }

        }
    }
    /**
     *  写入校准光电中点和值 和偏移位置值 命令 BE**/
    public void writeGDJZZ(int head, int red1, int iren2,int blue3, int merdu,int lvdu,int weizhi){
        //写入校准光电参数 命令 BE
        boolean ret = sendCmd((byte) 0xBE, head,red1,iren2,blue3,merdu,lvdu,weizhi, new byte[64]);
        // Sends command 0xBE with the head and the six values in argument order; success or
        // failure is only logged.
        if (ret) {
            LogUtil.e("写入光电值成功");
        } else {
            LogUtil.e("写入光电值失败");
        }
    }


    /**
     * 获取和校准光电数值 BC**/
    public void startReadGDJZK(int n,int flag){
        // Starts command 0xBC with n and flag, then polls status up to 30 times, 100 ms apart,
        // until ComExeSta reads 0; nothing is returned to the caller.
        boolean ret = sendCmdStartTrans((byte) 0xBC, n, flag, new byte[64]);
        if (ret) {
            int flag_times = 30;
            while (flag_times-- > 0) {
                if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    if (_ptFlag.MSTA_REG.ComExeSta == 0)//执行成功
                        break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
