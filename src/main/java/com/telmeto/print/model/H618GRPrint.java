/*
 * Drives a label printer through the base class's command channel. doPrint checks and clears the
 * device, starts a job, then walks the page data in collated or grouped order and hands each
 * bitmap to printBitmap. Each bitmap is scaled into a white strip 64 dots high and as many columns
 * as the label length times 8. The strip is then sent in chunks of up to 440 columns whenever the
 * status register reports a free buffer. The chunk state in _ptControl, the shared cut flag and
 * the remaining-page counter link these steps, so initImageData must run before transfer for each
 * image.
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

public class H618GRPrint extends BasePrint{
    /**
     * Label width taken from doPrint; 6 selects a smaller drawing scale, and values above 8 select
     * a different auto-length formula.
     */
    private int mMatWidth;
    /**
     * Label length in the units that mFDpiValue turns into dot columns; in auto-length mode
     * initImageData overwrites it for each image.
     */
    private int mMatLength;
    private int mDeepness;
    private boolean mIsAutoLength;
    /**
     * Cut mode copied into the page register of every chunk; with cut type 0 doPrint switches it
     * per label so that only the final label is cut.
     */
    private int mCutType;
    /**
     * Length of the current image in length units, recomputed by initImageData and added to
     * printTotalLength after each successful label.
     */
    private int mPrintLabelLength;
    private boolean mImageReady;

    /**
     * Dot columns per length unit: a length of 30 becomes 240 columns, which is also the column
     * count at which printImage treats an image as finished.
     */
    private final float mFDpiValue = 8.0f;
    private int mPerLineByte; //每行的字节数

    /**
     * Labels still to print in this job; transfer marks a chunk as the end of the job only when
     * this is at most 1, and finishedPrint decrements it.
     */
    private int mPrintPageCnt;
    /**
     * Size of the reusable chunk buffer; a full chunk needs 14 + 440 * 8 = 3534 bytes, which fits.
     */
    private int mBufLength;
    private int mAdjustLeft ;
    private int mAdjustTop ;

    /**
     * Cap on columns per chunk, so a long label is sent over several transfer calls.
     */
    final int MAX_COLUMN_PER_BUF = 440;

    private PrintingControl _ptControl = new PrintingControl();
    private ImgConverter _imgCnvt = new ImgConverter();
    /**
     * Allocated lazily on first transfer and reused, zero-filled, for every chunk.
     */
    private byte[] _btBuf = null;

    public H618GRPrint() {
        mMatWidth = 12;
        mDeepness = 4;
        mCutType = 0;
        mPrintPageCnt = 0;
        mBufLength = 4000;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mPerLineByte = 9;
        mPrintLabelLength = 0;
        mIsAutoLength = false;
    }

    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matLength,
                           int txtDirection, int printSpeed,
                           int correctDepth, int materialType,
                           int stripType, int nodu, int cutType,
                           float matHeight, int stripValue1, int stripValue2,
                           boolean isDependOnSN,  int stripLabelUpDownBlank,
                           boolean isCut, int rotateAngle,
                           int posX, int posY, int fontHeight,
                           List<PrintPageData> datas) {
        super.doPrint(isAutoLength, matWidth, matLength,
                txtDirection, printSpeed,
                correctDepth, materialType,
                stripType, nodu, cutType,
                matHeight, stripValue1, stripValue2,
                isDependOnSN,  stripLabelUpDownBlank,
                isCut, rotateAngle,
                posX, posY, fontHeight,
                datas);
        // Reset per job so the per-label totals below start from zero.
        mPrintLabelLength = 0;

        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;

        if (datas.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mAdjustLeft = 0;
        mAdjustTop = 0;

        mMatWidth = (int) matWidth;
        mIsAutoLength = isAutoLength;
        mMatLength = matLength;
        mDeepness = nodu;

        mPrintPageCnt = 0;
        // Each entry adds bitmaps times repeats, multiplied by the copy count of the first entry,
        // which is the same copy count used as page below. Example: entries with 2 bitmaps
        // repeated 3 times and 1 bitmap repeated once, copy 2, give 2*6 + 2*1 = 14.
        for (int i = 0; i < datas.size(); i++) {
            PrintPageData pageData = datas.get(i);
            mPrintPageCnt += datas.get(0).getCopy() * (pageData.getPrintBitmap().size() * pageData.getRepeat());
        }

        // Only values 0 to 3 are copied; any other value leaves mCutType as it was from the
        // constructor or the previous job.
        if (cutType == 0) {
            mCutType = 0;
        } else if (cutType == 1) {
            mCutType = 1;
        } else if (cutType == 2) {
            mCutType = 2;
        } else if (cutType == 3) {
            mCutType = 3;
        }

        boolean isOneByOne = true;
        int page = 1;
        // The device check refreshes _ptFlag; a false return means the printer could not be
        // reached.
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            return false;
        }
        if (isStop) {
            return false;
        }

        // Polls for up to 10 rounds, about one second, until the command-execution flag clears,
        // and sends a stop whenever the printer still reports an active print.
        int cnt = 10;
        while (cnt > 0) {
            if (isStop) {
                return false;
            }

            cnt--;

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

        // Uses the stricter pre-print check. A low battery only sets a message and lets printing
        // go on.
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

        // The first entry's settings decide the copy count and whether copies are collated.
        page = 1;
        if (datas.size() > 0) {
            isOneByOne = datas.get(0).isOneByOne();
            page = datas.get(0).getCopy();
        }

        // Collated mode prints the whole set once per copy. In ungrouped mode each bitmap is
        // printed page times in a row before moving on.
        if (isOneByOne) {

            for (int q = 0; q < page; q++) {
                for (int m = 0; m < datas.size(); m++) {
                    PrintPageData pageData = datas.get(m);
                    int type = pageData.getPriority();
                    int repeat = pageData.getRepeat();
                    List<Bitmap> bmpList = pageData.getPrintBitmap();

                    if (type == 1) { // 先内容后份数
                        for (int j = 0; j < repeat; j++) {
                            for (int i = 0; i < bmpList.size(); i++) {
                                Bitmap bitmap = bmpList.get(i);
                                // With cut type 0, only the very last label of the job gets a cut.
                                // Example: one entry with 2 bitmaps, repeat 1, copy 2: labels 1 to
                                // 3 use 0 and label 4 uses 1.
                                if (cutType == 0) {
                                    if (i == (bmpList.size() - 1)
                                            && j == (repeat - 1)
                                            && q == (page - 1)
                                            && m == (datas.size() - 1)
                                    ) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }

                                // printBitmap returns true to mean abort, so the whole job ends
                                // here.
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < bmpList.size(); i++) {
                            Bitmap bitmap = bmpList.get(i);
                            for (int j = 0; j < repeat; j++) {
                                if (cutType == 0) {
                                    if (i == (bmpList.size() - 1)
                                            && j == (repeat - 1)
                                            && q == (page - 1)
                                            && m == (datas.size() - 1)
                                    ) {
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
            for (int k = 0; k < datas.size(); k++) {
                PrintPageData pageData = datas.get(k);
                int type = pageData.getPriority();
                int repeat = pageData.getRepeat();
                List<Bitmap> bmpList = pageData.getPrintBitmap();

                if (type == 1) { // 先内容后份数
                    for (int j = 0; j < repeat; j++) {
                        for (int i = 0; i < bmpList.size(); i++) {
                            Bitmap bitmap = bmpList.get(i);
                            // Here mCutType keeps the value mapped from cutType for every label,
                            // so cut type 0 never cuts.
                            for (int q = 0; q < page; q++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < bmpList.size(); i++) {
                        Bitmap bitmap = bmpList.get(i);
                        for (int j = 0; j < repeat; j++) {
                            for (int q = 0; q < page; q++) {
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
     * Returns true when the job must be abandoned, either because the image failed or because a
     * stop was requested. A failure during a stop request skips the first branch so the stop
     * message is the one set. Only on success are the length and page counters advanced.
     */
    private boolean printBitmap(Bitmap bitmap) {
        if (!printImage(bitmap) && !isStop) {
            stopPrint();
            return true;
        }
        if (isStop) {
            stopPrint();
            setMsg(R.string.lp_stop_print);
            return true;
        }
        printTotalLength += mPrintLabelLength;
        printSuccessPageCnt++;

        return false;
    }


    /**
     * Prepares the strip and then loops every 20 ms. Each round it refreshes the status once with
     * a single retry, aborts on any runtime error flag, and ends when every column has been sent.
     * Otherwise it sends the next chunk whenever BufSta reports the printer buffer is free.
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

            //检测打印错误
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

            // The end test works in auto-length mode because initImageData has already replaced
            // mMatLength. CurrentFrame reaches exactly this value after the last chunk.
            if (_ptControl.CurrentFrame == (int) (mMatLength * mFDpiValue)) {
                return finishedPrint();
            }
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

    /**
     * On any exception mImageReady stays false and printImage reports a transfer failure.
     */
    private void initImageData(Bitmap bitmap) {
        mImageReady = false;
        try {

            int matAllFrameCnt = (int) (mMatLength * mFDpiValue);

            mPerLineByte = 8;//h618gr one line 8bytes,

            // Auto length follows the bitmap's aspect ratio. Example: a 128 x 64 bitmap on width
            // 12 gives ceil(8/64*128) = 16. On width 6 it gives (5/64)*128 + 2 = 12, that is 128
            // or 96 columns.
            if (mIsAutoLength) {
                int length = 0;
                if (mMatWidth > 8) {
                    length = (int) Math.ceil(8.0f / bitmap.getHeight() * bitmap.getWidth());
                } else {
                    length = (int) ((mMatWidth - 1.0f) / bitmap.getHeight() * bitmap.getWidth()) + 2;
                }

                mMatLength = length;

                matAllFrameCnt = (int) (mMatLength * mFDpiValue);
            }
            _ptControl.CurrentFrame = 0;
            // Resets the chunk cursor: transfer moves CurrentFrame forward and counts ColumnLeft
            // down from the full column count.
            _ptControl.ColumnLeft = matAllFrameCnt;

            mPrintLabelLength = (int) (matAllFrameCnt / mFDpiValue);

            int imgHeight = 64;
            Bitmap bmp = Bitmap.createBitmap(matAllFrameCnt, imgHeight, bitmap.getConfig());

            int[] sourcePixels = new int[matAllFrameCnt * imgHeight];
            // Fills the canvas with opaque white so that columns not covered by the drawn bitmap
            // print blank.
            for (int y = 0; y < imgHeight; y++) {
                for (int x = 0; x < matAllFrameCnt; x++) {
                    sourcePixels[y * matAllFrameCnt + x] = 0xffffffff;
                }
            }

            bmp.setPixels(sourcePixels, 0, matAllFrameCnt, 0, 0, matAllFrameCnt, imgHeight);

            Paint paint = new Paint();
            Canvas cas = new Canvas(bmp);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Scales the bitmap to the full 64 rows, or to 40 rows on width 6. Example: a 32-row
            // source on width 12 gives fRate 2.
            float fRate = (mMatWidth == 6) ? (float) (imgHeight - 24) / bitmap.getHeight() : (float) (imgHeight) / bitmap.getHeight();

            // Centres the scaled image in both directions, then applies the offsets, which doPrint
            // resets to 0. Example: 40 rows on width 6 start at row (64 - 40) / 2 = 12.
            int st_Y = (imgHeight - (int) (bitmap.getHeight() * fRate)) / 2 + mAdjustTop;
            int st_X = (matAllFrameCnt - (int) (bitmap.getWidth() * fRate)) / 2 + mAdjustLeft;

            Rect dst = new Rect(st_X, st_Y, (int) (bitmap.getWidth() * fRate) + st_X, (int) (bitmap.getHeight() * fRate) + st_Y);
            cas.drawBitmap(bitmap, src, dst, paint);
            cas.save();

            cas.restore();

            _imgCnvt.SetImg(bmp);
            mImageReady = true;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds one chunk and sends it, returning 1 on success and 2 on any send failure. Header
     * layout: bytes 0-1 checksum, 2-3 page register, 4-5 column count low byte first, 6 bytes per
     * column, 8-13 fixed fields. Column i's data starts at 14 + i * 8.
     */
    private int transfer() {
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }

        Arrays.fill(_btBuf, (byte) 0);

        _ptControl.FrameTransferred = 0;
        int bytesPerColumn = mPerLineByte;
        PAGE_REG_BITS pgReg = new PAGE_REG_BITS();

        // Only the chunk that starts an image carries the page-start flag.
        if (_ptControl.CurrentFrame == 0) {
            pgReg.PageSt = 1; //1st page flag
        }
        pgReg.Cut = mCutType;
        pgReg.Nodu = mDeepness;
        pgReg.Mat = 1;
        pgReg.Savepaper = 0;
        pgReg.FirstCut = 0;
        // 14-byte page header precedes the column data
        int frameTotalLen = 14;
        // A 1000-column image goes out as 440, 440, then 120 columns. ColumnLeft runs 1000, 560,
        // 120, and the last chunk takes the else branch with the page-end flag.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;

            _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;//length
            _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
            try {
                for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                    byte[] imgCnvtBytes = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (imgCnvtBytes != null) {
                        System.arraycopy(imgCnvtBytes, 0, _btBuf, i * bytesPerColumn + 14, imgCnvtBytes.length);
                        frameTotalLen += imgCnvtBytes.length;
                    }
                    _ptControl.CurrentFrame++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pgReg.PageEnd = 1;
            // The print-end flag goes only on the final chunk of the last label, because
            // finishedPrint decrements the counter after each image.
            if (mPrintPageCnt <= 1) {
                pgReg.PrtEnd = 1;
            }

            _btBuf[4] = (byte) (_ptControl.ColumnLeft);//length
            _btBuf[5] = (byte) (_ptControl.ColumnLeft >> 8);
            for (int i = 0; i < _ptControl.ColumnLeft; i++) {
                byte[] imgCnvtBytes = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if (imgCnvtBytes != null) {
                    System.arraycopy(imgCnvtBytes, 0, _btBuf, i * bytesPerColumn + 14, imgCnvtBytes.length);
                    frameTotalLen += imgCnvtBytes.length;
                }
                _ptControl.CurrentFrame++;
            }
        }

        System.arraycopy(pgReg.toByteArray(), 0, _btBuf, 2, 2);

        _btBuf[6] = (byte) (bytesPerColumn);//bytes per column
        _btBuf[8] = 0x01;
        _btBuf[9] = 0;//cLpi
        _btBuf[10] = 0x01;
        _btBuf[11] = 0;
        _btBuf[12] = 0;
        _btBuf[13] = 0;
        // Rebuilds the byte count from the header: 440 columns give 440 * 8 + 14 = 3534.
        int datalen = ((_btBuf[5] & 0xFF) << 8) + (_btBuf[4] & 0xFF);
        datalen = datalen * (_btBuf[6] & 0xFF) + 14;

        int checksum = 0;
        for (int i = 2; i < 14; i++) {
            checksum += _btBuf[i] & 0x00FF;
        }

        // Besides header bytes 2 to 13, the checksum adds the last byte of each full 256-byte
        // block. For 3534 bytes that is 13 blocks, bytes 255, 511, up to 3327.
        int num = datalen / 256;
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                checksum += _btBuf[(i + 1) * 256 - 1] & 0x00FF;
            }
        }
        _btBuf[0] = (byte) checksum;
        _btBuf[1] = (byte) (checksum >> 8);

        int packIdx = 0;
        // Number of 500-byte packets, rounded up: 3534 bytes give 8 packets, the last holding 34
        // bytes. At most 440 columns keeps this small enough for a byte.
        byte packCnt = (byte) ((frameTotalLen + 499) / 500);


        // Packet layout: byte 0 is 0xAA, byte 1 alternates 0x06 and 0x07 by packet parity, bytes
        // 2-3 hold a sum of bytes 4 to 505, byte 4 the index, byte 5 the count, and bytes 6 to 505
        // the payload.
        byte[] buf = new byte[8 + 498];
        byte[] rback = new byte[8];
        buf[packIdx++] = (byte) 0xAA;


        // Announces the bulk transfer and packet count before any packet is sent.
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, packCnt, _btAnswer)) {

            return 2;
        }

        for (int i = 0; i < packCnt; i++) {
            buf[1] = ((i % 2) == 1) ? (byte) 0x7 : (byte) 0x6;
            buf[2] = 0;
            buf[3] = 0;
            buf[4] = (byte) i;
            buf[5] = packCnt;

            if ((i + 1) * 500 < frameTotalLen) {
                for (int j = 0; j < 500; j++) {
                    buf[j + 6] = _btBuf[500 * i + j];
                }
            } else {
                int left = frameTotalLen - i * 500;
                for (int j = 0; j < left; j++) {
                    buf[j + 6] = _btBuf[500 * i + j];
                }
            }

            int check = 0;
            for (int j = 4; j < 506; j++) {
                check += buf[j] & 0x00FF;
            }

            buf[2] = (byte) check;
            buf[3] = (byte) (check >> 8);

            if (!transferFullData(buf, rback, true)) {
                return 2;
            }
        }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After a short pause the status is refreshed so printImage sees BufSta change before it
        // sends the next chunk.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            return 2;
        }

        return 1;
    }


    /**
     * Called once per finished image. Unless it is the last label it returns at once. After the
     * last label it polls every 500 ms until the printer reports idle or the inquiry fails, and
     * returns false only if a stop is requested meanwhile.
     */
    private boolean finishedPrint() {
        mPrintPageCnt--;

        if (mPrintPageCnt <= 0) {
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isStop) {
                    return false;
                }
            } while (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)
                    && (_ptFlag.FSTA_REG.PrtSta != 0));



            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns true as soon as the printer is seen idle, possibly without sending a stop. Otherwise
     * it sends the stop and polls up to 500 times at 120 ms, about a minute. It returns false on a
     * failed inquiry or a timeout.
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

        for (int m = 0; m < 500; m++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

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
     * Pre-print check: returns true on the first blocking condition, and its message is the one
     * kept. A low battery sets its message but returns false at once, so the busy, cover,
     * label-end, fix and cutter checks after it are skipped.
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
     * Check used during printing. Busy and label-end flags in the status register and low battery
     * are left out, since the printer reports busy while it prints.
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


    @Override
    public boolean getDeviceInfo(StringBuilder width, StringBuilder height, StringBuilder serialNo, StringBuilder hVer, StringBuilder maxLength, StringBuilder minLength) {
        // Every builder must be supplied, since results are appended to each.
        if ((width == null) || (height == null) || (hVer == null) || (maxLength == null) || (minLength == null) || (serialNo == null)) {
            return false;
        }

        // Overwrites the inherited inquiry command code, so later status refreshes on this object
        // use it as well.
        CMD_INQUIRY_STA = 17;
        byte[] rback = new byte[64];


        // If this inquiry fails, the method still goes on to the info request. It only refuses
        // when the printer is known to be printing or executing a command.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }

        if (!sendCmd((byte) 24, 0, rback)) {
            return false;
        }

        // Waits up to 20 rounds of 100 ms for the first command to finish before reading the info
        // block.
        int cnt = 20;
        while (cnt > 0) {
            cnt--;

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

        if (!sendCmd((byte) 48, 0, rback)) {
            return false;
        }

        // Two reply layouts are told apart by this marker in the serial field. With it, the serial
        // is 20 bytes and the later fields shift 4 bytes further on. firmwareVersion records which
        // layout applies.
        if (byteToString(rback, 32, 20).contains("LP00")) {
            firmwareVersion = 1;
            hVer.append(byteToString(rback, 22, 10));
            serialNo.append(byteToString(rback, 32, 20));
            width.append((rback[52] & 0xFF) + ((rback[53] & 0xFF) << 8));
            height.append((rback[54] & 0xFF) + ((rback[55] & 0xFF) << 8));

            // The value is read little-endian, only the low 16 bits are kept, and the result is
            // divided by 8 dots per unit. Example: bytes 0x40 0x06 give 1600 / 8 = 200.
            minLength.append(((int) (((rback[56] & 0xFF) + ((rback[57] & 0xFF) << 8) + (rback[58] << 16) + (rback[59] << 24)) & 0xffff)) / 8); //修正返回毫米
            maxLength.append(((int) (((rback[60] & 0xFF) + ((rback[61] & 0xFF) << 8) + (rback[62] << 16) + (rback[63] << 24)) & 0xffff)) / 8); //修正返回毫米
        } else {
            firmwareVersion = 0;

            hVer.append(byteToString(rback, 22, 10));
            serialNo.append(byteToString(rback, 32, 16));

            width.append((rback[48] & 0xFF) + ((rback[49] & 0xFF) << 8));
            height.append((rback[50] & 0xFF) + ((rback[51] & 0xFF) << 8));

            minLength.append(((int) (((rback[52] & 0xFF) + ((rback[53] & 0xFF) << 8) + (rback[54] << 16) + (rback[55] << 24)) & 0xffff)) / 8); //修正返回毫米
            maxLength.append(((int) (((rback[56] & 0xFF) + ((rback[57] & 0xFF) << 8) + (rback[58] << 16) + (rback[59] << 24)) & 0xffff)) / 8); //修正返回毫米
        }
        // Stores the version text as the printer name on the shared device object.
        PrintManager.getInstance().getBaseDevice().setPrinterName(hVer.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(serialNo.toString());
        return true;
    }
}
