/*
 * Prints a list of bitmaps as labels on a strip printer and also reads device details and sends
 * firmware updates. doPrint checks and clears the device state, then walks pages, copies and
 * repeats, handing each bitmap to printBitmap. printBitmap calls printImage, which renders the
 * bitmap into a 64-row strip (initImageData) and polls status. Each time the device buffer reports
 * free, printImage sends the next chunk of columns with transfer, until every column is sent;
 * finishedPrint then waits for the job to end. These methods share state through fields:
 * mMatLength, mCutType and mPrintPageCnt, the CurrentFrame and ColumnLeft counters in _ptControl,
 * and the _ptFlag status registers that each sendCmdRefreshStatus refreshes.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.common.utils.LogUtil;
import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;
import com.telmeto.print.preferences.SharedPreferencesSetting;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

public class G10Print extends BasePrint {

    /**
     * CurrentFrame counts the columns already sent for the current bitmap and ColumnLeft counts
     * those not yet sent; initImageData resets both, and transfer advances them.
     */
    private PrintingControl _ptControl = new PrintingControl();
    /**
     * Holds the rendered strip for the current bitmap; transfer asks it for one column's bytes,
     * indexed by CurrentFrame.
     */
    private ImgConverter _imgCnvt = new ImgConverter();
    /**
     * Packed header plus column data for one transfer call, created on first use and zeroed on
     * every call; 4000 bytes holds the largest chunk: 14 header bytes plus 440 columns of 8 bytes
     * is 3534.
     */
    private byte[] _btBuf = null;
    private final int mFDpiValue = 8;
    /**
     * Bitmaps still to print in the whole job; finishedPrint decrements it, and transfer marks
     * print end once at most one remains.
     */
    private int mPrintPageCnt = 0;
    private boolean mSavePaper = false;
    private int mFirstCut = 0;
    /**
     * Drawn height in dots, used when mMatWidth is not 12, 9 or 6.
     */
    private int fMaxDotValue = 80;
    private int mBufLength = 4000;
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;
    private boolean mIsAutoLength = false;
    /**
     * Tape width truncated from the float argument; it selects the drawn height and the
     * auto-length ratio.
     */
    private int mMatWidth = 12;
    /**
     * Label length in units of 8 columns; printImage finishes a bitmap when CurrentFrame reaches
     * mMatLength * 8, and auto-length mode overwrites it for each bitmap.
     */
    private int mMatLength;
    private int mDeepness = 4;
    private int mCutType = 0;
    /**
     * Label length of the last rendered bitmap, added to printTotalLength after each successful
     * print.
     */
    private int mPrintLabelLength = 0;
    /**
     * Bytes per column, written as the column stride in transfer; a 64-row strip packs into 8
     * bytes per column.
     */
    private int mPerLineByte = 9;
    /**
     * Set by cutFinish; the status loops send command 51 once when DevClrSta reads 1, then clear
     * it.
     */
    private boolean mIsCutFinished = false;
    /**
     * Set only after initImageData finishes rendering, so printImage can refuse a bitmap that
     * failed to render.
     */
    private boolean mImageReady = false;

    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matLength, int length, int matHeight, int sensemode, int speed, int darkness, int deepness, int cutSelect, float xMove, int offSetX, int offSetY, boolean saveMode, int firstCut, boolean cutMode, int plugType, int clearPage, int sliceLength, int copyNum, List<PrintPageData> printData) {
        super.doPrint(isAutoLength, matWidth, matLength, length, matHeight, sensemode, speed, darkness, deepness, cutSelect, xMove, offSetX, offSetY, saveMode, firstCut, cutMode, plugType, clearPage, sliceLength, copyNum, printData);
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;

        // An empty page list fails at once with a message, before any command reaches the device.
        if (printData.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = saveMode;
        mFirstCut = firstCut;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mMatWidth = (int) matWidth;
        mIsAutoLength = isAutoLength;
        mMatLength = matLength;
        mDeepness = deepness;
        mPrintPageCnt = 0;

        // Every page is counted with the first page's copy count; for example 2 copies of a page
        // with 3 bitmaps and repeat 1 gives 6.
        for (int index = 0; index < printData.size(); index++) {
            PrintPageData printPageData = printData.get(index);
            mPrintPageCnt += (printData.get(0).getCopy() * printPageData.getPrintBitmap().size() * printPageData.getRepeat());
        }

        fMaxDotValue = 80;

        // cutSelect values 0 to 3 map straight to the cut type; any other value keeps the previous
        // mCutType.
        if (cutSelect == 0) {
            mCutType = 0;
        } else if (cutSelect == 1) {
            mCutType = 1;
        } else if (cutSelect == 2) {
            mCutType = 2;
        } else if (cutSelect == 3) {
            mCutType = 3;
        }

        // The device check refreshes the status registers that the later checks read.
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            return false;
        }
        if (isStop) {
            return false;
        }

        // Polls up to 10 times, 100 ms apart. A print still running is stopped, and the loop ends
        // once no command is executing; if the device stays busy, devCheckErrMsg reports it.
        int tmp = 10;
        while (tmp-- > 0) {
            if (isStop) {
                return false;
            }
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
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reads the registers left by the last inquiry; any device fault ends the job before
        // printing starts.
        if (devCheckErrMsg()) {
            return false;
        }

        if (isStop) {
            return false;
        }

        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        if (isStop) {
            stopPrint();
            return false;
        }

        // Collation and copy count come only from the first page.
        boolean isOneByOne = true;
        int copy = 1;
        if (printData.size() > 0) {
            isOneByOne = printData.get(0).isOneByOne();
            copy = printData.get(0).getCopy();
        }

        // Collated output runs each copy through every page in turn. With priority 1 the repeats
        // are the outer loop (bitmaps A, B print as A,B,A,B); otherwise each bitmap repeats before
        // the next (A,A,B,B).
        if (isOneByOne) {
            for (int cIndex = 0; cIndex < copy; cIndex++) {
                for (int i = 0; i < printData.size(); i++) {
                    PrintPageData printPageData = printData.get(i);
                    int priority = printPageData.getPriority();
                    int repeat = printPageData.getRepeat();
                    List<Bitmap> printList = printPageData.getPrintBitmap();
                    if (priority == 1) {
                        for (int j = 0; j < repeat; j++) {
                            for (int k = 0; k < printList.size(); k++) {
                                Bitmap bitmap = printList.get(k);
                                // With automatic cutting (cutSelect 0), only the last bitmap of
                                // the whole job gets cut type 1; for example with 2 copies of one
                                // page holding 2 bitmaps, only the fourth print is cut.
                                if (cutSelect == 0) {
                                    if (k == printList.size() - 1 && j == repeat - 1 && cIndex == copy - 1 && i == printData.size() - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                // printBitmap returns true on failure or stop, which ends the
                                // whole job.
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < printList.size(); j++) {
                            Bitmap bitmap = printList.get(j);
                            for (int k = 0; k < repeat; k++) {
                                if (cutSelect == 0) {
                                    if (j == printList.size() - 1 && k == repeat - 1 && cIndex == copy - 1 && i == printData.size() - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                if (printBitmap(bitmap)) {
                                    return false;
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // Uncollated output prints each bitmap copy times in a row; mCutType keeps the value
            // set from cutSelect.
            for (int i = 0; i < printData.size(); i++) {
                PrintPageData printPageData = printData.get(i);
                int priority = printPageData.getPriority();
                int repeat = printPageData.getRepeat();
                List<Bitmap> printList = printPageData.getPrintBitmap();
                if (priority == 1) {
                    for (int j = 0; j < repeat; j++) {
                        for (int k = 0; k < printList.size(); k++) {
                            Bitmap bitmap = printList.get(k);
                            for (int cIndex = 0; cIndex < copy; cIndex++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < printList.size(); k++) {
                        Bitmap bitmap = printList.get(k);
                        for (int j = 0; j < repeat; j++) {
                            for (int cIndex = 0; cIndex < copy; cIndex++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after every bitmap printed without failure.
        return true;
    }

    /**
     * Returns true to mean stop. On success it adds the label length and counts the page; on
     * failure it stops the device before returning.
     */
    private boolean printBitmap(Bitmap bitmap) {
        if (printImage(bitmap) && !isStop) {
            if (isStop) {
                stopPrint();
                setMsg(R.string.lp_stop_print);
                return true;
            }
            printTotalLength += mPrintLabelLength;
            printSuccessPageCnt++;
            return false;
        } else {
            stopPrint();
            return true;
        }
    }

    /**
     * Returns true only through finishedPrint, once every column of this bitmap has been sent.
     */
    private boolean printImage(Bitmap bitmap) {
        initImageData(bitmap);
        if (!mImageReady) {
            setMsg(R.string.data_transfer_fail);
            return false;
        }
        // Polls every 20 ms; each pass refreshes status, checks for faults and completion, then
        // sends data if the buffer allows.
        while (true) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isStop) {
                return false;
            }
            // One failed status inquiry is retried after 20 ms; a second failure ends the bitmap.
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

            // Acknowledges a finished cut once, when the device reports the clear state.
            if (_ptFlag.MSTA_REG.DevClrSta == 1) {
                if (mIsCutFinished) {
                    sendCmdRefreshStatus((byte) 51, 0);
                    mIsCutFinished = false;
                }
            }

            // Runtime faults leave out the busy checks of devCheckErrMsg, because the device is
            // expected to be busy while printing.
            if (runCheckErrMsg()) {
                return false;
            }

            // All columns sent; for example mMatLength 30 means 240 columns.
            if (_ptControl.CurrentFrame == mMatLength * 8) {
                return finishedPrint();
            }

            // Data is pushed only when BufSta reads 0; otherwise the loop keeps polling. transfer
            // returns 1 on success and 2 on failure.
            if (_ptFlag.MSTA_REG.BufSta == 0) {
                if (transfer() == 1) {
                    continue;
                } else {
                    setMsg(R.string.data_transfer_fail);
                    return false;
                }
            }
        }
    }

    private void initImageData(Bitmap bitmap) {
        mImageReady = false;
        try {
            // In fixed-length mode the strip is mMatLength * 8 columns wide.
            int bitmapWidth = mMatLength * 8;

            // Auto length keeps the aspect ratio. For tape wider than 9 the length is 8 times
            // width over height, rounded up, so a 400×100 bitmap gives 32 and 256 columns. For
            // width 8 or less it is (width − 1) times the ratio, truncated, so width 6 gives 20.
            // Width 9 uses 7, rounded up.
            if (mIsAutoLength) {
                if (mMatWidth > 9) {
                    bitmapWidth = (int) Math.ceil((8.0f / bitmap.getHeight() * (bitmap.getWidth() * 1.0f)));
                } else if (mMatWidth <= 8) {
                    bitmapWidth = (int) (((mMatWidth - 1.0f) / bitmap.getHeight()) * (bitmap.getWidth() * 1.0f));
                } else {
                    bitmapWidth = (int) Math.ceil((7.0f / bitmap.getHeight() * (bitmap.getWidth() * 1.0f)));
                }
                // Stored back so that printImage's end test matches this bitmap's length.
                mMatLength = bitmapWidth;
                bitmapWidth *= 8;
            }
            // Resets the column counters so transfer starts this bitmap at column 0 with PageSt
            // set.
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = bitmapWidth;
            mPrintLabelLength = bitmapWidth / 8;

            // The strip is filled white, so the area outside the drawn bitmap prints blank.
            Bitmap printBit = Bitmap.createBitmap(bitmapWidth, 64, bitmap.getConfig());
            int[] mIntArray = new int[bitmapWidth * 64];
            for (int i = 0; i < 64; i++) {
                for (int j = 0; j < bitmapWidth; j++) {
                    mIntArray[i * bitmapWidth + j] = 0xFFFFFFFF;
                }
            }
            printBit.setPixels(mIntArray, 0, bitmapWidth, 0, 0, bitmapWidth, 64);
            Paint pastePaint = new Paint();
            Canvas canvas = new Canvas(printBit);
            Rect bitRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Drawn height: 64 dots for width 12, 56 for 9, 40 for 6, otherwise fMaxDotValue.
            float width = fMaxDotValue;
            if (mMatWidth == 12) {
                mPerLineByte = 8;
                width = 64;
            } else if (mMatWidth == 9) {
                mPerLineByte = 8;
                width = 56;
            } else if (mMatWidth == 6) {
                mPerLineByte = 8;
                width = 40;
            }

            // Scales the bitmap's height to the drawn height. In fixed length, if the scaled width
            // would overflow, it scales to the width instead; for example 1000×100 on 240 columns
            // at height 64 gives 640 > 240, so the scale becomes 0.24 and the drawing is 240×24.
            float mSrcScale = width / bitmap.getHeight();
            if ((!mIsAutoLength) && (bitmapWidth < bitmap.getWidth() * mSrcScale)) {
                mSrcScale = (float) bitmapWidth / (float) (bitmap.getWidth() * 1.0f);
            }

            // Centers the drawing in the strip; a drawing 24 dots tall starts at row 20.
            int startY = (64 - (int) (bitmap.getHeight() * mSrcScale)) / 2 + mAdjustTop;
            int startX = (bitmapWidth - (int) (bitmap.getWidth() * mSrcScale)) / 2 + mAdjustLeft;
            canvas.drawBitmap(bitmap, bitRect, new Rect(startX, startY, (int) (bitmap.getWidth() * mSrcScale) + startX, (int) (bitmap.getHeight() * mSrcScale) + startY), pastePaint);
            canvas.save();
            canvas.restore();
            _imgCnvt.SetImg(printBit);
            mImageReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most columns sent in one transfer call.
     */
    private final int MAX_COLUMN_PER_BUF = 440;

    private int transfer() {
        // Header of 14 bytes: checksum (0–1), page register (2–3), column count (4–5), bytes per
        // column (6), row count (8–9) and fixed fields up to byte 13.
        int cmdLen = 2 + 2 + 2 + 8;
        int datLen = mPerLineByte;

        if (_btBuf == null)
            _btBuf = new byte[mBufLength];
        Arrays.fill(_btBuf, (byte) 0);
        // Tracks the header plus the column bytes actually copied; it decides how many packets go
        // out.
        int iBufIdx = cmdLen;

        _ptControl.FrameTransferred = 0;

        PAGE_REG_BITS pageregbits = new PAGE_REG_BITS();

        // PageSt marks only the first chunk of a bitmap.
        if (_ptControl.CurrentFrame == 0) {
            pageregbits.PageSt = 1;
        }
        pageregbits.Cut = mCutType;
        pageregbits.Nodu = mDeepness;
        pageregbits.Mat = 1;
        pageregbits.Savepaper = mSavePaper ? 1 : 0;
        pageregbits.FirstCut = mFirstCut;
        int dotsX, dotsY;
        // More than 440 columns left sends a full chunk; 1000 columns go as 440, 440 and 120 over
        // three calls, and only the last sets PageEnd.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            dotsX = MAX_COLUMN_PER_BUF;
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
            _btBuf[4] = (byte) (dotsX);
            _btBuf[5] = (byte) (dotsX >> 8);
            for (int i = 0; i < dotsX; i++) {
                try {
                    byte[] singleDotDatas = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (singleDotDatas != null) {
                        // Column i goes at offset 14 + 8i.
                        System.arraycopy(singleDotDatas, 0, _btBuf, datLen * i + cmdLen, singleDotDatas.length);
                        iBufIdx += singleDotDatas.length;
                    }
                    _ptControl.CurrentFrame += 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    _ptControl.CurrentFrame += dotsX - i;
                    break;
                }
            }
        } else {
            // Final chunk: PageEnd is set, and PrtEnd as well when this is the last bitmap of the
            // job.
            dotsX = _ptControl.ColumnLeft;
            pageregbits.PageEnd = 1;
            if (mPrintPageCnt <= 1)
                pageregbits.PrtEnd = 1;
            _btBuf[4] = (byte) (dotsX);
            _btBuf[5] = (byte) (dotsX >> 8);
            for (int i = 0; i < dotsX; i++) {
                byte[] singleDotDatas = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if (singleDotDatas != null) {
                    System.arraycopy(singleDotDatas, 0, _btBuf, datLen * i + cmdLen, singleDotDatas.length);
                    iBufIdx += singleDotDatas.length;
                }
                _ptControl.CurrentFrame += 1;
            }
        }
        byte[] p = pageregbits.toByteArray();
        // The two page-register bytes go after the checksum.
        System.arraycopy(p, 0, _btBuf, 2, 2);
        _btBuf[6] = (byte) datLen;
        dotsY = 1;
        _btBuf[8] = (byte) dotsY;
        _btBuf[9] = (byte) (dotsY >> 8);
        _btBuf[10] = 1;
        _btBuf[11] = 0;
        byte valLow = 0x00;
        byte valHigh = 0x00;
        _btBuf[12] = valLow;
        _btBuf[13] = valHigh;
        // Payload length as the device sees it; 440 columns × 8 bytes + 14 = 3534.
        int calclen = ((_btBuf[4] & 0xFF) + ((_btBuf[5] & 0xFF) << 8)) * (_btBuf[6] & 0xFF) + 14;
        int mSum = 0;

        // Checksum: header bytes plus the last byte of every full 256-byte block
        for (int i = 2; i < 2 + 8 + 4; i++) {
            mSum += (_btBuf[i] & 0xFF);
        }

        // 3534 / 256 = 13 blocks, so the bytes at 255, 511 … 3327 are added to the checksum.
        int loopMod = calclen / 256;
        if (loopMod > 0)
            for (int i = 0; i < loopMod; i++)
                mSum += (_btBuf[(i + 1) * 256 - 1] & 0xFF);
        // Low 16 bits of the sum, little-endian.
        _btBuf[0] = (byte) (mSum);
        _btBuf[1] = (byte) (mSum >> 8);

        // Packets of 500 bytes, rounded up; 3534 bytes need 8.
        int needCount = (iBufIdx + 499) / 500;
        byte[] sendBuf = new byte[506];
        byte[] answer = new byte[8];
        sendBuf[0] = (byte) 0xAA;
        // Announces a bulk transfer of needCount packets of 512 bytes before any packet is sent.
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, needCount, _btAnswer)) {
            return 2;
        }
        for (int i = 0; i < needCount; i++) {
            // Packet layout: 0xAA, then 0x06 or 0x07 alternating by packet index, a 2-byte sum,
            // the index, the packet count, then up to 500 data bytes. The sum covers bytes 4 to
            // 505.
            sendBuf[1] = i % 2 == 1 ? (byte) 0x07 : (byte) 0x06;
            sendBuf[2] = 0x00;
            sendBuf[3] = 0x00;
            sendBuf[4] = (byte) i;
            sendBuf[5] = (byte) needCount;

            // Full packets copy 500 bytes; the last copies what remains, so exactly 1000 bytes
            // gives two packets of 500.
            if ((i + 1) * 500 < iBufIdx) {
                for (int j = 0; j < 500; j++)
                    sendBuf[6 + j] = _btBuf[i * 500 + j];
            } else {
                int iLeft = (iBufIdx - i * 500);
                for (int j = 0; j < iLeft; j++)
                    sendBuf[6 + j] = _btBuf[i * 500 + j];
            }
            int iSum = 0;
            for (int k = 4; k < 506; k++)
                iSum += (sendBuf[k] & 0xFF);

            sendBuf[2] = (byte) iSum;
            sendBuf[3] = (byte) (iSum >> 8);
            if (!transferFullData(sendBuf, answer, true)) {
                return 2;
            }
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After a 50 ms pause the buffer status is refreshed, so printImage's next BufSta check
        // sees the new state.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns true when the bitmap is done, or when the final status inquiry fails; it returns
     * false only if stopped while waiting. Only after the job's last bitmap does it poll every 500
     * ms until PrtSta is 0, acknowledging cuts meanwhile.
     */
    private boolean finishedPrint() {
        mPrintPageCnt--;
        if (mPrintPageCnt <= 0) {
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isStop) {
                    return false;
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                    return true;
                if (_ptFlag.FSTA_REG.PrtSta == 0) {
                    break;
                }
                if (_ptFlag.MSTA_REG.DevClrSta == 1) {
                    if (mIsCutFinished) {
                        sendCmdRefreshStatus((byte) 51, 0);
                        mIsCutFinished = false;
                    }
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Pre-print check: the first register set records its message and returns true, so this order
     * decides which message wins.
     */
    private boolean devCheckErrMsg() {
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
        if (_ptFlag.FSTA_REG.sDevBusy != 0) {
            setMsg(R.string.device_busy);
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

    private boolean runCheckErrMsg() {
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
     * Returns true when the device is not printing or stops in time. It sends stop, then polls
     * every 120 ms up to 500 times (about 60 s); a timeout or failed inquiry returns false.
     */
    private boolean stopPrint() {
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) return false;
        int loop;
        for (loop = 0; loop < 500; loop++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            if (_ptFlag.FSTA_REG.PrtSta == 0)
                break;
        }
        if (loop >= 500)
            return false;
        return true;
    }

    /**
     * Every builder must be non-null. It refuses while printing or executing a command; a failed
     * first inquiry does not stop the query. After command 0x18 it waits up to 20 × 100 ms for the
     * device to go idle, then reads 64 bytes with command 0x30.
     */
    @Override
    public boolean getDeviceInfo(StringBuilder pWidth, StringBuilder pHeight, StringBuilder sn, StringBuilder deviceName, StringBuilder remainLabel, StringBuilder tagetDpi) {
        if (pWidth == null || pHeight == null || deviceName == null || sn == null || remainLabel == null || tagetDpi == null) {
            return false;
        }
        // Overwrites the shared inquiry command code used by every later status refresh.
        CMD_INQUIRY_STA = 17;
        byte[] answer = new byte[64];
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {

            if (_ptFlag.FSTA_REG.PrtSta == 1)
                return false;

            if (_ptFlag.MSTA_REG.ComExeSta == 1)
                return false;

        }

        if (!sendCmd((byte) 0x18, 0, answer)) {
            return false;
        }

        int tryCount = 20;
        while (tryCount-- > 0) {
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }

            if (_ptFlag.MSTA_REG.ComExeSta == 0)
                break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!sendCmd((byte) 0x30, 0, answer)) {
            return false;
        }
        // The answer layout depends on the serial field. If it contains "LP00", the serial is 20
        // bytes and width starts at byte 52; otherwise it is 16 bytes and later fields sit 4 bytes
        // earlier. Dpi and remaining label are masked to 16 bits and divided by 8; bytes 0x40,
        // 0x01 give 320, then 40.
        if (byteToString(answer, 32, 20).contains("LP00")) {
            firmwareVersion = 1;
            deviceName.append(byteToString(answer, 22, 10));
            sn.append(byteToString(answer, 32, 20));
            pWidth.append((answer[52] & 0xFF) + ((answer[53] & 0xFF) << 8));
            pHeight.append((answer[54] & 0xFF) + ((answer[55] & 0xFF) << 8));
            tagetDpi.append(((answer[56] & 0xFF) + ((answer[57] & 0xFF) << 8) + (answer[58] << 16) + (answer[59] << 24) & 0xFFFF) / 8);
            remainLabel.append(((answer[60] & 0xFF) + ((answer[61] & 0xFF) << 8) + (answer[62] << 16) + (answer[63] << 24) & 0xFFFF) / 8);
        } else {
            firmwareVersion = 0;
            deviceName.append(byteToString(answer, 22, 10));
            sn.append(byteToString(answer, 32, 16));
            pWidth.append((answer[48] & 0xFF) + ((answer[49] & 0xFF) << 8));
            pHeight.append((answer[50] & 0xFF) + ((answer[51] & 0xFF) << 8));
            tagetDpi.append(((answer[52] & 0xFF) + ((answer[53] & 0xFF) << 8) + (answer[54] << 16) + (answer[55] << 24) & 0xFFFF) / 8);
            remainLabel.append(((answer[56] & 0xFF) + ((answer[57] & 0xFF) << 8) + (answer[58] << 16) + (answer[59] << 24) & 0xFFFF) / 8);
        }

        // Publishes the name and serial to the shared device object.
        PrintManager.getInstance().getBaseDevice().setPrinterName(deviceName.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(sn.toString());
        return true;
    }

    /**
     * Flag read by the status loops, which send one acknowledgement and clear it.
     */
    public void cutFinish() {
        mIsCutFinished = true;
    }

    /**
     * Returns "" on send failure or when byte 7 does not echo the command; otherwise byte 22 of
     * _btAnswer as a decimal string.
     */
    public String getFirmwareVersion() {
        byte[] answer = new byte[64];
        if (sendCmd(CMD_READ_FWVER, 0, answer)) {
            byte bCommand = answer[7];
            if (bCommand != CMD_READ_FWVER) {
                return "";
            }

            return String.valueOf(_btAnswer[22]);

        } else {
            return "";
        }
    }

    /**
     * Compares the device revision with the stored "printer_rev" value and flashes datas only when
     * a revision is stored and differs.
     */
    public void initG10Printer(byte[] datas) {
        if (sendCmd(CMD_READ_FWVER, 0, _btAnswer)) {

            String revString = String.valueOf(_btAnswer[22]);
            String sharePrinterRev = SharedPreferencesSetting.getString("printer_rev");
            if (!StringUtil.isEmpty(sharePrinterRev) && !sharePrinterRev.equals(revString)) {
                updateFirmware(datas);
            }

        } else {
            LogUtil.e("打印机固件版本获取失败");
        }

    }

    /**
     * Sends datas in 500-byte packets with command byte 0xC7; 1200 bytes gives 3 packets, the last
     * padded with zeros because the buffer is cleared each time. The sum covers bytes 4 to 505. It
     * stops at the first failed packet, and exceptions are only printed.
     */
    private void updateFirmware(byte[] datas) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(datas);
            int iCmdSendLength = 506;
            int iDataTranP = 512;
            int iPackCount = 500;
            int iPacket = (stream.available() + iPackCount - 1) / iPackCount;
            byte[] sendData = new byte[iCmdSendLength];
            if (!sendCmdStartTrans(CMD_START_FWUPDATA, iDataTranP, iPacket, _btAnswer)) {
                return;
            }
            int iSum, i;
            for (int k = 0; k < iPacket; k++) {
                for (int m = 0; m < iCmdSendLength; m++) {
                    sendData[m] = 0;
                }
                sendData[0] = (byte) 0xAA;
                sendData[1] = (byte) 0xC7;
                sendData[2] = (byte) 0;
                sendData[3] = (byte) 0;
                sendData[4] = (byte) k;
                sendData[5] = (byte) iPacket;
                stream.read(sendData, 6, iPackCount);
                iSum = 0;
                for (i = 4; i < 4 + iPackCount + 2; i++) {
                    iSum += (sendData[i] & 0xFF);
                }
                sendData[2] = (byte) iSum;
                sendData[3] = (byte) (iSum >> 8);
                if (!transferFullData(sendData, _btAnswer, true)) {
                    LogUtil.e("firmware packet transfer failed");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
