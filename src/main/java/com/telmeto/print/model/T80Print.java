/*
 * Drives a thermal label printer for print jobs, status and consumable queries, firmware update
 * and a few read and write commands, all through the sendCmd family of calls. In doPrint each
 * bitmap is rendered onto a canvas 72 bytes wide. initLZMAData then cuts it into frames of at most
 * 4096 bytes, each with a 14-byte header, and queues them in mPageBufferList, or in
 * mLastPageBufferList for the last bitmap of a multi-bitmap job. A compressor thread started in
 * doPrint LZMA-packs up to four frames into a packet of at most 4096 bytes, picks a speed from its
 * density, and appends both to mCompressList and mSpeeds under mWriteLock. The doPrint thread
 * meanwhile polls status and sends each packet through transfer whenever BufSta reads 0. It ends
 * once every queue is empty and asyncLZMAData has raised mDataHandleEnd; devCheckErrMsg turns
 * _ptFlag errors into user messages.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * @Describe T80打印机 的指令
 */
public class T80Print extends T50PlusPrint {

    /**
     * Label gap read from byte 42 of the consumable reply in getMaterial; values above 8 are
     * replaced by 3.
     */
    private int paperGap = 3;
    /**
     * Set from doPrint's threshold and passed by asyncLZMAData to initEncodeData, where it reaches
     * imgCnvt.SetImg as the density argument; asyncLZMAData reads this field, not its own
     * parameter.
     */
    private int mThreshold = 125;
    /**
     * Staging buffer for one frame, allocated on first use and reused for every frame of every
     * job; each finished frame is copied out before queueing because the next frame overwrites it.
     */
    private byte[] _btBuf = null;
    private final int mFDpiValue = 8;
    /**
     * Bitmaps encoded so far, compared with mPrintPageTotalCnt (computed in doPrint) to detect the
     * last bitmap, which gets PrtEnd and, in multi-bitmap jobs, goes to mLastPageBufferList.
     */
    private int mPrintPageCnt = 0;
    private int mPrintPageTotalCnt = 0;
    private boolean mSavePaper = false;
    private boolean mIsDieCut;

    private int mMaterialType;
    private int mFirstCut = 0;
    private int mPaperType;
    private final int mBufLength = 4096;
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;

    /**
     * Label length and width in 8-dot units. mMatHeight × 8 is the number of lines per bitmap, and
     * doPrint fixes mMatWidth at 72, giving lines of 576 dots or 72 bytes.
     */
    private int mMatHeight;
    private int mMatWidth = 12;
    private int mRotate = 0;
    private int mDeepness = 4;
    private int mPrintLabelLength = 0;
    /**
     * Bytes per printed line, written to header byte 6; initImageData sets it equal to mMatWidth.
     */
    private int mPerLineByte = 12;
    /**
     * Lines per full frame, recomputed for each frame as (4096 − 14) / mMatWidth; with width 72
     * that is 4082 / 72 = 56, so a full frame fills 14 + 56 × 72 = 4046 bytes.
     */
    private int MAX_COLUMN_PER_BUF = 400;
    private int mTailDirection;
    private int mTailLength;
    /**
     * Returned by getFirmVersion; getVersion replaces it only when the printer answers "3.0".
     */
    private String mVersion = "2.0";

    /**
     * Speed attached to queued packets. doPrint resets it to 60, and during a job it only falls,
     * because each new packet takes the minimum of this value and its own computed speed.
     */
    private int mSpeed = 60;

    /**
     * When mForceSpeed is set, the compressor queues mForceSpeedValue for each packet instead of
     * mSpeed. Both are read as each packet is queued, so a change mid-job affects only later
     * packets.
     */
    private boolean mForceSpeed = false;
    private int mForceSpeedValue = 60;


    /**
     * bufferMAXCount caps how many frames are merged into one packet. bufferTotalCount counts
     * frames queued by initLZMAData and bufferTransferCount counts frames consumed by the
     * compressor, which stops once the two meet and encoding has ended.
     */
    private int bufferMAXCount = 4;
    private int bufferTotalCount = 0;
    private int bufferTransferCount = 0;


    /**
     * Filled and returned by getMaterial; the same instance is reused on every call, so fields a
     * call does not rewrite keep earlier values.
     */
    private final Unverified mUnverified = new Unverified();

    private final PrintingControl printingControl = new PrintingControl();
    private final ImgConverter imgCnvt = new ImgConverter();

    /**
     * Frames waiting for compression, in print order; the encoder appends under mWriteLock and
     * removeLZMAData removes from the front.
     */
    private final List<byte[]> mPageBufferList = new ArrayList<>();

    /**
     * Frames of the last bitmap of a multi-bitmap job; the compressor holds them back until
     * encoding ends, so they follow every other frame.
     */
    private final List<byte[]> mLastPageBufferList = new ArrayList<>();

    /**
     * Compressed packets awaiting transfer, each at most 4096 bytes; mSpeeds holds the matching
     * speed at the same index.
     */
    private final List<byte[]> mCompressList = new ArrayList<>();

    /**
     * Set false then true around initEncodeData in asyncLZMAData; volatile because the compressor
     * thread and the sending loop poll it.
     */
    private volatile boolean mDataHandleEnd = false;

    private final List<Integer> mSpeeds = new ArrayList<>();


    /**
     * Guards the frame and packet lists shared by the encoder, the compressor thread and the
     * sending loop, and keeps mCompressList and mSpeeds in step.
     */
    private final ReentrantLock mWriteLock = new ReentrantLock();


    /**
     * Runs one job in stages: store settings and rotate bitmaps, count bitmaps, start encoding,
     * wait for an idle device, start printing and wait for printing state, then compress and send
     * packets until all queues drain, and finally wait for the printer to finish. Returns false on
     * empty input, lost communication, device errors, timeouts or a failed transfer. A stop
     * request returns true in the start-up wait and in the final wait, and false in the other
     * stages.
     */
    @Override
    public boolean doPrint(boolean beginJob, float fMatWidth, int labelHeight, int rotate, int tailPrintDirection, int tailPrintRow,
                           int matType, int printSpeed, int MACHINE_DENSITY, int fPrintLabelLength, float fXScale,
                           int fOffsetLeft, int fOffsetTop, boolean fSavePaperMode, int cutType, boolean isForceCut,
                           int threshold, int fPageCnt, int paperType, int totalCopy, List<PrintPageData> mPrintData) {
        mIsDieCut = isForceCut;

        mThreshold = threshold;

        // Per-job counters and flags are reset here because the same instance serves repeated
        // jobs.
        isStop = false;
        int startTimes = 60;
        mSpeed = 60;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        mMaterialType = matType;
        mPaperType = paperType;
        if (mPrintData.isEmpty()) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = fSavePaperMode;
        mFirstCut = cutType;
        mAdjustLeft = fOffsetLeft;
        mAdjustTop = fOffsetTop;
        mMatHeight = labelHeight;
        mMatWidth = (int) fMatWidth;
        mDeepness = MACHINE_DENSITY;
        mRotate = rotate;
        mTailDirection = tailPrintDirection;
        mTailLength = tailPrintRow;
        // Each bitmap is replaced in its list by a rotated copy. For 90 or 270 degrees, width and
        // height are reset from the arguments and then swapped once per page, so the net result is
        // a single swap; 180 rotates without swapping.
        if (mRotate != 0) {
            for (int i = 0, size = mPrintData.size(); i < size; i++) {
                int rotateCount = 0;
                mMatHeight = labelHeight;
                mMatWidth = (int) fMatWidth;
                PrintPageData pageData = mPrintData.get(i);
                List<Bitmap> list = pageData.getPrintBitmap();
                for (int j = 0, listSize = list.size(); j < listSize; j++) {
                    Bitmap bitmap = list.get(j);
                    list.set(j, BitmapUtil.rotateImageView(rotate, bitmap));
                    if (rotate == 90 || rotate == 270) {
                        if (rotateCount < 1) {
                            rotateCount++;
                            int temp = mMatWidth;
                            mMatWidth = mMatHeight;
                            mMatHeight = temp;
                        }
                    }
                }
            }
        }
        // Width is fixed at 72 whatever the rotation produced, so only mMatHeight keeps a swapped
        // value; all frame sizes below depend on this width.
        mMatWidth = 72;
        mPrintPageCnt = 0;
        mPrintPageTotalCnt = 0;
        // Total bitmaps to print, used by initLZMAData to spot the last one; e.g. copy 2, three
        // bitmaps and repeat 1 give 6.
        for (int i = 0, size = mPrintData.size(); i < size; i++) {
            PrintPageData pageData = mPrintData.get(i);
            mPrintPageTotalCnt += pageData.getCopy() * pageData.getPrintBitmap().size() * pageData.getRepeat();
        }
        // Queues and counters are cleared before encoding starts so nothing left from an earlier
        // job is sent.
        mLastPageBufferList.clear();
        mPageBufferList.clear();
        mCompressList.clear();
        mSpeeds.clear();
        bufferTransferCount = 0;
        bufferTotalCount = 0;
        // Encoding is started before any device handshake; later stages wait on mPageBufferList
        // and mDataHandleEnd for its output.
        handleAsyncLZMAData(mPrintData, mThreshold);
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }
        // Polls every 100 ms, up to 60 times (about 6 s), until the device reports not busy; a
        // device already in printing state ends the job with a retry message.
        int opencoverTime = 60;
        while (opencoverTime > 0) {
            if (isStop) return false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            opencoverTime--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (_ptFlag.printingStation == 1) {
                setMsg(R.string.printing_try_again);
                return false;
            }
            if (_ptFlag.deviceBusy == 0) {
                break;
            }
        }
        // Still busy after the poll means the check timed out.
        if (_ptFlag.deviceBusy == 1) {
            setMsg(R.string.equipment_check_timeout);
            return false;
        }
        if (devCheckErrMsg(false)) {
            return false;
        }

        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    启动打印开始");
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        // Waits up to about 6 s for printing state after the start command; a device error ends
        // the wait early and is reported just below.
        while (startTimes > 0) {
            if (isStop) {
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startTimes--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (devCheckErrMsg(false)) {
                break;
            }
            if (_ptFlag.printingStation == 1) {
                break;
            }
        }
        // The timeout message is set only when no device error was found, so an error message
        // already set is kept.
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
        // Gives the encoder up to 100 × 20 ms = 2 s to queue its first frame before the compressor
        // starts; the compressor keeps polling if the queue is still empty.
        int opencoverTimeout = 100;
        while (mPageBufferList.size() == 0 && opencoverTimeout > 0) {
            opencoverTimeout--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Compressor thread: it runs alongside the sending loop below and is the only place that
        // produces packets and their speeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The compressor thread runs until encoding has ended and it has accounted for
                // bufferTotalCount raw blocks, the total counted by initLZMAData.
                while (bufferTransferCount < bufferTotalCount || !mDataHandleEnd) {
                    // Normal frames are taken first; the held-back last-bitmap list is used only
                    // when the normal list is empty and encoding has ended.
                    List<byte[]> buffer = mPageBufferList;
                    int count = Math.min(bufferMAXCount, buffer.size());
                    byte[] dd = null;
                    if (count == 0) {
                        buffer = mLastPageBufferList;
                        count = Math.min(bufferMAXCount, buffer.size());
                        // 最后一页的数据要等全部数据处理完才压缩
                        if (count == 0 || !mDataHandleEnd) {
                            continue;
                        }
                    }
                    // index ends as the position of the last frame merged into the packet, or -1
                    // when no packet was made on this pass.
                    int index;
                    // 逐个减少合并的4K数据块数，直到压缩后不超过4096字节
                    while (true) {
                        // First pass sums the lengths of the first count frames; a null entry
                        // makes the pass sleep 10 ms and give up this attempt.
                        int size = 0;
                        boolean isBreak = false;
                        for (int i = 0; i < count; i++) {
                            byte[] bytes = buffer.get(i);
                            if (bytes == null) {
                                isBreak = true;
                                break;
                            }
                            size += bytes.length;
                        }
                        index = -1;
                        if (isBreak) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            break;
                        }
                        // Second pass concatenates the same frames; bytes past the summed size are
                        // dropped so writes stay inside temp.
                        byte[] temp = new byte[size];
                        int position = 0;
                        for (int i = 0; i < count; i++) {
                            byte[] bytes = buffer.get(i);
                            if (bytes == null) {
                                isBreak = true;
                                break;
                            }
                            for (byte tempByte : bytes) {
                                if (position < size) {
                                    temp[position] = tempByte;
                                }
                                position++;
                            }
                        }
                        if (!isBreak) {
                            // count is decremented after encoding, so when the packet fits, index
                            // = count is the position of the last merged frame. E.g. 4 frames
                            // encoding to 3900 bytes give index 3; if they give 4500 bytes, 3
                            // frames are tried next.
                            dd = LzmaUtils.LzmaEncode(temp);
                            count--;
                            if (dd.length <= 4096) {
                                index = count;
                                break;
                            }
                            continue;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    }
                    LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    添加压缩数据长度 " + index + "    " + buffer.size());
                    // Nothing was packed on this pass, so the outer loop tries again.
                    if (index < 0) {
                        continue;
                    }
                    // The index + 1 frames just packed are removed from the front of their source
                    // list and credited to bufferTransferCount.
                    removeLZMAData(buffer, index, 0);
                    bufferTransferCount += (index + 1);
                    // Speed follows the average compressed bytes per frame, lower for denser data.
                    // E.g. 3600 bytes from 4 frames average 900, above 500, so 55; 3000 bytes from
                    // 2 frames average 1500, not above 1500, so 45.
                    int temp1 = dd.length / (index + 1);
                    int speed;
                    if (temp1 > 2800) {
                        speed = 15;
                    } else if (temp1 > 2500) {
                        speed = 20;
                    } else if (temp1 > 2000) {
                        speed = 25;
                    } else if (temp1 > 1500) {
                        speed = 40;
                    } else if (temp1 > 1000) {
                        speed = 45;
                    } else if (temp1 > 500) {
                        speed = 55;
                    } else {
                        speed = 60;
                    }
                    // Taking the minimum means one dense packet lowers the speed of every later
                    // packet in the job.
                    mSpeed = Math.min(mSpeed, speed);

                    // mSpeeds stays parallel to mCompressList. Each packet and its speed are added
                    // together under one lock, and both are removed together by the sender, so index
                    // 0 of each always belongs to the same packet.
                    try {
                        mWriteLock.lock();
                        mCompressList.add(dd);
                        if (mForceSpeed) {
                            mSpeeds.add(mForceSpeedValue);
                        } else {
                            mSpeeds.add(mSpeed);
                        }
                    } finally {
                        mWriteLock.unlock();
                    }

                    LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    speed " + speed);
                    LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    循环压缩数据结束 " + bufferTransferCount + "    " + bufferTotalCount);
                }
            }
        }).start();
        // Sending loop: keeps going while any queue holds data or encoding has not finished.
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

            // Status is queried only when a normal frame or a packet is pending; while only
            // last-bitmap frames wait, the loop just sleeps.
            if (mPageBufferList.size() == 0 && mCompressList.size() == 0) {
                continue;
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            // With true, devCheckErrMsg also treats an idle, non-printing device as finished,
            // which ends the job here.
            if (devCheckErrMsg(true)) {
                stopPrint();
                return false;
            }

            // A packet is sent only when the refreshed status shows BufSta as 0. Packet and speed
            // are read under the lock but removed only after the transfer, so the packet stays at
            // the head while it is being sent.
            if (_ptFlag.MSTA_REG.BufSta == 0 && mCompressList.size() > 0) {
                byte[] buffer;
                int speed;
                try {
                    mWriteLock.lock();
                    buffer = mCompressList.get(0);
                    speed = mSpeeds.get(0);
                } finally {
                    mWriteLock.unlock();
                }
                if (buffer == null) {
                    continue;
                }
                // A failed packet is dropped together with its speed and the job ends with false.
                int res = transfer(buffer, speed);
                if (res != 1) {
                    try {
                        mWriteLock.lock();
                        mCompressList.remove(0);
                        mSpeeds.remove(0);
                    } finally {
                        mWriteLock.unlock();
                    }
                    LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                    return false;
                }
                try {
                    mWriteLock.lock();
                    mCompressList.remove(0);
                    mSpeeds.remove(0);
                } finally {
                    mWriteLock.unlock();
                }
                // Progress comes from the printer's own printed count, not from packets sent;
                // length is that count × mMatHeight × 8 lines.
                printSuccessPageCnt = _ptFlag.printNumber;
                printTotalLength = _ptFlag.printNumber * mMatHeight * 8 * 1;
            }
        }
        // After all packets are sent, waits up to 40 × 100 ms = 4 s for the printer to leave
        // printing state and become idle. An error, a failed status query or the timeout ends the
        // wait, and the job still returns true.
        int paperminutes = 40;
        while (paperminutes > 0) {
            if (isStop) {
                stopPrint();
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            paperminutes--;
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (devCheckErrMsg(false)) {
                    break;
                }
                if (_ptFlag.printingStation == 0 && _ptFlag.deviceBusy == 0) {
                    break;
                }
            } else {
                break;
            }
        }
        return true;
    }

    /**
     * Removes the first index + 1 entries of buffer, where current counts those already removed;
     * each removal takes mWriteLock so it cannot interleave with the encoder's appends. On
     * ConcurrentModificationException the call restarts with a fresh iterator, carrying current
     * along, which works because removal is always from the head. E.g. index 2 removes three
     * frames.
     */
    private void removeLZMAData(List<byte[]> buffer, int index, int current) {
        Iterator<byte[]> iterator = buffer.iterator();
        while (iterator.hasNext()) {
            if (current < index + 1) {
                try {
                    mWriteLock.lock();
                    byte[] temp = iterator.next();
                    iterator.remove();
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                    LogUtil.e("----------------------------------------------------->>>>>>.>>>>>>>>>>>>>>>>>>>>>>>>       " + e.getMessage());
                    removeLZMAData(buffer, index, current);
                    return;
                } finally {
                    mWriteLock.unlock();
                }
                current++;
            } else {
                break;
            }
        }
    }

    /**
     * Runs the whole encode and raises mDataHandleEnd when it returns.
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> mPrintData, int threshold) {
        mDataHandleEnd = false;
        initEncodeData(mPrintData, mThreshold);
        mDataHandleEnd = true;
    }


    /**
     * Produces frames for every bitmap in print order, using the copy count of the first page for
     * all pages. If the first page is one-by-one, copies are the outer loop, so the whole set is
     * printed once per copy; otherwise each bitmap's copies come back to back. Priority 1 repeats
     * a page's bitmap group as a whole (A B A B); any other priority repeats each bitmap in place
     * (A A B B).
     */
    @Override
    public void initEncodeData(List<PrintPageData> mPrintData, int density) {
        mPageBufferList.clear();
        bufferTotalCount = 0;
        // The frame buffer persists across jobs and is allocated only once.
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        // With no pages, the defaults select the one-by-one branch with one copy, which then
        // encodes nothing.
        boolean isOneByOne = true;
        int totalCopy = 1;
        if (mPrintData.size() > 0) {
            isOneByOne = mPrintData.get(0).isOneByOne();
            totalCopy = mPrintData.get(0).getCopy();
        }
        if (isOneByOne) {
            for (int k = 0; k < totalCopy; k++) {
                for (int i = 0, pageSize = mPrintData.size(); i < pageSize; i++) {
                    PrintPageData pageData = mPrintData.get(i);
                    int priority = pageData.getPriority();
                    int repeat = pageData.getRepeat();
                    List<Bitmap> bitmapList = pageData.getPrintBitmap();
                    if (priority == 1) {
                        for (int r = 0; r < repeat; r++) {
                            for (int j = 0, size = bitmapList.size(); j < size; j++) {
                                Bitmap bitmap = bitmapList.get(j);
                                initLZMAData(bitmap, density);
                            }
                        }
                    } else {
                        for (int j = 0, size = bitmapList.size(); j < size; j++) {
                            Bitmap bitmap = bitmapList.get(j);
                            for (int r = 0; r < repeat; r++) {
                                initLZMAData(bitmap, density);
                            }
                        }
                    }
                }
            }

        } else {
            for (int i = 0, pageSize = mPrintData.size(); i < pageSize; i++) {
                PrintPageData pageData = mPrintData.get(i);
                int priority = pageData.getPriority();
                int repeat = pageData.getRepeat();
                List<Bitmap> bitmapList = pageData.getPrintBitmap();
                if (priority == 1) {
                    for (int r = 0; r < repeat; r++) {
                        for (int j = 0, size = bitmapList.size(); j < size; j++) {
                            Bitmap bitmap = bitmapList.get(j);
                            for (int k = 0; k < totalCopy; k++) {
                                initLZMAData(bitmap, density);
                            }
                        }
                    }
                } else {
                    for (int j = 0, size = bitmapList.size(); j < size; j++) {
                        Bitmap bitmap = bitmapList.get(j);
                        for (int r = 0; r < repeat; r++) {
                            for (int k = 0; k < totalCopy; k++) {
                                initLZMAData(bitmap, density);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes one bitmap into frames. It renders the bitmap through initImageData, then walks its
     * mMatHeight × 8 lines, minus the blank areas, in chunks of at most MAX_COLUMN_PER_BUF lines.
     * The header holds the checksum at 0–1, page format at 2–3, line count at 4–5, bytes per line
     * at 6, top and bottom blanks at 8–11 and zeros at 12–13, with multi-byte values
     * little-endian. Returns early on stop, or when the blanks cover the whole label.
     */
    private void initLZMAData(Bitmap bitmap, int density) {
        if (isStop) {
            return;
        }
        initImageData(bitmap, density);
        // The buffer is zeroed once per bitmap, not once per frame.
        Arrays.fill(_btBuf, (byte) 0);
        mPrintPageCnt++;
        // Blank lines at each end as reported by imgCnvt after SetImg; they are not sent as line
        // data but given in header bytes 8–11.
        int topAreaBlank = imgCnvt.getMarginTop();
        int bottomAreaBlank = imgCnvt.getMarginBottom();
        // lineBufferSize and pageCount feed only the log below; e.g. width 72 gives 4074 / 72 =
        // 56, and a 400-line label gives pageCount (400 + 55) / 56 = 8.
        int lineBufferSize = 4074 / ((mMatWidth * 8 + 7) / 8);
        int pageCount = (mMatHeight * 8 + lineBufferSize - 1) / lineBufferSize;
        printingControl.CurrentFrame = 0;
        // Lines that carry data. E.g. mMatHeight 50 (400 lines) with 10 blank lines at the top and
        // 10 at the bottom leaves 380, sent as six frames of 56 lines and a last frame of 44.
        printingControl.ColumnLeft = mMatHeight * 8 - topAreaBlank - bottomAreaBlank;
        if (printingControl.ColumnLeft <= 0)
            return;
        // CurrentFrame grows by the lines copied, plus both blank areas in the last frame, so it
        // reaches mMatHeight × 8 after the last frame and the loop ends.
        while (printingControl.CurrentFrame < mMatHeight * 8) {
            if (isStop) {
                return;
            }
            printingControl.FrameTransferred = 0;
            int bytesPerLine = mPerLineByte;
            PAGE_REG_BITS pageFmt = new PAGE_REG_BITS();
            // PageSt marks the first frame of a bitmap; Nodu carries the machine density, and
            // Savepaper and FirstCut carry the job's save-paper flag and cut type.
            if (printingControl.CurrentFrame == 0)
                pageFmt.PageSt = 1;
            pageFmt.Cut = 0;
            pageFmt.Nodu = (mDeepness);
            pageFmt.Mat = 1;
            pageFmt.Savepaper = (mSavePaper ? 1 : 0);
            pageFmt.FirstCut = (mFirstCut);
            MAX_COLUMN_PER_BUF = (mBufLength - 14) / mMatWidth;
            // More lines remain than fit in one frame, so this is a full, non-final frame.
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
                try {
                    // The image row is offset by topAreaBlank while copying and the offset is
                    // taken off afterwards, so CurrentFrame counts data lines only; it advances
                    // only when GetBytes returns a row.
                    printingControl.CurrentFrame += topAreaBlank;
                    for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                        byte[] bs = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (bs != null) {
                            System.arraycopy(bs, 0, _btBuf, 14 + i * bytesPerLine, bs.length);
                            printingControl.CurrentFrame += 1;
                        }
                    }
                    printingControl.CurrentFrame -= topAreaBlank;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Last frame of the bitmap: PageEnd is set, and PrtEnd too when this bitmap is the
                // last of the job.
                pageFmt.PageEnd = 1;
                if (mPrintPageCnt >= mPrintPageTotalCnt) {
                    pageFmt.PrtEnd = 1;//设置打印结束
                    LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    prtend " + pageCount);
                }
                _btBuf[4] = (byte) printingControl.ColumnLeft;
                _btBuf[5] = (byte) (printingControl.ColumnLeft >> 8);
                try {
                    printingControl.CurrentFrame += topAreaBlank;
                    for (int i = 0; i < printingControl.ColumnLeft; i++) {
                        if (i >= mMatHeight * 8 - bottomAreaBlank) {
                            continue;
                        }
                        byte[] bs = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        if (bs != null) {
                            System.arraycopy(bs, 0, _btBuf, 14 + i * bytesPerLine, bs.length);
                        }
                        printingControl.CurrentFrame += 1;
                    }
                    // Adding the bottom blank makes CurrentFrame reach the loop limit after this
                    // frame.
                    printingControl.CurrentFrame += bottomAreaBlank;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage() + "");
                }
            }
            // The first two bytes of the page-format register go to header bytes 2–3.
            System.arraycopy(pageFmt.toByteArray(6), 0, _btBuf, 2, 2);
            _btBuf[6] = (byte) mPerLineByte;
            int top = topAreaBlank;
            int bottom = bottomAreaBlank;
            // Paper type 2 needs at least 12 top and 1 bottom blank lines, keeping the sum where
            // possible. E.g. top 5, bottom 20 becomes 12 and 13; top 3, bottom 4 (sum under 13)
            // becomes 12 and 1; top 15, bottom 0 becomes 14 and 1.
            if (mPaperType == 2) {
                if (topAreaBlank + bottomAreaBlank < 13) {
                    top = 12;
                    bottom = 1;
                } else {
                    if (topAreaBlank < 12) {
                        top = 12;
                        bottom = bottomAreaBlank - (12 - topAreaBlank);
                    } else {
                        if (bottomAreaBlank == 0) {
                            top = topAreaBlank - 1;
                            bottom = 1;
                        } else {
                            top = topAreaBlank;
                            bottom = bottomAreaBlank;
                        }
                    }
                }
                _btBuf[8] = (byte) top;
                _btBuf[9] = (byte) (top >> 8);
                _btBuf[10] = (byte) bottom;
                _btBuf[11] = (byte) (bottom >> 8);
            } else {
                // Other paper types clamp each blank area to the range 1 to 800.
                if (top < 1) {
                    top = 1;
                }
                if (top > 800) {
                    top = 800;
                }
                if (bottom < 1) {
                    bottom = 1;
                }
                if (bottom > 800) {
                    bottom = 800;
                }
                _btBuf[8] = (byte) top;
                _btBuf[9] = (byte) (top >> 8);
                _btBuf[10] = (byte) bottom;
                _btBuf[11] = (byte) (bottom >> 8);
            }
            _btBuf[12] = (byte) 0;
            _btBuf[13] = (byte) 0;
            // Frame length from the header: 14 + line count × bytes per line, e.g. 14 + 56 × 72 =
            // 4046.
            int length = 14 + (((_btBuf[5] & 0XFF) << 8) + (_btBuf[4] & 0XFF)) * (_btBuf[6] & 0XFF);
            // Checksum is header bytes 2–13 plus the last byte of each full 256-byte block within
            // length; for 4046 bytes that is 15 samples at offsets 255, 511 … 3839. Only the low
            // 16 bits are kept, in bytes 0–1.
            int sum = 0;
            for (int i = 2; i < 14; i++) {
                sum += (_btBuf[i] & 0XFF);
            }
            int doc = length / 256;
            if (doc > 0) {
                for (int i = 0; i < doc; i++) {
                    try {
                        sum += (_btBuf[256 + i * 256 - 1] & 0XFF);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                        break;
                    }
                }
            }
            _btBuf[0] = (byte) sum;
            _btBuf[1] = (byte) (sum >> 8);
            // A copy is queued because _btBuf is reused for the next frame.
            byte[] data = Arrays.copyOf(_btBuf, _btBuf.length);
            LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    添加4K数据" + mPageBufferList.size());

            LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    打印到第" + mPrintPageCnt + "  总共   " + mPrintPageTotalCnt + "     " + (mPrintPageCnt >= mPrintPageTotalCnt && mPrintPageTotalCnt > 1));
            try {
                mWriteLock.lock();
                // The last bitmap of a multi-bitmap job goes to the held-back list; in a
                // single-bitmap job it is queued normally.
                if (mPrintPageCnt >= mPrintPageTotalCnt && mPrintPageTotalCnt > 1) {
                    mLastPageBufferList.add(data);
                } else {
                    mPageBufferList.add(data);
                }
                // Every queued block is counted; the compressor thread compares
                // bufferTransferCount against this total.
                bufferTotalCount++;
            } finally {
                mWriteLock.unlock();
            }
        }


    }

    /**
     * Draws the bitmap unscaled onto a white canvas of mMatWidth × 8 by mMatHeight × 8 dots,
     * rotates the result by −90 degrees and loads it into imgCnvt, also setting mPerLineByte to
     * mMatWidth. The bitmap is centred vertically and right-aligned, then shifted by mAdjustTop
     * and mAdjustLeft. E.g. a 500 × 300 bitmap on a 576 × 400 canvas gets top (400 − 300) / 2 = 50
     * and left 576 − 500 = 76. Any exception clears imgCnvt's print data.
     */
    private void initImageData(Bitmap bitmap, int density) {
        try {
            int mat_w = mMatWidth * 8;
            int matHeight = mMatHeight * 8;
            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = mat_w;
            mPrintLabelLength = mat_w / 8;
            mPerLineByte = mMatWidth;
            Bitmap drawBitmap = Bitmap.createBitmap(mat_w, matHeight, bitmap.getConfig());
            int[] inPix = new int[mat_w * matHeight];
            // Every pixel starts white so areas the bitmap does not cover print blank.
            for (int i = 0; i < matHeight; i++) {
                for (int j = 0; j < mat_w; j++) {
                    inPix[i * mat_w + j] = Color.WHITE;
                }
            }
            drawBitmap.setPixels(inPix, 0, mat_w, 0, 0, mat_w, matHeight);
            Paint photoPaint = new Paint();
            photoPaint.setColor(Color.WHITE);
            photoPaint.setDither(false);
            photoPaint.setFilterBitmap(false);
            Canvas canvas = new Canvas(drawBitmap);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, mat_w, matHeight);
            int top = (matHeight - (int) (bitmap.getHeight() * 1.0f)) / 2;
            top += mAdjustTop;
            int left = mat_w - (int) (bitmap.getWidth() * 1.0f);
            left += mAdjustLeft;

            dst.set(left, top, mat_w + mAdjustLeft, top + (int) (bitmap.getHeight() * 1.0f));
            canvas.drawBitmap(bitmap, src, dst, photoPaint);
            canvas.save();
            canvas.restore();
            Bitmap bmp = BitmapUtil.rotateImageView(-90, drawBitmap);
            imgCnvt.SetImg(bmp, density);
        } catch (Exception e) {
            e.printStackTrace();
            imgCnvt.clearPrintData();
        }
    }


    /**
     * （标准打印流程）各部分数据的传输，成功返回1，失败返回2
     */
    private int transfer(byte[] _btBuf, int speed) {
        // Announces the packet with command 92 and its frame count, sends it in 506-byte frames,
        // then sends CMD_BUF_FULL with the packet length and speed. A frame is two fixed bytes, a
        // 16-bit little-endian checksum over bytes 4–505, the frame index and the frame count,
        // then up to 500 data bytes. E.g. 4000 bytes need (4000 + 499) / 500 = 8 frames, 4001 need
        // 9.
        int totalLen = _btBuf.length;
        int totalFrame = (_btBuf.length + 499) / 500;
        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    5c发送数据");
        if (!sendCmdStartTrans((byte) 92, 512, totalFrame, _btAnswer)) {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2;
        }
        byte[] pbtSendBuf = new byte[500 + 6];
        byte[] btAnswer = new byte[8];
        pbtSendBuf[0] = -86;
        for (int i = 0; i < totalFrame; i++) {
            pbtSendBuf[1] = -69;
            pbtSendBuf[2] = 0;
            pbtSendBuf[3] = 0;
            pbtSendBuf[4] = (byte) i;
            pbtSendBuf[5] = (byte) totalFrame;
            try {
                // A full 500-byte slice is copied except in the last frame, which copies only the
                // remainder.
                if ((i + 1) * 500 < _btBuf.length) {
                    for (int j = 0; j < 500; j++)
                        pbtSendBuf[j + 6] = _btBuf[i * 500 + j];
                } else {
                    for (int j = 0; j < _btBuf.length - i * 500; j++)
                        pbtSendBuf[j + 6] = _btBuf[i * 500 + j];
                }
                int sum = 0;
                for (int j = 4; j < pbtSendBuf.length; j++) {
                    sum += pbtSendBuf[j] & 0xFF;
                }
                pbtSendBuf[2] = (byte) sum;
                pbtSendBuf[3] = (byte) (sum >> 8);
                if (!transferSplitData(pbtSendBuf, btAnswer, true, 1, 1, 10)) {
                    return 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    发送数据结束准备发置满 " + totalLen);
        // The speed chosen by the compressor reaches the printer only here, with the buffer-full
        // command.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, totalLen, speed)) {
            LogUtil.e("---------------------------》》》》》》》      置满错误");
            return 2;
        }
        // Bookkeeping on printingControl only; it does not change the return value.
        if (printingControl.BufWaitForPrint == 0)
            printingControl.BufWaitForPrint = (mDeepness);
        if (_ptFlag.MSTA_REG.BufSta == 1) {
            printingControl.Buf1Valid = true;
            printingControl.BufWaitForPrint--;
            if (printingControl.BufWaitForPrint == 0)
                printingControl.PagePrinted++;
        }
        return 1;
    }

    @Override
    public String getFirmwareVersion() {
        // Byte 22 of the reply as a signed decimal; an empty string when the command fails.
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            return String.valueOf(_btAnswer[22]);
        }
        return "";
    }

    @Override
    public void initThermalPrinter(byte[] bytes) {
        // The update is sent only when a stored printer_rev exists and differs from byte 22 of the
        // reply; with nothing stored, no update happens.
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            String path = String.valueOf(_btAnswer[22]);
            String rev = SharedPreferencesSetting.getString("printer_rev");
            if (!StringUtil.isEmpty(rev) && !rev.equals(path)) {
                updateFirmware(bytes);
            }
        } else {
            LogUtil.e("打印机固件版本获取失败");
        }
    }

    @Override
    public void postResult(int batchCount, int labelCount, int repeat) {
        // The outcome of the command is only logged.
        if (sendCmd((byte) -74, batchCount, labelCount, repeat, new byte[64])) {
            LogUtil.e("结果下载成功");
        } else {
            LogUtil.e("结果下载失败");
        }
    }

    @Override
    public void getVersion() {
        byte[] btAnswer = new byte[64];
        if (sendCmd((byte) 0x17, 0, btAnswer)) {
            // A reply counts only if byte 7 echoes the command; the three bytes from 22 are
            // decoded with the platform default charset, and only "3.0" replaces mVersion.
            if (btAnswer[7] != 0x17) {
                return;
            }
            String s = new String(btAnswer, 22, 3);
            if (s.equals("3.0")) {
                mVersion = s;
            }
        }
    }

    @Override
    public String getFirmVersion() {
        return mVersion;
    }

    /**
     * Waits up to 20 × 300 ms while _ptFlag shows the device busy, then reads the consumable reply
     * and returns the 16-bit value with byte 38 high and 37 low, e.g. 0x01 and 0x2C give 300. A
     * zero value falls back to a value stored under a key named after the printer type, or "5168"
     * when nothing is stored; a failed command returns an empty string.
     */
    public String getMaterialSN() {
        int sntimes = 20;
        while (sntimes > 0) {
            if (_ptFlag.deviceBusy == 0) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] btAnswer = new byte[64];
            if (!sendCmd(CMD_INQUIRY_STA, 0, btAnswer)) {
                break;
            }
            sntimes--;
        }
        byte[] btAnswer = new byte[64];
        if (!sendCmd((byte) 0x30, 0, btAnswer)) {
            return "";
        }
        String number2 = bytesToHex(btAnswer, 38, 1) + bytesToHex(btAnswer, 37, 1);
        int decimalNumber = new BigInteger(number2, 16).intValue();
        if (decimalNumber == 0) {
            // CONSUMABLE_SN is a static field reassigned to the printer type and then used as a
            // preference key, so stored values are kept per printer type.
            SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
            String string = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
            if (StringUtil.isEmpty(string)) {
                return "5168";
            } else {
                return string;
            }
        } else {
            return String.valueOf(decimalNumber);
        }
    }

    /**
     * Polls status up to 20 times, 300 ms apart, until the device is idle, then reads the
     * consumable reply (command 0x30) into mUnverified. A failed status query ends the polling,
     * but the read is still tried.
     */
    @Override
    public Unverified getMaterial() {
        int sntimes = 20;
        while (sntimes > 0) {
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                // On a label read, installation or mode error it returns at once, with the uuid
                // taken from a new array that no command has filled.
                if (_ptFlag.labelReadWriteError != 0 || _ptFlag.notInstalled != 0
                        || _ptFlag.labelModeError != 0) {
                    byte[] btAnswer = new byte[64];
                    mUnverified.setUuid(bytesToHex(btAnswer, 22, 7));
                    return mUnverified;
                }
                if (_ptFlag.deviceBusy == 0) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>     sn  _ptFlag.deviceBusy  " + _ptFlag.deviceBusy);
                sntimes--;
            } else {
                break;
            }
        }
        byte[] btAnswer = new byte[64];
        if (!sendCmd((byte) 0x30, 0, btAnswer)) {
            return mUnverified;
        }
        // Reply layout as parsed: uuid 7 bytes at 22, code 8 bytes at 29, sn at 37–38, type at 39,
        // width 40, height 41, gap 42, remind at 43–46, two 16-bit counts at 47–50, six time bytes
        // at 51–56 and shading at 59; multi-byte values are little-endian.
        mUnverified.setUuid(bytesToHex(btAnswer, 22, 7));
        mUnverified.setCode(bytesToHex(btAnswer, 29, 8));
        String number2 = bytesToHex(btAnswer, 38, 1) + bytesToHex(btAnswer, 37, 1);
        int decimalNumber = new BigInteger(number2, 16).intValue();
        mUnverified.setSn(String.valueOf(decimalNumber));
        mUnverified.setType(btAnswer[39] & 0xFF);
        mUnverified.setHeight(btAnswer[41]);
        mUnverified.setWidth(btAnswer[40]);
        // The raw gap byte goes into mUnverified before paperGap is clamped.
        mUnverified.setGap((byte) (paperGap = btAnswer[42]));
        if (paperGap > 8) {
            paperGap = 3;
        }
        int remind = (((btAnswer[46] & 0xFF) << 24) + ((btAnswer[45] & 0xFF) << 16) + ((btAnswer[44] & 0xFF) << 8) + (btAnswer[43] & 0xFF));
        mUnverified.setRemind(remind);
        String five = bytesToHex(btAnswer, 48, 1) + bytesToHex(btAnswer, 47, 1);
        int fiveInt = new BigInteger(five, 16).intValue();
        mUnverified.setFiveTemplate(fiveInt);
        String fivety = bytesToHex(btAnswer, 50, 1) + bytesToHex(btAnswer, 49, 1);
        int fiveTyInt = new BigInteger(fivety, 16).intValue();
        mUnverified.setFourtyTemplate(fiveTyInt);
        StringBuilder builder = new StringBuilder();
        // Each time byte is written in decimal with a leading 0 below 10, e.g. 9 becomes "09".
        for (int i = 0; i < 6; i++) {
            builder.append(btAnswer[i + 51] < 10 ? "0" + btAnswer[i + 51] : btAnswer[i + 51]);
        }
        // The hex text of byte 59 is parsed as a decimal number, e.g. 0x12 becomes 12.
        String shading = bytesToHex(btAnswer, 59, 1);
        mUnverified.setTime(builder.toString());
        if (!StringUtil.isEmpty(shading)) {
            int shadingLevel = Integer.parseInt(shading);
            mUnverified.setShading(shadingLevel);
        }
        SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
        // A code that does not start with thirteen zeros is saved as the per-printer-type
        // fallback. Otherwise the stored values are used: type only when a stored sn exists,
        // height and width only when non-zero, and sn "5168" when nothing is stored.
        if (!mUnverified.getCode().startsWith("0000000000000")) {
            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());
            SharedPreferencesSetting.set("consumable_height", mUnverified.getHeight());
            SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());
            SharedPreferencesSetting.set("consumable_type", mUnverified.getType());
        } else {
            String consumable_sn = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
            int consumable_height = SharedPreferencesSetting.getInt("consumable_height");
            int consumable_width = SharedPreferencesSetting.getInt("consumable_width");
            int consumable_type = SharedPreferencesSetting.getInt("consumable_type");
            if (StringUtil.isEmpty(consumable_sn)) {
                mUnverified.setSn("5168");
            } else {
                mUnverified.setSn(consumable_sn);
                mUnverified.setType(consumable_type);
            }
            if (consumable_height != 0) {
                mUnverified.setHeight(consumable_height);
            }
            if (consumable_width != 0) {
                mUnverified.setWidth(consumable_width);
            }
        }
        return mUnverified;
    }

    /**
     * Refreshes status and fills printerInfo; the first matching condition sets the message and
     * whether printing is allowed, and a device in printing state is stopped instead. Battery
     * voltage maps to levels: above 7.88 is 4, (7.6, 7.88] is 3, (7.4, 7.6] is 2, (6.8, 7.4] is 1
     * and (5.0, 6.8] is 0. Level 0 also raises a low-power tip if printing is still allowed; 5.0
     * or less leaves BatteryVal unchanged. E.g. 7.5 gives 2.
     */
    @Override
    public void getState(PrinterStateInfo printerInfo) {
        if (printerInfo == null) {
            printerInfo = new PrinterStateInfo();
        }
        PrinterStateInfo getState = printerInfo;
        getState.IsCanPrint = true;
        getState.IsNeedTip = false;
        if (state(CMD_INQUIRY_STA)) {
            if (_ptFlag.printingStation == 1) {
                stopPrint();
            } else if (_ptFlag.lowBattery != 0) {
                getState.Message = R.string.low_power;
                getState.IsCanPrint = true;
                getState.IsNeedTip = true;
            } else if (_ptFlag.labelReadWriteError != 0) {
                getState.Message = R.string.no_material;
                getState.IsCanPrint = false;
                getState.IsNeedTip = true;
            } else if (_ptFlag.labelNotInstalled != 0) {
                getState.Message = R.string.no_material;
                getState.IsCanPrint = false;
                getState.IsNeedTip = true;
            } else if (_ptFlag.labelNoMore != 0) {
                getState.Message = R.string.material_usage;
                getState.IsCanPrint = false;
                getState.IsNeedTip = true;
            } else if (_ptFlag.loamCakeOpen != 0) {
                getState.Message = R.string.top_cover_not_closed;
                getState.IsCanPrint = false;
                getState.IsNeedTip = true;
            } else if (_ptFlag.FSTA_REG.LabEnd != 0) {
                getState.Message = R.string.material_not_installed;
                getState.IsCanPrint = false;
                getState.IsNeedTip = true;
            }
            getState.IsReal = (_ptFlag.labelModeError == 0);
            getState.IsCharged = (_ptFlag.insertUSB == 1);
            if (_ptFlag.valBattery <= 6.8f && _ptFlag.valBattery > 5.0f) {
                getState.BatteryVal = 0;
                if (getState.IsCanPrint) {
                    getState.Message = R.string.low_power;
                    getState.IsCanPrint = true;
                    getState.IsNeedTip = true;
                }
            } else if (_ptFlag.valBattery <= 7.4f && _ptFlag.valBattery > 6.8f) {
                getState.BatteryVal = 1;
            } else if (_ptFlag.valBattery <= 7.6f && _ptFlag.valBattery > 7.4f) {
                getState.BatteryVal = 2;
            } else if (_ptFlag.valBattery <= 7.88f && _ptFlag.valBattery > 7.6f) {
                getState.BatteryVal = 3;
            } else if (_ptFlag.valBattery > 7.88f) {
                getState.BatteryVal = 4;
            }
        }
    }

    /**
     * Returns true and sets a message for the first error found in _ptFlag, checked in fixed
     * order. A low-battery flag returns false at once, skipping the head-temperature and end
     * checks. With gotoPrintingStation true, an idle device that is not printing counts as a
     * finished job, which the sending loop uses to stop.
     */
    private boolean devCheckErrMsg(boolean gotoPrintingStation) {
        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.please_close_consumable_bin_cover);
            return true;
        }
        if (_ptFlag.notInstalled != 0) {
            setMsg(R.string.material_not_installed);
            return true;
        }
        if (_ptFlag.MSTA_REG.RibEnd != 0) {
            setMsg(R.string.please_check_surplus_consumables);
            return true;
        }
        if (_ptFlag.labelReadWriteError != 0) {
            setMsg(R.string.no_consumables_detected);
            return true;
        }
        if (_ptFlag.labelModeError != 0) {
            setMsg(R.string.consumables_not_identified);
            return true;
        }
        if (_ptFlag.labelNoMore != 0) {
            setMsg(R.string.material_usage);
            return true;
        }
        if (_ptFlag.lowBattery != 0) {
            return false;
        }
        if (_ptFlag.headTempHigh != 0) {
            setMsg(R.string.head_temp_high);
            return true;
        }
        if ((gotoPrintingStation) && _ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {
            setMsg(R.string.printer_end);
            return true;
        }
        return false;
    }

    @Override
    public int coverOpenStatus() {
        return _ptFlag.coverOpen;
    }

    /**
     * Queries status afresh and returns 1 only when that succeeds and the cover flag is 1, while
     * coverOpenStatus returns the last stored flag without a query.
     */
    @Override
    public int checkCoverOpen() {
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.coverOpen == 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 发送停止打印命令
     */
    private boolean stopPrint() {
        // Returns true at once if the device is not printing; otherwise sends the stop command and
        // polls every 20 ms, up to 50 times (about 1 s), until printing state clears. A failed
        // query or the timeout returns false.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (_ptFlag.printingStation == 0) {
            return true;
        }
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        int i = 0;
        while (i < 50) {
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
            i++;
        }
        return false;
    }

    /**
     * 更新打印机固件
     */
    private void updateFirmware(byte[] dz) {
        // Starts with CMD_START_FWUPDATA and sends the image in 506-byte frames laid out as in
        // transfer, with a different second byte. The frame is zeroed each time, so the last one
        // is padded with zeros. It stops at the first failed frame, does nothing if the start
        // command fails, and only logs failures.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(dz);
            int bl = bais.available();
            byte[] pbtSendBuf = new byte[500 + 6];
            int totalFrame = (bl + 499) / 500;
            if (sendCmdStartTrans(CMD_START_FWUPDATA, 512, totalFrame, _btAnswer)) {
                for (int i = 0; i < totalFrame; i++) {
                    // The whole frame is zeroed before the header is rewritten.
                    for (int j = 0; j < 506; j++) {
                        pbtSendBuf[j] = 0;
                    }
                    pbtSendBuf[0] = -86;
                    pbtSendBuf[1] = -57;
                    pbtSendBuf[2] = 0;
                    pbtSendBuf[3] = 0;
                    pbtSendBuf[4] = (byte) i;
                    pbtSendBuf[5] = (byte) totalFrame;
                    bais.read(pbtSendBuf, 6, 500);
                    int sum = 0;
                    for (int j = 4; j < pbtSendBuf.length; j++) {
                        sum += pbtSendBuf[j] & 0xFF;
                    }
                    pbtSendBuf[2] = (byte) sum;
                    pbtSendBuf[3] = (byte) (sum >> 8);
                    if (!transferFullData(pbtSendBuf, _btAnswer, true)) {
                        LogUtil.e("打印机固件更新失败");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("打印机固件更新失败");
        }
    }

    @Override
    public boolean isForceSpeed() {
        return mForceSpeed;
    }

    @Override
    public void setForceSpeed(boolean mForceSpeed) {
        this.mForceSpeed = mForceSpeed;
    }

    @Override
    public int getForceSpeedValue() {
        return mForceSpeedValue;
    }

    @Override
    public void setForceSpeedValue(int mForceSpeedValue) {
        this.mForceSpeedValue = mForceSpeedValue;
    }

    @Override
    public void setBuzzerValue(int value) {
        // The reply is not checked.
        byte[] btAnswer = new byte[64];
        sendCmd(CMD_SET_BUZZER_KEY, value, btAnswer);
    }

    @Override
    public int getBuzzerValue() {
        // Byte 22 read as an unsigned value through its hex text; 0 when the command fails.
        int value = 0;
        byte[] btAnswer = new byte[64];
        if (sendCmd(CMD_READ_BUZZER_KEY, 0, btAnswer)) {
            String five = bytesToHex(btAnswer, 22, 1);
            value = new BigInteger(five, 16).intValue();
        }
        return value;
    }

    @Override
    public void setRfidValue(byte[] data) {
        // The data goes out with command 0x5D; the reply is not checked.
        byte[] btAnswer = new byte[64];
        LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>   下发RFID数据 ");
        sendCmdRandom((byte) 0x5D, data, btAnswer);
    }

    /**
     * Reads three 16-bit little-endian values at bytes 22–27 and, for a non-zero index, three more
     * at 28–33. All six are written back through writeGDJZZ, the fifth moved by 500: up when it is
     * below 700 with gearTest 2, down when above 700 with gearTest 1. E.g. 600 with gearTest 2 is
     * written as 1100; exactly 700 writes nothing.
     */
    @Override
    public void readHBGDJZZ(int index, int gearTest) {
        byte[] btAnswer = new byte[64];
        if (sendCmd((byte) 0xBD, index, btAnswer)) {
            String peak = bytesToHex(btAnswer, 23, 1) + bytesToHex(btAnswer, 22, 1);
            String nv = bytesToHex(btAnswer, 25, 1) + bytesToHex(btAnswer, 24, 1);
            String v = bytesToHex(btAnswer, 27, 1) + bytesToHex(btAnswer, 26, 1);
            int peakResult = new BigInteger(peak, 16).intValue();
            int nvResult = new BigInteger(nv, 16).intValue();
            int vResult = new BigInteger(v, 16).intValue();
            if (index != 0) {
                String nPeak = bytesToHex(btAnswer, 29, 1) + bytesToHex(btAnswer, 28, 1);
                String nNv = bytesToHex(btAnswer, 31, 1) + bytesToHex(btAnswer, 30, 1);
                String nV = bytesToHex(btAnswer, 33, 1) + bytesToHex(btAnswer, 32, 1);
                int nPeakResult = new BigInteger(nPeak, 16).intValue();
                int nNvResult = new BigInteger(nNv, 16).intValue();
                int nVResult = new BigInteger(nV, 16).intValue();
                if (nNvResult < 700 && gearTest == 2) {
                    writeGDJZZ(index, peakResult, nvResult, vResult, nPeakResult, nNvResult + 500, nVResult);
                } else if (nNvResult > 700 && gearTest == 1) {
                    writeGDJZZ(index, peakResult, nvResult, vResult, nPeakResult, nNvResult - 500, nVResult);
                }

            }
        }
    }

    /**
     * Sends the seven values with command 0xBE; the outcome is only logged.
     */
    @Override
    public void writeGDJZZ(int index, int peakResult, int nvResult, int vResult, int nPeakResult, int nNvResult, int nVResult) {
        byte[] btAnswer = new byte[64];
        if (sendCmd((byte) 0xBE, index, peakResult, nvResult, vResult, nPeakResult, nNvResult, nVResult, btAnswer)) {
            LogUtil.e("写入光电值成功");
        } else {
            LogUtil.e("写入光电值失败");
        }

    }

}
