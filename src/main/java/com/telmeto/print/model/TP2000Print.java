/*
 * Prints a list of label bitmaps on a label printer through the inherited command and status
 * methods. doPrint resets the job counters and reads a dots-per-millimetre ratio from the device.
 * It then passes the data to handleAsyncLZMAData, checks device flags, starts printing, and sends
 * compressed chunks from the shared mEncodeLis whenever the device's buffer flag allows. The
 * producer side (asyncLZMAData, initEncodeData, initLZMAData, initImageData) renders each bitmap
 * onto a white canvas, cuts it into framed, checksummed chunks, and compresses and queues them;
 * mPageBufferCnt and mPageLength record each page's chunk count and length. transfer splits one
 * chunk into 500-byte packets.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.common.lzma.LzmaUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TP2000Print extends BasePrint {

    /**
     * Reusable 16 KB frame for one chunk: a 14-byte header and then mPerLineByte bytes per column.
     * The largest chunk is 14 + 194 × 84 = 16310 bytes, so it fits. It is allocated once and
     * zeroed at the start of each initEncodeData.
     */
    private byte[] _btBuf = null;

    /**
     * Dots per millimetre. It defaults to 12, and doPrint replaces it with the device's reading
     * when that reading lies in (0, 12.8].
     */
    private float mFDpiValue = 12f;
    private PrintingControl _ptControl;
    private ImgConverter _imgCnvt;
    /**
     * Total pages expected in the job. initLZMAData sets the PrtEnd bit on the page whose index
     * equals mPrintPageCnt - 1 or more.
     */
    private int mPrintPageCnt = 0;
    private int mFirstCut = 0;

    private final int mBufLength = 16 * 1024;

    /**
     * Dot offsets added to the centred drawing position in initImageData; they can be negative.
     */
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;
    /**
     * When true, initImageData sets mMatLength from the bitmap's aspect ratio instead of using the
     * requested label length.
     */
    private boolean mIsAutoLength = false;

    /**
     * Label width in millimetres, truncated from doPrint's float. Its range picks mMat and the
     * side margin subtracted in initImageData.
     */
    private int mMatWidth = 12;
    /**
     * Label length in millimetres; multiplied by mFDpiValue it gives the number of columns per
     * page. In auto-length mode each bitmap overwrites it.
     */
    private int mMatLength;
    /**
     * Height of the rendered canvas in dots; each page image is intX columns by this many rows.
     */
    private int mMaxDot = 672;
    /**
     * Print density, copied into the Nodu field of every chunk header.
     */
    private int mDeepness = 4;
    // 标签宽度索引：12~20=0, 22~29=1, 30~40=2, 41~50=3
    private int mMat = 0;
    /**
     * Cut mode 0 to 3, copied into each chunk's Cut field. Any other request leaves the value from
     * the previous job.
     */
    private int mCutType = 0;

    /**
     * Length in millimetres of the page last rendered by initImageData. initLZMAData stores it in
     * mPageLength.
     */
    private int mPrintLabelLength = 0;

    /**
     * Bytes sent per column. It sets the row stride in _btBuf and is written to header byte 6.
     */
    private int mPerLineByte = 84;

    /**
     * Maximum columns per chunk. Longer pages are split, with only the last chunk carrying the
     * remainder.
     */
    private final int MAX_COLUMN_PER_BUF = 194;

    /**
     * Set by asyncLZMAData once every chunk is queued. The send loop in doPrint ends only when
     * this is true and mEncodeLis is empty.
     */
    private volatile boolean mDataHandleEnd = false;

    /**
     * Chunk count per page, in page order. Entry i pairs with mPageLength entry i, and doPrint
     * uses both to count finished pages.
     */
    private List<Integer> mPageBufferCnt = Collections.synchronizedList(new ArrayList<Integer>());
    private List<Integer> mPageLength = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * FIFO of LZMA-compressed chunks. initLZMAData appends to the tail, and doPrint removes the
     * head only after transfer succeeds.
     */
    private List<byte[]> mEncodeLis = Collections.synchronizedList(new ArrayList<byte[]>());

    /**
     * Creates the control state and image converter that initLZMAData and initImageData reuse for
     * every page.
     */
    public TP2000Print() {
        _ptControl = new PrintingControl();
        _imgCnvt = new ImgConverter();
    }

    /**
     * @param mIsAutoLength 是否根据图片计算标签长度
     * @param labelWidth    标签宽度
     * @param labelHeight   标签长度
     * @param deepness      打印浓度
     * @param cutType       切纸方式
     * @param printData     打印数据
     */
    @Override
    public boolean doPrint(boolean mIsAutoLength, float labelWidth, int labelHeight, int printSpeed, int printThickness,
                           int labelType, int hasLabelTail, int labelPitch, int deepness, int cutType,
                           float experience, int mAdjustLeft, int mAdjustTop, boolean mIsAutoLength2,
                           int mFirstCut, boolean oneByOne, int convertAlgorithm, int dotThreshold,
                           int retainPixel, int repeatPixel, List<PrintPageData> printData) {
        // The base class receives every argument first; the fields below then hold this printer's
        // copies of the ones it uses.
        super.doPrint(mIsAutoLength, labelWidth, labelHeight, printSpeed, printThickness, labelType, hasLabelTail,
                labelPitch, deepness, cutType, experience, mAdjustLeft, mAdjustTop, mIsAutoLength2, mFirstCut,
                oneByOne, convertAlgorithm, dotThreshold, retainPixel, repeatPixel, printData);

        // Resets per-job counters before any device command, so an early return reports zero
        // printed pages and zero length.
        mPrintLabelLength = 0;
        firmwareVersion = 1;

        // 刷新isStop状态
        this.isStop = false;

        mDataHandleEnd = false;

        // 总打印长度（毫米）为0。
        printTotalLength = 0;
        // 打印成功的张数。
        printSuccessPageCnt = 0;

        printError = 0;
        // An empty list fails with a message before the device is contacted.
        if (printData.size() == 0) {
            // 无打印数据
            this.setMsg(R.string.no_printer_content);
            return false;
        }

        this.mFirstCut = mFirstCut;

        this.mAdjustLeft = mAdjustLeft;
        this.mAdjustTop = mAdjustTop;

        this.mMatWidth = (int) labelWidth;

        this.mIsAutoLength = mIsAutoLength;
        this.mMatLength = labelHeight;

        this.mDeepness = deepness;

        mPrintPageCnt = 0;
        // Example: the first entry has copy 2; the entries hold 3 bitmaps with repeat 1 and 1
        // bitmap with repeat 2. The total is 2×3×1 + 2×1×2 = 10 pages.
        for (int index = 0; index < printData.size(); index++) {
            PrintPageData pageData = printData.get(index);
            // The page total is the first entry's copies × bitmaps × repeats of each entry.
            // initLZMAData compares against it to flag the final page.
            mPrintPageCnt += (printData.get(0).getCopy() * pageData.getPrintBitmap().size() * pageData.getRepeat());
        }

        // Only values 0 to 3 are accepted; others keep the previous mCutType, which starts at 0.
        if (cutType == 0) {
            mCutType = 0;
        } else if (cutType == 1) {
            mCutType = 1;
        } else if (cutType == 2) {
            mCutType = 2;
        } else if (cutType == 3) {
            mCutType = 3;
        }

        // 启动打印参数：高字节为4，低字节为标签宽度索引
        int startStates = (4 << 8) & 0xffff;

        // Example: width 25 mm gives mMat 1 and startStates 0x0401. Widths 21 or 51 match no
        // range, so the low byte stays 0 and mMat keeps its previous value.
        if (mMatWidth >= 12 && mMatWidth <= 20) {
            startStates = startStates | 0;
            mMat = 0;
        } else if (mMatWidth >= 22 && mMatWidth <= 29) {
            startStates = startStates | 1;
            mMat = 1;
        } else if (mMatWidth >= 30 && mMatWidth <= 40) {
            startStates = startStates | 2;
            mMat = 2;
        } else if (mMatWidth >= 41 && mMatWidth <= 50) {
            startStates = startStates | 3;
            mMat = 3;
        }

        // Poll budgets at 120 ms per try: 50 tries (about 6 s) for printing to start and 20 tries
        // (about 2.4 s) for the device to finish a command.
        int retryCnt = 50;
        int retryCnt2 = 20;

        // 查询点线比
        if (sendCmdRefreshStatus(CMD_READ_DPI, 0)) {
            // Bytes 22 and 23 form a little-endian count in tenths. For example, 0x78 and 0x00
            // give 120, which is 12.0 dots/mm. If the read fails, the previous value is kept.
            mFDpiValue = ((_btAnswer[22] & 0xff) + ((_btAnswer[23] & 0xff) << 8)) / 10.0f;

            if (mFDpiValue <= 0 || mFDpiValue > 12.8) {
                mFDpiValue = 12;
            }
        }

        // Encoding is handed off before the status checks. From here on doPrint syncs with the
        // producer only through mEncodeLis and mDataHandleEnd.
        handleAsyncLZMAData(printData, cutType);

        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            return false;
        }

        if (isStop) {
            return false;
        }

        // Waits for ComExeSta to clear. Running out of tries is not an error by itself, but
        // devCheckErrMsg then reports the device as busy.
        while (retryCnt2 > 0) {
            if (isStop) {
                return false;
            }
            retryCnt2--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }

            if (_ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }

            try {
                Thread.sleep(120);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // If the device still reports printing, it is stopped before the new start command;
        // stopPrint's result is not checked.
        if (_ptFlag.FSTA_REG.PrtSta == 1) {
            // 停止打印
            stopPrint();
        }

        // devCheckErrMsg stores a message for the first fault flag set and returns true.
        if (devCheckErrMsg()) {
            return false;
        }

        if (isStop) {
            return false;
        }

        // 启动打印
        if (!sendCmdRefreshStatus(CMD_START_PRINT, startStates)) {
            this.setMsg(R.string.start_print_fail);
            return false;
        }

        // After the start command, polls until PrtSta reads 1. If it is still 0 after 50 tries,
        // the start is treated as failed.
        while (retryCnt > 0) {
            retryCnt--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }

            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                break;
            }

            try {
                Thread.sleep(120);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            this.setMsg(R.string.start_print_fail);
            return false;
        }

        // Waits up to 100 × 20 ms (2 s) for the first chunk. The send loop below also waits if the
        // queue is still empty.
        retryCnt = 100;

        while (mEncodeLis.size() == 0 && retryCnt > 0) {
            retryCnt--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (isStop) {
            stopPrint();
            return false;
        }

        try {

            int encodeBufCnt = 0;
            int pageIndex = 0;

            // One chunk at most per 120 ms pass. The loop exits only after the producer has
            // finished and every chunk has been sent.
            while (true) {
                if (mEncodeLis.size() <= 0 && mDataHandleEnd) {
                    break;
                }

                try {
                    Thread.sleep(120);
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

                // A failed status query gets one retry after 20 ms before the job is abandoned.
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

                // A chunk is sent only while BufSta reads 0; otherwise the loop polls again on the
                // next pass.
                if (_ptFlag.MSTA_REG.BufSta == 0) {
                    byte[] encodedBuf = mEncodeLis.get(0);
                    if (encodedBuf == null) {
                        continue;
                    }

                    // transfer returns 1 on success and 2 on any failure.
                    int transState = transfer(encodedBuf);
                    if (transState == 1) {
                        mEncodeLis.remove(0);
                        encodeBufCnt++;

                        // Example: a 50 mm page at 12 dots/mm has 600 columns, split
                        // 194+194+194+18, so mPageBufferCnt holds 4. After the 4th successful
                        // transfer, that page's length is added and the page is counted.
                        if (mPageBufferCnt.size() > pageIndex) {
                            if (encodeBufCnt == mPageBufferCnt.get(pageIndex)) {

                                if (mPageLength.size() > pageIndex) {
                                    printTotalLength += mPageLength.get(pageIndex);
                                    pageIndex++;
                                    printSuccessPageCnt++;
                                }
                                encodeBufCnt = 0;
                            }
                        }

                    } else {
                        stopPrint();

                        return false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopPrint();
            return false;
        }

        return true;
    }

    @Override
    public void asyncLZMAData(List<PrintPageData> printData, int mCutType) {
        super.asyncLZMAData(printData, mCutType);

        mDataHandleEnd = false;

        initEncodeData(printData, mCutType);

        mDataHandleEnd = true;
    }

    @Override
    public void initEncodeData(List<PrintPageData> printData, int mCutType) {

        // Clearing these lists drops any chunks and page records left from a previous job.
        mEncodeLis.clear();

        mPageBufferCnt.clear();
        mPageLength.clear();

        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }

        Arrays.fill(_btBuf, (byte) 0);

        // Copy count and collation come from the first entry only. An empty list leaves copy 1,
        // and the loops below do nothing.
        int copy = 1;
        boolean oneByOne = true;
        if (printData.size() > 0) {
            oneByOne = printData.get(0).isOneByOne();
            copy = printData.get(0).getCopy();
        }

        // 是否逐份打印
        if (oneByOne) {
            for (int cnt = 0; cnt < copy; cnt++) {
                for (int index = 0; index < printData.size(); index++) {
                    PrintPageData pageData = printData.get(index);

                    int priority = pageData.getPriority();
                    int repeat = pageData.getRepeat();

                    List<Bitmap> data = pageData.getPrintBitmap();

                    // Priority 1 repeats the whole bitmap list: for bitmaps x and y with repeat 2,
                    // the order is x y x y. Other priorities give x x y y.
                    if (priority == 1) {

                        for (int repeatIndex = 0; repeatIndex < repeat; repeatIndex++) {
                            for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) {
                                Bitmap bitmap = data.get(dataIndex);

                                this.initLZMAData(bitmap);
                            }
                        }

                    } else {

                        for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) {
                            Bitmap bitmap = data.get(dataIndex);

                            for (int repeatIndex = 0; repeatIndex < repeat; repeatIndex++) {
                                this.initLZMAData(bitmap);
                            }
                        }
                    }
                }
            }

        } else {

            // Not collated: each page is rendered copy times in a row, as the innermost loop, so A
            // and B with copy 2 give A A B B.
            for (int index = 0; index < printData.size(); index++) {
                PrintPageData pageData = printData.get(index);

                int priority = pageData.getPriority();
                int repeat = pageData.getRepeat();

                List<Bitmap> data = pageData.getPrintBitmap();

                if (priority == 1) {

                    for (int repeatIndex = 0; repeatIndex < repeat; repeatIndex++) {
                        for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) {

                            Bitmap bitmap = data.get(dataIndex);

                            for (int cnt = 0; cnt < copy; cnt++) {
                                this.initLZMAData(bitmap);
                            }
                        }
                    }

                } else {

                    for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) {
                        Bitmap bitmap = data.get(dataIndex);

                        for (int repeatIndex = 0; repeatIndex < repeat; repeatIndex++) {
                            for (int cnt = 0; cnt < copy; cnt++) {
                                this.initLZMAData(bitmap);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initLZMAData(Bitmap bitmap) {
        // Rendering comes first because in auto-length mode it can change mMatLength, which the
        // column count below depends on.
        initImageData(bitmap);

        int encodeBufCnt = 0;
        int pixels = 0;
        byte[] encodeData = null;

        _ptControl.CurrentFrame = 0;
        _ptControl.ColumnLeft = (int) (mMatLength * mFDpiValue);

        int totalPixelCnt = (int) (mMatLength * mFDpiValue);

        // Each pass builds and queues one chunk. CurrentFrame counts columns already written and
        // must land exactly on totalPixelCnt.
        while (_ptControl.CurrentFrame != totalPixelCnt) {
            _ptControl.FrameTransferred = 0;

            pixels = mPerLineByte;

            // A fresh bit set per chunk, so PageSt appears only in the first chunk of a page and
            // PageEnd only in the last.
            PAGE_REG_BITS dpq = new PAGE_REG_BITS();

            if (_ptControl.CurrentFrame == 0) {
                dpq.PageSt = 1;
            }

            dpq.lowerMod = 1;
            dpq.Cut = mCutType;
            dpq.Nodu = mDeepness;
            dpq.Mat = mMat;
            dpq.Savepaper = 0;
            dpq.FirstCut = mFirstCut;

            if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
                _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;

                // 不是本页最后一段数据

                // 下位机接收数据的行数
                _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
                _btBuf[5] = 0;

                // An exception ends the chunk early. The header still declares 194 columns.
                for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {

                    try {
                        // 每次传输pixels个字节的数据
                        byte[] data = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                        if (data != null) {
                            // Column i's bytes go at offset 14 + i × 84, right after the header.
                            System.arraycopy(data, 0, _btBuf, 14 + i * pixels, data.length);
                        }
                        _ptControl.CurrentFrame++;

                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

            } else {
                // 是本页最后一段数据
                dpq.PageEnd = 1;

                // mPageBufferCnt holds one entry per page already finished, so this marks the
                // final page. With 10 pages, it is set when 9 entries exist.
                if (mPageBufferCnt.size() >= (mPrintPageCnt - 1)) {
                    dpq.PrtEnd = 1;
                }

                // 下位机接收数据的行数
                _btBuf[4] = (byte) _ptControl.ColumnLeft;
                _btBuf[5] = (byte) (_ptControl.ColumnLeft >> 8);

                for (int i = 0; i < _ptControl.ColumnLeft; i++) {
                    // 每次传输pixels个字节的数据
                    byte[] data = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (data != null) {
                        System.arraycopy(data, 0, _btBuf, 14 + i * pixels, data.length);
                    }
                    _ptControl.CurrentFrame++;
                }
            }

            // The two flag bytes from the bit set go into header bytes 2 and 3. Byte 7 is never
            // written here and keeps the zero from initEncodeData's fill.
            byte[] statusBuffer = dpq.tp2000ToByteArray();
            System.arraycopy(statusBuffer, 0, _btBuf, 2, 2);

            _btBuf[6] = (byte) pixels;
            _btBuf[8] = 0x01;
            _btBuf[9] = 0x0;
            _btBuf[10] = 0x01;
            _btBuf[11] = 0x0;
            _btBuf[12] = 0x0;
            _btBuf[13] = 0x0;
            // 数据头为14个字节

            int lineNum = (_btBuf[5] & 0xff) << 8;
            lineNum += _btBuf[4] & 0xff;

            //数据包的总长度等于每行数据的长度x每页的有效行数加上数据头的长度
            int allDataLenght = 14 + pixels * lineNum;

            // The checksum adds header bytes 2 to 13 plus the last byte of each complete 256-byte
            // block within the valid length. For 16310 bytes that is 63 blocks, at offsets 255,
            // 511, … 16127.
            long checkSum = 0;

            for (int i = 2; i < 14; i++) {
                checkSum += _btBuf[i] & 0xff;
            }

            int checkArrNumber = allDataLenght / 256;

            if (checkArrNumber > 0) {
                for (int i = 0; i < checkArrNumber; i++) {
                    checkSum += _btBuf[(i + 1) * 256 - 1] & 0xff;
                }
            }

            // Only the low 16 bits are kept, stored little-endian in bytes 0 and 1.
            _btBuf[0] = (byte) checkSum;
            _btBuf[1] = (byte) (checkSum >> 8);

            // If encoding returns null, the chunk is neither queued nor counted, so this page's
            // recorded chunk count covers only the chunks that were queued.
            encodeData = LzmaUtils.LzmaEncode(_btBuf);

            if (encodeData != null) {
                mEncodeLis.add(encodeData);
                encodeBufCnt++;
            }
        }

        // One record per rendered page, read by doPrint in the same order to credit finished
        // pages.
        mPageBufferCnt.add(encodeBufCnt);
        mPageLength.add(mPrintLabelLength);
    }

    private void initImageData(Bitmap bitmap) {
        try {
            // Without auto length, the canvas is mMatLength × mFDpiValue columns, for example 50 ×
            // 12 = 600, by 672 rows.
            int intX = (int) (mMatLength * mFDpiValue);
            int intY = mMaxDot;

            // Printable width is the label width minus a margin of 4, 6, 8 or 10 mm by range. The
            // bitmap's height is scaled onto that width, and its width becomes the length.
            // Example: 12 mm gives 8 mm; a 400×100 bitmap gives scale 0.08, so length 32 mm and
            // 384 columns at 12 dots/mm.
            if (mIsAutoLength) {
                int mMatWidth = this.mMatWidth;
                float scale = 0;

                if (mMatWidth >= 12 && mMatWidth <= 20) {
                    mMatWidth = mMatWidth - 4;
                } else if (mMatWidth >= 22 && mMatWidth <= 29) {
                    mMatWidth = mMatWidth - 6;
                } else if (mMatWidth >= 30 && mMatWidth <= 40) {
                    mMatWidth = mMatWidth - 8;
                } else if (mMatWidth >= 41 && mMatWidth <= 50) {
                    mMatWidth = mMatWidth - 10;
                }

                scale = (float) mMatWidth / bitmap.getHeight();

                // 根据实际图片高度计算需要打印的长度
                mMatLength = (int) (bitmap.getWidth() * scale);

                intX = (int) (mMatLength * mFDpiValue);
            }

            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = intX;

            //记录标签长度，单位毫米。
            mPrintLabelLength = (int) (intX / mFDpiValue);

            //建立主数据缓冲
            Bitmap ht2 = Bitmap.createBitmap(intX, mMaxDot, bitmap.getConfig());
            int[] rgbIntArr = new int[intX * mMaxDot];
            for (int i = 0; i < mMaxDot; i++) {
                for (int j = 0; j < intX; j++) {
                    int alpha = 0xFF << 24; //白色不透明背景
                    int red = 255 << 16;
                    int green = 255 << 8;
                    int blue = 255;
                    int rgba = alpha | red | green | blue;
                    rgbIntArr[i * intX + j] = rgba;
                }
            }
            ht2.setPixels(rgbIntArr, 0, intX, 0, 0, intX, mMaxDot);
            Paint p = new Paint();

            Canvas canvas = new Canvas(ht2);
            Rect ht11 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float src2DstRatio;

            // Scale from source pixels to dots, so the bitmap's height fills the printable width
            // in dots. Widths outside every range use the 4 mm margin.
            int mMatWidth = this.mMatWidth;

            if (mMatWidth >= 41 && mMatWidth <= 50) {
                src2DstRatio = (mMatWidth - 10) * mFDpiValue / bitmap.getHeight();

            } else if (mMatWidth >= 30 && mMatWidth <= 40) {
                src2DstRatio = (mMatWidth - 8) * mFDpiValue / bitmap.getHeight();

            } else if (mMatWidth >= 22 && mMatWidth <= 29) {
                src2DstRatio = (mMatWidth - 6) * mFDpiValue / bitmap.getHeight();

            } else if (mMatWidth >= 12 && mMatWidth <= 20) {
                src2DstRatio = (mMatWidth - 4) * mFDpiValue / bitmap.getHeight();

            } else {
                src2DstRatio = (mMatWidth - 4) * mFDpiValue / bitmap.getHeight();
            }

            // 为了让图片居中显示在标签上，用有效点数减去实际需要打印的点数，再除以2，就是起始点的位置

            //需要打印的高度
            float mMatWidth2 = bitmap.getHeight() * src2DstRatio;
            //需要打印的宽度
            float mMatWidth3 = bitmap.getWidth() * src2DstRatio;

            //.高方向打印的起始偏移量
            int startTop = (mMaxDot - (int) mMatWidth2) / 2 + mAdjustTop;
            //.宽方向打印的偏移量
            int startLeft = (intX - (int) mMatWidth3) / 2 + mAdjustLeft;

            Rect ht22 = new Rect(startLeft, startTop,
                    (int) (bitmap.getWidth() * src2DstRatio) + startLeft,
                    (int) (bitmap.getHeight() * src2DstRatio) + startTop);

            canvas.drawBitmap(bitmap, ht11, ht22, p);

            canvas.save();
            canvas.restore();

            // The converter then supplies each column's bytes through GetBytes(column) in
            // initLZMAData.
            _imgCnvt.SetImg(ht2);

        } catch (Exception e) {
            // Any rendering failure sets isStop, which makes doPrint's checks return false.
            e.printStackTrace();
            isStop = true;
        }
    }


    private int transfer(byte[] buffer) {
        int nPackages = 0;
        int nRet = 1;

        // Number of packets, rounded up. For example, 1234 bytes give 3 packets: 500, 500 and 234.
        int nArraysCount = (buffer.length + 499) / 500;

        // Each packet has 6 header bytes and 500 payload bytes; a short final packet is
        // zero-padded.
        byte[] btOneArray = new byte[500 + 6];
        byte[] btAnswer = new byte[8];

        // 启动传输
        if (!sendCmdStartTrans((byte) 0x5C, 512, nArraysCount, _btAnswer)) {
            // 启动DMA出错！
            LogUtil.e("---------------------------------------->>>>>>>>>>>>>>>>>>>>>>>      启动DMA出错");
            return 2;
        }

        while (nPackages < nArraysCount) {
            // 包数据清零
            Arrays.fill(btOneArray, (byte) 0);

            btOneArray[0] = (byte) 0xAA;
            btOneArray[1] = (byte) 0xBB;
            // 校验的低字节
            btOneArray[2] = 0;
            // 校验的高字节
            btOneArray[3] = 0;

            // 保存包编号 block
            btOneArray[4] = (byte) nPackages;
            // 保存总包数 blockTotal
            btOneArray[5] = (byte) nArraysCount;
            // The final packet copies only the bytes that remain; the rest stays zero from the
            // fill above.
            if ((nPackages + 1) * 500 < buffer.length) {
                // 拷贝一个包
                for (int index = 0; index < 500; index++) {
                    btOneArray[index + 6] = buffer[index + nPackages * 500];
                }

            } else {
                for (int index = 0; index < (buffer.length - nPackages * 500); index++) {
                    btOneArray[index + 6] = buffer[index + nPackages * 500];
                }
            }

            long nSum = 0;
            // 计算checksum
            for (int index = 4; index < btOneArray.length; index++) {
                nSum += btOneArray[index] & 0xff;
            }
            // 写入校验和
            btOneArray[2] = (byte) nSum;
            btOneArray[3] = (byte) (nSum >> 8);

            // 发送一个包
            if (!transferFullData(btOneArray, btAnswer, true)) {
                return 2;
            }

            nPackages++;
        }

        try {
            // Short pause after the last packet, before CMD_BUF_FULL tells the device the chunk is
            // complete.
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发送置满命令
        if (sendCmdRefreshStatus(CMD_BUF_FULL, 0) == false) {
            return 2;
        }
        LogUtil.e("------------------------------------->>>>>>>>>>>>>>>>>>>>>置满后     " + System.currentTimeMillis());
        return nRet;
    }

    /**
     * Returns true if the device is not printing or goes idle within 50 polls of 120 ms (about 6
     * s). It returns false if a command fails or time runs out.
     */
    private boolean stopPrint() {

        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }

        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }

        int nCount = 0;

        while (nCount < 50) {
            try {
                Thread.sleep(120);

            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            nCount++;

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
     * Checked before printing starts, in a fixed order; only the first flag set produces the
     * message. It also treats ComExeSta and sDevBusy as errors.
     */
    private boolean devCheckErrMsg() {

        if (_ptFlag.MSTA_REG.RibRwErr != 0) {
            // 返回错误信息, 彩色材料异常
            this.setMsg(R.string.color_material_error);

            return true;
        }
        if (_ptFlag.MSTA_REG.RibEnd != 0) {
            // 返回错误信息，彩色材料用完
            this.setMsg(R.string.color_material_reminder_is_zero);

            return true;
        }
        if (_ptFlag.MSTA_REG.RibXhErr != 0) {
            // 返回错误信息,无法读取内置标签型号信息
            this.setMsg(R.string.color_material_box_read_error);

            return true;
        }
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            // 固件错误
            this.setMsg(R.string.firmware_error);

            return true;
        }

        if (_ptFlag.MSTA_REG.ComExeSta != 0) {
            // 返回错误信息, 设备忙
            this.setMsg(R.string.device_busy);

            return true;
        }

        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            // 返回错误信息，顶盖未关闭
            this.setMsg(R.string.top_cover_not_closed);

            return true;
        }

        if (_ptFlag.FSTA_REG.sDevBusy != 0) {
            this.setMsg(R.string.device_busy);

            return true;
        }

        if (_ptFlag.FSTA_REG.RibEnd != 0) {
            // 返回错误信息，彩色材料用完
            this.setMsg(R.string.color_material_reminder_is_zero);
            return true;
        }

        if (_ptFlag.FSTA_REG.STubeFixErr != 0) {
            // 返回错误信息，热缩管未安装
            this.setMsg(R.string.shrinkable_tube_not_installed);
            return true;
        }

        if (_ptFlag.FSTA_REG.STubeEnd != 0) {
            // 返回错误信息，热缩管用完
            this.setMsg(R.string.shrinkable_tube_is_zero);
            return true;
        }

        if (_ptFlag.FSTA_REG.bCutErr != 0) {
            // 返回错误信息, 半切刀错误
            this.setMsg(R.string.half_cutter_is_wrong);
            return true;
        }

        if (_ptFlag.FSTA_REG.RibFixErr != 0) {
            // 返回错误信息," 设备未紧固彩色标签"
            this.setMsg(R.string.ribbon_not_tightened_or_used_up);
            return true;
        }

        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            // 返回错误信息，切刀错误
            this.setMsg(R.string.cutter_error);
            return true;
        }

        return false;
    }


    /**
     * Checked on each pass while chunks are sent. It has the same fault flags as devCheckErrMsg,
     * without the busy flags and with RibXhErr checked first.
     */
    private boolean runCheckErrMsg() {

        if (_ptFlag.MSTA_REG.RibXhErr != 0) {
            // 返回错误信息,无法读取内置标签型号信息
            this.setMsg(R.string.color_material_box_read_error);

            return true;
        }

        if (_ptFlag.MSTA_REG.RibRwErr != 0) {
            // 返回错误信息, 彩色材料错误
            setMsg(R.string.color_material_error);
            return true;
        }
        if (_ptFlag.MSTA_REG.RibEnd != 0) {
            // 返回错误信息，彩色材料用完
            this.setMsg(R.string.color_material_reminder_is_zero);
            return true;
        }
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            // 固件错误
            this.setMsg(R.string.firmware_error);
            return true;
        }

        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            // 返回错误信息，顶盖未关闭
            this.setMsg(R.string.top_cover_not_closed);
            return true;
        }

        if (_ptFlag.FSTA_REG.RibEnd != 0) {
            // 返回错误信息，彩色材料用完
            this.setMsg(R.string.color_material_reminder_is_zero);
            return true;
        }
        if (_ptFlag.FSTA_REG.STubeFixErr != 0) {
            // 返回错误信息，热缩管未安装
            this.setMsg(R.string.shrinkable_tube_not_installed);
            return true;
        }
        if (_ptFlag.FSTA_REG.STubeEnd != 0) {
            // 返回错误信息，热缩管用完
            this.setMsg(R.string.shrinkable_tube_is_zero);
            return true;
        }

        if (_ptFlag.FSTA_REG.bCutErr != 0) {
            // 返回错误信息, 半切刀错误
            this.setMsg(R.string.half_cutter_is_wrong);
            return true;
        }

        if (_ptFlag.FSTA_REG.RibFixErr != 0) {
            // 返回错误信息," 设备未紧固彩色标签"
            this.setMsg(R.string.ribbon_not_tightened_or_used_up);
            return true;
        }

        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            // 返回错误信息，切刀错误
            this.setMsg(R.string.cutter_error);
            return true;
        }

        return false;
    }

    /**
     * @param widthDots         返回设备的幅面的宽度
     * @param heightDots        返回设备幅面的高度
     * @param serialNumber      返回序列号
     * @param printerName       返回打印机型号名
     * @param memTotal          返回打印机的内存大小
     * @param memFree           返回打印机的内存中可用的大小
     */
    @Override
    public boolean getDeviceInfo(StringBuilder widthDots, StringBuilder heightDots,
                                 StringBuilder serialNumber, StringBuilder printerName, StringBuilder memTotal, StringBuilder memFree) {
        // Any null output builder makes the call fail before the device is contacted.
        if (widthDots == null || heightDots == null || printerName == null || serialNumber == null || memTotal == null || memFree == null) {
            return false;
        }

        // Overwrites the inherited status command code, which every later status query through
        // CMD_INQUIRY_STA then uses.
        CMD_INQUIRY_STA = 0x11;
        byte[] btAnswer = new byte[64];

        // Refuses while printing or running a command. If this query itself fails, the method goes
        // on.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {

            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                //设备处于打印状态

                return false;
            }

            if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                //设备正在执行命令

                return false;
            }
        }

        if (!sendCmd((byte) 0x18, 0, btAnswer)) {
            return false;
        }

        // Waits up to 20 × 100 ms for the command to finish; running out of tries still proceeds
        // to the read.
        int nCount = 20;

        while (nCount > 0) {
            nCount--;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                //发送查询状态命令失败！

                return false;
            }

            if (_ptFlag.MSTA_REG.ComExeSta == 0) {
                //设备指令已处理完毕
                break;
            }

            try {
                Thread.sleep(100);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!sendCmd((byte) 0x30, 0, btAnswer)) {
            //获取打印机信息失败！
            return false;
        }

        // The reply layout depends on whether bytes 32 to 51 contain "LP00". The two layouts
        // differ in serial length and in the offsets of the size and memory fields.
        if (byteToString(btAnswer, 32, 20).contains("LP00")) {
            firmwareVersion = 1;

            printerName.append(byteToString(btAnswer, 22, 10));

            serialNumber.append(byteToString(btAnswer, 32, 20));

            //获取设备幅面信息
            widthDots.append((btAnswer[52] & 0xFF) + ((btAnswer[53] & 0xFF) << 8));
            heightDots.append((btAnswer[54] & 0xFF) + ((btAnswer[55] & 0xFF) << 8));

            //获取打印机的可用内存大小
            memFree.append((((btAnswer[56] & 0xFF) + ((btAnswer[57] & 0xFF) << 8) + (btAnswer[58] << 16) + (btAnswer[59] << 24)) & 0x0000FFFF) / 8);

            //获取打印机的内存总大小
            memTotal.append((((btAnswer[60] & 0xFF) + ((btAnswer[61] & 0xFF) << 8) + (btAnswer[62] << 16) + (btAnswer[63] << 24)) & 0x0000FFFF) / 8);

        } else {
            firmwareVersion = 0;
            //获取设备型号名
            printerName.append(byteToString(btAnswer, 22, 10));

            //读设备的序列号
            serialNumber.append(byteToString(btAnswer, 32, 16));

            //获取设备幅面信息
            widthDots.append((btAnswer[48] & 0xFF) + ((btAnswer[49] & 0xFF) << 8));
            heightDots.append((btAnswer[50] & 0xFF) + ((btAnswer[51] & 0xFF) << 8));

            //获取打印机的可用内存大小
            memFree.append((((btAnswer[52] & 0xFF) + ((btAnswer[53] & 0xFF) << 8) + (btAnswer[54] << 16) + (btAnswer[55] << 24)) & 0x0000FFFF) / 8);

            //获取打印机的内存总大小
            memTotal.append((((btAnswer[56] & 0xFF) + ((btAnswer[57] & 0xFF) << 8) + (btAnswer[58] << 16) + (btAnswer[59] << 24)) & 0x0000FFFF) / 8);

        }

        // Stores the name and serial on the shared device object from PrintManager, so they are
        // available beyond this call.
        PrintManager.getInstance().getBaseDevice().setPrinterName(printerName.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(serialNumber.toString());
        return true;
    }

    //切刀位置调整。
    public void adjustPositionHalfCutter() {
        // Sends command 0x60 only if the reply echoes 0x17 at byte 7 and bytes 22 to 26 read
        // "2.0.0"; otherwise it does nothing.
        byte[] btAnswer = new byte[64];
        if (this.sendCmd((byte) 0x17, 0, btAnswer)) {
            if (btAnswer[7] != 0x17) {
                return;
            }

            String sFWVersion = new String(btAnswer, 22, 5);
            if (sFWVersion.equals("2.0.0")) {
                sendCmdRefreshStatus((byte) 0x60, 0);
            }
        }
    }

}
