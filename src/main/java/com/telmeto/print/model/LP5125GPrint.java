/*
 * Drives a label printer over a command-and-status link. doPrint checks and readies the device,
 * then sends each page bitmap in the order set by the page list, repeat counts and copies. For
 * each bitmap, initImageData renders it scaled and centered onto a 64-row white canvas whose width
 * is the label length in columns. printImage then polls status and calls transfer whenever the
 * device buffer is free, until every column is sent. transfer packs up to 440 columns behind a
 * 14-byte header and checksum and streams them in 500-byte frames. State is shared through
 * _ptControl (column cursor and remaining columns), the _ptFlag status registers refreshed by each
 * sendCmdRefreshStatus call, and mPrintPageCnt.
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
 * doPrint resets the per-job fields at its start, so a job's state lives in this object until the
 * next doPrint call.
 */
public class LP5125GPrint extends BasePrint
{
    private PrintingControl _ptControl = new PrintingControl();
    private ImgConverter _imgCnvt = new ImgConverter();
    /**
     * Allocated on the first transfer, then reused and zeroed before every slice; 4000 bytes hold
     * the 14-byte header plus 440 columns of 8 bytes, which is 3534.
     */
    private byte[] _btBuf = null;
    /**
     * Columns per unit of label length; a length of 30 gives 240 columns. Being fixed at 8, it
     * also fixes mPerLineByte at 8.
     */
    private final float mFDpiValue = 8f;

    /**
     * Pages in the whole job, the sum of copy × bitmaps × repeat over the entries; transfer sets
     * the job-end bit while it is at most 1, and finishedPrint decrements it after each page.
     */
    private int mPrintPageCnt = 0;
    private boolean mSavePaper = false;
    private int mFirstCut = 0;
    private int mBufLength = 4000;
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;
    private boolean mIsAutoLength = false;
    private int mMatWidth = 12;     //  打印纸宽
    /**
     * In auto-length mode initImageData overwrites this for each bitmap from the image's aspect
     * ratio.
     */
    private int mMatLength;         //  打印纸长

    private int mDeepness = 4;      //浓度
    private int mCutType = 0;       //切割类型
    /**
     * Length of the page being printed; it is added to printTotalLength only after that page
     * succeeds.
     */
    private int mPrintLabelLength = 0;
    /**
     * Set only when initImageData completes without an exception; printImage refuses to send
     * otherwise.
     */
    private boolean mImageReady = false;

    /**
     * Bytes per column: 64 rows at 8 pixels per byte give 8.
     */
    private int mPerLineByte = 9;
    /**
     * Column cap per transfer; longer images go out in 440-column slices, and the last slice
     * carries the remainder.
     */
    private final int MAX_COLUMN_PER_BUF = 440;

    public LP5125GPrint()
    {
        super();
    }

    @Override
    public boolean doPrint(boolean usePageInterval, float matWidth, int matLength,
                           int InputMode, int InkDensity, int printSpeedActual, int qCutSetField, int qCutAdvance,
                           int depth, int labelGap,
                           float zoomValue, int downMove, int leftMove, boolean isSavePaper, int prePrint, boolean equidis,
                           int pageGap, int sideAddedLength, int charMode, int cutPieceCount,
                           List<PrintPageData> printPageData) {
        super.doPrint(usePageInterval, matWidth, matLength, InputMode, InkDensity, printSpeedActual, qCutSetField,
                qCutAdvance, depth, labelGap, zoomValue, downMove, leftMove, isSavePaper, prePrint, equidis, pageGap,
                sideAddedLength, charMode, cutPieceCount, printPageData);

        // Result counters are reset before the empty check, so a caller reads zeros after an empty
        // job.
        mPrintLabelLength = 0;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;

        if (printPageData.size() == 0) {
            //  没有打印内容
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = isSavePaper;
        mFirstCut = prePrint;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mMatWidth = (int) matWidth;
        mIsAutoLength = usePageInterval;
        mMatLength = matLength;
        mDeepness = depth;

        // Example: one entry with copy 2, 3 bitmaps and repeat 1 (6 pages) plus one with copy 1, 1
        // bitmap and repeat 4 (4 pages) gives 10.
        mPrintPageCnt = 0;
        for (int index = 0; index < printPageData.size(); index++) {
            PrintPageData pageData = printPageData.get(index);
            mPrintPageCnt = mPrintPageCnt + pageData.getCopy() * pageData.getPrintBitmap().size() * pageData.getRepeat();
        }

        // Values outside 0..3 leave mCutType as it was from an earlier job, initially 0.
        if (labelGap == 0) {
            mCutType = 0;
        } else if (labelGap == 1) {
            mCutType = 1;
        } else if (labelGap == 2) {
            mCutType = 2;
        } else if (labelGap == 3) {
            mCutType = 3;
        }

        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }

        // Up to 10 polls 250 ms apart: a print still running is stopped, and the loop ends once no
        // command is executing. Leaving by count still goes on to the error check.
        int recount = 10;
        while (recount > 0){
            if (isStop) {
                return false;
            }

            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            recount--;
            if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                //  如果正在打印，则停止
                sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }
        }

        // Uses the last refreshed status; a low battery only sets a message and lets the job go
        // on.
        if (devCheckErrMsg()) {
            return false;
        }

        if (isStop) {
            return false;
        }

        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }

        // After the start command, waits up to 20 polls 100 ms apart for the printer to report
        // printing with a free buffer; a stop request here also stops the printer.
        int times = 20;
        while (times > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //  设备繁忙状态状态刷新
            if (isStop) {
                if (_ptFlag.FSTA_REG.PrtSta == 1) {
                    //  如果正在打印，则停止
                    sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
                }
                return false;
            }

            times--;
            if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
                setMsg(R.string.bluetooth_communicate_exception);
                return false;
            }

            if (_ptFlag.FSTA_REG.PrtSta == 1 && _ptFlag.MSTA_REG.BufSta == 0) {
                break;
            }
        }

        // Rechecked because the loop can also end by running out of polls.
        if (_ptFlag.FSTA_REG.PrtSta != 1 || _ptFlag.MSTA_REG.BufSta != 0) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        // Order and copy count come from the first entry only and apply to every entry.
        boolean mOneByOne = true;
        int copyTime = 1;
        if (printPageData.size() > 0) {
            mOneByOne = printPageData.get(0).isOneByOne();
            copyTime = printPageData.get(0).getCopy();
        }

        // Copies are the outermost loop here, so the whole list prints once per copy. Example with
        // bitmaps A, B, repeat 2 and copies 2: priority 1 gives ABAB ABAB, other priorities give
        // AABB AABB.
        if (mOneByOne) {
            for (int ii = 0; ii < copyTime; ii++) {
                for (int i = 0; i < printPageData.size(); i++) {
                    PrintPageData pageData = printPageData.get(i);
                    int priority = pageData.getPriority();
                    int repeat = pageData.getRepeat();
                    List<Bitmap> printBitmap = pageData.getPrintBitmap();
                    if (priority == 1) {
                        for (int j = 0; j < repeat; j++) {
                            for (int k = 0; k < printBitmap.size(); k++) {
                                Bitmap image = printBitmap.get(k);
                                if (printBitmap(image)) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < printBitmap.size(); k++) {
                            Bitmap image = printBitmap.get(k);
                            for (int j = 0; j < repeat; j++) {
                                if (printBitmap(image)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Each image instead prints copyTime times in a row: for the same example, priority 1
            // gives AABBAABB and other priorities give AAAABBBB.
            for (int i = 0; i < printPageData.size(); i++) {
                PrintPageData pageData = printPageData.get(i);
                int priority = pageData.getPriority();
                int repeat = pageData.getRepeat();
                List<Bitmap> printBitmap = pageData.getPrintBitmap();
                if (priority == 1) {
                    for (int j = 0; j < repeat; j++) {
                        for (int k = 0; k < printBitmap.size(); k++) {
                            Bitmap image = printBitmap.get(k);
                            for (int ii = 0; ii < copyTime; ii++) {
                                if (printBitmap(image)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < printBitmap.size(); k++) {
                        Bitmap image = printBitmap.get(k);
                        for (int j = 0; j < repeat; j++) {
                            for (int ii = 0; ii < copyTime; ii++) {
                                if (printBitmap(image)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every image printed; any failing image ends the job at once.
        return true;
    }

    /**
     * Returns true when the job must end. A stop request sets the cancel message whatever
     * printImage returned, while a failure without a stop keeps printImage's own message. Both
     * paths stop the printer first, and only success adds to the totals.
     */
    private boolean printBitmap(Bitmap image) {

        if (printImage(image) || isStop) {
            if (isStop) {
                stopPrint();
                //  因强制取消打印引起的中断
                setMsg(R.string.lp_stop_print);
                return true;
            }
        } else {
            //  打印发生了其他错误
            stopPrint();
            return true;
        }
        printTotalLength += mPrintLabelLength;
        printSuccessPageCnt++;
        return false;
    }

    /**
     * Renders the image, then polls every 20 ms. On a free device buffer it sends the next slice,
     * and once CurrentFrame equals the column count it lets finishedPrint decide the result. A
     * failed status query is retried once after 20 ms before the job fails.
     */
    private boolean printImage(Bitmap bm) {
        initImageData(bm);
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

            //  首先获取当前打印状态
            if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
                    setMsg(R.string.bluetooth_communicate_exception);
                    return false;
                }
            }

            if (runCheckErrMsg()) {
                return false;
            }

            // mMatLength here is the value initImageData used, which auto-length mode may have
            // changed for this bitmap.
            if (_ptControl.CurrentFrame == (int) (mMatLength * mFDpiValue)) {
                return finishedPrint();
            }

            //  检测打印机是否有空闲，如有则发送数据
            if (_ptFlag.MSTA_REG.BufSta == 0) {
                if (transfer() == 1) {
                    continue;
                }
                //  传输数据失败，终止打印
                setMsg(R.string.data_transfer_fail);
                return false;
            }
        }
    }

    /**
     * Builds a white canvas 64 rows tall and _nColumn wide, draws the bitmap onto it scaled and
     * centered, and hands the result to the converter that transfer reads column bytes from. Any
     * exception leaves mImageReady false.
     */
    private void initImageData(Bitmap bItemp)
    {
        mImageReady = false;
        try {
            int _nColumn = (int) (mMatLength * mFDpiValue);

            int i = 0;
            int j = 0;
            int nK = 0;
            float a;
            int nTop;
            int nLeft;
            i = bItemp.getHeight();		//字符图片的高度
            j = bItemp.getWidth();	//字符图片的宽度
            mPerLineByte = mFDpiValue != 8.0f ?10:8;

            // Derives the label length from the image's width-to-height ratio. Example with
            // mMatWidth 6 and an image 50 high and 100 wide: (6 - 1) / 50 × 100 = 10, so 80
            // columns.
            if (mIsAutoLength) {
                //  根据标签宽度和图片的自身长度进行等比缩放
                if (mMatWidth > 8) {
                    nK = (int) Math.ceil((float)(mFDpiValue - 1) / i * j);
                } else {
                    nK = (int) ((float)(mMatWidth - 1) / i * j);
                }
                mMatLength = nK;
                _nColumn = (int) (mMatLength * mFDpiValue);
            }

            // Resets the column cursor and remaining count for this image; transfer advances both.
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = _nColumn;
            // Example: 240 columns give a page length of 30.
            mPrintLabelLength = (int) (_nColumn / mFDpiValue);

            //  创建画布，并用白色填充
            Bitmap newBitmap = Bitmap.createBitmap(_nColumn, 64, bItemp.getConfig());
            int[] newC = new int[ _nColumn * 64 ];
            for (i = 0; i < 64; i++) {
                for (j = 0; j < _nColumn; j++) {
                    newC[i* _nColumn + j] = 0xFFFFFFFF;
                }
            }
            newBitmap.setPixels(newC, 0, _nColumn, 0, 0, _nColumn, 64);

            Paint paint = new Paint();
            Canvas canvas = new Canvas(newBitmap);

            Rect originalRect = new Rect(0, 0, bItemp.getWidth(), bItemp.getHeight());
            // Fits the height: the drawn image is 56 rows for width 12 and unlisted widths, 54 for
            // 9 and 40 for 6, and the rest is margin. Example: a 28-row image on width 12 scales
            // by 2.
            if (mMatWidth == 12) {
                a = 1.0f * (64 - 8) / bItemp.getHeight();
            } else if (mMatWidth == 9) {
                a = 1.0f * (64 - 10) / bItemp.getHeight();
            } else if (mMatWidth == 6) {
                a = 1.0f * (64 - 24) / bItemp.getHeight();
            } else {
                a = 1.0f * (64 - 8) / bItemp.getHeight();
            }

            // With a fixed length, an image wider than the label is scaled to the label width
            // instead, which shrinks its height too. Example: 160 columns and a 200-pixel-wide
            // image give 0.8.
            if (!mIsAutoLength && _nColumn < bItemp.getWidth()) {
                a = 1.0f * _nColumn / (bItemp.getWidth() * 1f);
            }
            // Centers the image in both directions, plus the adjust offsets that doPrint resets to
            // 0. Example: 56 drawn rows give a top of 4.
            nTop = (64 - (int) (bItemp.getHeight() * a)) / 2 + mAdjustTop;
            nLeft = (_nColumn - (int) (bItemp.getWidth() * a)) / 2 + mAdjustLeft;
            Rect desRect = new Rect(nLeft, nTop,(int) (bItemp.getWidth() * a) + nLeft, (int) (bItemp.getHeight() * a) + nTop);

            canvas.drawBitmap(bItemp, originalRect, desRect, paint);
            canvas.save();
            canvas.restore();

            _imgCnvt.SetImg(newBitmap);
            mImageReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one slice and returns 1 on success or 2 when any send fails. The _btBuf layout is
     * checksum in bytes 0-1, page register in 2-3, column count in 4-5, bytes per column in 6-7,
     * fixed values in 8-13, and column data from byte 14.
     */
    private int transfer()
    {
        int frameLength = 0;
        //  数据长度包含14字节的头部
        int dataLength = 14,i=0;
        int tempLength = 0;
        int sum=0;

        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        Arrays.fill(_btBuf, (byte) 0);

        _ptControl.FrameTransferred = 0;

        frameLength = mPerLineByte;

        PAGE_REG_BITS pageR = new PAGE_REG_BITS();

        // The page-start bit goes only with the first slice of an image.
        if (_ptControl.CurrentFrame == 0) {
            pageR.PageSt = 1;
        }

        pageR.Cut = mCutType;
        pageR.Nodu = mDeepness;
        pageR.Mat = 1;
        pageR.Savepaper = 0;
        pageR.FirstCut = mFirstCut;

        // A slice that is not the last takes 440 columns off ColumnLeft; (byte) -72 is 184, and
        // 184 + 1 × 256 gives 440, low byte first.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;

            //  数据中要取得真正长度
            _btBuf[4] = (byte) -72;		//  肯定等于440
            _btBuf[5] = (byte) 1;

            for (i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                try {
                    byte[] buffer = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (buffer != null) {
                        System.arraycopy(buffer, 0, _btBuf, 14 + i * frameLength, buffer.length);
                        dataLength += buffer.length;
                        _ptControl.CurrentFrame++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            // The last slice carries the page-end bit, plus the job-end bit when this is the final
            // page, and stores its column count low byte first.
            pageR.PageEnd = 1;
            if (mPrintPageCnt <= 1) {
                pageR.PrtEnd = 1;
            }

            _btBuf[4] = (byte) _ptControl.ColumnLeft;
            _btBuf[5] = (byte) (_ptControl.ColumnLeft >> 8);

            for (i = 0; i < _ptControl.ColumnLeft; i++) {
                byte[] buffer = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if (buffer != null) {
                    System.arraycopy(buffer, 0, _btBuf, 14 + i * frameLength, buffer.length);
                    dataLength += buffer.length;
                }
                _ptControl.CurrentFrame++;
            }
        }

        System.arraycopy(pageR.toByteArray(), 0, _btBuf, 2, 2);

        _btBuf[6] = (byte) frameLength;
        _btBuf[7] = (byte) (frameLength >> 8);
        _btBuf[8] = 1;
        _btBuf[9] = 0;
        _btBuf[10] = 1;
        _btBuf[11] = 0;
        _btBuf[12] = 0;
        _btBuf[13] = 0;

        // The checksum length is columns × bytes per column + 14, for example 440 × 8 + 14 = 3534.
        // The sum covers bytes 2..13 plus the byte at offsets 255, 511 and so on, one for each
        // full 256 bytes of that length (13 for 3534), and is stored low byte first in bytes 0 and
        // 1.
        tempLength = (_btBuf[4] & 0x00ff) + (((_btBuf[5] & 0x00ff) << 8));
        tempLength = tempLength * (_btBuf[6] & 0x000000ff);
        tempLength = tempLength + 8 + 6;

        for (i = 2; i < (8 + 6); i++) sum += _btBuf[i] & 0x000000ff;
        int nTempLength = tempLength / 256;
        if (nTempLength > 0) {
            for (i = 0; i < nTempLength; i++) {
                int temp = _btBuf[(i + 1) * 256 - 1] & 0x000000ff;
                sum = sum + temp;
            }
        }

        _btBuf[0] = (byte) sum;
        _btBuf[1] = (byte) (sum >> 8);

        // Rounds up to whole 500-byte frames: 3534 bytes make 8 frames, the last carrying 34.
        int nFrameCount = (dataLength + 499) / 500;

        byte[] btData = new byte[506];
        byte[] mAnswer = new byte[8];
        btData[0] = (byte) 0xAA;
        // The frame count is announced before any frame is sent.
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, nFrameCount, _btAnswer)) {
            return 2;
        }

        // Each 506-byte frame holds a fixed first byte, a marker that alternates with frame
        // parity, a 16-bit checksum over bytes 4..505, the frame index, the frame count, and then
        // up to 500 data bytes.
        for (i = 0; i < nFrameCount; i++
                ) {
            btData[1] = (byte) (i%2==1?0x07:0x06);
            btData[2] = 0;
            btData[3] = 0;
            btData[4] = (byte) i;
            btData[5] = (byte) nFrameCount;

            // Full frames copy 500 bytes; the last frame copies only what remains of dataLength.
            if ((500 * (i + 1)) < dataLength) {
                for (int k = 0; k < 500; k++) btData[6 + k] = _btBuf[500 * i + k];
            } else {
                int mm = dataLength - 500 * i;
                for (int k = 0; k < mm; k++) btData[6 + k] = _btBuf[500 * i + k];
            }

            sum = 0;
            for (int k = 4; k < 506; k++)
                sum += btData[k] & 0x000000ff;
            btData[2] = (byte) sum;
            btData[3] = (byte) (sum >> 8);

            if (!transferFullData(btData, mAnswer, true)) {
                return 2;
            }
        }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            return 2;
        }

        return 1;
    }

    /**
     * Counts one page as done. After the last page it polls every 500 ms until the printer stops
     * printing. Only a stop request yields false; a failed query sets a message but still returns
     * true.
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

                if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
                    setMsg(R.string.bluetooth_communicate_exception);
                    return true;
                }

                if (_ptFlag.FSTA_REG.PrtSta == 0) {
                    break;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * True when the printer is idle or stops within 500 polls 120 ms apart, about 60 s; false on a
     * failed query, a failed stop command or the time running out.
     */
    private boolean stopPrint()
    {
        if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
            return false;
        }

        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }

        int times = 500;
        while (times > 0) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
                return false;
            }

            if (_ptFlag.FSTA_REG.PrtSta == 0) {
                return true;
            }
            times--;
        }
        return  false;
    }

    /**
     * Checks the status before printing in a fixed order and sets the message of the first fault
     * found; true means the job must not start.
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

        // Low battery sets a warning and returns false at once, so the job may start.
        if (_ptFlag.MSTA_REG.BatLow != 0) {
            setMsg(R.string.low_power);
            return false;
        }

        if (_ptFlag.MSTA_REG.ComExeSta != 0) {
            setMsg(R.string.device_busy);
            return true;
        }

        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }

        if (_ptFlag.FSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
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
     * Used between slices. Unlike the pre-start check, it ignores the battery flag, the
     * command-busy flag, and the label-end and busy flags of the second register.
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
     * Fails when any builder is null, or when the printer reports printing or a running command.
     * Otherwise it sends two commands, waiting up to 20 polls for the first to complete, and
     * parses the second's 64-byte answer into the builders using one of two layouts chosen by
     * firmware markers.
     */
    @Override
    public boolean getDeviceInfo(StringBuilder strWidth, StringBuilder strHeight, StringBuilder strSN, StringBuilder strModel, StringBuilder labelLength, StringBuilder labelWidth) {
        if (strWidth == null || strHeight == null || strModel == null || strSN == null || labelLength == null || labelWidth == null) {
            return false;
        }

        final byte INQUIRY_STA_GST = 0x11;
        // Assigns the inherited CMD_INQUIRY_STA field, so every later status query on this object
        // uses this code.
        CMD_INQUIRY_STA = INQUIRY_STA_GST;
        byte[] btData = new byte[64];
        // A failed status query does not end the call; only a reported print or command in
        // progress does.
        if (sendCmdRefreshStatus((byte) CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.FSTA_REG.PrtSta == 1)
                return false;
            if (_ptFlag.MSTA_REG.ComExeSta == 1)
                return false;
        }

        if (!sendCmd((byte) 0x18, 0, btData)) {
            return false;
        }

        // Up to 20 polls 100 ms apart; running out of polls still goes on to the second command.
        int times = 20;
        while (true) {
            if (times <= 0)
                break;
            times--;

            if (!sendCmdRefreshStatus(INQUIRY_STA_GST, 0)) {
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

        if (!sendCmd((byte) 0x30, 0, btData)) {
            return false;
        }
        String printerAlias = PrintManager.getInstance().getBaseDevice().getPrinterAlias();
        boolean isV2 = false;
        boolean isNew = false;
        // For one fixed alias, three characters at offset 22 of a further query's answer select
        // the newer layout when they match either listed version string.
        if (printerAlias != null && printerAlias.equals("LP100BT")) {
            if (sendCmd((byte) 0x17, 0, _btAnswer)) {
                String strVer = new String(_btAnswer, 22, 3);
                if (strVer.equals("2.0") || strVer.equals("2.1")) {
                    isV2 = true;
                }
            }
        }

        // A marker string in the serial area or the version check selects the newer layout and
        // sets firmwareVersion to match.
        if (byteToString(btData, 32, 20).contains("LP00") || isV2) {
            isNew = true;
            firmwareVersion = 0x01;
        } else {
            firmwareVersion = 0x00;
        }

        // Older layout: a 16-byte serial, 16-bit width and height at 48 and 50, and 32-bit label
        // width and length at 52 and 56.
        if (!isNew) {
            //  获取机器型号信息
            strModel.append(byteToString(btData, 22, 10));
            strSN.append(byteToString(btData, 32, 16));

            //  获取标签宽度信息 btData[48]低第一个字节 btData[49]高第二字节
            int temp0 = (btData[48] & 0xFF);
            int temp1 = (btData[49] & 0xFF) << 8;
            strWidth.append(temp0 + temp1);

            //  获取标签高度信息 btData[50]低第一个字节 btData[51]高第二字节
            temp0 = (btData[50] & 0xFF);
            temp1 = (btData[51] & 0xFF) << 8;
            strHeight.append(temp0 + temp1);

            temp0 = (btData[52] & 0xFF);
            temp1 = (btData[53] & 0xFF) << 8;
            int temp3 = (btData[54] & 0xFF) << 16;
            int temp4 = (btData[55] & 0xFF) << 24;
            // Keeps only the low 16 bits before dividing by 8. Example: bytes 0x80 0x01 0 0 give
            // 384, so 48.
            labelWidth.append(((temp0 + temp1 + temp3 + temp4) & 0xFFFF) / 8);

            temp0 = (btData[56] & 0xFF);
            temp1 = (btData[57] & 0xFF) << 8;
            temp3 = (btData[58] & 0xFF) << 16;
            temp4 = (btData[59] & 0xFF) << 24;
            labelLength.append(((temp0 + temp1 + temp3 + temp4) & 0xFFFF) / 8);

        } else {
            // Newer layout: a 20-byte serial moves every later field 4 bytes on.
            firmwareVersion = 0x01;

            strModel.append(byteToString(btData, 22, 10));
            strSN.append(byteToString(btData, 32, 20));

            int temp0 = (btData[52] & 0xFF);
            int temp1 = (btData[53] & 0xFF) << 8;
            strWidth.append(temp0 + temp1);
            temp0 = (btData[54] & 0xFF);
            temp1 = (btData[55] & 0xFF) << 8;
            strHeight.append(temp0 + temp1);

            temp0 = (btData[56] & 0xFF);
            temp1 = (btData[57] & 0xFF) << 8;
            int temp3 = (btData[58] & 0xFF) << 16;
            int temp4 = (btData[59] & 0xFF) << 24;
            labelWidth.append(((temp0 + temp1 + temp3 + temp4) & 0xFFFF) / 8);

            temp0 = (btData[60] & 0xFF);
            temp1 = (btData[61] & 0xFF) << 8;
            temp3 = (btData[62] & 0xFF) << 16;
            temp4 = (btData[63] & 0xFF) << 24;
            labelLength.append(((temp0 + temp1 + temp3 + temp4) & 0xFFFF) / 8);
        }

        // The parsed model and serial are also stored on the base device.
        PrintManager.getInstance().getBaseDevice().setPrinterName(strModel.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(strSN.toString());
        // Reached only after the builders are filled. Only the
        // earlier returns leave them untouched.
        return true;
    }
}
