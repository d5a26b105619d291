/*
 * Drives a print job on a label and tube printer over Bluetooth. doPrint maps the caller's
 * material, width, cut and density settings into command parameters. It then runs a fixed
 * handshake (status inquiry, device check, ribbon check, start print), with a completion poll
 * after the checks and the start command, and prints every bitmap in copy and repeat order. Each
 * page goes through printImage: initImageData renders the bitmap onto a 96-dot-high canvas for the
 * ImgConverter, then status polls alternate with tp76Transfer, which streams up to 1330 columns at
 * a time in checksummed packets. All steps read the _TP76ptFlag status flags after each
 * sendCmdRefreshStatus call and share the _ptControl frame counters and mPrintPageCnt, whose
 * arrival at zero marks the page that sends the finish command; stopPrint and reposition are the
 * recovery path on failure or stop.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PrintingControl;

import java.util.Arrays;
import java.util.List;

public class TP70Print extends BasePrint {
    /**
     * Page length in the units mFDpiValue multiplies into dot columns; doPrint sets it from
     * nPLength, and initImageData overwrites it for each bitmap when auto length is on.
     */
    private int mMatLength;
    private byte CMD_BUF_FULL = 22;
    {
        // CMD_INQUIRY_STA is not declared in this class, so this instance initializer sets the
        // inherited field to 19 on every new object; every status poll below sends it.
        CMD_INQUIRY_STA = 19;
    }
    private byte CMD_START_PRINT = 16;
    private byte CMD_CHECK_DEVICE = 24;
    private byte BLTCMD_NEXTFRM_BULK = 90;
    private byte CMD_CHECK_RIB = 25;
    private byte CMD_FINISH_PRINT = 17;
    private byte CMD_RESET_PRINT = 20;
    private byte CMD_STOP_PRINT = 18;
    private byte CMD_STRD_MAT = 24;
    private byte CMD_RETURN_MAT = 48;// 0x30
    private final int MATERIAL_LABEL = 1;
    private final int MATERIAL_TUBE = 6;
    private final int MATERIAL_SHRINKTUBE = 7;
    /**
     * Shares the value 6 with MATERIAL_TUBE, so marker-bar styles take every tube branch in
     * initImageData and widthToIndex.
     */
    private final int MATERIAL_MARKER_BAR = 6;///线号管
    private final int MATERIAL_PLAT = 8;///平板pcb
    /**
     * Canvas height in dots; the 96, 84, 60 or 48 dot image height that initImageData picks is
     * placed inside this many rows.
     */
    private final float MAX_DOT = 96;
    /**
     * Columns sent per tp76Transfer call: 22 header bytes plus 1330 columns of 12 bytes is 15982
     * bytes, which fits mBufLength (16000).
     */
    private final int MAX_COLUMN_PER_BUF = 1330;
    
    private byte[] _btBuf = null;
    /**
     * Factor between mMatLength and dot columns in both directions: a length of 16 becomes 16 * 12
     * = 192 columns, and 192 / 12 = 16 goes back into mPrintLabelLength.
     */
    private float mFDpiValue = 12;
    /**
     * Pages still to print in the whole job; printImage decrements it once per finished page and
     * sends the finish command only once it is no longer above zero.
     */
    private int mPrintPageCnt = 0;
    private int mBufLength = 16000;
    private int mMatWidth = 12;
    private int mDeepness = 4;
    /**
     * Holds 0, 1 or 2 after mapping in doPrint; it is the low byte of the device-check parameter,
     * and a value of 2 fills header bytes 10 to 21 with 0xFF in tp76Transfer.
     */
    private int mCutType = 0;
    private int mMaterialType = MATERIAL_TUBE;/// 1:标签纸, 6:管形材料, 7:收缩管形材料
    private int mPrintLabelLength = 0;///实际打印长度
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;
    private boolean mIsAutoLength = false;
    /**
     * Set by initImageData only after the canvas reached the converter; printImage refuses to
     * transfer while it is false.
     */
    private boolean mImageReady = false;
    
    /**
     * _ptControl carries the transfer position (CurrentFrame, ColumnLeft) shared by initImageData,
     * tp76Transfer and printImage; _imgCnvt receives the rendered canvas that tp76Transfer reads
     * columns from.
     */
    private PrintingControl _ptControl = new PrintingControl();
    private ImgConverter _imgCnvt = new ImgConverter();

    @Override
    public boolean doPrint(boolean _printSwitchon, float nPWidth, int nPLength, int nRibWith, int nRibType, int nMatType, int nMatStyle, int nPrinted, int _nDpiVal, int _nCutType, float nOffsetLeft, int nOffsetLeftMax, int nOffsetTopMax, boolean isCompressHead, int nPrinSpeed, boolean beep, int cutLevel, int printType, int labelWidth, int colorLevel, List<PrintPageData> list) {
        super.doPrint(_printSwitchon, nPWidth, nPLength, nRibWith, nRibType, nMatType, nMatStyle, nPrinted, _nDpiVal, _nCutType, nOffsetLeft, nOffsetLeftMax, nOffsetTopMax, isCompressHead, nPrinSpeed, beep, cutLevel,
                printType, labelWidth, colorLevel, list);
        // Counters from the previous job are cleared before the empty-list check, so a rejected
        // job still reports zero pages and zero length.
        mPrintLabelLength = 0;
        isStop = false;
        firmwareVersion = 0;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        if (list.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        // nOffsetLeftMax and nOffsetTopMax, not nOffsetLeft, become the dot shifts initImageData
        // adds to the drawing position.
        mAdjustLeft = nOffsetLeftMax;
        mAdjustTop = nOffsetTopMax;
        mMatWidth = (int) nPWidth;
        mIsAutoLength = _printSwitchon;
        // Styles 0 to 3 and 5 to 7 collapse onto three material codes; any other style keeps
        // mMaterialType from its field default or an earlier job.
        if (nMatStyle == 0 || nMatStyle == 1) {
            mMaterialType = MATERIAL_LABEL;
        } else if (nMatStyle == 2 || nMatStyle == 7) {
            mMaterialType = MATERIAL_SHRINKTUBE;
        } else if (nMatStyle == 3 || nMatStyle == 6) {
            mMaterialType = MATERIAL_MARKER_BAR;
        } else if (nMatStyle == 5) {
            mMaterialType = MATERIAL_TUBE;
        }
        mMatLength = nPLength;
        mDeepness = _nDpiVal;
        mPrintPageCnt = 0;
        for (int index = 0; index < list.size(); index++) {
            PrintPageData data = list.get(index);
            // Every entry uses the first entry's copy count, the same count the print loops use,
            // so the total equals the number of printBitmap calls: copy 3 with entries of 2
            // bitmaps × repeat 1 and 1 bitmap × repeat 4 gives 3 × (2 + 4) = 18.
            mPrintPageCnt += list.get(0).getCopy() * data.getPrintBitmap().size() * data.getRepeat();
        }
        mBufLength = 16 * 1000;
        // Cut types 1 and 3 share device value 1; a value outside 0 to 3 keeps whatever mCutType
        // held before.
        if (_nCutType == 0) {
            mCutType = 0;
        } else if (_nCutType == 1 || _nCutType == 3) {
            mCutType = 1;
        } else if (_nCutType == 2) {
            mCutType = 2;
        }
        // The first inquiry both tests the link and fills the status flags the busy check below
        // reads.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {//查询状态
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }
        if (_TP76ptFlag.FSTA_REG.Prting == 1) {//正在打印
            setMsg(R.string.printing_try_again);
            return false;
        }
        // High byte is the material index, low byte the cut type: a 12 mm label with cut type 1
        // gives (3 << 8) + 1 = 769.
        short param = (short) ((widthToIndex() << 8) + mCutType);
        if (!sendCmdRefreshStatus(this.CMD_CHECK_DEVICE, param)) {//检测设备
            setMsg(R.string.install_material_fail);
            return false;
        }
        // Each isStop check between handshake steps ends the job; if HeadPush is 1, reposition is
        // asked to bring it back to 0 before returning.
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }
        // waitComOk polls until the device reports the command done, and devCheckErrMsg then reads
        // the flags left by that last poll.
        if (!waitComOk()) {//等待标志位 完成
            setMsg(R.string.install_material_timeout);
            return false;
        }
        // Only blocking conditions return true here; warnings such as a ribbon read error set a
        // message and let the job go on.
        if (devCheckErrMsg()) {//检测错误
            return false;
        }
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }
        // Density goes in the high byte with zero below it: a value of 4 gives 4 << 8 = 1024, and
        // the same parameter is reused for the start command.
        param = (short) (mDeepness << 8);
        if (!sendCmdRefreshStatus(this.CMD_CHECK_RIB, param)) {//检测色带
            setMsg(R.string.check_color_material_fail);
            return false;
        }
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }
        if (!waitComOk()) {//等待标志位 完成
            setMsg(R.string.check_color_material_timeout);
            return false;
        }
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }
        if (!sendCmdRefreshStatus(this.CMD_START_PRINT, param)) {//开始打印
            setMsg(R.string.start_print_fail);
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }
        // Once the start command was accepted, stop requests and timeouts call stopPrint before
        // reposition so the device leaves the printing state first.
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                stopPrint();
                reposition();
            }
            return false;
        }
        if (!waitComOk()) {//等待标志位 完成
            setMsg(R.string.start_print_timeout);
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                stopPrint();
                reposition();
            }
            return false;
        }
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                stopPrint();
                reposition();
            }
            return false;
        }
        // Collation mode and copy count come from the first entry and apply to the whole list; the
        // size test always passes because an empty list returned earlier.
        boolean oneByOne = true;
        int copy = 1;
        if (list.size() > 0) {
            oneByOne = list.get(0).isOneByOne();
            copy = list.get(0).getCopy();
        }
        // Copy is the outer loop, so the whole list is printed once per copy before the next copy
        // starts.
        if (oneByOne) {/// 逐份打印
            for (int j = 0; j < copy; j++) {
                for (int i = 0; i < list.size(); i++) {
                    PrintPageData data = list.get(i);
                    int priority = data.getPriority();
                    int repeat = data.getRepeat();
                    List<Bitmap> bitmaps = data.getPrintBitmap();
                    // Priority 1 repeats the whole bitmap set: bitmaps [A, B] with repeat 2 print
                    // A B A B, while the other branch repeats each bitmap in place as A A B B.
                    if (priority == 1) {/// 优先重复打印
                        for (int p = 0; p < repeat; p++) {
                            for (int m = 0; m < bitmaps.size(); m++) {
                                Bitmap bitmap = bitmaps.get(m);
                                // With no-cut selected, only the last bitmap of the last repeat of
                                // the last entry in the last copy is marked with cut type 1. Every
                                // earlier page gets 0.
                                if (_nCutType == 0) {
                                    if ((m == bitmaps.size() - 1) && (p == repeat - 1) && (j == copy - 1) && (i == list.size() - 1)) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                // printBitmap returns true on failure, after it has already called
                                // stopPrint and reposition, so the job only has to end with false.
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    } else {/// 优先顺序打印
                        for (int m = 0; m < bitmaps.size(); m++) {
                            Bitmap bitmap = bitmaps.get(m);
                            for (int p = 0; p < repeat; p++) {
                                if (_nCutType == 0) {
                                    if ((m == bitmaps.size() - 1) && (p == repeat - 1) && (j == copy - 1) && (i == list.size() - 1)) {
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
        } else {/// 批量打印
            // Batch mode puts copy innermost, so each bitmap prints copy times in a row, and
            // mCutType keeps its mapped value for every page.
            for (int i = 0; i < list.size(); i++) {
                PrintPageData data = list.get(i);
                int priority = data.getPriority();
                int repeat = data.getRepeat();
                List<Bitmap> bitmaps = data.getPrintBitmap();
                if (priority == 1) {/// 优先重复打印
                    for (int p = 0; p < repeat; p++) {
                        for (int m = 0; m < bitmaps.size(); m++) {
                            Bitmap bitmap = bitmaps.get(m);
                            for (int j = 0; j < copy; j++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else {/// 优先顺序打印
                    for (int m = 0; m < bitmaps.size(); m++) {
                        Bitmap bitmap = bitmaps.get(m);
                        for (int p = 0; p < repeat; p++) {
                            for (int j = 0; j < copy; j++) {
                                if (printBitmap(bitmap)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every page printed; the finish and reposition for the last page
        // already ran inside printImage.
        return true;
    }

    /**
     * Inverted result: false means the page printed and its length and count were added to the job
     * totals; true means it failed or a stop was requested, and printing has been stopped and
     * repositioned here.
     */
    private boolean printBitmap(Bitmap bitmap) {
        if (printImage(bitmap) && !isStop) {
            printTotalLength += mPrintLabelLength;
            printSuccessPageCnt++;
        } else {
            stopPrint();
            reposition();
            return true;
        }
        return false;
    }

    public void connectSuccessRefresh() {

    }

    private boolean printImage(Bitmap bitmap) {
        // Builds the column image for this bitmap and resets CurrentFrame and ColumnLeft, which
        // the transfer loop below consumes.
        initImageData(bitmap);
        if (!mImageReady) {
            setMsg(R.string.data_transfer_fail);
            return false;
        }
        // A fresh buffer per page; tp76Transfer zeroes and refills it on each call.
        _btBuf = new byte[mBufLength];
        while (true) {
            if (!isStop) {
                try {
                    // The 50 ms pause paces the loop so each pass is one status inquiry followed
                    // by at most one transfer.
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {//查询状态
                    return false;
                }
            } else {
                return false;
            }
            // An error ends the page only when the head is pushed as well; otherwise
            // runCheckErrMsg may still have set a message and the loop keeps going.
            if (runCheckErrMsg() && _TP76ptFlag.FSTA_REG.HeadPush == 1) {
                return false;
            }
            // Every column of the page has been sent once CurrentFrame equals the page length in
            // columns, for example 16 * 12 = 192.
            if (_ptControl.CurrentFrame == (int) (mMatLength * mFDpiValue)) {
                mPrintPageCnt--;
                // With pages left the next bitmap can start at once; the last page waits until Ok
                // is 1 and all three buffer flags are clear, then finishes and repositions, and
                // later passes see a count at or below zero and retry that same check.
                if (mPrintPageCnt > 0) {
                    return true;
                } else if (_TP76ptFlag.FSTA_REG.Ok == 1 && _TP76ptFlag.MSTA_REG.BufFull == 0
                        && _TP76ptFlag.MSTA_REG.B1Full == 0 && _TP76ptFlag.MSTA_REG.B2Full == 0) {
                    if (finishedPrint()) {
                        if (reposition()) {
                            return true;
                        }
                    }
                }
            } else {
                // While the device reports its buffer full, isSuccess stays 1 and the loop only
                // polls; tp76Transfer returns 2 on any send failure, which ends the page.
                int isSuccess = 1;
                if (_TP76ptFlag.MSTA_REG.BufFull == 0) {
                    isSuccess = tp76Transfer();//1 传输 是正常的，
                }

                if (isSuccess == 1) {//传输 是正常的，或缓冲区已满时继续等待
                    continue;
                }

                return false;
            }
        }
    }


    /**
     * Sends the next chunk of the page: up to 1330 columns after a 22-byte header, split into
     * packets, then a buffer sync command. Returns 1 on success and 2 when any send fails;
     * CurrentFrame has already advanced by then, and printImage gives up on a 2.
     */
    private int tp76Transfer() {
        Arrays.fill(_btBuf, (byte) 0);
        int nMaxCpyLen;
        int nPacketBufLen;
        // A device whose Bluetooth name contains TP76i_HS takes 228 payload bytes per 240-byte
        // packet buffer; others take 500 per 512.
        if (bluetoothUtils.mBluetoothName.contains("TP76i_HS")) {
            nMaxCpyLen = 228;
            nPacketBufLen = 240;
        } else {
            nPacketBufLen = 512;
            nMaxCpyLen = 500;
        }
        int nTemp;
        int nDataLen;

        int nCmdLen = 6;
        // Each packet is 6 command bytes followed by the payload.
        int nPacketSize = nMaxCpyLen + nCmdLen;

        _ptControl.FrameTransferred = 0;
        // 前 22 字节为数据头，之后每列 12 字节
        nDataLen = 22;
        // A page longer than 1330 columns is sent over several calls, with ColumnLeft counting
        // what remains; the column count goes little-endian into bytes 8 and 9, so 1330 gives
        // 0x32, 0x05.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
            _btBuf[8] = (byte) (MAX_COLUMN_PER_BUF);
            _btBuf[8 + 1] = (byte) (MAX_COLUMN_PER_BUF >> 8);

            for (nTemp = 0; nTemp < MAX_COLUMN_PER_BUF; nTemp++) {
                // Each column arrives as 12 bytes at offset 22 + 12 × index; a null column leaves
                // its zeroed slot and is not added to nDataLen.
                byte[] column = _imgCnvt.GetBytes(240, _ptControl.CurrentFrame, 1);
                if (column != null) {
                    System.arraycopy(column, 0, _btBuf, 22 + 12 * nTemp, 12);
                    nDataLen += column.length;
                }
                _ptControl.CurrentFrame++;
            }
        } else {
            // The final call sends the remaining columns without reducing ColumnLeft, because
            // CurrentFrame then reaches the page length and printImage stops calling.
            _btBuf[8] = (byte) (_ptControl.ColumnLeft);
            _btBuf[8 + 1] = (byte) (_ptControl.ColumnLeft >> 8);
            for (nTemp = 0; nTemp < _ptControl.ColumnLeft; nTemp++) {
                byte[] column = _imgCnvt.GetBytes(240, _ptControl.CurrentFrame, 1);
                if (column != null) {
                    System.arraycopy(column, 0, _btBuf, 22 + 12 * nTemp, 12);
                    nDataLen += column.length;
                }
                _ptControl.CurrentFrame++;
            }
        }

        // Fixed header bytes 0 to 7 and zeroed bytes 10 to 13; bytes 8 and 9 keep the column count
        // written above.
        _btBuf[0] = 1;
        _btBuf[1] = 0;
        _btBuf[2] = 0;
        _btBuf[3] = 0;
        _btBuf[4] = (byte) (0x01);
        _btBuf[5] = 0;
        _btBuf[6] = (byte) (1);
        _btBuf[7] = 0;

        _btBuf[6 + 4] = 0;
        _btBuf[7 + 4] = 0;
        _btBuf[8 + 4] = 0;
        _btBuf[9 + 4] = 0;

        // Cut type 2 sets bytes 10 to 21 to 0xFF, overwriting the zeroes just put in 10 to 13;
        // other cut types leave 10 to 21 zero.
        if (mCutType == 2) {
            for (int n = 10; n < 22; n++) {
                _btBuf[n] = (byte) 0xff;
            }
        } else {
            for (int n = 14; n < 22; n++) {
                _btBuf[n] = 0;
            }
        }

        // Ceiling division by the payload size: a full 15982-byte buffer needs 32 packets of 500
        // bytes or 71 of 228.
        int nPackets = (nDataLen + (nPacketSize - nCmdLen) - 1) / (nPacketSize - nCmdLen);
        byte[] packet = new byte[nPacketSize];

        byte[] answer = new byte[nPacketBufLen];

        // The 0xAA start byte is set once, since no later step changes byte 0.
        packet[0] = -86;
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, nPacketBufLen, nPackets, _btAnswer)) {/// 发送开始传输指令
            return 2;
        }

        for (nTemp = 0; nTemp < nPackets; nTemp++) {
            // Byte 1 alternates 6 and 7 by packet parity, and bytes 4 and 5 carry the packet index
            // and total count cut to one byte; bytes 2 and 3 get the checksum below.
            packet[1] = (nTemp % 2 == 1) ? (byte) 7 : (byte) 6;
            packet[2] = 0;
            packet[3] = 0;
            packet[4] = ((byte) nTemp);
            packet[5] = ((byte) nPackets);

            // Packets before the last carry a full payload; the last copies only the remainder,
            // e.g. 15982 - 31 × 500 = 482 bytes.
            if ((nTemp + 1) * (nPacketSize - nCmdLen) < nDataLen) {/// 前几个包
                for (int n = 0; n < nPacketSize - nCmdLen; n++) {
                    packet[n + 6] = _btBuf[n + (nPacketSize - nCmdLen) * nTemp];
                }
            } else {/// 最后一个包
                int last = nDataLen - nTemp * (nPacketSize - nCmdLen);
                for (int n = 0; n < last; n++) {
                    packet[n + nCmdLen] = _btBuf[n + (nPacketSize - nCmdLen) * nTemp];
                }
            }
            // Checksum is the unsigned sum of bytes 4 to the end of the packet array, stored
            // little-endian in bytes 2 and 3 with bits above 16 dropped.
            int summ = 0;
            for (int j = 4; j < packet.length; j++) {
                summ += packet[j] & 0xff;
            }
            packet[2] = (byte) summ;
            packet[3] = (byte) (summ >> 8);

            if (!transferTPFullData(packet, answer, true, nPacketBufLen)) {
                return 2;
            }
        }
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {/// 发送0x16指令，同步内存BUFF
            return 2;
        }
        // Set only after every packet and the final sync command succeeded.
        _ptControl.Buf1Valid = true;
        return 1;
    }

    /**
     * Renders the bitmap onto a white canvas MAX_DOT (96) dots high and as many columns as the
     * print length needs, then hands it to the converter. An exception leaves mImageReady false,
     * so printImage fails instead of printing the converter's previous image.
     */
    private void initImageData(Bitmap bitmap) {
        mImageReady = false;
        try {
            int nPrintWidth;
            float fPrintWidhtMm = 0;
            // Auto length derives the page length from the bitmap's aspect ratio, dividing the
            // material's dot height by 12 to get mMatLength units; a width not listed for the
            // material leaves fPrintWidhtMm at 0, the width becomes 0, and Bitmap.createBitmap
            // throws.
            if (mIsAutoLength) {
                if (mMaterialType == 1) {//标签纸
                    if (mMatWidth == 12) {
                        fPrintWidhtMm = 96 / mFDpiValue;
                    } else if (mMatWidth == 9) {
                        fPrintWidhtMm = 84 / mFDpiValue;
                    } else if (mMatWidth == 6) {
                        fPrintWidhtMm = 60 / mFDpiValue;
                    }
                } else if (mMaterialType == 6 || mMaterialType == 6) {//连续管形材料
                    if (mMatWidth == 12) {
                        fPrintWidhtMm = 96 / mFDpiValue;
                    } else if (mMatWidth == 9) {
                        fPrintWidhtMm = 84 / mFDpiValue;
                    } else if (mMatWidth == 7) {
                        fPrintWidhtMm = 60 / mFDpiValue;
                    } else if (mMatWidth == 5) {
                        fPrintWidhtMm = 48 / mFDpiValue;
                    }
                } else if (mMaterialType == 7) {//连续收缩管形材料
                    if (mMatWidth == 12) {
                        fPrintWidhtMm = 96 / mFDpiValue;
                    } else if (mMatWidth == 9) {
                        fPrintWidhtMm = 60 / mFDpiValue;
                    } else if (mMatWidth == 7) {
                        fPrintWidhtMm = 60 / mFDpiValue;
                    } else if (mMatWidth == 5) {
                        fPrintWidhtMm = 48 / mFDpiValue;
                    }
                }
                // A 200 × 100 bitmap on 12 mm tube gives 96 / 12 = 8, then ceil(8 / 100 × 200) =
                // 16 stored in mMatLength, giving ceil(16 × 12) = 192 columns.
                nPrintWidth = (int) Math.ceil(fPrintWidhtMm / bitmap.getHeight() * bitmap.getWidth());///打印纸高代表打印长度
                // printImage compares CurrentFrame with mMatLength * 12, so this overwrite keeps
                // its target equal to this bitmap's column count.
                mMatLength = nPrintWidth;
                nPrintWidth = (int) (Math.ceil(mMatLength * mFDpiValue));

            } else {
                nPrintWidth = (int) (Math.ceil(mMatLength * mFDpiValue));///根据点密度计算宽度
            }

            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = nPrintWidth;
            // Whole units only: 200 columns give 200 / 12 = 16, and that value is added to
            // printTotalLength per page.
            mPrintLabelLength = (int) (nPrintWidth / mFDpiValue);
            Bitmap compBitmap = Bitmap.createBitmap(nPrintWidth, (int) MAX_DOT, bitmap.getConfig());
            // Filling the canvas white first makes any area outside the drawn bitmap print blank.
            int[] pixels = new int[(int) (MAX_DOT * nPrintWidth)];
            for (int k = 0; k < MAX_DOT; k++) {
                for (int g = 0; g < nPrintWidth; g++) {
                    pixels[g + (k * nPrintWidth)] = 0XFFFFFFFF;
                }
            }
            compBitmap.setPixels(pixels, 0, nPrintWidth, 0, 0, nPrintWidth, (int) MAX_DOT);
            Paint paint = new Paint();
            Canvas cv = new Canvas(compBitmap);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // From here fPrintWidhtMm holds a height in dots, not millimetres.
            fPrintWidhtMm = MAX_DOT;
            float fSrcY = 0;

            if (mMaterialType == MATERIAL_LABEL) {//标签纸
                if (mMatWidth == 9) {
                    fPrintWidhtMm = 84;
                } else if (mMatWidth == 6) {
                    fPrintWidhtMm = 60;
                } else {
                    fPrintWidhtMm = 96;
                }
                // Labels are centred vertically: 84 dots on a 96-dot canvas start at row (96 - 84)
                // / 2 = 6, plus mAdjustTop.
                fSrcY = (MAX_DOT - fPrintWidhtMm) / 2 + mAdjustTop;
            } else if (mMaterialType == MATERIAL_TUBE || mMaterialType == 6) {//连续管形材料
                if (mMatWidth == 9) {
                    fPrintWidhtMm = 84;
                } else if (mMatWidth == 7) {
                    fPrintWidhtMm = 60;
                } else if (mMatWidth == 5) {
                    fPrintWidhtMm = 48;
                } else {
                    fPrintWidhtMm = 96;
                }
                // Tube materials sit on the bottom edge: 84 dots start at row 96 - 84 = 12, plus
                // mAdjustTop.
                fSrcY = (MAX_DOT - fPrintWidhtMm) + mAdjustTop;
            } else if (mMaterialType == MATERIAL_SHRINKTUBE) {//连续收缩管形材料
                if (mMatWidth == 9 || mMatWidth == 7) {
                    fPrintWidhtMm = 60;
                } else if (mMatWidth == 5) {
                    fPrintWidhtMm = 48;
                } else {
                    fPrintWidhtMm = 96;
                }
                fSrcY = (MAX_DOT - fPrintWidhtMm) + mAdjustTop;
            }
            // Any other material code keeps 96 dots at row 0 with no top shift; the bitmap is
            // scaled to that height and centred across the width plus mAdjustLeft, so a 200 × 100
            // bitmap at 96 dots draws 192 columns from (192 - 192) / 2 = 0.
            float fBitmapScale = fPrintWidhtMm / bitmap.getHeight();
            int nSrcX = (nPrintWidth - (int) (bitmap.getWidth() * fBitmapScale)) / 2 + mAdjustLeft;
            Rect dst = new Rect(nSrcX, (int) fSrcY, (int) (bitmap.getWidth() * fBitmapScale) + nSrcX, (int) (fPrintWidhtMm + fSrcY));
            cv.drawBitmap(bitmap, src, dst, paint);
            cv.save();
            cv.restore();
            _imgCnvt.SetImg(compBitmap);
            mImageReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Ok is 1 and HeadPush is 0 within 10 successful inquiries 500 ms apart
     * (about 5 s); a failed inquiry or a failed reset returns false at once.
     */
    private boolean reposition() {
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            // A reset is sent only when Ok is 0 or the head is pushed.
            if ((_TP76ptFlag.FSTA_REG.Ok == 0 || _TP76ptFlag.FSTA_REG.HeadPush == 1) && !sendCmdRefreshStatus(CMD_RESET_PRINT, 0)) {
                return false;
            }
            int n = 0;
            while (_TP76ptFlag.FSTA_REG.Ok == 0 || _TP76ptFlag.FSTA_REG.HeadPush == 1) {
                if (n >= 10) {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)){
                    ++n;
                }else {
                    return false;
                }
            }

            return n < 10;
        } else {
            return false;
        }
    }

    /**
     * Polls up to 30 times 200 ms apart (about 6 s) and reads the Ok bit of MSTA_REG, not
     * FSTA_REG; a failed inquiry ends the wait with false.
     */
    private boolean waitComOk() {

        int i = 30;
        while (i > 0) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (_TP76ptFlag.MSTA_REG.Ok == 1) {
                    return true;
                }
            } else {
                return false;
            }
            i--;
        }

        return false;
    }

    /**
     * Returns true at once if nothing is printing; otherwise it sends the stop command and polls
     * every 120 ms, up to 500 times (about 60 s), until Prting clears, and returns false if an
     * inquiry or the stop command fails.
     */
    private boolean stopPrint() {
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {//查询状态
            return false;
        }
        int nCnt = 0;
        if (_TP76ptFlag.FSTA_REG.Prting == 0) {
            return true;
        } else if (sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            for (; nCnt < 500; ++nCnt) {
                try {
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {//查询状态
                    return false;
                }
                if (_TP76ptFlag.FSTA_REG.Prting == 0) {
                    break;
                }
            }
        } else {
            return false;
        }
        return nCnt < 500;
    }

    /**
     * Tests the flags in a fixed order and reports only the first match; true means the job must
     * not start, while busy, broken ribbon and ribbon read error set a message and return false.
     */
    private boolean devCheckErrMsg() {
        if (_TP76ptFlag.FSTA_REG.Prting == 1) {//正在打印
            setMsg(R.string.printing_try_again);
            return false;
        } else if (_TP76ptFlag.FSTA_REG.CoverOpen == 1) {//机盖未盖
            setMsg(R.string.top_cover_open);
            return true;
        } else if (_TP76ptFlag.FSTA_REG.MatIn == 1) {//没有打印材料
            setMsg(R.string.not_check_print_material);
            return true;
        } else if (_TP76ptFlag.FSTA_REG.RibEnd == 1) {//没有色带
            setMsg(R.string.photo_electricity_not_check_color_material);
            return true;
        } else if (_TP76ptFlag.FSTA_REG.RibBreak == 1) {//色带断裂
            setMsg(R.string.color_material_error);
            return false;
        } else if (_TP76ptFlag.MSTA_REG.RibRdErr == 1) { //色带读取异常
            setMsg(R.string.color_material_error);
            return false;
        } else if (_TP76ptFlag.MSTA_REG.RibEnd == 1) {//色带将尽
            setMsg(R.string.color_material_usage);
            return true;
        } else if (mMaterialType == MATERIAL_LABEL) {//标签纸
            // Label checks apply only to label material; a label read error sets a message and
            // falls through to false.
            if (_TP76ptFlag.MSTA_REG.LabEnd == 1) { //标签将尽
                setMsg(R.string.label_usage);
                return true;
            } else if (_TP76ptFlag.MSTA_REG.LabRdErr == 1) { //标签读取异常
                setMsg(R.string.label_error);
            }
        }
        return false;
    }

    /**
     * Unlike devCheckErrMsg it has no busy or label-read-error checks; printImage acts on a true
     * result only when the head is pushed as well.
     */
    private boolean runCheckErrMsg() {
        if (_TP76ptFlag.FSTA_REG.CoverOpen == 1) {//机盖未盖
            setMsg(R.string.top_cover_open);
            return true;
        } else if (_TP76ptFlag.FSTA_REG.MatIn == 1) {//没有打印材料
            setMsg(R.string.not_check_print_material);
            return true;
        } else if (_TP76ptFlag.FSTA_REG.RibEnd == 1) {//没有色带
            setMsg(R.string.photo_electricity_not_check_color_material);
            return true;
        } else if (_TP76ptFlag.FSTA_REG.RibBreak == 1) {//色带断裂
            setMsg(R.string.color_material_error);
            return false;
        } else if (_TP76ptFlag.MSTA_REG.RibRdErr == 1) { //色带读取异常
            setMsg(R.string.color_material_error);
            return false;
        } else if (_TP76ptFlag.MSTA_REG.RibEnd == 1) {//色带将尽
            setMsg(R.string.color_material_usage);
            return true;
        } else if (_TP76ptFlag.MSTA_REG.LabEnd == 1 && mMaterialType == MATERIAL_LABEL) {//标签将尽
            setMsg(R.string.label_usage);
            return true;
        }
        return false;
    }

    /**
     * Sends the finish command, then polls every 500 ms with no attempt limit until Ok is 1 and
     * Prting is 0; only a failed inquiry ends it early, so a true result means printing stopped.
     */
    private boolean finishedPrint() {
        if (sendCmdRefreshStatus(CMD_FINISH_PRINT, 0)) {
            while (_TP76ptFlag.FSTA_REG.Ok == 0 || _TP76ptFlag.FSTA_REG.Prting == 1) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return false;
                }
            }
            return _TP76ptFlag.FSTA_REG.Prting == 0;
        } else {
            return false;
        }
    }

    /**
     * 根据材料类型和宽度换算设备使用的材料索引
     */
    private int widthToIndex() {
        // Index 1 is the fallback for any material or width not matched below, such as a 12 mm
        // tube or a 6 mm label; shrink tube maps to 7 whatever its width.
        int ret = 1;
        if (mMaterialType == MATERIAL_LABEL) {//标签纸
            if (mMatWidth == 9) {
                ret = 2;
            } else if (mMatWidth == 12) {
                ret = 3;
            }
        } else if (mMaterialType == MATERIAL_TUBE) {//连续管状材料
            if (mMatWidth == 5) {
                ret = 4;
            } else if (mMatWidth == 7) {
                ret = 5;
            } else if (mMatWidth == 9) {
                ret = 6;
            }
        } else if (mMaterialType == MATERIAL_SHRINKTUBE) {//连续收缩管形材料
            ret = 7;
        } else if (mMaterialType == MATERIAL_PLAT) {//板材
            int iWidth = (int) (mMatWidth + 0.5F);
            if (iWidth == 4) {
                ret = 8;
            } else if (iWidth == 5) {
                ret = 9;
            } else if (iWidth == 9) {
                ret = 10;
            }
        }
        return ret;
    }

    /**
     * Fills the six builders from one reply to the 0x30 command and passes name and serial on to
     * the base device. Returns false only for a null builder or a failed send; a reply matching
     * neither layout appends nothing, yet still returns true and passes on the builders' existing
     * text.
     */
    @Override
    public boolean getDeviceInfo(StringBuilder firmVer, StringBuilder australisVer, StringBuilder serialNo, StringBuilder deviceName, StringBuilder value2, StringBuilder value1) {
        if (firmVer == null || australisVer == null || deviceName == null || serialNo == null || value2 == null || value1 == null) {
            return false;
        }
        byte[] answer = new byte[64];
        if (!sendCmd(CMD_RETURN_MAT, 0, answer)) {
            return false;
        }
        // The 20 bytes at offset 32 choose the layout and also hold the serial: containing TP70
        // selects versions at 48, and starting with TP0005 selects a layout shifted by 4 with a
        // 20-byte serial.
        String startStr = byteToString(answer, 32, 20);
        if (startStr.toUpperCase().contains("TP70")) {
            firmwareVersion = 0;
            deviceName.append(byteToString(answer, 22, 10));//设备名
            serialNo.append(byteToString(answer, 32, 16));//序列号
            // Versions are read as 16-bit little-endian values.
            firmVer.append(((answer[48] & 0xFF) + ((answer[48 + 1] & 0xFF) << 8)));
            australisVer.append(((answer[48 + 2] & 0xFF) + ((answer[48 + 3] & 0xFF) << 8)));
            // Addition binds tighter than &, so the four-byte sum keeps only its low 16 bits
            // before the integer division: a raw 1180 gives 1180 / 118 × 10 = 100, and 1200 also
            // gives 100 because the division truncates first.
            value1.append(((answer[48 + 4] & 0xFF) + ((answer[48 + 5] & 0xFF) << 8) + (answer[48 + 6] << 16) + (answer[48 + 7] << 24) & 0XFFFF) / 118 * 10);
            value2.append(((answer[48 + 8] & 0xFF) + ((answer[48 + 9] & 0xFF) << 8) + (answer[48 + 10] << 16) + (answer[48 + 11] << 24) & 0XFFFF) / 118 * 10);
        } else if (startStr.toUpperCase().startsWith("TP0005")) {
            firmwareVersion = 1;
            deviceName.append(byteToString(answer, 22, 10));//设备名
            serialNo.append(byteToString(answer, 32, 20));//序列号
            firmVer.append(((answer[52] & 0xFF) + ((answer[52 + 1] & 0xFF) << 8)));
            australisVer.append(((answer[52 + 2] & 0xFF) + ((answer[52 + 3] & 0xFF) << 8)));
            value1.append(((answer[52 + 4] & 0xFF) + ((answer[52 + 5] & 0xFF) << 8) + (answer[52 + 6] << 16) + (answer[52 + 7] << 24) & 0XFFFF) / 118 * 10);
            value2.append(((answer[52 + 8] & 0xFF) + ((answer[52 + 9] & 0xFF) << 8) + (answer[52 + 10] << 16) + (answer[52 + 11] << 24) & 0XFFFF) / 118 * 10);
        }
        PrintManager.getInstance().getBaseDevice().setPrinterName(deviceName.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(serialNo.toString());
        return true;
    }

}
