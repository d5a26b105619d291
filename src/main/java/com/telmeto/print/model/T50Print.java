/*
 * Drives a label printer through command helpers inherited from BasePrint. doPrint checks the job,
 * and each bitmap is drawn onto a white canvas the size of the material, cut into buffers and
 * LZMA-compressed. Encoding and sending meet in encodeLis: asyncLZMAData fills it page by page
 * through initEncodeData and initLZMAData. doPrint's feed loop takes the head entry whenever the
 * printer reports buffer 0 empty, then transfer splits it into 500-byte frames and marks the
 * buffer full. pageBufferCnt and pageLength are filled in encode order and let doPrint count
 * finished pages and total length. The other methods are single command round trips for firmware,
 * consumable data, buzzer, status and photoelectric values, and some of them cache results in
 * SharedPreferencesSetting.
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
import com.telmeto.print.preferences.SharedPreferencesSetting;
import com.telmeto.print.utils.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T50打印方式
 **/
public class T50Print extends BasePrint {
    private int mPaperType; //纸张类型
    /**
     * Overwritten from byte 42 of the consumable reply in getMaterial, falling back to 3 when that
     * byte is above 8.
     */
    private int paperGap = 3; //两件间距
    private int mThreshold = 125;//二值化阈值
    private boolean mIsDieCut; //是否模切
    /**
     * A 48 mm material is therefore 384 dots wide, and at one bit per dot that is 48 bytes per
     * column, which is why initImageData sets mPerLineByte equal to mMatWidth.
     */
    private final int mFDpiValue = 8; // 每毫米点阵数
    private int mPrintPageCnt = 0;//文档打印/页数
    /**
     * Allocated on first use in initEncodeData and reused for every buffer; bytes 0 to 13 hold the
     * header and column data starts at offset 14.
     */
    private byte[] _btBuf = null;//打印缓冲区
    private final int mBufLength = 40000; // 缓冲区大小
    private int mTailDirection; //尾纸出纸方向
    private int mTailLength; //尾纸长度
    private boolean mSavePaper = false;//节纸
    private int mFirstCut = 0;//开始切纸次数
    private int mAdjustLeft = 0;//左右偏移
    private int mAdjustTop = 0;//上下偏移
    private boolean mIsAutoLength = false;//自动测纸
    /**
     * In millimetres; doPrint rejects values above 52 and caps the rest at 48, and after a 90 or
     * 270 degree rotation it holds the material's original height.
     */
    private int mMatWidth = 12;//材料宽度
    private int mMatHeight;//材料高度
    private int mDeepness = 4;//打印深度
    /**
     * Set to mMatHeight in initImageData (height in dots divided by 8) and appended to pageLength
     * once per encoded page.
     */
    private int mPrintLabelLength = 0;//单件数据长度
    private int mPerLineByte = 12;//点阵字节数
    private int adjustFirmware = 0;

    /**
     * Recomputed for each buffer as (mBufLength - 14) / mMatWidth, so the 400 here is replaced
     * before it is used; at 48 mm it becomes 39986 / 48 = 833 columns.
     */
    private int MAX_COLUMN_PER_BUF = 400; //每缓冲最大列数
    /**
     * Holds the column cursor and remaining column count of the page being encoded, plus buffer
     * bookkeeping that transfer updates; initImageData and initLZMAData both reset the cursor.
     */
    private PrintingControl printingControl = new PrintingControl();
    /**
     * After SetImg it holds the binarised, rotated page, serves one column of bytes per GetBytes
     * call and reports the top and bottom margins.
     */
    private ImgConverter imgCnvt = new ImgConverter();


    /**
     * 打印的前提是必须有打印的内容,并且打印的宽度不可以超过打印机的最大宽度,如果超出则不予打印
     **/
    @Override
    public boolean doPrint(boolean isAutoLength, float materialWidth, int materialHeight, int rotateAngle, int direction, int tailLength, int printerSpeed, int gapValue, int inkDensity, int gapPixel, float gapWidth, int adjustLeft, int adjustTop,
                           boolean isSavePaper, int firstCut, boolean isDieCut, int thresHold, int gapRibbon, int paperType, int mode, List<PrintPageData> mListPrintPageData) {
        // Stores the job settings, then works in a fixed order: rotate bitmaps, check width, count
        // pages, start encoding, wait for an idle device, send the start command, and feed buffers
        // until encoding is done and the queue is empty. Returns false on a communication failure,
        // a device error or a stop request before feeding ends; a stop during the final wait still
        // returns true.
        super.doPrint(isAutoLength, materialWidth, materialHeight, rotateAngle, direction, tailLength, printerSpeed, gapValue, inkDensity, gapPixel, gapWidth, adjustLeft, adjustTop, isSavePaper, firstCut, isDieCut, thresHold, gapRibbon, paperType, mode, mListPrintPageData);
        mIsDieCut = isDieCut;
        mThreshold = thresHold;
        // Progress counters are reset before the empty-list check, so a rejected job reports zero
        // progress.
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        mPaperType = paperType;

        if (mListPrintPageData.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;// 打印失败
        }

        mSavePaper = isSavePaper;
        mFirstCut = firstCut;
        mAdjustLeft = adjustLeft;
        mAdjustTop = adjustTop;

        mMatHeight = materialHeight;
        mMatWidth = (int) materialWidth;
        mIsAutoLength = isAutoLength;
        mDeepness = inkDensity;
        mTailDirection = direction;
        mTailLength = tailLength;
        //需要单独旋转一下Bitmap
        if (rotateAngle != 0) {
            // Width and height are reset for each page and swapped at most once per page
            // (rotateCnt), so afterwards they reflect the last page; for example, 40 x 30 turned
            // by 90 degrees becomes width 30, height 40.
            for (int i = 0; i < mListPrintPageData.size(); i++) {
                mMatHeight = materialHeight;
                mMatWidth = (int) materialWidth;
                List<Bitmap> listBitmap = mListPrintPageData.get(i).getPrintBitmap();
                int rotateCnt = 0;
                for (int j = 0; j < listBitmap.size(); j++) {
                    // The rotated bitmap replaces the entry in the caller's list, so later
                    // encoding reads the rotated image.
                    listBitmap.set(j, BitmapUtil.rotateImageView(rotateAngle, listBitmap.get(j)));
                    if ((90 == rotateAngle || 270 == rotateAngle) && 1 > rotateCnt) {
                        rotateCnt++;
                        int temp = mMatWidth;
                        mMatWidth = mMatHeight;
                        mMatHeight = temp;
                    }
                }
            }
        }
        // Widths above 52 mm fail without setting a message, while 49 to 52 are accepted but
        // clipped to 48 mm of print width.
        if (mMatWidth > 52) {
            return false;
        } else {
            mMatWidth = Math.min(mMatWidth, 48);
        }

        // Reset before summing so the total covers only this job; initLZMAData compares against it
        // to flag the job's last page.
        mPrintPageCnt = 0;
        for (int i = 0; i < mListPrintPageData.size(); i++) {
            PrintPageData pData = mListPrintPageData.get(i);
            // Pages = first page's copies * bitmaps * repeats, summed over pages. initEncodeData applies the
            // first page's copy count and oneByOne flag to every page.
            mPrintPageCnt += mListPrintPageData.get(0).getCopy() * pData.getPrintBitmap().size() * pData.getRepeat();
        }

        // The feed loop below reads encodeLis and mDataHandleEnd, which asyncLZMAData fills and
        // sets.
        handleAsyncLZMAData(mListPrintPageData, mThreshold);

        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;// 打印失败
        }

        // 查询打印机状态
        int tryTime = 20;
        // Polls up to 20 times, 100 ms apart. A job already printing fails at once and an idle
        // device breaks out; if the device stays busy for all 20 tries, the code falls through to
        // the error check anyway.
        while (tryTime-- > 0) {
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
                return false;// 打印失败
            }
            if (_ptFlag.printingStation == 1) {
                setMsg(R.string.printing_try_again);
                return false;
            }
            if (_ptFlag.deviceBusy == 0) {
                break;//设备不忙可走下一步
            }
        }
        // isEnd is false here, so an idle printer is not reported as finished before the job
        // starts.
        if (devCheckErrMsg(false)) {
            return false;
        }
        // 启动打印
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;// 打印失败
        }

        if (isStop) {
            stopPrint();
            return false;
        }

        tryTime = 100;
        // Waits up to 100 x 20 ms = 2 s for the first encoded buffer; if none appears, the feed
        // loop still runs for as long as mDataHandleEnd is false.
        while (encodeLis.size() == 0 && tryTime-- > 0) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The feed loop runs while buffers are queued or encoding is unfinished. Each pass sleeps
        // 20 ms, skips if nothing is queued, and sends a buffer only when status reports buffer 0
        // empty, so one buffer goes out per empty report.
        int loadedBufferCnt = 0;
        int bufferSuccessCnt = 0; //已传送成功缓冲区数目
        // 开始基本缓冲打印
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
                continue;
            }

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;// 打印失败
            }
            // With isEnd true, a status showing the device idle and not printing also ends the
            // loop: the message becomes printer_end and the method returns false.
            if (devCheckErrMsg(true)) {
                stopPrint();
                return false;
            }
            if (_ptFlag.MSTA_REG.BufSta == 0) {// Buffer 0 空
                // Always sends the head of the queue and removes it only after a successful
                // transfer, so buffers leave in encode order.
                int ret = transfer(encodeLis.get(0));
                if (ret != 1) {
                    LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                    return false;
                }
                encodeLis.remove(0);

                loadedBufferCnt++;//传送成功一个缓冲区
                // pageBufferCnt[k] is the number of buffers page k was cut into; once that many
                // have been sent, the page counts as done. With counts [2, 1], page 0 completes
                // after the second transfer and page 1 after the third.
                if (pageBufferCnt.size() > bufferSuccessCnt && loadedBufferCnt == pageBufferCnt.get(bufferSuccessCnt)) {
                    if (pageLength.size() > bufferSuccessCnt) {
                        printTotalLength += pageLength.get(bufferSuccessCnt);
                        bufferSuccessCnt++;
                        printSuccessPageCnt++;
                    }
                    loadedBufferCnt = 0;
                }
            }

        }

        // Gives the printer up to 40 x 100 ms to finish. A failed status query or an idle report
        // ends the wait, and a device error returns false.
        tryTime = 40;
        while (tryTime-- > 0) {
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
                break;
            }
            if (devCheckErrMsg(false)) {
                return false;
            }
            if (_ptFlag.printingStation == 0 && _ptFlag.deviceBusy == 0) {
                break;
            }
        }
        return true;
    }


    /**
     * Starts false, so doPrint's feed loop keeps waiting until encoding has run to the end.
     */
    private boolean mDataHandleEnd = false;

    @Override
    public void asyncLZMAData(List<PrintPageData> datas, int threshold) {
        super.asyncLZMAData(datas, threshold);
        // Lowered before encoding and raised after it, even when encoding stopped early on isStop,
        // which lets the feed loop drain and exit. Encoding uses mThreshold, the value doPrint
        // stored.
        mDataHandleEnd = false;
        initEncodeData(datas, mThreshold);
        mDataHandleEnd = true;
    }

    /**
     * Both lists are indexed by page in encode order; every copy and repeat adds its own entry,
     * and each entry is appended when initLZMAData finishes a page.
     */
    private List<Integer> pageBufferCnt = new ArrayList<Integer>();//各页打印Buf数
    private List<Integer> pageLength = new ArrayList<Integer>();//各页打印长度
    /**
     * Shared queue: encoding appends to the end and doPrint's feed loop removes from the front.
     */
    private List<byte[]> encodeLis = new ArrayList<byte[]>();//多缓冲打印页压缩数据


    /**
     * 初始化压缩数据
     *
     * @param mList 初始化压缩数据
     */
    @Override
    public void initEncodeData(List<PrintPageData> mList, int threshold) {
        // Clearing all three lists keeps a new job from counting buffers of an earlier one; the
        // buffer is zeroed here once per job, not once per buffer.
        encodeLis.clear();
        pageBufferCnt.clear();
        pageLength.clear();
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        Arrays.fill(_btBuf, (byte) 0);

        // With an empty list these defaults apply, but no bitmap is encoded.
        boolean oneByOne = true;
        int copyCnt = 1;
        if (mList.size() > 0) {
            oneByOne = mList.get(0).isOneByOne();
            copyCnt = mList.get(0).getCopy();
        }

        // oneByOne repeats the whole document once per copy (pages 1..n, then 1..n again);
        // otherwise the copies of each bitmap are emitted back to back.
        if (oneByOne) {
            for (int copyC = 0; copyC < copyCnt; copyC++) {
                for (int i = 0; i < mList.size(); i++) {
                    PrintPageData pData = mList.get(i);
                    int prority = pData.getPriority();
                    int repeatCnt = pData.getRepeat();
                    List<Bitmap> listBitmap = pData.getPrintBitmap();
                    // Priority 1 repeats the page's bitmap set as a block, while any other
                    // priority repeats each bitmap in place: for bitmaps A and B with repeat 2,
                    // priority 1 gives A B A B and others give A A B B.
                    if (prority == 1) {
                        for (int repeatC = 0; repeatC < repeatCnt; repeatC++) {
                            for (int j = 0; j < listBitmap.size(); j++) {
                                initLZMAData(listBitmap.get(j), threshold);
                            }
                        }
                    } else {
                        for (int j = 0; j < listBitmap.size(); j++) {
                            Bitmap bitmap = listBitmap.get(j);
                            for (int repeatC = 0; repeatC < repeatCnt; repeatC++) {
                                initLZMAData(bitmap, threshold);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                PrintPageData pData = mList.get(i);
                int prority = pData.getPriority();
                int repeatCnt = pData.getRepeat();
                List<Bitmap> listBitmap = pData.getPrintBitmap();
                if (prority == 1) {
                    for (int repeatC = 0; repeatC < repeatCnt; repeatC++) {
                        for (int j = 0; j < listBitmap.size(); j++) {
                            Bitmap bitmap = listBitmap.get(j);
                            // Copies are the innermost loop here: A and B with repeat 1 and two
                            // copies give A A B B.
                            for (int copyC = 0; copyC < copyCnt; copyC++) {
                                initLZMAData(bitmap, threshold);
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < listBitmap.size(); j++) {
                        Bitmap bitmap = listBitmap.get(j);
                        for (int repeatC = 0; repeatC < repeatCnt; repeatC++) {
                            for (int copyC = 0; copyC < copyCnt; copyC++) {
                                initLZMAData(bitmap, threshold);
                            }
                        }
                    }
                }
            }
        }
    }

    private void initLZMAData(Bitmap bitmap, int threshold) {
        // Encodes one bitmap as one page. It renders the bitmap, cuts its columns into buffers of
        // at most MAX_COLUMN_PER_BUF columns, compresses each buffer into encodeLis, and then
        // records the page's buffer count and length. A stop request returns without recording, so
        // pageBufferCnt then has no entry for that page.
        if (isStop) {
            return;
        }
        initImageData(bitmap, threshold);
        // 计算每页的压缩数据
        int nLeader = imgCnvt.getMarginTop();
        int nTrail = imgCnvt.getMarginBottom();
        int nBufCnt = 0;
        printingControl.CurrentFrame = 0;
        // Total columns equal the material height in dots, e.g. 30 mm gives 240.
        printingControl.ColumnLeft = mMatHeight * mFDpiValue;
        // The loop ends when CurrentFrame equals the page's column count. The last-buffer branch
        // sets it to that value, so the page ends after its last buffer.
        while (printingControl.CurrentFrame != mMatHeight * mFDpiValue) {
            if (isStop) {// 停止打印
                return;
            }
            printingControl.FrameTransferred = 0;
            int nWidth = mPerLineByte;
            PAGE_REG_BITS pageReg = new PAGE_REG_BITS();
            // Only the first buffer of a page carries PageSt.
            if (printingControl.CurrentFrame == 0) {
                pageReg.PageSt = 1;
                if (pageBufferCnt.size() != 0) {
                    printingControl.CurrentFrame = 0;
                }
            }
            pageReg.Cut = 0;
            pageReg.Nodu = mDeepness;
            pageReg.Mat = 1;
            pageReg.Savepaper = mSavePaper ? 1 : 0;
            pageReg.FirstCut = mFirstCut;
            // At 48 mm this is (40000 - 14) / 48 = 833 columns, so a 150 mm page (1200 columns)
            // becomes one full buffer of 833 and a last buffer holding the remaining 367.
            MAX_COLUMN_PER_BUF = (mBufLength - 14) / mMatWidth;
            if (printingControl.ColumnLeft > MAX_COLUMN_PER_BUF) {// 不是最后一缓冲
                printingControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
                // The column count goes into header bytes 4 and 5, low byte first.
                _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
                try {
                    for (int j = 0; j < MAX_COLUMN_PER_BUF; j++) {
                        byte[] buf = imgCnvt.GetBytes(printingControl.CurrentFrame);
                        // A null column leaves its slot unchanged and does not advance
                        // CurrentFrame, so the next iteration asks for the same column again.
                        if (buf != null) {
                            System.arraycopy(buf, 0, _btBuf, 14 + j * nWidth, buf.length);
                            printingControl.CurrentFrame++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 最后一缓冲
                // A page short enough for one buffer comes straight here, so that single buffer
                // carries both PageSt and PageEnd.
                pageReg.PageEnd = 1;
                // pageBufferCnt has one entry per finished page, so its size is this page's index,
                // and index mPrintPageCnt - 1 is the job's last page.
                if (pageBufferCnt.size() >= mPrintPageCnt - 1) {// 最后一页
                    pageReg.PrtEnd = 1;
                }
                // The header count leaves out both margins, e.g. 240 columns with margins 10 and 5
                // gives 225.
                _btBuf[4] = (byte) (printingControl.ColumnLeft - (nLeader + nTrail));
                _btBuf[5] = (byte) ((printingControl.ColumnLeft - (nLeader + nTrail)) >> 8);
                byte[] buf = null;
                try {
                    // Data is copied starting at image column nLeader, and column slots from
                    // ColumnLeft - nTrail onward are not written.
                    printingControl.CurrentFrame += nLeader;
                    for (int j = 0; j < printingControl.ColumnLeft; j++) {
                        if (j < (printingControl.ColumnLeft - nTrail)) {
                            buf = imgCnvt.GetBytes(printingControl.CurrentFrame);
                            if (buf != null) {
                                System.arraycopy(buf, 0, _btBuf, 14 + j * nWidth, buf.length);
                            }
                            printingControl.CurrentFrame++;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage() + "");
                }
                // This was the page's last buffer.
                printingControl.CurrentFrame = mMatHeight * mFDpiValue;
            }

            // 写入页寄存器
            byte[] byteTemp = pageReg.toByteArray(6);
            // Only the first two bytes of the six-byte page register are copied, into header bytes
            // 2 and 3.
            System.arraycopy(byteTemp, 0, _btBuf, 2, 2);
            _btBuf[6] = (byte) nWidth;
            // Paper type 2 forces a leader of at least 12 and a trailer of at least 1, keeping
            // their sum when it is 13 or more: (5, 10) becomes (12, 3) and (15, 0) becomes (14,
            // 1). Any sum below 13 becomes (12, 1). Other paper types only raise each value to at
            // least 1.
            if (mPaperType == 2) {
                if ((nLeader + nTrail) >= 13) {
                    if (nLeader >= 12) {
                        if (nTrail == 0) {
                            nLeader -= 1;
                            nTrail += 1;
                        }
                    } else {
                        nTrail -= (12 - nLeader);
                        nLeader = 12;
                    }
                } else {
                    nLeader = 12;
                    nTrail = 1;
                }
                _btBuf[8] = (byte) nLeader;
                _btBuf[9] = (byte) (nLeader >> 8);
                _btBuf[10] = (byte) nTrail;
                _btBuf[11] = (byte) (nTrail >> 8);
            } else {
                if (nLeader < 1) {
                    nLeader = 1;
                }
                if (nTrail < 1) {
                    nTrail = 1;
                }
                _btBuf[8] = (byte) nLeader;
                _btBuf[9] = (byte) (nLeader >> 8);
                _btBuf[10] = (byte) nTrail;
                _btBuf[11] = (byte) (nTrail >> 8);
            }
            _btBuf[12] = 0;
            _btBuf[13] = 0;
            // 数据总长度
            int nHeight = ((_btBuf[5] & 0xFF) << 8) + (_btBuf[4] & 0xFF);
            int nCnt = 14 + nHeight * (_btBuf[6] & 0xFF);
            // 计算校验和
            int nCS = 0;
            // The checksum adds header bytes 2 to 13 plus the last byte of each complete 256-byte
            // block within that length (offsets 255, 511, ...). For 10814 bytes that is 42 extra
            // bytes, and only the low 16 bits are stored in bytes 0 and 1.
            for (int i = 2; i < 14; i++) {
                nCS += _btBuf[i] & 0xFF;
            }
            int nMulti = nCnt / 256;
            if (nMulti > 0) {
                try {
                    for (int i = 0; i < nMulti; i++) {
                        nCS = nCS + (_btBuf[256 * (i + 1) - 1] & 0xFF);
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
            _btBuf[0] = (byte) (nCS);
            _btBuf[1] = (byte) (nCS >> 8);
            // The whole 40000-byte array is passed in, not just nCnt bytes; a null result drops
            // the buffer, and it is not counted in nBufCnt.
            byte[] encode = LzmaUtils.LzmaEncode(_btBuf);
            if (encode != null) {
                encodeLis.add(encode);
                nBufCnt++;
            }
        }
        // Recorded after the loop, paired with pageLength, for doPrint's page counting.
        pageBufferCnt.add(nBufCnt);
        pageLength.add(mPrintLabelLength);
    }

    /**
     * 将图片绘制到白底的材料尺寸画布上,旋转后交给图像转换器
     */
    private void initImageData(Bitmap bitmap, int threshold) {
        try {
            // The canvas is material width x height in dots, e.g. 48 x 30 mm gives 384 x 240, and
            // it reuses the source bitmap's config.
            int width = mMatWidth * mFDpiValue;
            int height = mMatHeight * mFDpiValue;
            printingControl.CurrentFrame = 0;
            printingControl.ColumnLeft = width;
            mPrintLabelLength = height / mFDpiValue;
            mPerLineByte = mMatWidth;
            Bitmap pageBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
            // 白色背景
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // -1 is opaque white (0xFFFFFFFF), so every area left undrawn stays white.
                    pixels[y * width + x] = -1;
                }
            }
            pageBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Paint paint = new Paint();
            paint.setColor(-1);
            paint.setDither(false);
            paint.setFilterBitmap(false);
            Canvas canvas = new Canvas(pageBitmap);
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dstRect = new Rect(0, 0, width, height);
            // 超出材料宽度时按比例缩小
            float scale = 1.0f;
            // Only the width triggers scaling, and only downward: a 500-pixel-wide image on 384
            // dots gets scale 0.768, turning 300 pixels of height into 230. An image that is too
            // tall is not shrunk, and the canvas clips it.
            if (bitmap.getWidth() > mMatWidth * mFDpiValue) {
                scale = mMatWidth * mFDpiValue / (bitmap.getWidth() * 1.0f);
            }
            // Centres the scaled image and then shifts it by the user offsets in dots; large
            // offsets push part of it off the canvas.
            int top = (height - (int) (bitmap.getHeight() * scale)) / 2 + mAdjustTop;
            int left = (width - (int) (bitmap.getWidth() * scale)) / 2 + mAdjustLeft;
            dstRect.set(left, top, (int) (bitmap.getWidth() * scale) + left, (int) (bitmap.getHeight() * scale) + top);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            canvas.save();
            canvas.restore();
            // The rotated page is what GetBytes later reads column by column in initLZMAData.
            Bitmap rotated = BitmapUtil.rotateImageView(-90, pageBitmap);
            imgCnvt.SetImg(rotated, threshold);
        } catch (Exception e) {
            // Errors are only printed; initLZMAData still goes on to cut buffers afterwards.
            e.printStackTrace();
        }
    }


    private int transfer(byte[] inputStream) {
        // Splits one compressed buffer into 500-byte frames: 1234 bytes gives (1234 + 499) / 500 =
        // 3 frames of 500, 500 and 234 bytes. Returns 1 on success and 2 on a communication
        // failure, and doPrint treats anything but 1 as failure.
        int bufCnt = (inputStream.length + 499) / 500;
        if (!sendCmdStartTrans((byte) 0x5C, 512, bufCnt, _btAnswer)) {// 发送DMA启动命令
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2; // 通讯出错
        }

        // Frame layout: 0xAA, 0xBB, a 2-byte checksum, frame index, frame count, then 500 data
        // bytes; the same array is reused for every frame.
        byte[] send = new byte[506];
        byte[] answer = new byte[8];
        send[0] = (byte) (0xAA);
        int sCS = 0;
        for (int i = 0, j = 0; i < bufCnt; i++) {
            send[1] = (byte) (0xBB);
            send[2] = 0;
            send[3] = 0; // 校验和(2字节)

            sCS = 0x0000;
            // Index and count are stored as single bytes, so only their low 8 bits are sent.
            send[4] = (byte) i;
            send[5] = (byte) bufCnt;

            try {
                if (((i + 1) * 500) < inputStream.length) {
                    for (j = 0; j < 500; j++) {
                        send[j + 6] = inputStream[500 * i + j];
                    }
                } else { // 最后的字节
                    // In the last frame, slots past len keep what the previous frame held, and the
                    // checksum below covers all 502 bytes from index 4 in every frame.
                    int len = inputStream.length - 500 * i;
                    for (j = 0; j < len; j++) {
                        send[j + 6] = inputStream[500 * i + j];
                    }
                }
                // 计算校验和
                for (j = 4; j < 506; j++) {
                    sCS = sCS + (send[j] & 0xFF);
                }
                send[2] = (byte) sCS;
                send[3] = (byte) (sCS >> 8);
                // 发送数据帧并读取打印机应答状态
                if (transferFullData(send, answer, true) != true) {
                    LogUtil.e(i + "---------------------------》》》》》》》      帧写数据错误");
                    return 2; // 通讯出错
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 置满缓冲区
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            LogUtil.e("---------------------------》》》》》》》      置满错误");
            return 2; // 通讯出错
        }
        // BufWaitForPrint starts at mDeepness and drops by one for each transfer after which
        // status shows BufSta 1; when it reaches 0, PagePrinted is incremented.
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
     * 获取打印机固件版本(直接通信)
     *
     * @return 固件版本
     */
    public String getFirmwareVersion() {
        // Byte 22 of the reply is the version; as a signed byte, values above 127 come out
        // negative. An empty string is returned when the command fails.
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            return String.valueOf(_btAnswer[22]);
        }
        return "";
    }

    /**
     * 初始化热敏打印机
     */
    public void initThermalPrinter(byte[] datas) {
        // Upgrades only when a revision was stored earlier and differs from the one just read;
        // with nothing stored, or when the read fails, no upgrade is sent.
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {
            String revision = String.valueOf(_btAnswer[22]);
            String rev = SharedPreferencesSetting.getString("printer_rev");
            if (!StringUtil.isEmpty(rev) && !rev.equals(revision)) {
                updateFirmware(datas);
            }
        } else
            LogUtil.e("打印机固件版本获取失败");
    }

    /**
     * 试用打印结果
     */
    public void postResult(int serial, int status, int code) {
        byte[] answer = new byte[64];
        // Sends the three values with command 0xB6; the outcome is only logged.
        if (sendCmd((byte) 0xB6, serial, status, code, answer)) {
            LogUtil.e("结果下载成功");
        } else {
            LogUtil.e("结果下载失败");
        }
    }

    private String mVersion = "2.0";

    //获取固件版本类型
    public void getVersion() {
        byte[] answer = new byte[64];
        // A reply counts only when byte 7 is 23, the same value as the command code 0x17;
        // otherwise, or if sending fails, mVersion keeps its previous value.
        if (sendCmd((byte) 0x17, 0, answer)) {
            if (answer[7] != 23) {
                return;
            }
            // Three bytes from offset 22, decoded with the platform default charset; anything
            // other than "3.0" resets to "2.0".
            String str = new String(answer, 22, 3);
            if (str.equals("3.0")) {
                mVersion = str;
            } else {
                mVersion = "2.0";
            }
        }
    }

    //固件版本
    public String getFirmVersion() {
        // Returns the value cached by getVersion, which is "2.0" until a reply says otherwise.
        return mVersion;
    }

    /**
     * 获取纸卷SN(直接通信)
     *
     * @return 纸卷SN
     */
    public String getMaterialSN() {
        byte[] answer = new byte[64];
        if (!sendCmd((byte) 0x30, 0, answer)) {
            return "";
        }
        // Bytes 37 and 38 form a 16-bit number with byte 38 as the high part, e.g. 0x01 at 38 and
        // 0x02 at 37 give 0x0102 = 258.
        String sr = "" + bytesToHex(answer, 38, 1) + bytesToHex(answer, 37, 1);
        BigInteger numberBigInt = new BigInteger(sr, 16);
        int num = numberBigInt.intValue();
        // A zero serial falls back to the stored value, which is accepted only if it begins with
        // "5"; otherwise the fixed "5168" is returned.
        if (num == 0) {
            // Assigning this field makes the preference key equal to the printer type, so cached
            // serials are kept per printer type; getMaterial uses the same key.
            SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
            String code = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
            if (!StringUtil.isEmpty(code) && code.startsWith("5")) {
                return code;
            }
            return "5168";
        }
        return String.valueOf(num);
    }


    /**
     * One instance serves every getMaterial call, so early returns hand it back with fields from
     * earlier calls still set.
     */
    private Unverified mUnverified = new Unverified();

    /**
     * 获取耗材信息
     *
     * @return Unverified
     */
    public Unverified getMaterial() {
        byte[] answer;
        String consumable;
        //获取SN
        int waitTimes = 20;
        // Up to 20 status polls, 300 ms apart. A consumable fault returns at once, and an idle
        // device or a failed query moves on; if the device is still busy after 20 polls, the read
        // is attempted anyway.
        while (waitTimes-- > 0) {
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (_ptFlag.labelReadWriteError != 0 || _ptFlag.notInstalled != 0 || _ptFlag.labelModeError != 0) {
                    answer = new byte[64];
                    // answer is a fresh 64-byte array that no command has filled, and only the
                    // uuid is changed on this path.
                    mUnverified.setUuid(bytesToHex(answer, 22, 7));
                    return mUnverified;
                }
                if (_ptFlag.deviceBusy == 0) {
                    break;//设备不忙可走下一步
                }

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                LogUtil.e("--------------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>     sn  _ptFlag.deviceBusy  " + _ptFlag.deviceBusy);
            } else {
                break;
            }
        }

        answer = new byte[64];
        if (!sendCmd((byte) 0x30, 0, answer)) {
            return mUnverified;
        }
        // Reply layout used below: uuid 22-28, code 29-36, serial 37-38, type 39, width 40, height
        // 41, gap 42, remaining length 43-46, two 16-bit counts at 47-48 and 49-50, time 51-56 and
        // shading at 59.
        mUnverified.setUuid(bytesToHex(answer, 22, 7));

        //获取编码
        consumable = bytesToHex(answer, 29, 8);
        mUnverified.setCode(consumable);

        //序列号SN
        consumable = bytesToHex(answer, 38, 1) + bytesToHex(answer, 37, 1);
        BigInteger numberBigInt = new BigInteger(consumable, 16);
        int sn = numberBigInt.intValue();
        mUnverified.setSn(String.valueOf(sn));


        // 材料类型
        int type = answer[39] & 0xFF;
        mUnverified.setType(type);
        // 纸张高
        byte height = answer[41];
        mUnverified.setHeight(height);
        // 纸张宽
        byte width = answer[40];
        mUnverified.setWidth(width);

        // 纸标距
        paperGap = answer[42];
        mUnverified.setGap((byte) paperGap);
        // The raw gap goes into mUnverified; only the class's own copy is reset to 3 when it is
        // above 8.
        if (paperGap > 8) {
            paperGap = 3;
        }
        // 剩余长度
        int residualLen = ((answer[46] & 0xFF) << 24) + ((answer[45] & 0xFF) << 16) + ((answer[44] & 0xFF) << 8) + (answer[43] & 0xFF);
        mUnverified.setRemind(residualLen);

        consumable = bytesToHex(answer, 48, 1) + bytesToHex(answer, 47, 1);
        numberBigInt = new BigInteger(consumable, 16);
        int fiveTemplate = numberBigInt.intValue();
        mUnverified.setFiveTemplate(fiveTemplate);

        consumable = bytesToHex(answer, 50, 1) + bytesToHex(answer, 49, 1);
        numberBigInt = new BigInteger(consumable, 16);
        int fourtyTemplate = numberBigInt.intValue();
        mUnverified.setFourtyTemplate(fourtyTemplate);

        StringBuilder times = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            byte b = answer[51 + i];
            // Each byte becomes two decimal digits, e.g. 5 gives "05" and 23 gives "23", so six
            // bytes make a 12-digit string.
            times.append((b < 10 ? ("0" + answer[51 + i]) : ("" + b)));
        }
        consumable = bytesToHex(answer, 59, 1);
        mUnverified.setTime(times.toString());
        if (!StringUtil.isEmpty(consumable)) {
            // The hex text of byte 59 is parsed as a decimal number, so 0x25 gives 25.
            int ptb = Integer.parseInt(consumable);
            mUnverified.setShading(ptb);
        }
        SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
        // A real code is cached with its serial, size and type. A code starting with 13 zeros
        // instead restores the cached values, keeping the serial only if it begins with "5"
        // (otherwise "5168") and the size only where the cached value is nonzero.
        if (!mUnverified.getCode().startsWith("0000000000000")) {
            SharedPreferencesSetting.set(SharedPreferencesSetting.CONSUMABLE_SN, mUnverified.getSn());
            SharedPreferencesSetting.set("consumable_height", mUnverified.getHeight());
            SharedPreferencesSetting.set("consumable_width", mUnverified.getWidth());
            SharedPreferencesSetting.set("consumable_type", mUnverified.getType());
        } else {
            String code = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
            int height1 = SharedPreferencesSetting.getInt("consumable_height");
            int width1 = SharedPreferencesSetting.getInt("consumable_width");
            int type1 = SharedPreferencesSetting.getInt("consumable_type");
            if (!StringUtil.isEmpty(code) && code.startsWith("5")) {
                mUnverified.setSn(code);
                mUnverified.setType(type1);
            } else {
                mUnverified.setSn("5168");
            }
            if (height1 != 0) {
                mUnverified.setHeight(height1);
            }
            if (width1 != 0) {
                mUnverified.setWidth(width1);
            }
        }
        return mUnverified;
    }


    /**
     * 获取打印机状态
     *
     * @param state
     */
    public void getState(PrinterStateInfo state) {
        if (state == null) {
            state = new PrinterStateInfo();
        }
        // Starts as printable with no tip; if the status query fails, those defaults are all that
        // is set.
        state.IsCanPrint = true;
        state.IsNeedTip = false;
        if (!state(CMD_INQUIRY_STA)) {
            return;
        }
        // A running job is stopped, and no other field is filled in.
        if (_ptFlag.printingStation == 1) {//运行状态:0-空闲，1-运行
            stopPrint();
        } else {
            // Only the first matching fault sets the message, checked in this order: low battery,
            // read/write error, not installed, used up, cover open.
            if (_ptFlag.lowBattery != 0) {//低电压
                state.Message = R.string.low_power;
                state.IsCanPrint = true;
                state.IsNeedTip = true;
            } else if (_ptFlag.labelReadWriteError != 0) {//标签读写错误
                state.Message = R.string.no_consumables_detected;
                state.IsCanPrint = false;
                state.IsNeedTip = true;
            } else if (_ptFlag.labelNotInstalled != 0) {//标签未安装
                state.Message = R.string.no_material;
                state.IsCanPrint = false;
                state.IsNeedTip = true;
            } else if (_ptFlag.labelNoMore != 0) {//标签用完
                state.Message = R.string.material_usage;
                state.IsCanPrint = false;
                state.IsNeedTip = true;
            } else if (_ptFlag.loamCakeOpen != 0) {//机框未关上
                state.Message = R.string.top_cover_not_closed;
                state.IsCanPrint = false;
                state.IsNeedTip = true;
            }

            state.IsReal = (_ptFlag.labelModeError == 0);//"0"为正品耗材
            state.IsCharged = (_ptFlag.insertUSB == 1);
            // The battery check runs after the fault checks: a reading in (5.0, 6.8] replaces any
            // message with low_power and sets IsCanPrint back to true. Readings map to levels 0 to
            // 4, e.g. 7.5 gives 2, and 5.0 or less leaves BatteryVal unchanged.
            if (_ptFlag.valBattery <= 6.8f && _ptFlag.valBattery > 5.0f) {//低电量
                state.BatteryVal = 0;
                state.Message = R.string.low_power;
                state.IsCanPrint = true;
                state.IsNeedTip = true;
            } else if (_ptFlag.valBattery <= 7.4f && _ptFlag.valBattery > 6.8f)
                state.BatteryVal = 1;//低电量
            else if (_ptFlag.valBattery <= 7.6f && _ptFlag.valBattery > 7.4f)
                state.BatteryVal = 2;//中电量
            else if (_ptFlag.valBattery <= 7.88f && _ptFlag.valBattery > 7.6f)
                state.BatteryVal = 3;//高电量
            else if (_ptFlag.valBattery > 7.88f)
                state.BatteryVal = 4;//满电
        }

    }

    private boolean devCheckErrMsg(boolean isEnd) {//是否是打印结束
        // Checks faults in a fixed order and stops at the first. Every fault returns true except
        // low battery, which sets a message, returns false and skips the isEnd check.
        if (_ptFlag.headTempHigh != 0) {
            setMsg(R.string.head_temp_high);
            return true;
        }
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
            setMsg(R.string.low_battery_please_charge);
            return false;
        }
        // Used in the feed loop, where an idle, not-printing device means the job has ended.
        if (isEnd) {
            if (_ptFlag.deviceBusy == 0 && _ptFlag.printingStation == 0) {
                setMsg(R.string.printer_end);
                return true;
            }
        }
        return false;
    }

    /**
     * 查询机盖状态是否打开
     *
     * @return coverOpen
     */
    public int coverOpenStatus() {
        // Returns the flag from the last status query without sending a command.
        return _ptFlag.coverOpen;
    }

    public int checkCoverOpen() {
        // Returns 1 only when a fresh query succeeds and reports the cover open; a failed query
        // gives 0.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.coverOpen == 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 结束打印
     *
     * @return
     */
    private boolean stopPrint() {
        // Returns true if the printer is already idle or becomes idle within 50 polls of 20 ms
        // (about 1 s) after the stop command, and false on a communication error or timeout.
        // doPrint ignores the result.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;// 通讯出错
        }
        if (_ptFlag.printingStation == 0) { // 打印已经结束
            return true;
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;// 通讯出错
        }
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;// 通讯出错
            }
            if (_ptFlag.printingStation == 0) { // 打印已经结束
                return true;
            }
        }
        return false;
    }


    /**
     * 打印机固件升级码(直接通信)
     */
    private void updateFirmware(byte[] datas) {
        try {
            // Sends the image in 500-byte frames, e.g. 1200 bytes in (1200 + 499) / 500 = 3
            // frames; a failure returns without reporting anything to the caller.
            ByteArrayInputStream fi = new ByteArrayInputStream(datas);
            int byteCnt = fi.available();
            int bufCnt = (byteCnt + 499) / 500;
            byte[] byte_buffer = new byte[506];

            if (!sendCmdStartTrans(CMD_START_FWUPDATA, 512, bufCnt, _btAnswer)) { // 发送DMA启动命令
                return;// 通讯出错
            }

            // 开始传送FLASH升级码
            int sCS = 0;
            // These frames use the same layout with 0xC7 as the marker. Each frame's reply is
            // checked, and one failed frame stops the upload.
            for (int iSend = 0; iSend < bufCnt; iSend++) {
                int nLen = 500;
                // The whole frame is cleared before each read.
                for (int j = 0; j < 506; j++) {
                    byte_buffer[j] = 0;
                }
                // 帧格式
                byte_buffer[0] = (byte) 0xAA;
                byte_buffer[1] = (byte) 0xC7;
                byte_buffer[2] = 0;
                byte_buffer[3] = 0; // 校验和(2字节)
                sCS = 0x0000;
                byte_buffer[4] = (byte) iSend;
                byte_buffer[5] = (byte) bufCnt;

                // The last frame reads fewer bytes and the rest stays zero; the checksum covers
                // bytes 4 to 505 in every frame.
                fi.read(byte_buffer, 6, nLen);
                // 计算校验和
                for (int j = 4; j < (nLen + 6); j++) {
                    sCS = sCS + (byte_buffer[j] & 0xFF);
                }
                byte_buffer[2] = (byte) sCS;
                byte_buffer[3] = (byte) (sCS >> 8);
                // 发送数据帧并读取打印机应答状态
                if (!transferFullData(byte_buffer, _btAnswer, true)) {
                    LogUtil.e(iSend + " 固件帧写数据错误");
                    return;// 通讯出错
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置蜂鸣器(直接通信)
     *
     * @param value
     */

    public void setBuzzerValue(int value) {
        byte[] answer = new byte[64];
        // The command's result is ignored.
        sendCmd(CMD_SET_BUZZER_KEY, value, answer);
    }


    /**
     * 获取蜂鸣器开关状态(直接通信)
     *
     * @return value 蜂鸣器状态
     */
    public int getBuzzerValue() {
        int nRet = 0;
        byte[] answer = new byte[64];
        boolean b = sendCmd(CMD_READ_BUZZER_KEY, 0, answer);
        if (b) {
            // Byte 22 of the reply as an unsigned value from 0 to 255; 0 is also returned when the
            // command fails.
            String value = bytesToHex(answer, 22, 1);
            BigInteger numberBigInt = new BigInteger(value, 16);
            int value1 = numberBigInt.intValue();
            nRet = value1;
        }
        return nRet;
    }


    /**
     * 设置耗材整体信息(直接通信)
     */

    public void setRfidValue(byte[] infoData) {
        byte[] answer = new byte[64];
        // Caps byte 28 of the caller's array at 50 in place; the byte is signed, so stored values
        // from 128 up read as negative and are not capped.
        if (infoData[28] > 50) {
            infoData[28] = 50;
        }
        sendCmdRandom((byte) 0x5D, infoData, answer);
    }

    /**
     * Same steps as setRfidValue, but returns whether the command succeeded.
     */
    public boolean setRfidValueHaveResult(byte[] infoData) {
        boolean result;
        byte[] answer = new byte[64];
        if (infoData[28] > 50) {
            infoData[28] = 50;
        }
        result = sendCmdRandom((byte) 0x5D, infoData, answer);
        return result;
    }


    /**
     * 读取光电值,按需调整后写回
     */

    public void readHBGDJZZ(int type, int state) {
        String sr;
        byte[] answer = new byte[64];
        boolean b = sendCmd((byte) 0xBD, type, answer);
        if (b) {
            // Each value is 16-bit little-endian from a byte pair: 22-23, 24-25, 26-27 and, when
            // type is nonzero, 28-29, 30-31 and 32-33.
            sr = "" + bytesToHex(answer, 23, 1) + bytesToHex(answer, 22, 1);
            BigInteger numberBigInt = new BigInteger(sr, 16);
            int fbgzz = numberBigInt.intValue();
            sr = "" + bytesToHex(answer, 25, 1) + bytesToHex(answer, 24, 1);
            numberBigInt = new BigInteger(sr, 16);
            int mtfbgzz = numberBigInt.intValue();
            sr = "" + bytesToHex(answer, 27, 1) + bytesToHex(answer, 26, 1);
            numberBigInt = new BigInteger(sr, 16);
            int bs = numberBigInt.intValue();
            int hbzz;
            int ghzz;
            int hbgds;
            if (type != 0) {
                sr = "" + bytesToHex(answer, 29, 1) + bytesToHex(answer, 28, 1);
                numberBigInt = new BigInteger(sr, 16);
                hbzz = numberBigInt.intValue();
                sr = "" + bytesToHex(answer, 31, 1) + bytesToHex(answer, 30, 1);
                numberBigInt = new BigInteger(sr, 16);
                ghzz = numberBigInt.intValue();
                sr = "" + bytesToHex(answer, 33, 1) + bytesToHex(answer, 32, 1);
                numberBigInt = new BigInteger(sr, 16);
                hbgds = numberBigInt.intValue();
                // Only the value from bytes 30-31 changes. Below 700 with state 2 it is written
                // back 500 higher (400 becomes 900), and above 700 with state 1 it is written back
                // 500 lower. Exactly 700, any other state or type 0 writes nothing.
                if (ghzz < 700 && state == 2) {
                    writeGDJZZ(type, fbgzz, mtfbgzz, bs, hbzz, ghzz + 500, hbgds);
                } else if (ghzz > 700 && state == 1) {
                    writeGDJZZ(type, fbgzz, mtfbgzz, bs, hbzz, ghzz - 500, hbgds);
                }
            }
        }
    }

    /**
     * 写入光电值
     */

    public void writeGDJZZ(int type, int fbgzz, int mtfbgzz, int bs, int hbzz, int ghzz, int hbgds) {
        byte[] p1 = new byte[64];
        // Sends the seven values with command 0xBE; the outcome is only logged.
        if (sendCmd((byte) 0xBE, type, fbgzz, mtfbgzz, bs, hbzz, ghzz, hbgds, p1)) {
            LogUtil.e("写入光电值成功");
        } else {
            LogUtil.e("写入光电值失败");
        }
    }
}
