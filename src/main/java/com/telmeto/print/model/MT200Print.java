/*
 * Drives a print job through BasePrint's sendCmd. Each bitmap is rotated, turned into a 1-bit
 * image and cut into 4096-byte frames with a 14-byte header, and the frames are grouped and
 * LZMA-compressed into blocks under 4096 bytes. Visible bitmaps feed mCompressList1 and their
 * printBitmap2 partners feed mCompressList2, and doPrint sends each list's head block to device
 * buffer 0 or 1 whenever the status flags report that buffer not full. doPrint must run first: it
 * resets counters and lists, starts encoding through handleAsyncLZMAData, checks and starts the
 * device, then polls until both lists drain after mEncodeDone is set and printing stops. The lists
 * are shared between encoder and sender, so appends and head removals go through mWriteLock.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;

import com.telmeto.common.XContextManager;
import com.telmeto.common.lzma.LzmaUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.print.R;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MT200Print extends BasePrint {

    /**
     * Used both as the material type that widthToIndex checks and, in initLZMAData, as the most
     * frames merged into one compressed block.
     */
    private final int MATERIAL_TUBE = 6;
    private int mPrintPageTotalCnt = 0;
    /**
     * Compressed blocks for device buffer 0, built from the visible bitmaps; the encoder appends
     * at the tail and doPrint removes from the head, so blocks reach the device in encoding order.
     */
    private final List<byte[]> mCompressList1 = new ArrayList<>();
    /**
     * Same as mCompressList1 but for buffer 1, filled from the printBitmap2 images.
     */
    private final List<byte[]> mCompressList2 = new ArrayList<>();
    private int mThreshold = 125;
    private byte[] _btBuf = null;
    private int mCutType = 0;
    /**
     * Set only in asyncLZMAData's finally block, after the encoder's last append; doPrint's
     * transfer loop waits for it even while both lists are momentarily empty.
     */
    private volatile boolean mEncodeDone = false;

    /**
     * Size of every frame built in initLZMAData: 14 header bytes plus up to 4082 data bytes.
     */
    private final int mBufLength = 1024 * 4;

    private int mMatWidth = 12;
    private int mMaterialType = 6;

    /**
     * Padded width and height of the last rotated bitmap, written by initImageData and read back
     * by initLZMAData, so initImageData must run before xByte is computed.
     */
    int mSendWidth = 0, mSendHeight = 0;
    /**
     * Only the write lock is ever taken; it guards appends and head removals on the two compressed
     * lists.
     */
    private final ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private final Lock mWriteLock = mReadWriteLock.writeLock();

    /**
     * Returns true only when the device's PageCnt reaches the page total computed here; each
     * failure sets a message or logs and returns false. The steps run in a fixed order: validate
     * and reset, start encoding, check the device, start printing, stream blocks, then wait for
     * printing to end.
     */
    @Override
    public boolean doPrint(boolean isHD, float matWidth, int printDirection, int copy, int pixelOffset, int printDelay, int backStead, int materialType, int printType, int cutType, float contrast, int offset, int printHeight, boolean ladderPrint, int progressIndex, boolean isOldHardware, int threshold, int jobType, int brightness, int speed, List<PrintPageData> printPageDatas) {
        super.doPrint(isHD, matWidth, printDirection, copy, pixelOffset, printDelay, backStead, materialType, printType, cutType, contrast, offset, printHeight, ladderPrint, progressIndex, isOldHardware, threshold, jobType, brightness, speed, printPageDatas);
        mThreshold = threshold;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        // An empty page list fails before any command is sent or any encoding starts.
        if (printPageDatas.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        // The float width is truncated, so 9.6 becomes 9.
        mMatWidth = (int) matWidth;
        // Forcing the tube type here is what lets widthToIndex map widths 5, 7 and 9.
        mMaterialType = 6;
        // Cut types other than 0, 1 and 2 leave mCutType at its previous value, which starts at 0.
        if (cutType == 0) {
            mCutType = 0;
        } else if (cutType == 1) {
            mCutType = 1;
        } else if (cutType == 2) {
            mCutType = 2;
        }
        mPrintPageTotalCnt = 0;
        // Expected pages are copy × bitmaps × repeat summed over pages; two pages with 2 bitmaps
        // each, copy 3 and repeat 1 give 12, which the return value compares against PageCnt.
        for (int i = 0; i < printPageDatas.size(); i++) {
            PrintPageData printPageData = printPageDatas.get(i);
            int size = printPageData.getPrintBitmap().size();
            mPrintPageTotalCnt = mPrintPageTotalCnt + printPageData.getCopy() * size * printPageData.getRepeat();
        }
        // Counters and lists are reset before encoding starts so no block from an earlier job is
        // sent.
        pageCount = 0;
        mCompressList1.clear();
        mCompressList2.clear();
        mEncodeDone = false;
        // Encoding results arrive only through the two lists and mEncodeDone; the loops below poll
        // them.
        handleAsyncLZMAData(printPageDatas, mThreshold);

        // Logs the width index in the high byte plus the cut type; width 9 with cut 1 gives (6 <<
        // 8) + 1 = 1537.
        LogUtil.e("---------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>   " + ((widthToIndex() << 8) + mCutType));

        if (!sendCmd(CMD_CHECK_DEVICE, 0, 0)) {
            setMsg(R.string.check_failure);
            return false;
        }
        // Polls up to 20 times at 100 ms, about 2 s, until ComExeSta clears; if it never clears,
        // the code still goes on to the error check.
        int count = 20;

        // 等待设备执行完成
        while (count > 0) {
            if (isStop) return false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count--;
            // Each loop here reads mt200PrinterFlag straight after CMD_INQUIRY_STA, so it depends
            // on that query refreshing the flags.
            if (!sendCmd(CMD_INQUIRY_STA, 0, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (!mt200PrinterFlag.ComExeSta) {
                break;
            }
        }

        if (devCheckErrMsg()) {
            return false;
        }

        // printType goes in the high byte of the short argument, so printType 2 sends 0x0200.
        if (!sendCmd(CMD_START_PRINT, (short) (printType << 8), 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        // A stop requested during setup also sends the stop sequence, because the start command
        // has already gone out.
        if (isStop) {
            stopPrint();
            return false;
        }

        // Waits up to 60 × 100 ms for PrtSta to report printing; after the last try it continues
        // regardless.
        int tmpCount = 60;
        while (tmpCount > 0) {
            tmpCount--;
            if (!sendCmd(CMD_INQUIRY_STA, 0, 0)) return false;
            if (mt200PrinterFlag.PrtSta) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 等待压缩数据就绪
        int recvBufferCount = 100;
        // Gives the encoder up to 100 × 20 ms, about 2 s, to produce a first block; the transfer
        // loop runs anyway if none has appeared.
        while (mCompressList1.size() == 0 && mCompressList2.size() == 0) {
            if (recvBufferCount <= 0) {
                break;
            }
            recvBufferCount--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // Each pass checks stop, status and errors, then sends at most one block to each buffer
        // whose full flag is clear; a stop ends the loop only once CMD_STOP_PRINT itself succeeds.
        while (true) {
            // An interrupt here ends the job with a RuntimeException, unlike the earlier waits,
            // which only print it.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (isStop && sendCmd(CMD_STOP_PRINT, 0, 0)) {
                setMsg(R.string.printer_end);
                return false;
            }
            if (!sendCmd(CMD_INQUIRY_STA, 0, 0)) {
                return false;
            }
            if (devCheckErrMsg()) {
                return false;
            }

            // The head block is removed whether or not the transfer worked; on failure the job
            // ends, so the block is never retried.
            if (!mt200PrinterFlag.pBuf0Full) {
                if (mCompressList1.size() > 0) {
                    int state = transfer(mCompressList1.get(0), 0);
                    if (state != 1) {
                        try {
                            mWriteLock.lock();
                            mCompressList1.remove(0);
                        } finally {
                            mWriteLock.unlock();
                        }
                        LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                        return false;
                    } else {
                        try {
                            mWriteLock.lock();
                            mCompressList1.remove(0);
                        } finally {
                            mWriteLock.unlock();
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            // Buffer 1 uses the same status read as buffer 0, so one pass can feed both.
            if (!mt200PrinterFlag.pBuf1Full) {
                if (mCompressList2.size() > 0) {
                    int state = transfer(mCompressList2.get(0), 1);
                    if (state != 1) {
                        try {
                            mWriteLock.lock();
                            mCompressList2.remove(0);
                        } finally {
                            mWriteLock.unlock();
                        }
                        LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                        return false;
                    } else {
                        try {
                            mWriteLock.lock();
                            mCompressList2.remove(0);
                        } finally {
                            mWriteLock.unlock();
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            // Because mEncodeDone is set only after the last append, true plus two empty lists
            // means every block has been sent.
            if (mEncodeDone && mCompressList1.size() == 0 && mCompressList2.size() == 0) {
                break;
            }

        }

        // 等待打印结束
        while (true) {
            // Waits for PrtSta to clear; a successful stop or a failed query also ends the wait,
            // and the result then rests on PageCnt alone.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            if (isStop && sendCmd(CMD_STOP_PRINT, 0, 0)) {
                break;
            }
            if (!sendCmd(CMD_INQUIRY_STA, 0, 0)) {
                break;
            }
            if (devCheckErrMsg()) {
                return false;
            }
            if (!mt200PrinterFlag.PrtSta) {
                break;
            }
        }
        // With 12 expected pages, the job succeeds only if the device reports at least 12.
        return mt200PrinterFlag.PageCnt >= mPrintPageTotalCnt;
    }

    /**
     * Encodes with mThreshold, which doPrint stores before starting; the finally sets mEncodeDone
     * even if encoding throws, so doPrint's transfer loop can still end once the lists drain.
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> printPageDatas, int threshold) {
        super.asyncLZMAData(printPageDatas, threshold);
        try {
            initEncodeData(printPageDatas, mThreshold);
        } finally {
            mEncodeDone = true;
        }
    }

    /**
     * Emits each visible bitmap together with its printBitmap2 partner in print order. Collation
     * and copies come from the first page alone. With isOneByOne the whole job repeats once per
     * copy; otherwise each bitmap's copies are emitted back to back. Priority 1 repeats the page's
     * bitmap sequence (A B A B), while any other priority repeats each bitmap in place (A A B B).
     */
    @Override
    public void initEncodeData(List<PrintPageData> pages, int threshold) {
        /**
         * 申请4K缓存
         */
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        // An empty page list keeps these defaults and emits nothing.
        boolean isOneByOne = true;
        int copies = 1;
        if (pages.size() > 0) {
            isOneByOne = pages.get(0).isOneByOne();
            copies = pages.get(0).getCopy();
        }

        if (isOneByOne) {
            for (int i = 0; i < copies; i++) {
                for (int p = 0; p < pages.size(); p++) {
                    PrintPageData printPageData = pages.get(p);
                    int priority = printPageData.getPriority();
                    int repeat = printPageData.getRepeat();
                    List<Bitmap> visibleBitmapList = printPageData.getPrintBitmap();
                    List<Bitmap> invisibleBitmapList = printPageData.getPrintBitmap2();
                    if (priority == 1) {
                        for (int j = 0; j < repeat; j++) {
                            for (int k = 0; k < visibleBitmapList.size(); k++) {
                                Bitmap visibleBitmap = visibleBitmapList.get(k);
                                // printBitmap2 must hold at least as many bitmaps as printBitmap,
                                // since index k is read from both.
                                Bitmap invisibleBitmap = invisibleBitmapList.get(k);
                                // The isEnd test is true only when every loop index is at its last
                                // value, which happens for exactly one pair in the whole job.
                                initLZMAData(visibleBitmap, 0, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && (p == pages.size() - 1));
                                initLZMAData(invisibleBitmap, 1, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && (p == pages.size() - 1));
                            }
                        }
                    } else {
                        for (int k = 0; k < visibleBitmapList.size(); k++) {
                            Bitmap visibleBitmap = visibleBitmapList.get(k);
                            Bitmap invisibleBitmap = invisibleBitmapList.get(k);
                            for (int j = 0; j < repeat; j++) {
                                initLZMAData(visibleBitmap, 0, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && (p == pages.size() - 1));
                                initLZMAData(invisibleBitmap, 1, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && (p == pages.size() - 1));
                            }
                        }
                    }
                }

            }
        } else {
            // Example: bitmaps A and B with repeat 2, copies 2 and priority 0 emit A four times,
            // then B four times.
            for (int p = 0; p < pages.size(); p++) {
                PrintPageData printPageData = pages.get(p);
                int priority = printPageData.getPriority();
                int repeat = printPageData.getRepeat();
                List<Bitmap> visibleBitmapList = printPageData.getPrintBitmap();
                List<Bitmap> invisibleBitmapList = printPageData.getPrintBitmap2();
                if (priority == 1) {
                    for (int j = 0; j < repeat; j++) {
                        for (int k = 0; k < visibleBitmapList.size(); k++) {
                            Bitmap visibleBitmap = visibleBitmapList.get(k);
                            Bitmap invisibleBitmap = invisibleBitmapList.get(k);
                            for (int i = 0; i < copies; i++) {
                                initLZMAData(visibleBitmap, 0, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && p == pages.size() - 1);
                                initLZMAData(invisibleBitmap, 1, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && p == pages.size() - 1);
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < visibleBitmapList.size(); k++) {
                        Bitmap visibleBitmap = visibleBitmapList.get(k);
                        Bitmap invisibleBitmap = invisibleBitmapList.get(k);
                        for (int j = 0; j < repeat; j++) {
                            for (int i = 0; i < copies; i++) {
                                initLZMAData(visibleBitmap, 0, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && p == pages.size() - 1);
                                initLZMAData(invisibleBitmap, 1, (k == visibleBitmapList.size() - 1) && (j == repeat - 1) && (i == copies - 1) && p == pages.size() - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns one bitmap into frames, compresses them into blocks and appends them to mCompressList1
     * when pbuf is 0, otherwise to mCompressList2. It returns at once when isStop is set, so a
     * stop or an oversized frame skips all later bitmaps.
     */
    public void initLZMAData(Bitmap bitmap, int pbuf, boolean isEnd) {
        if (isStop) {
            return;
        }
        Arrays.fill(_btBuf, (byte) 0);

        mSendWidth = 0;
        mSendHeight = 0;
        byte[] dsPrnBuf = initImageData(bitmap);
        // mSendWidth is already a multiple of 8, so this is exactly mSendWidth / 8.
        int xByte = (mSendWidth + 7) / 8;

        int curDsCnt = mSendHeight;
        int totalSendCnt;
        int limitDsCnt;

        // Frames are counted by whole rows; rows per frame are the data area divided by bytes per row.
        // A 96 px row gives xByte 12 and 340 rows per frame. 800 rows need ceil(800 / 340) = 3
        // frames: 340, 340 and 120 rows.
        limitDsCnt = mBufLength - 14; // 每帧数据区字节数
        limitDsCnt = limitDsCnt / xByte;
        // A zero height gives zero frames and no blocks; a row wider than 4082 bytes makes
        // limitDsCnt 0, and the division throws.
        totalSendCnt = (curDsCnt + limitDsCnt - 1) / limitDsCnt;

        List<byte[]> bufList = new ArrayList<>();

        for (int i = 0; i < totalSendCnt; i++) {
            byte[] buf = new byte[mBufLength];

            PAGE_REG_BITS pageRegBits = new PAGE_REG_BITS();
            // A bitmap that fits in one frame gets PageSt and PageEnd together; PrtEnd marks only
            // the last frame of the job's final bitmap.
            if (i == 0) {
                pageRegBits.PageSt = 1;
            }
            if (i >= totalSendCnt - 1) {
                pageRegBits.PageEnd = 1;
                if (isEnd) {
                    pageRegBits.PrtEnd = 1;
                }
            }

            pageRegBits.Cut = mCutType; //切割方式

            byte[] pageBuf = pageRegBits.toP70ByteArray();
            // Only the first two bytes of the page register go to bytes 2–3; bytes 0 and 1 stay
            // zero.
            System.arraycopy(pageBuf, 0, buf, 2, 2);


            //页显示长度
            int sendCnt = curDsCnt >= limitDsCnt ? limitDsCnt : curDsCnt;
            curDsCnt = curDsCnt - sendCnt;
            sendCnt = sendCnt * xByte;

            // The row count is stored little-endian; 300 rows give 44 in byte 4 and 1 in byte 5,
            // since 300 = 256 + 44.
            buf[4] = (byte) ((sendCnt / xByte) & 0xff);
            buf[5] = (byte) ((sendCnt / xByte >> 8) & 0xff);

            //页显示宽度
            buf[6] = (byte) (xByte & 0x00ff);
            // Bytes per row is stored in byte 6 alone, so only its low 8 bits reach the frame.
            buf[7] = (byte) 0;

            //行标识号
            buf[8] = (byte) 1;
            buf[9] = (byte) 0;

            //预留
            buf[10] = (byte) 1;
            buf[11] = (byte) 0;
            buf[12] = (byte) 0;
            buf[13] = (byte) 0;

            //数据
            System.arraycopy(dsPrnBuf, (xByte * limitDsCnt * i), buf, 14, sendCnt);
            // Frame i holds rows from i × limitDsCnt onward; bytes after 14 + sendCnt stay zero,
            // so every frame is a full 4096 bytes.
            bufList.add(buf);
        }

        // One bitmap's frames are merged in groups of at most 6 before compression, so a block
        // never mixes two bitmaps.
        List<byte[]> blocks = gnerateLZMABufferList(bufList, MATERIAL_TUBE);
        // Appending under the write lock keeps it from overlapping the sender's head removals.
        mWriteLock.lock();
        try {
            if (pbuf == 0) {
                mCompressList1.addAll(blocks);
            } else {
                mCompressList2.addAll(blocks);
            }
        } finally {
            mWriteLock.unlock();
        }

    }


    /**
     * 生产数据buffer
     */
    private List<byte[]> gnerateLZMABufferList(List<byte[]> bufList, int way) {
        // Consumes bufList from the front, compressing the next limitCount frames as one block.
        // limitCount never grows back, so after a shrink, later groups stay small. If even a
        // single frame compresses to 4096 bytes or more, isStop is set and only the blocks built
        // so far are returned. Example: 14 frames that always fit give blocks of 6, 6 and 2
        // frames.
        List<byte[]> dataList = new ArrayList<>();
        List<byte[]> bufs = new ArrayList<>();
        int limitCount = Math.min(bufList.size(), way);
        while (bufList.size() > 0) {
            bufs.clear();
            limitCount = Math.min(limitCount, bufList.size());
            for (int i = 0; i < limitCount; i++) {
                bufs.add(bufList.get(i));
            }
            int totalLength = 0;
            if (bufs.size() > 0) {
                for (int i = 0; i < bufs.size(); i++) {
                    totalLength += bufs.get(i).length;
                }

                byte[] raw = new byte[totalLength];
                int index = 0;
                for (int i = 0; i < bufs.size(); i++) {
                    for (byte b : bufs.get(i)) {
                        if (index < totalLength) {
                            raw[index] = b;
                        }
                        index++;
                    }
                }
                byte[] encodeBytes = LzmaUtils.LzmaEncode(raw);
                // 压缩后不足4K才发送，否则减少合并的帧数重试
                if (encodeBytes.length < 4096) {
                    dataList.add(encodeBytes);
                    int cnt = 0;
                    try {
                        Iterator<byte[]> iterator = bufList.iterator();
                        // Removes exactly the limitCount frames just compressed, leaving the next
                        // group at the front.
                        while (iterator.hasNext() && cnt != limitCount) {
                            iterator.next();
                            iterator.remove();
                            cnt++;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (limitCount > 1) {
                    limitCount--;
                } else {
                    // Setting isStop also makes doPrint send the stop command and makes later
                    // initLZMAData calls return early.
                    isStop = true;
                    break;
                }
            }
        }

        return dataList;
    }


    /**
     * mt200 初始化数据
     */
    private byte[] initImageData(Bitmap bitmap) {

        // The rotated size is rounded up to multiples of 8, so a 50 × 203 image becomes 56 × 208,
        // a 1456-byte buffer; padded pixels are never set.
        Bitmap bm = BitmapUtil.rotateImageView(90, bitmap);
        mSendWidth = bm.getWidth();
        mSendHeight = bm.getHeight();

        if (bm.getHeight() % 8 != 0) {
            mSendHeight = mSendHeight + 8 - (mSendHeight % 8);
        }
        if (bm.getWidth() % 8 != 0) {
            mSendWidth = mSendWidth + 8 - (mSendWidth % 8);
        }
        byte[] res = new byte[mSendWidth * mSendHeight / 8];
        Arrays.fill(res, (byte) 0);
        byte[] bitTable = {(byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                //逐行扫描
                int color = bm.getPixel(x, y);

                // Alpha is ignored, so a transparent pixel is judged by its RGB value alone.
                int r = (color & 0xff0000) >> 16;
                int g = (color & 0x00ff00) >> 8;
                int b = (color & 0x0000ff);

                // Weighted luminance; any pixel darker than 240 is set, so only near-white pixels
                // stay clear.
                double gray = 0.299 * r + 0.587 * g + 0.114 * b;
                if (gray < 240) {
                    // Each row takes mSendWidth / 8 bytes, the same xByte used for framing; x = 13
                    // and y = 2 at width 96 give byte 96 × 2 / 8 + 13 / 8 = 25.
                    res[mSendWidth * y / 8 + x / 8] |= bitTable[x % 8];
                }
            }
        }


        return res;
    }

    /**
     * Counts 128-byte chunks sent by transfer and is reset by doPrint at the start of each job.
     */
    int pageCount = 0;

    /**
     * 数据传送给打印机
     */
    private int transfer(byte[] buffer, int index) {

        // Announces the block length and target buffer index before the data; the method returns 1
        // on success and 2 on any command failure, and doPrint treats anything but 1 as failure.
        if (!sendCmd((byte) 92, buffer.length, index)) {
            LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    启动DMA出错");
            return 2;
        }

        byte[] head = new byte[8];// 帧头

        int buf_size = 128;
        byte[] data = null;
        // A 1000-byte block gives 8 chunks: seven of 128 bytes and one of 104.
        int lineCount = (buffer.length + buf_size - 1) / buf_size; // 总共需要发送的行数

        for (int i = 0; i < lineCount; i++) {
            Arrays.fill(head, (byte) 0);
            if ((i + 1) * buf_size < buffer.length) {
                data = new byte[buf_size];
                System.arraycopy(buffer, buf_size * i, data, 0, buf_size);
            } else {
                int rest_byte = buffer.length - i * buf_size;
                if (rest_byte >= 0) {
                    data = new byte[rest_byte];
                    System.arraycopy(buffer, buf_size * i, data, 0, rest_byte);
                }
            }
            if (data != null) {
                pageCount++;
                if (!transferMT200SplitData(data, head, false)) {
                    LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    帧写数据错误");
                    return 2;
                }
            }
        }
        // A 20 ms pause separates the last chunk from the buffer-full command; an empty block
        // sends no chunks but still reaches that command.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 置满
        if (!sendCmd(CMD_BUF_FULL, 0, 0)) {
            LogUtil.e("---------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>    置满错误");
            return 2;
        }
        return 1;
    }


    /**
     * 设备检查错误消息
     */
    private boolean devCheckErrMsg() {
        // Checks the flags in a fixed order and reports only the first one set; true means a
        // message was set and the caller aborts. RibRdErr and RibBreak share one message.
        if (mt200PrinterFlag.RibEnd) {
            setMsg(R.string.photo_electricity_not_check_color_material);
            return true;
        } else if (mt200PrinterFlag.qCutErr) {
            setMsg(R.string.cutter_error);
            return true;
        } else if (mt200PrinterFlag.RibRdErr) {
            setMsg(R.string.color_material_error);
            return true;
        } else if (mt200PrinterFlag.MatIn) {
            setMsg(R.string.no_printed_material_detected);
            return true;
        } else if (mt200PrinterFlag.RibBreak) {
            setMsg(R.string.color_material_error);
            return true;
        } else if (mt200PrinterFlag.RibOver) {
            setMsg(R.string.color_material_usage);
            return true;
        }
        return false;
    }

    /**
     * 停止打印
     */
    private boolean stopPrint() {
        // Queries status, sends the stop command, then polls up to 50 × 20 ms, about 1 s; it
        // returns true as soon as PrtSta reads set, and false on a failed command or when the
        // polls run out.
        if (!sendCmd(CMD_INQUIRY_STA, 0, 0)) {
            return false;
        }
        if (!sendCmd(CMD_STOP_PRINT, 0, 0)) {
            return false;
        }
        int count = 50;
        while (count > 0) {
            count--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmd(CMD_INQUIRY_STA, 0, 0)) {
                return false;
            }
            if (mt200PrinterFlag.PrtSta) {
                return true;
            }
        }
        return false;
    }

    /**
     * 宽度转换Index
     */
    private int widthToIndex() {
        // Maps tube widths 5, 7 and 9 to 4, 5 and 6; any other width or material gives 1,
        // including the default width 12.
        if (mMaterialType == MATERIAL_TUBE) {
            if (mMatWidth == 5) {
                return 4;
            } else if (mMatWidth == 7) {
                return 5;
            } else if (mMatWidth == 9) {
                return 6;
            }
        }
        return 1;
    }
}
