/*
 * Drives a label printer over the command channel inherited from BasePrint. doPrint checks and
 * clears the device and starts a job, then feeds each bitmap through printBitmap and printImage in
 * the order set by the copy, repeat and priority settings. For each bitmap, initImageData scales
 * it onto a white strip 64 or 48 dots across, with one column per dot along the label. transfer
 * streams that strip in chunks of up to 398 columns, each behind a 14-byte header and split into
 * 500-byte packets. The fields doPrint sets (width, length, cut type, depth, page count) are
 * shared state read by these later steps, so doPrint must run first; getDeviceInfo and
 * getMaxDotValue query the device separately.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;

import java.util.Arrays;
import java.util.List;

/**
 * LP5125BT 打印类
 *
 */
public class LP5125BTPrint extends BasePrint {
    /**
     * Clears the cached flag so the first getMaxDotValue call queries the device.
     */
    public LP5125BTPrint() {
        mIsReadDPI = false;
    }

    /**
     * Tracks progress through the current image: CurrentFrame is the next column to send and
     * ColumnLeft is the number of columns not yet handed to transfer.
     */
    private PrintingControl _ptControl = new PrintingControl();
    /**
     * Holds the strip built by initImageData; transfer pulls one column of bytes from it for each
     * CurrentFrame.
     */
    private ImgConverter _imgCnvt = new ImgConverter();
    /**
     * Created on the first transfer call and reused for every chunk; its 4000 bytes cover the
     * largest chunk, 14 + 398 × 8 = 3198 bytes.
     */
    private byte[] _btBuf = null;

    /**
     * Columns per millimetre: a length in mm times 8 gives the column count, so 30 mm is 240
     * columns.
     */
    private final float mFDpiValue = 8;         //打印头分辨率
    /**
     * Pages still to finish; finishedPrint decrements it, and transfer sets the print-end flag on
     * the final chunk once it is 1 or less.
     */
    private int mPrintPageCnt = 0;              //总页数
    private boolean mSavePaper = false;
    private int mFirstCut = 0;

    private final int mBufLength = 400 * 10;

    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;

    private boolean mIsAutoLength = false;      //自动还是定长切纸
    /**
     * Label length in mm; in auto-length mode initImageData overwrites it for each bitmap, and
     * printImage uses it for its end test.
     */
    private int mMatLength;                     //纸长度

    private int mMatWidth = 12;                 //纸宽度 (mm)
    private int mDeepness = 4;
    /**
     * Cut flag copied into each chunk's page flags; doPrint may switch it for each bitmap.
     */
    private int mCutType = 0;
    /**
     * Length in mm of the image last prepared, added to printTotalLength for each successful page.
     */
    private int mPrintLabelLength = 0;      //标签长度
    private boolean mImageReady = false;
    /**
     * Bytes per column in the transfer buffer: 8 for 64-row strips and 6 for 48-row ones.
     * initImageData sets it and transfer reads it.
     */
    private int mPerLineByte = 8;           //打印图像每行字节数
    /**
     * Dots across for the 12 mm case; stays at 64 unless getMaxDotValue has read 56 from the
     * device.
     */
    private int mMaxDot = 64;               //最大像素位(64 或 56)
    /**
     * Columns sent per full chunk; 398 × 8 bytes plus the 14-byte header fits within mBufLength.
     */
    private final int MAX_COLUMN_PER_BUF = 398;

    private boolean mIsReadDPI;

    @Override
    public boolean doPrint(boolean _IsLength, float paperW, int paperHeight, int Offset, int Speed, int Direction, int Deepness, int heat, int SpeedRatio, int CutTy, float marginTop, int paperNum, int papergapspacetest, boolean _IsSavePaper, int _FirstCut, boolean isCompressPic, int w, int h, int QR, int Repeat, List<PrintPageData> contentData) {
        // The base call runs first; the per-job counters are then reset so the totals reflect only
        // this job.
        super.doPrint(_IsLength, paperW, paperHeight, Offset, Speed, Direction, Deepness, heat, SpeedRatio, CutTy, marginTop, paperNum, papergapspacetest, _IsSavePaper, _FirstCut, isCompressPic, w, h, QR, Repeat, contentData);
        mPrintLabelLength = 0;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        // An empty list fails before any command is sent.
        if (contentData.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        mSavePaper = _IsSavePaper;
        mFirstCut = _FirstCut;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mMatWidth = (int) paperW;
        mIsAutoLength = _IsLength;
        mMatLength = paperHeight;
        mDeepness = Deepness;

        mPrintPageCnt = 0;

        // The page total is copies × bitmaps × repeats summed over the entries, with the copy
        // count taken from the first entry. Example: 2 copies, one entry of 3 bitmaps repeated
        // once and one of 1 bitmap repeated twice give 2·3·1 + 2·1·2 = 10.
        for (int i = 0; i < contentData.size(); i++) {
            PrintPageData item = contentData.get(i);
            mPrintPageCnt += contentData.get(0).getCopy() * item.getPrintBitmap().size() * item.getRepeat();
        }

        // Only 0 to 3 are accepted; any other value leaves mCutType as it was.
        if (CutTy == 0) {
            mCutType = 0;
        } else if (CutTy == 1) {
            mCutType = 1;
        } else if (CutTy == 2) {
            mCutType = 2;
        } else if (CutTy == 3) {
            mCutType = 3;
        }

        //查询状态
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }
        if (isStop) {
            return false;
        }

        // Polls up to 40 times, about 4 s at 100 ms each, for the command-execution flag to clear,
        // sending a stop on each pass while a job is still printing. If the flag never clears,
        // devCheckErrMsg below reports the device busy.
        int j = 40;
        while (j > 0) {
            if (isStop) {
                return false;
            }
            j--;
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

        //打印机状态
        if (devCheckErrMsg()) {
            return false;
        }
        if (isStop) {
            return false;
        }

        //开始打印
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        // From here on, a stop also sends stopPrint so the device leaves print mode.
        if (isStop) {
            stopPrint();
            return false;
        }

        // The copy count and collation mode come from the first entry only.
        int Copy = 1;
        boolean isOneByOne;

        if (contentData.size() > 0) {
            isOneByOne = contentData.get(0).isOneByOne();
            Copy = contentData.get(0).getCopy();
        } else {
            isOneByOne = true;
        }

        // Collated: the whole list is printed once per copy. Within an entry, priority 1 repeats
        // the whole bitmap sequence, and any other priority repeats each bitmap in place. Example
        // with bitmaps A, B and repeat 2: priority 1 gives A B A B, otherwise A A B B.
        if (isOneByOne) {
            for (int k = 0; k < Copy; k++) {
                for (int i = 0; i < contentData.size(); i++) {

                    PrintPageData item = contentData.get(i);

                    int Priority = item.getPriority();
                    int Repeat1 = item.getRepeat();
                    List<Bitmap> printBitmap = item.getPrintBitmap();

                    if (Priority == 1) {
                        for (int j1 = 0; j1 < Repeat1; j1++) {
                            for (int i1 = 0; i1 < printBitmap.size(); i1++) {
                                Bitmap bitmap = printBitmap.get(i1);
                                // With cut type 0, only the last bitmap of the last entry's last
                                // repeat in the final copy gets cut type 1.
                                if (CutTy == 0) {
                                    if ((i1 == printBitmap.size() - 1) && (j1 == Repeat1 - 1) && (k == Copy - 1) && (i == contentData.size() - 1)) {
                                        mCutType = 1;// 设置最后一张切刀
                                    } else {
                                        mCutType = 0;
                                    }
                                }

                                // printBitmap returns true to abort, so any failed or stopped page
                                // ends the whole job with false.
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                    else {
                        for (int i1 = 0; i1 < printBitmap.size(); i1++) {
                            Bitmap bitmap = printBitmap.get(i1);
                            for (int j1 = 0; j1 < Repeat1; j1++) {
                                if (CutTy == 0) {
                                    if ((i1 == printBitmap.size() - 1) && (j1 == Repeat1 - 1) && (k == Copy - 1) && (i == contentData.size() - 1)) {
                                        mCutType = 1;// 设置最后一张切刀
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
            // Uncollated: each bitmap is printed Copy times in a row before moving on, and
            // mCutType keeps the value doPrint set for every page.
            for (int i = 0; i < contentData.size(); i++) {
                PrintPageData item = contentData.get(i);

                int Priority = item.getPriority();
                int Repeat1 = item.getRepeat();
                List<Bitmap> printBitmap = item.getPrintBitmap();

                if (Priority == 1) {
                    for (int j1 = 0; j1 < Repeat1; j1++) {
                        for (int i1 = 0; i1 < printBitmap.size(); i1++) {
                            Bitmap bitmap = printBitmap.get(i1);
                            for (int k2 = 0; k2 < Copy; k2++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    for (int i1 = 0; i1 < printBitmap.size(); i1++) {
                        Bitmap bitmap = printBitmap.get(i1);
                        for (int j1 = 0; j1 < Repeat1; j1++) {
                            for (int k2 = 0; k2 < Copy; k2++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true when the job must end. A stop request wins even after a successful page: it
     * sends stopPrint and sets a stop message. Otherwise a success adds the label length and the
     * page count, and a failure sends stopPrint while keeping the message printImage set.
     */
    private boolean printBitmap(Bitmap bitmap) {
        if (printImage(bitmap) || isStop) {
            if (isStop) {
                stopPrint();
                setMsg(R.string.lp_stop_print);
                return true;
            }
            printTotalLength += mPrintLabelLength;
            printSuccessPageCnt++;
            return false;
        }
        stopPrint();
        return true;
    }

    /**
     * Returns true only when the image's last column has been handed over and finishedPrint
     * agrees. Each pass waits 20 ms, polls status with one retry and checks for runtime errors. It
     * sends the next chunk only when the buffer flag is clear; while the flag is set, the loop
     * just polls again.
     */
    private boolean printImage(Bitmap bitmap) {
        initImageData(bitmap);
        if (!mImageReady) {
            setMsg(R.string.data_transfer_fail);
            return false;
        }

        while (true) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isStop) {
                return false;
            }

            // One failed status poll is retried after a further 20 ms before the link is reported
            // broken.
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    setMsg(R.string.bluetooth_communicate_exception);
                    return false;
                }
            }

            if (runCheckErrMsg()) {
                return false;
            }

            // 图片透传结束
            if (_ptControl.CurrentFrame == (int) (mMatLength * mFDpiValue)) {
                return finishedPrint();
            }

            // Short-circuit: transfer runs only when BufSta is 0. A return of 1 loops back to
            // poll, and a return of 2 falls through to the failure message.
            if ((_ptFlag.MSTA_REG.BufSta != 0) || transfer() == 1) {
                continue;
            }

            setMsg(R.string.data_transfer_fail);
            return false;
        }
    }

    /**
     * Renders the bitmap white-padded onto a canvas one column per dot along the label and 64 or
     * 48 dots across. If anything throws, mImageReady stays false and printImage fails the page.
     */
    private void initImageData(Bitmap bitmap) {
        mImageReady = false;
        try {
            int mOutWidth;
            int mOutHeight;

            // Canvas width is one column per dot along the label: the length in mm × 8.
            mOutWidth = (int) ((mMatLength) * mFDpiValue);

            // 12 and 9 mm give a 64-row strip packed into 8 bytes per column; any other width gets
            // 48 rows and 6 bytes.
            if (mMatWidth == 12) {
                mOutHeight = 64;
                mPerLineByte = 8;
            } else if (mMatWidth == 9) {
                mOutHeight = 64;
                mPerLineByte = 8;
            } else {
                mOutHeight = 48;
                mPerLineByte = 6;
            }

            // Auto length derives the label length from the bitmap's aspect ratio at a target
            // height in mm: 8 for 12 mm with 64 dots, 7 for the other 12 mm and 9 mm cases, and
            // width − 1 for other widths. Example: a 640×128 bitmap on 12 mm with 64 dots gives
            // ceil(8 / 128 × 640) = 40 mm, so 320 columns.
            if (mIsAutoLength) {
                if (mMatWidth == 12) {
                    if (mMaxDot == 64) {
                        mMatLength = (int) Math.ceil((float) (8 / Float.valueOf(bitmap.getHeight()) * bitmap.getWidth()));
                    } else {
                        mMatLength = (int) Math.ceil((float) (7 / Float.valueOf(bitmap.getHeight()) * bitmap.getWidth()));
                    }
                } else if (mMatWidth == 9) {
                    mMatLength = (int) Math.ceil((float) (7 / Float.valueOf(bitmap.getHeight()) * bitmap.getWidth()));
                } else {
                    // Other widths truncate instead of rounding up.
                    mMatLength = (int) ((float) (mMatWidth - 1) / Float.valueOf(bitmap.getHeight()) * bitmap.getWidth());
                }
                mOutWidth = (int) (mMatLength * mFDpiValue);
            }

            // Resetting progress here makes each image start at column 0, which transfer uses to
            // set the page-start flag.
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = mOutWidth;
            // Converted back to mm; in fixed-length mode this equals mMatLength, because the width
            // was built from it by an exact × 8.
            mPrintLabelLength = (int) (mOutWidth / mFDpiValue);

            Bitmap myBmpOut = Bitmap.createBitmap(mOutWidth, mOutHeight, bitmap.getConfig());
            // Every pixel starts white, so the area around the drawn image prints blank.
            int[] tmpBuf = new int[mOutWidth * mOutHeight];
            for (int i = 0; i < mOutHeight; i++) {
                for (int j = 0; j < mOutWidth; j++) {
                    tmpBuf[i * mOutWidth + j] = 0xFFFFFFFF;
                }
            }
            myBmpOut.setPixels(tmpBuf, 0, mOutWidth, 0, 0, mOutWidth, mOutHeight);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(myBmpOut);
            Rect mSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // mwh is the drawn height in dots: 64 for 12 mm at 64 dots and for unlisted widths, 56
            // for 12 mm at 56 dots and for 9 mm, and 40 for 6 mm.
            float mwh = 56;

            if (mMatWidth == 12) {
                if (mMaxDot == 64) {
                    mwh = 64;
                }
            } else if (mMatWidth == 9) {
                mwh = 56;
            } else if (mMatWidth == 6) {
                mwh = 40;
            } else {
                mwh = 64;
            }

            // Uses one scale for both axes to reach that height, then centres the result both ways
            // and shifts it by the adjust offsets, which doPrint sets to 0. Continuing the 640×128
            // example, scale 0.5 gives a 320×64 image at offset 0,0 that fills the strip.
            float scale = mwh / bitmap.getHeight();

            int offsetY = ((mOutHeight - (int) (bitmap.getHeight() * scale)) / 2) + mAdjustTop;
            int offsetX = (mOutWidth - (int) (bitmap.getWidth() * scale)) / 2 + mAdjustLeft;

            Rect mDestRect = new Rect(offsetX, offsetY, (int) (offsetX + (int) (bitmap.getWidth() * scale)), (int) (offsetY + (int) (bitmap.getHeight() * scale)));
            canvas.drawBitmap(bitmap, mSrcRect, mDestRect, paint);

            canvas.save();
            canvas.restore();

            _imgCnvt.SetImg(myBmpOut);
            mImageReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the next chunk of columns into _btBuf and sends it; returns 1 on success and 2 when a
     * command or packet fails. Buffer layout: bytes 0–1 checksum, 2–3 page flags, 4–5 column count
     * low byte first, 6 bytes per column, 8–13 fixed values, column data from byte 14.
     */
    private int transfer() {
        short ColumnData = 0;   //每列字节数
        int Resume = 0;
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        Arrays.fill(_btBuf, (byte) 0);
        int mLen = 0;
        _ptControl.FrameTransferred = 0;
        ColumnData = (short) (mPerLineByte);
        PAGE_REG_BITS PageFlag = new PAGE_REG_BITS();

        // Page start is flagged only on the first chunk of an image.
        if (_ptControl.CurrentFrame == 0) {
            PageFlag.PageSt = 1;
        }

        PageFlag.Cut = mCutType;//切刀
        PageFlag.Nodu = mDeepness;//打印深度

        PageFlag.Mat = 1;
        PageFlag.Savepaper = (mSavePaper == true) ? (byte) 1 : (byte) 0;
        PageFlag.FirstCut = mFirstCut;


        // A full chunk of 398 columns; the count bytes 0x8e and 0x01 read back as 142 + 256 = 398.
        // Example: 1000 columns go out as 398, then 398, then a final 204.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
            _btBuf[4] = (byte) 0x8e;
            _btBuf[5] = 0x01;
            for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                try {
                    // Column i lands at 14 + i × bytes per column, so the columns are packed back
                    // to back.
                    byte[] dd = _imgCnvt.GetBytes(_ptControl.CurrentFrame);

                    if (dd != null) {
                        System.arraycopy(dd, 0, _btBuf, mPerLineByte * i + 14, dd.length);
                        mLen += dd.length;
                        ColumnData = (short) (mPerLineByte);
                    }
                    _ptControl.CurrentFrame++;

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            // The last chunk of an image carries the page-end flag, plus the print-end flag when
            // mPrintPageCnt marks this as the job's last page.
            PageFlag.PageEnd = 1;// 页结束
            if (mPrintPageCnt <= 1) {
                PageFlag.PrtEnd = 1; // 打印结束
            }
            _btBuf[4] = (byte) (_ptControl.ColumnLeft);
            _btBuf[5] = (byte) (_ptControl.ColumnLeft >> 8);

            // As in the full-chunk branch, CurrentFrame advances here even when GetBytes returns
            // null. This keeps the end test in printImage reachable.
            for (int i = 0; i < _ptControl.ColumnLeft; i++) {

                byte[] dd = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if (dd != null) {
                    System.arraycopy(dd, 0, _btBuf, mPerLineByte * i + 14, dd.length);
                    mLen += dd.length;
                }
                _ptControl.CurrentFrame++;
            }
            ColumnData = (short) (mPerLineByte);
        }


        System.arraycopy(PageFlag.toByteArray(), 0, _btBuf, 2, 2);
        _btBuf[6] = (byte) (ColumnData);
        _btBuf[8] = (byte) (1);
        _btBuf[9] = (byte) (0);
        _btBuf[10] = (byte) (1);
        _btBuf[11] = (byte) (0);
        _btBuf[12] = (byte) (0);
        _btBuf[13] = (byte) (0);
        // Resume is the header plus the data length: 14 + 398 × 8 = 3198 for a full 8-byte chunk.
        Resume = 14 + ((_btBuf[4] & 0xff) + (_btBuf[5] & 0xff) * 256) * (_btBuf[6] & 0xff);

        // The checksum sums header bytes 2–13 plus one sampled byte at the end of each full
        // 256-byte block of Resume; for 3198 that adds 12 bytes, at indexes 255, 511, … 3071. It
        // is stored low byte first in bytes 0–1.
        int CheckSum = 0;
        for (int i = 2; i < 14; i++) {
            CheckSum += _btBuf[i] & 0xff;
        }

        int t = (Resume / 256);
        if (t > 0) {
            for (int i = 0; i < t; i++) {
                CheckSum += _btBuf[(i + 1) * 256 - 1] & 0xff;
            }
        }
        _btBuf[0] = (byte) CheckSum;
        _btBuf[1] = (byte) (CheckSum >> 8);
        int pgTotal = 0;
        // mLen counts only column bytes, so a full 8-byte chunk of 3184 bytes splits into
        // ceil(3184 / 500) = 7 packets.
        pgTotal = (mLen + 500 - 1) / 500;
        // Each packet is a 6-byte head plus 500 payload bytes. The head holds a 0xaa marker, a
        // type byte alternating 0x06 and 0x07 by packet parity, a 16-bit sum of bytes 4–505, the
        // packet index and the packet total.
        byte[] btSend = new byte[506];

        byte[] retBt = new byte[8];

        btSend[0] = (byte) 0xaa;
        // The bulk transfer is announced with its packet count before any packet is sent.
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, pgTotal, _btAnswer)) {
            return 2;
        }

        int pgTran = 0;
        for (pgTran = 0; pgTran < pgTotal; pgTran++) {
            btSend[1] = (byte) ((pgTran % 2 == 1) ? 0x07 : 0x06);
            btSend[2] = (byte) (0);
            btSend[3] = (byte) (0);

            btSend[4] = (byte) (pgTran);

            btSend[5] = (byte) (pgTotal);

            // Full packets copy 500 bytes; the last copies only what remains of mLen.
            if ((pgTran + 1) * 500 < mLen) {
                for (int i = 0; i < 500; i++) {
                    btSend[i + 6] = (byte) (_btBuf[(pgTran * 500) + i]);
                }
            } else {
                for (int i = 0; i < (mLen - (pgTran * 500)); i++) {
                    btSend[i + 6] = (byte) (_btBuf[(pgTran * 500) + i]);
                }
            }
            int sum = 0;
            for (int i = 4; i < 506; i++) {
                sum = sum + (btSend[i] & 0xff);
            }
            btSend[2] = (byte) sum;
            btSend[3] = (byte) (sum >> 8);

            if (!transferFullData(btSend, retBt, true)) {
                return 2;
            }
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After a 50 ms pause, a buffer-status command closes the chunk; printImage then polls
        // before sending the next one.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0))
            return 2; //透传数据

        return 1;
    }

    /**
     * Returns true when the page is done. Pages before the last return at once. On the last page
     * it polls every 500 ms until the device reports it is no longer printing, and returns false
     * only on a stop request. A failed poll still returns true, after setting the link message.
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

                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    setMsg(R.string.bluetooth_communicate_exception);
                    return true;
                }

                if (_ptFlag.FSTA_REG.PrtSta == 0) {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Returns true once the device reports it is not printing, either at the first poll or within
     * up to 500 polls 120 ms apart (about 60 s). Returns false if a command fails or the wait runs
     * out.
     */
    private boolean stopPrint() {
        // 1:发送查询状态
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
            return false;

        if (_ptFlag.FSTA_REG.PrtSta == 0)
            return true;

        // 2:发送打印结束
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0))
            return false;

        // 等待停止打印，每次等待0.12s，最多等待500次
        for (int i = 0; i < 500; i++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                return false;

            if (_ptFlag.FSTA_REG.PrtSta == 0)
                return true;
        }


        return false;
    }

    //开始打印前检查打印机状态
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

    /**
     * Runs the same checks as devCheckErrMsg except the two busy flags, so a set busy flag does
     * not end a running job.
     */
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
     * Fills the six builders from the device's reply and returns true. Returns false if any
     * builder is null, if a first status poll shows the device printing or executing a command, or
     * if a required command fails.
     */
    @Override
    public boolean getDeviceInfo(StringBuilder paperWidth, StringBuilder paperHeight, StringBuilder serialNumber, StringBuilder deviceName, StringBuilder remain, StringBuilder total) {
        if (paperWidth == null || paperHeight == null
                || deviceName == null || serialNumber == null
                || remain == null || total == null) {
            return false;
        }

        // This assignment changes the shared status-command code used by every later poll,
        // including the polls in doPrint.
        CMD_INQUIRY_STA = 17;
        byte[] b = new byte[64];

        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            }

            if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }

        // 初始化
        if (!sendCmd((byte) 0x18, 0, b)) {
            return false;
        }

        // Polls up to 20 times, about 2 s, for the command-execution flag to clear; the query
        // below is sent either way.
        int j = 20;
        while (j > 0) {
            j--;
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

        // The 0x30 reply in b supplies every field parsed below.
        if (!sendCmd((byte) 0x30, 0, b)) {
            return false;
        }

        // For one printer alias, three characters at offset 22 of a 0x17 reply are compared with
        // two version strings; a match selects the first layout below.
        boolean isLP00 = false;
        String name = PrintManager.getInstance().getBaseDevice().getPrinterAlias();
        if (name != null && name.equals("LP100BT")) {
            if (sendCmd((byte) 0x17, 0, _btAnswer)) {
                String info = new String(_btAnswer, 22, 3);
                if (info.equals("2.0") || info.equals("2.1")) {
                    isLP00 = true;
                }
            }
        }

        //LP00 固件
        if (byteToString(b, 32, 20).contains("LP00") || isLP00) {
            firmwareVersion = 1;
            deviceName.append(byteToString(b, 22, 10));
            serialNumber.append(byteToString(b, 32, 20));
            paperWidth.append(((b[52] & 0xFF) + ((b[53] & 0xFF) << 8)));
            paperHeight.append(((b[54] & 0xFF) + ((b[55] & 0xFF) << 8)));
            total.append((((b[56] & 0xFF) + ((b[57] & 0xFF) << 8) + (b[58] << 16) + (b[59] << 24)) & 0xffff) / 8);
            remain.append((((b[60] & 0xFF) + ((b[61] & 0xFF) << 8) + (b[62] << 16) + (b[63] << 24)) & 0xffff) / 8);
        } else {
            firmwareVersion = 0;
            deviceName.append(byteToString(b, 22, 10));
            serialNumber.append(byteToString(b, 32, 16));
            paperWidth.append(((b[48] & 0xFF) + ((b[49] & 0xFF) << 8)));
            paperHeight.append(((b[50] & 0xFF) + ((b[51] & 0xFF) << 8)));
            total.append((((b[52] & 0xFF) + ((b[53] & 0xFF) << 8) + (b[54] << 16) + (b[55] << 24)) & 0xffff) / 8);
            remain.append((((b[56] & 0xFF) + ((b[57] & 0xFF) << 8) + (b[58] << 16) + (b[59] << 24)) & 0xffff) / 8);
        }
        // The parsed name and serial are also stored on the shared device object.
        PrintManager.getInstance().getBaseDevice().setPrinterName(deviceName.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(serialNumber.toString());
        return true;
    }

    /**
     * Returns the cached dot count once a read has succeeded. Otherwise it sends 0x17 and sets 64
     * when byte 22 of the reply is the character '1', else 56. A failed command keeps the previous
     * value, and the next call tries again.
     */
    public int getMaxDotValue() {
        if (mIsReadDPI) {
            return mMaxDot;
        }

        byte[] b = new byte[64];
        if (sendCmd((byte) 0x17, 0, b)) {
            mIsReadDPI = true;
            if (b[22] == '1') {
                mMaxDot = 64;
            } else {
                mMaxDot = 56;
            }
        }
        return mMaxDot;
    }
}
