/*
 * Prints bitmaps on one label printer model: each bitmap is drawn into a strip 64 dots high, cut
 * into packets of at most 440 columns with a checksummed 14-byte header, queued, and then sent in
 * 500-byte chunks whenever the device reports a free buffer. doPrint resets the counters, reads
 * the firmware reply to set the dot height, clears and polls the device, starts encoding through
 * the base class, then loops sending the head of the queue and counting finished pages.
 * initEncodeData orders the bitmaps by copy, repeat and priority and calls initLZMAData for each
 * one. initLZMAData appends to mEncodeLis and mImageByteLength together and records a packet count
 * and a length per bitmap, which doPrint reads back. getDeviceInfo reads the model name, serial
 * and media size from the reply to command 0x30.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fields below are shared by the encoder and the sender: the queues are synchronized lists and
 * mDataHandleEnd is volatile, so the send loop sees how far encoding has got.
 */
public class LP100BTPrint extends BasePrint {


    /**
     * 打印状态控制结构体
     */
    private PrintingControl _ptControl = new PrintingControl();

    /**
     * Holds the strip that initImageData drew; initLZMAData reads one column of bytes per frame
     * index from it and skips frames for which it returns null.
     */
    private ImgConverter _imgCnvt = new ImgConverter();

    private byte[] _btBuf = null;
    /**
     * 每毫米的点数,默认为8
     */
    private final float mFDpiValue = 8;

    /**
     * Label length in mm; times 8 dots per mm it gives the column count per bitmap. In auto-length
     * mode initImageData overwrites it from each bitmap's aspect ratio.
     */
    private int mMatLength;
    /**
     * 打印的页码数
     */
    private int mPrintPageCnt = 0;
    /**
     * 省纸
     */
    private boolean mSavePaper = false;
    /**
     * 预切 0为不预切，1为预切，默认为0；
     */
    private int mFirstCut = 0;

    /**
     * 最大打印点数
     */
    private int fMaxDotValue = 80;

    /**
     * 4000 byte
     */
    private final int mBufLength = 4000;
    /**
     * 偏移
     */
    private int mAdjustLeft = 0, mAdjustTop = 0;
    /**
     * 是否自动纸长
     */
    private boolean mIsAutoLength = false;
    /**
     * 耗材宽度
     */
    private int mMatWidth = 12;
    /**
     * 浓度
     */
    private int mDeepness = 4;
    /**
     * 切纸模式
     */
    private int mCutType = 0;
    /**
     * 打印需要的耗材长度
     */
    private int mPrintLabelLength = 0;
    /**
     * 每行的字节数
     */
    private int mPerLineByte = 9;
    /**
     * 每包最大列数
     */
    private final int MAX_COLUMN_PER_BUF = 440;

    /**
     * 每页的编码数
     */
    private List<Integer> mPageBufferCnt = new ArrayList<>();
    /**
     * 每页的长度
     */
    private List<Integer> mPageLength = new ArrayList<>();

    /**
     * Runs in step with mEncodeLis: entry n is the number of meaningful bytes in packet n (14
     * header bytes plus the column bytes copied). transfer sends only that many bytes, and doPrint
     * removes the heads of both lists together so their indexes stay matched.
     */
    private List<Integer> mImageByteLength = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * 编码的数据
     */
    private List<byte[]> mEncodeLis = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * False while encoding runs; the send loop in doPrint ends only once this is true and
     * mEncodeLis is empty.
     */
    private volatile boolean mDataHandleEnd = false;


    /**
     * Returns false at the first failure, stop request or device error, setting a message where
     * the code below sets one; otherwise returns the result of finishedPrint.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matLength, int speed, int cutLabelOffset, int printTopOffset,
                           int printLeftOffset, int outputInfo, int deepness, int pageCount, float matGap, int matcolor, int density, boolean savePaper,
                           int firstCut, boolean printImageInverseColor, int paperType, int labelGap, int labelCutType, int labelCount, List<PrintPageData> list) {
        super.doPrint(isAutoLength, matWidth, matLength, speed, cutLabelOffset, printTopOffset, printLeftOffset, outputInfo, deepness, pageCount, matGap, matcolor, density, savePaper, firstCut, printImageInverseColor, paperType, labelGap, labelCutType, labelCount, list);
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        // An empty page list is rejected before any command reaches the device.
        if (list.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        mSavePaper = savePaper;
        mFirstCut = firstCut;
        // The offsets are zeroed on every run, so initImageData centres each image with no shift.
        mAdjustLeft = mAdjustTop = 0;

        mMatWidth = (int) matWidth;
        mIsAutoLength = isAutoLength;
        mMatLength = matLength;
        mDeepness = deepness;

        mPrintPageCnt = 0;
        for (int i = 0; i < list.size(); i++) {
            PrintPageData info = list.get(i);
            // Counts the bitmaps to print as copies (taken from the first page only) times bitmaps
            // times repeats, summed over pages; 2 copies of one page with 3 bitmaps repeated twice
            // gives 12. initLZMAData compares against this count to flag the last bitmap.
            mPrintPageCnt += list.get(0).getCopy() * info.getPrintBitmap().size() * info.getRepeat();
        }
        //最大点的查询,兼容以前的固件,以前固件只支持64
        fMaxDotValue = 80;
        // If the three characters at offset 22 of the 0x17 reply read "2.0" or "2.1", the strip
        // height is capped at 64 dots instead of 80.
        boolean bStatus = sendCmd((byte) 0x17, 0, _btAnswer);
        if (bStatus) {
            String str_value = new String(_btAnswer, 22, 3);
            if (str_value.equals("2.0") || str_value.equals("2.1")) {
                fMaxDotValue = 64;
            }
        }

        //切纸模式
        if (0 == pageCount) {
            // pageCount values 0 to 3 map straight to the cut mode; any other value keeps the
            // previous mCutType. With 0, initEncodeData also changes the mode per bitmap.
            mCutType = 0x00;
        } else if (1 == pageCount) {
            mCutType = 0x01;
        } else if (2 == pageCount) {
            mCutType = 0x02;
        } else if (3 == pageCount) {
            mCutType = 0x03;
        }

        if (isStop) {
            return false;
        }
        //===================clear buffer===========================
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            return false;
        }
        if (isStop) {
            return false;
        }


        mDataHandleEnd = false;
        // mDataHandleEnd is cleared before encoding starts, so the send loop cannot finish before
        // encoding reports that it is done.
        handleAsyncLZMAData(list, pageCount);

        //===================query status, if printing then send cmd 0x14 ======================
        int loopCount = 10;
        // Polls up to 10 times at 100 ms intervals, about one second in all: a job that is still
        // printing is told to stop, and the wait ends once no command is executing. If the device
        // stays busy, devCheckErrMsg reports it below.
        while (loopCount > 0) {
            if (isStop) {
                return false;
            }
            loopCount--;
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
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        //===================check Err Msg from _ptFlag=============================
        boolean isTest = devCheckErrMsg();
        if (isTest) {
            return false;
        }

        if (isStop) {
            return false;
        }

        //start print
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        int timeOut = 100;
        // Waits up to 100 × 20 ms = 2 s for the first packet. The loop below also copes with an
        // empty queue, so this wait only gives encoding a head start.
        while (mEncodeLis.size() == 0) {
            if (timeOut <= 0) {
                break;
            }
            timeOut--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (isStop) {
            stopPrint();
            return false;
        }


        int buffOffset = 0;
        try {
            int cnt = 0;
            while (true) {
                // Leaves only when encoding has finished and every packet has been sent; while
                // either is still pending, it keeps polling every 20 ms.
                if (mEncodeLis.size() > 0 || !mDataHandleEnd) {
                    //do nothing
                } else {
                    break;
                }

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mEncodeLis.size() == 0) {
                    continue;
                }

                if (isStop) {
                    stopPrint();
                    return false;
                }

                // A failed status query is retried once after 20 ms before the job is abandoned.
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

                if (runCheckErrMsg()) {
                    return false;
                }

                // BufSta 0 is taken as room for another packet; otherwise the loop polls again
                // without sending.
                if (_ptFlag.MSTA_REG.BufSta == 0) {
                    byte[] buff = mEncodeLis.get(0);
                    if (buff == null) {
                        continue;
                    }
                    // Only the head packet is sent, and it is removed only after a successful
                    // transfer, so packets reach the device in the order initLZMAData made them.
                    int ret = transfer(buff);
                    if (ret != 1) {
                        stopPrint();
                        return false;
                    }
                    // Locks the same monitor as the synchronized initLZMAData, so removing the
                    // heads of both lists cannot interleave with a packet being appended.
                    synchronized (this) {
                    mEncodeLis.remove(0);
                    mImageByteLength.remove(0);
                    cnt++;

                    // cnt counts the packets sent for the current bitmap. When it reaches that
                    // bitmap's packet count, the bitmap's length in mm is added to
                    // printTotalLength and one more page counts as printed. With counts [2, 2],
                    // page one completes on the second send and page two on the fourth.
                    if (mPageBufferCnt.size() > buffOffset && cnt == mPageBufferCnt.get(buffOffset)) {
                        if (mPageLength.size() > buffOffset) {
                            int sendlen = mPageLength.get(buffOffset);
                            //打印长度
                            printTotalLength += sendlen;
                            //打印了几页
                            buffOffset += 1;
                            printSuccessPageCnt += 1;
                        }
                        cnt = 0;
                    }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopPrint();
            return false;
        }

        // All data has been sent; the method now waits for the device to report that printing has
        // ended.
        return finishedPrint();
    }


    @Override
    public void asyncLZMAData(List<PrintPageData> list, int pageCount) {
        super.asyncLZMAData(list, pageCount);
        // mDataHandleEnd brackets the encoding, so the send loop in doPrint can tell when no more
        // packets will arrive.
        mDataHandleEnd = false;
        initEncodeData(list, pageCount);
        mDataHandleEnd = true;
    }

    @Override
    public void initEncodeData(List<PrintPageData> list, int pageCount) {
        // Clears all four queues so their indexes start from zero for this job.
        mEncodeLis.clear();
        mImageByteLength.clear();
        mPageBufferCnt.clear();
        mPageLength.clear();
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        PrintPageData info;
        int priority;
        boolean isOneByOne = true;
        int copis = 1;
        if (list.size() > 0) {
            isOneByOne = list.get(0).isOneByOne();
            copis = list.get(0).getCopy();
        }
        // One-by-one mode prints the whole page list once per copy; otherwise each bitmap's copies
        // are printed back to back. Within a page, priority 1 repeats the whole bitmap sequence
        // and any other priority repeats each bitmap in place, so bitmaps A and B repeated twice
        // give ABAB or AABB.
        if (isOneByOne) {
            for (int copy = 0; copy < copis; copy++) {

                for (int pageNo = 0; pageNo < list.size(); pageNo++) {
                    info = list.get(pageNo);
                    priority = info.getPriority();
                    int repeat = info.getRepeat();
                    List<Bitmap> printBitmap = info.getPrintBitmap();
                    if (priority == 1) {
                        for (int key = 0; key < repeat; key++) {//重复次数
                            for (int keyValue = 0; keyValue < printBitmap.size(); keyValue++) {//图片
                                Bitmap bitmap = printBitmap.get(keyValue);
                                // In cut mode 0, only the last bitmap of a page's last repeat in
                                // the final copy gets mode 0x01, and every other bitmap gets 0x00.
                                // The test ignores pageNo, so it applies to each page of the last
                                // copy.
                                if (pageCount == 0) {
                                    if (keyValue == printBitmap.size() - 1 && key == repeat - 1 && copy == copis - 1) {//页数最后一张
                                        mCutType = 0x01;
                                    } else {
                                        mCutType = 0x00;
                                    }
                                }
                                initLZMAData(bitmap);
                            }
                        }
                    } else {
                        for (int keyValue = 0; keyValue < printBitmap.size(); keyValue++) {//图片
                            Bitmap bitmap = printBitmap.get(keyValue);
                            for (int key = 0; key < repeat; key++) {//重复次数
                                if (pageCount == 0) {
                                    if (keyValue == printBitmap.size() - 1 && key == repeat - 1 && copy == copis - 1) {//页数最后一张
                                        mCutType = 0x01;
                                    } else {
                                        mCutType = 0x00;
                                    }
                                }
                                initLZMAData(bitmap);
                            }
                        }
                    }
                }
            }
        } else {
            // This ordering leaves mCutType as doPrint set it from pageCount.
            for (int pageNo = 0; pageNo < list.size(); pageNo++) {
                info = list.get(pageNo);
                priority = info.getPriority();
                int repeat = info.getRepeat();
                List<Bitmap> printBitmap = info.getPrintBitmap();
                if (priority == 1) {
                    for (int key = 0; key < repeat; key++) {//重复次数
                        for (int keyValue = 0; keyValue < printBitmap.size(); keyValue++) {//图片
                            Bitmap bitmap = printBitmap.get(keyValue);
                            for (int copy = 0; copy < copis; copy++) {
                                initLZMAData(bitmap);
                            }
                        }
                    }
                } else {
                    for (int keyValue = 0; keyValue < printBitmap.size(); keyValue++) {//图片
                        Bitmap bitmap = printBitmap.get(keyValue);
                        for (int key = 0; key < repeat; key++) {//重复次数
                            for (int copy = 0; copy < copis; copy++) {
                                initLZMAData(bitmap);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Renders one bitmap and appends its packets: mMatLength × 8 columns are split into packets of
     * 440 columns, and the remainder goes into a final packet flagged PageEnd. A length of 100 mm
     * gives 800 columns: one packet of 440, then one of 360. Each call adds one entry to
     * mPageBufferCnt and one to mPageLength.
     */
    @Override
    public synchronized void initLZMAData(Bitmap bitmap) {

        byte[] Buf;
        // initImageData may change mMatLength in auto-length mode, so the column total below is
        // computed after this call.
        initImageData(bitmap);
        //each bitmap need packet count
        int packageCnt = 0;
        //要打印的列数
        _ptControl.CurrentFrame = 0;
        _ptControl.ColumnLeft = (int) (mMatLength * mFDpiValue);

        // Ends once every column index has been used; CurrentFrame advances once per column,
        // including the columns for which the converter returns null.
        while (_ptControl.CurrentFrame != (int) (mMatLength * mFDpiValue)) {
            Buf = new byte[mBufLength];
            Arrays.fill(Buf, (byte) 0);
            _ptControl.FrameTransferred = 0;
            //下面是要传送的页面信息
            int perLineByte = mPerLineByte;

            PAGE_REG_BITS PageReg = new PAGE_REG_BITS();

            //begin page
            if (_ptControl.CurrentFrame == 0) {
                // PageSt is set only on the first packet of a bitmap.
                PageReg.PageSt = 0x01;
            }

            PageReg.Cut = mCutType;
            PageReg.Nodu = mDeepness;
            PageReg.Mat = 0x01;
            PageReg.Savepaper = (mSavePaper ? 1 : 0);
            PageReg.FirstCut = mFirstCut;
            //convert bitmap to data, image data starts at byte 14
            int align;
            // Counts the header plus the bytes actually copied; a null column adds nothing, and
            // its slot in Buf stays zero.
            int imageByteLength = 14;
            // The test is strictly greater, so a remainder of exactly 440 columns goes to the
            // final-packet branch. Column i sits at 14 + i × 8, so a full packet spans 14 + 3520 =
            // 3534 bytes, which fits the 4000-byte buffer.
            if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                Buf[4] = (byte) (MAX_COLUMN_PER_BUF & 0xff);
                Buf[5] = (byte) ((MAX_COLUMN_PER_BUF >> 8) & 0xff);

                for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                    try {
                        byte[] oneCol = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                        if (oneCol == null) {
                            _ptControl.CurrentFrame++;
                            continue;
                        }
                        align = i * perLineByte;
                        System.arraycopy(oneCol, 0, Buf, align + 14, oneCol.length);
                        _ptControl.CurrentFrame++;
                        imageByteLength += oneCol.length;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } else {
                PageReg.PageEnd = 0x01;
                // mPageBufferCnt holds one entry per bitmap already encoded, so this flags the
                // last bitmap of the job: with mPrintPageCnt 3, the third bitmap sees 2 ≥ 2 and
                // sets PrtEnd.
                if (mPageBufferCnt.size() >= mPrintPageCnt - 1) {
                    PageReg.PrtEnd = 0x01;
                }

                Buf[4] = (byte) (_ptControl.ColumnLeft & 0xff);
                Buf[5] = (byte) ((_ptControl.ColumnLeft >> 8) & 0xff);

                for (int i = 0; i < _ptControl.ColumnLeft; i++) {
                    byte[] oneCol = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (oneCol == null) {
                        _ptControl.CurrentFrame++;

                        continue;
                    }
                    align = i * perLineByte;
                    System.arraycopy(oneCol, 0, Buf, align + 14, oneCol.length);
                    imageByteLength += oneCol.length;
                    _ptControl.CurrentFrame++;
                }
            }
            packageCnt++;
            //make header
            byte[] bsPageRegValue = PageReg.toByteArray();
            // Header layout: bytes 0–1 hold the checksum, 2–3 the page register, 4–5 the column
            // count (little-endian) and 6 the bytes per column; bytes 8 and 10 are 1, and bytes 7,
            // 9 and 11–13 stay zero.
            System.arraycopy(bsPageRegValue, 0, Buf, 2, 0x02);
            Buf[6] = (byte) perLineByte;//PrtInfLen
            Buf[8] = 1;
            Buf[9] = 0x00;
            Buf[10] = 1;
            Buf[11] = 0x00;
            Buf[12] = 0x00;
            Buf[13] = 0x00;

            // The length is rebuilt from the header fields as columns × bytes per column + 14; for
            // example, 360 × 8 + 14 = 2894.
            int PackageLen = (((Buf[5] & 0xff) << 8) + (Buf[4] & 0xff)) * (Buf[6] & 0xff) + 14;

            // ==================checksum: header bytes plus the last byte of every 256-byte block=============================
            int sumCount = 0;
            // A 2894-byte packet has 11 full blocks, so bytes 255, 511 and so on up to 2815 are
            // added. The sum is then stored little-endian in bytes 0 and 1, keeping only its low
            // 16 bits.
            for (int i = 2; i < 14; i++) {
                sumCount += (Buf[i] & 0xFF);
            }
            align = PackageLen / 256;
            if (align > 0) {
                int align1;
                for (int i = 0; i < align; i++) {
                    align1 = (i + 1) * 256;
                    sumCount += (Buf[align1 - 1] & 0xFF);
                }
            }
            Buf[0] = (byte) (sumCount & 0xff);
            Buf[1] = (byte) ((sumCount >> 8) & 0xff);
            // Both lists grow together, so index n in each refers to the same packet.
            mImageByteLength.add(imageByteLength);
            mEncodeLis.add(Buf);
        }
        // One entry per bitmap: its packet count and its length in mm, which doPrint reads to
        // count finished pages.
        mPageBufferCnt.add(packageCnt);
        mPageLength.add(mPrintLabelLength);
    }

    /**
     * Waits in 500 ms steps until PrtSta reads 0, querying the status again each time. PrtSta 1
     * keeps it waiting; any other value, a failed query or a stop request returns false. The first
     * check uses the status left by the last query in doPrint.
     */
    private boolean finishedPrint() {
        while (true) {
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
            } else if (_ptFlag.FSTA_REG.PrtSta == 0) {
                break;
            } else {
                return false;
            }

            if (isStop) {
                return false;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
        }

        return true;
    }


    /**
     * 数据转换
     *
     * @param btBitmap 要打印的图片
     */
    private void initImageData(Bitmap btBitmap) {
        // Draws the bitmap, scaled and centred, into a white strip 64 dots high and mMatLength × 8
        // columns wide, then hands the strip to the converter. Any exception is printed, and
        // SetImg is then not called.
        try {
            int imageWidth;


            float scale;

            // 64 dots per column at 8 bits per byte gives 8 bytes per column.
            mPerLineByte = 8;
            int maxWidth = 64;
            //竖版
            imageWidth = (int) (mMatLength * mFDpiValue);
            if (mIsAutoLength) {
                // Derives the length in mm from the aspect ratio: widths above 9 use 8, width 9
                // uses 7, and widths up to 8 use width − 1 without rounding up. A 200×100 bitmap
                // on 12 mm stock gives ceil(8 / 100 × 200) = 16 mm, which is 128 columns.
                if (mMatWidth > 9) {
                    mMatLength = (int) Math.ceil(1.0f * 8 / btBitmap.getHeight() * btBitmap.getWidth());
                } else if (mMatWidth <= 8) {
                    mMatLength = (int) ((mMatWidth - 1.0f) / btBitmap.getHeight() * btBitmap.getWidth());
                } else {
                    mMatLength = (int) Math.ceil(1.0f * (8 - 1) / btBitmap.getHeight() * btBitmap.getWidth());
                }
                imageWidth = (int) (mMatLength * mFDpiValue);
            }
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = imageWidth;

            // The length actually used, in mm, is reported for each bitmap through mPageLength.
            mPrintLabelLength = (int) (imageWidth / mFDpiValue);


            Bitmap tempWhiteBlackBmp = Bitmap.createBitmap(imageWidth, maxWidth, btBitmap.getConfig());
            int[] colorMatrix = new int[imageWidth * maxWidth];

            // The strip is filled with white first, so anything outside the drawn image prints
            // blank.
            for (int row = 0; row < maxWidth; row++) {
                for (int col = 0; col < imageWidth; col++) {
                    colorMatrix[row * imageWidth + col] = Color.WHITE;
                }
            }
            tempWhiteBlackBmp.setPixels(colorMatrix, 0, imageWidth, 0, 0, imageWidth, maxWidth);


            Paint paint = new Paint();
            Canvas cav = new Canvas(tempWhiteBlackBmp);


            Rect src = new Rect(0, 0, btBitmap.getWidth(), btBitmap.getHeight());

            //缩放处理
            float max = fMaxDotValue;
            // Dot height by material width: 12 gives 64; 9 gives 56 when fMaxDotValue is 64 and 64
            // otherwise; 6 gives 40; any other width falls back to fMaxDotValue. The min below
            // keeps the result at or under fMaxDotValue.
            switch (mMatWidth) {
                case 12:
                    max = 64;
                    break;
                case 9:
                    if (fMaxDotValue == 64) {
                        max = 56;
                    } else {
                        max = 64;
                    }
                    break;
                case 6:
                    max = 40;
                    break;
            }

            // The scale fits the bitmap height to that dot count; a bitmap 160 pixels high on 12
            // mm stock gets 64 / 160 = 0.4.
            scale = Math.min(max, fMaxDotValue) / btBitmap.getHeight();


            // With a fixed length, a bitmap wider than the strip is scaled to fit the width
            // instead, and this replaces the height-based scale.
            if (mIsAutoLength == false) {
                if (imageWidth < btBitmap.getWidth()) {
                    scale = (float) imageWidth / (btBitmap.getWidth() * 1.0f);
                }
            }


            // Centres the scaled image: 320×160 at 0.4 becomes 128×64, so on a 240-column strip
            // left = (240 − 128) / 2 = 56 and top = 0.
            int top = (maxWidth - (int) (btBitmap.getHeight() * scale)) / 2 + mAdjustTop;
            int left = (int) (imageWidth - (int) (btBitmap.getWidth() * scale)) / 2 + mAdjustLeft;


            Rect dst = new Rect(left, top, left + (int) (btBitmap.getWidth() * scale), top + (int) (btBitmap.getHeight() * scale));
            cav.drawBitmap(btBitmap, src, dst, paint);

            cav.save();
            cav.restore();

            _imgCnvt.SetImg(tempWhiteBlackBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 传送数据
     *
     * @param buff 要发送的编码数据
     * @return 1 成功，2 失败
     */
    private int transfer(byte[] buff) {
        // Sends one encoded packet as a start command followed by 506-byte chunks. Each chunk has
        // a 6-byte header (0xaa, then 0x06 or 0x07 for even or odd index, a 16-bit checksum, the
        // index and the count) and up to 500 data bytes. Returns 1 on success and 2 on any send or
        // status failure.
        int sendbytes;
        int PackageLen;
        // The head of mImageByteLength belongs to the packet passed in, because doPrint always
        // sends and removes the heads of both lists together.
        if (mImageByteLength.size() > 0) {
            PackageLen = mImageByteLength.get(0);
        } else {
            PackageLen = buff.length;
        }

        // 6 byte head per packet
        int valid_len = 500;
        // Ceiling division: 3534 bytes need 8 chunks, seven full ones and a last one of 34 bytes.
        // A 4000-byte packet needs at most 8, so the index and the count each fit in one byte.
        int packetCount = (PackageLen + valid_len - 1) / valid_len;
        sendbytes = valid_len + 6;

        byte[] sendBuff = new byte[sendbytes];
        int val = 0;
        byte[] ReceivedData = new byte[8];
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, packetCount, _btAnswer)) {
            return 2;
        }


        int packetIndex = 0;

        while (packetIndex < packetCount) {
            // Zeroing before each chunk leaves the tail of a short final chunk as zeros.
            Arrays.fill(sendBuff, (byte) 0);
            sendBuff[0] = (byte) 0xaa;

            if ((packetIndex % 2) == 1) {
                sendBuff[1] = 0x07;
            } else {
                sendBuff[1] = 0x06;
            }

            sendBuff[2] = (byte) val;
            sendBuff[3] = (byte) (val >> 8);

            sendBuff[4] = (byte) packetIndex;
            sendBuff[5] = (byte) packetCount;

            // The test is strictly less, so a chunk that ends exactly at PackageLen takes the else
            // branch, which copies the same 500 bytes.
            if (((packetIndex + 1) * valid_len) < PackageLen) {
                for (int i = 0; i < valid_len; i++) {
                    sendBuff[i + 6] = buff[packetIndex * valid_len + i];
                }
            } else {
                for (int i = 0; i < PackageLen - packetIndex * valid_len; i++) {
                    sendBuff[i + 6] = buff[packetIndex * valid_len + i];
                }
            }

            val = 0;
            // The checksum covers bytes 4 to 505: the index, the count and all 500 data bytes. It
            // overwrites the value written before the copy.
            for (int i = 4; i < valid_len + 2 + 4; i++) {
                val += ((int) sendBuff[i]) & 0xff;
            }
            sendBuff[2] = (byte) val;
            sendBuff[3] = (byte) (val >> 8);

            if (!transferFullData(sendBuff, ReceivedData, true)) {
                return 2;
            }
            packetIndex++;
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Refreshes the status after the chunks, so BufSta below reflects the device buffer.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            return 2;
        }
        // BufWaitForPrint counts down from mDeepness over the transfers that see BufSta 1; when it
        // reaches 0, PagePrinted goes up by one.
        if (_ptControl.BufWaitForPrint == 0) {
            _ptControl.BufWaitForPrint = mDeepness;
        }
        if (_ptFlag.MSTA_REG.BufSta == 1) {
            _ptControl.Buf1Valid = true;

            _ptControl.BufWaitForPrint--;
            if (_ptControl.BufWaitForPrint == 0) {
                // the printed page increased by one
                _ptControl.PagePrinted++;
            }
        }
        return 1;
    }

    /**
     * 设备错误暂停
     *
     * @return 有错误返回true
     */
    private boolean devCheckErrMsg() {
        // Checks the flags in a fixed order and reports only the first one set; it reads the
        // status from the last refresh and sends nothing.
        if (_ptFlag.MSTA_REG.LabRwErr != 0) {
            setMsg(R.string.paste_box_error);
            return true;
        }
        if (_ptFlag.MSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }
        if (_ptFlag.MSTA_REG.LabXhErr != 0) {
            setMsg(R.string.paste_box_type_error);
            return true;
        }
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            setMsg(R.string.firmware_error);
            return true;
        }

        if (_ptFlag.MSTA_REG.ComExeSta != 0) {
            setMsg(R.string.device_busy);
            return true;
        }

        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }

        if (_ptFlag.FSTA_REG.LabFixErr != 0) {
            setMsg(R.string.label_not_fix);
            return true;
        }

        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }
        return false;
    }

    /**
     * 打印期间需要检测的信息
     *
     * @return 有错误返回true
     */
    private boolean runCheckErrMsg() {
        // Same checks as devCheckErrMsg except ComExeSta, so a command still executing does not
        // stop the send loop.
        if (_ptFlag.MSTA_REG.LabRwErr != 0) {
            setMsg(R.string.paste_box_error);
            return true;
        }
        if (_ptFlag.MSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }
        if (_ptFlag.MSTA_REG.LabXhErr != 0) {
            setMsg(R.string.paste_box_type_error);
            return true;
        }
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            setMsg(R.string.firmware_error);
            return true;
        }
        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }

        if (_ptFlag.FSTA_REG.LabFixErr != 0) {
            setMsg(R.string.label_not_fix);
            return true;
        }

        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }
        return false;
    }

    /**
     * 停止
     *
     * @return 打印已停止返回true
     */
    private boolean stopPrint() {
        // Returns true at once if the device is not printing. Otherwise it sends stop and polls
        // every 120 ms, up to 500 times (about 60 s), until PrtSta reads 0; it returns false on
        // timeout or on a failed query.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }

        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        int i = 0;
        for (i = 0; i < 500; i++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }

            if (_ptFlag.FSTA_REG.PrtSta != 0) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean getDeviceInfo(StringBuilder matWidth, StringBuilder matHeight, StringBuilder serialNumber, StringBuilder machineName,
                                 StringBuilder matGap, StringBuilder matLength) {
        // All six builders must be non-null; results are appended, so they follow any text the
        // caller already put in them.
        if (matWidth == null || matHeight == null || machineName == null || serialNumber == null || matLength == null || matGap == null) {
            return false;
        }



        // Overwrites the inquiry command code that every later
        // sendCmdRefreshStatus(CMD_INQUIRY_STA, …) call uses, including the calls in doPrint.
        CMD_INQUIRY_STA = 0x11;


        byte[] btAnswer = new byte[64];

        // Refuses while printing or while a command is executing; a failed query does not stop the
        // attempt.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            } else if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }

        boolean bStatus = sendCmd((byte) 0x18, 0, btAnswer);
        if (!bStatus) {
            return false;
        }

        // After 0x18, waits up to 20 × 100 ms for command execution to finish before reading the
        // info reply with 0x30.
        int loopTime = 20;
        while (loopTime > 0) {
            loopTime--;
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

        bStatus = sendCmd((byte) 0x30, 0, btAnswer);
        if (!bStatus) {
            return false;
        }

        boolean is100 = false;

        // For this alias, the same 0x17 check as in doPrint selects the longer reply layout.
        String model = PrintManager.getInstance().getBaseDevice().getPrinterAlias();
        if (model != null && model.equals("LP100BT")) {
            boolean bStatus2 = sendCmd((byte) 0x17, 0, _btAnswer);
            if (bStatus2) {
                String str_value = new String(_btAnswer, 22, 3);
                if (str_value.equals("2.0") || str_value.equals("2.1")) {
                    is100 = true;
                }
            }
        }


        // There are two reply layouts: this one has a 20-byte serial at offset 32 and the media
        // fields from offset 52; the other has a 16-byte serial and every media field 4 bytes
        // earlier. firmwareVersion records which layout was used.
        if (byteToString(btAnswer, 32, 20).contains("LP00") || is100) {
            firmwareVersion = 1;
            machineName.append(byteToString(btAnswer, 22, 10));
            serialNumber.append(byteToString(btAnswer, 32, 20));

            int width = (btAnswer[52] & 0xff) + ((btAnswer[53] & 0xff) << 8);
            matWidth.append(width);
            int height = (btAnswer[54] & 0xff) + ((btAnswer[55] & 0xff) << 8);
            matHeight.append(height);

            // Lengths are 32-bit little-endian, but only the low 16 bits are kept, then divided by
            // 8 dots per mm; a raw 800 gives 100 mm.
            int length = (btAnswer[56] & 0xff) + ((btAnswer[57] & 0xff) << 8) + ((btAnswer[58] & 0xff) << 16) + ((btAnswer[59] & 0xff) << 24);
            int labelLength = 0xFFFF & length;
            matLength.append(labelLength / 8);
            length = (btAnswer[60] & 0xff) + ((btAnswer[61] & 0xff) << 8) + ((btAnswer[62] & 0xff) << 16) + ((btAnswer[63] & 0xff) << 24);

            labelLength = 0xFFFF & length;
            matGap.append(labelLength / 8);
        } else {
            firmwareVersion = 0;
            machineName.append(byteToString(btAnswer, 22, 10));
            serialNumber.append(byteToString(btAnswer, 32, 16));
            int width = (btAnswer[48] & 0xff) + ((btAnswer[49] & 0xff) << 8);
            matWidth.append(width);
            int height = (btAnswer[50] & 0xff) + ((btAnswer[51] & 0xff) << 8);
            matHeight.append(height);
            int length = (btAnswer[52] & 0xff) + ((btAnswer[53] & 0xff) << 8) + ((btAnswer[54] & 0xff) << 16) + ((btAnswer[55] & 0xff) << 24);

            int labelLength = 0xFFFF & length;
            matLength.append(labelLength / 8);

            length = (btAnswer[56] & 0xff) + ((btAnswer[57] & 0xff) << 8) + ((btAnswer[58] & 0xff) << 16) + ((btAnswer[59] & 0xff) << 24);

            labelLength = 0xFFFF & length;
            matGap.append(labelLength / 8);
        }

        // The parsed name and serial are also stored on the current device.
        PrintManager.getInstance().getBaseDevice().setPrinterName(machineName.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(serialNumber.toString());

        return true;
    }

}
