/*
 * Turns a list of label pages, each holding bitmaps, into compressed raster buffers and streams
 * them to the label printer. doPrint records the paper settings, counts the labels it expects and
 * requests encoding. It then polls and checks device status, sends the start command and hands
 * over to packedDataTransfer. Encoding runs initEncodeData, which calls initLZMAData once per
 * printed label. That call rasterizes the bitmap through initImageData into the ImgConverter, then
 * slices its columns into 14-byte-header buffers of at most 198 columns. Each buffer is
 * LZMA-compressed into encodeLis, and the per-label counts go to pageBufferCnt and pageLength. The
 * sender takes buffers from the front of encodeLis until it is empty and the volatile
 * mDataHandleEnd flag is set; transfer splits each buffer into 500-byte frames.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.common.XContextManager;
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

/**
 * 打印控制类
 *
 */
public class LP6245EPrint extends BasePrint {
    /**
     * 页面控制 标志寄存器数组
     */
    private PrintingControl _ptControl = new PrintingControl();

    /**
     * 图片转换控制类
     */
    private ImgConverter _imgCnvt = new ImgConverter();

    /**
     * 打印信息缓冲区指针
     */
    private byte[] _btBuf = null;


    /**
     * Dots per unit of material length or width; a length of 30 gives 240 columns, and a width of
     * 12 gives a default height of 96 rows.
     */
    private final float mFDpiValue = 8f;

    /**
     * Number of labels expected in the whole job; initLZMAData compares it with the labels already
     * encoded to decide where to set the PrtEnd bit.
     */
    private int mPrintPageCnt = 0;
    /**
     * Size of _btBuf; the largest buffer is 14 header bytes plus 198 columns of 18 bytes, which is
     * 3578 bytes and fits.
     */
    private int mBufLength=4000;

    /**
     * Offsets added to the centred position in initImageData; doPrint sets both to zero for every
     * job.
     */
    private int mAdjustLeft = 0;
    private int mAdjustTop = 0;

    /**
     * 自动计算标签纸的长度
     */
    private boolean mIsAutoLength = false;

    /**
     *纸张宽度
     */
    private int mMatWidth = 12;

    /**
     * 纸张长度
     */
    private int mMatLength;
    /**
     * Goes into the Nodu bits of every page register, and transfer uses it to reload
     * BufWaitForPrint.
     */
    private int mDeepness=4;
    /**
     * Goes into the Cut bits of every buffer. doPrint sets it from repeatChecked, and
     * initEncodeData overrides it per bitmap when the cut mode is 0.
     */
    private int mCutType = 0;//切纸方式
    /**
     * Taken from labelSupply and written as the FirstCut bit.
     */
    private int mFirstCut = 0;

    /**
     * 用于记录每张打印纸的长度
     */
    private int mPrintLabelLength = 0;

    /**
     * Bytes per printed column; it is the stride of column data in _btBuf and is also written to
     * header byte 6. initImageData resets it for each label width.
     */
    private int mPerLineByte = 9;//打印点数 每行打印点数/8
    /**
     * Columns per buffer; longer labels are split across several buffers.
     */
    private final int MAX_COLUMN_PER_BUF = 0xc6;//198
    /**
     * Written by the encoding path and read by the sender loop; volatile makes the final true
     * visible to that loop.
     */
    private volatile boolean mDataHandleEnd = false; // 数据处理完成

    /**
     * One entry per encoded label: the number of compressed buffers it produced, and in pageLength
     * its length. The sender walks both lists in step to add to printTotalLength.
     */
    private List<Integer> pageBufferCnt = Collections.synchronizedList(new ArrayList<Integer>());
    private List<Integer> pageLength = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * 数据压缩后的队列
     */
    private List<byte[]> encodeLis = Collections.synchronizedList(new ArrayList<byte[]>());




    /**
     * 打印
     *
     * @param autoLength 纸张是否支持自动计算纸张长度
     * @param matWidth   纸张的宽度
     * @param matLength  纸张长度
     * @param printPageData  打印的信息
     * @return 是否打印成功
     */
    @Override
    public boolean doPrint(boolean autoLength, float matWidth, int matLength, int speed, int density, int labelType, int paperType, int feedMode, int deepness, int repeatChecked, float labelGap, int repeatNum, int repeat, boolean useDrawing,int labelSupply,boolean orientation,int pageStart,int pageEnd,int adjustLeft,int adjustTop, List<PrintPageData> printPageData) {
        // The base class receives every setting before this class copies the few it uses into its
        // own fields.
        super.doPrint(autoLength, matWidth,matLength,speed,density,labelType,paperType,feedMode,deepness,repeatChecked,labelGap,repeatNum, repeat, useDrawing,labelSupply, orientation, pageStart, pageEnd, adjustLeft, adjustTop, printPageData);

        // Job counters start from zero, because packedDataTransfer adds to printSuccessPageCnt and
        // printTotalLength as buffers are sent.
        mPrintLabelLength = 0;
        isStop = false;

        printTotalLength=0;
        printSuccessPageCnt = 0;
        printError = 0;
        // An empty page list fails with a message before any command reaches the device.
        if (printPageData.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }

        mAdjustLeft = 0;
        mAdjustTop = 0;

        // The width is truncated, so 12.5 becomes 12 and matches an entry of the width table in
        // initImageData.
        mMatWidth = (int) matWidth;
        mIsAutoLength = autoLength;
        mMatLength = matLength;
        mDeepness = deepness;
        mFirstCut = labelSupply;

        mPrintPageCnt = 0;
        // The loop body multiplies the first page's copy count by each page's bitmap count and
        // repeat; with 2 copies, 3 bitmaps and a repeat of 1 on a single page, 6 labels are
        // expected.
        for (int i = 0; i < printPageData.size(); i++) {
            PrintPageData printPageData1 = printPageData.get(i);
            // Expected label count = the first page's copies × bitmaps × repeat, summed over
            // pages. initLZMAData compares it against finished labels to set PrtEnd.
            mPrintPageCnt += printPageData.get(0).getCopy() * printPageData1.getPrintBitmap().size() * printPageData1.getRepeat();
        }
        // Values 0 to 3 map one-to-one onto mCutType; any other value leaves the previous job's
        // value in place.
        if (repeatChecked == 0) {
            mCutType = 0;
        } else if (repeatChecked == 1) {
            mCutType = 1;
        } else if (repeatChecked == 2) {
            mCutType = 2;
        } else if (repeatChecked == 3) {
            mCutType = 3;
        }

        // Cleared before encoding starts, so the sender cannot read a finished flag left over from
        // a previous job.
        mDataHandleEnd = false;
        // Encoding is requested before any device command. isStop is tested right after, because
        // initImageData sets it when rasterizing fails.
        handleAsyncLZMAData(printPageData, repeatChecked);

        if (isStop) {
            return false;
        }

        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            return false;
        }

        if (isStop) {
            return false;
        }
        // Polls up to 10 times, 100 ms apart, until ComExeSta reads 0. If the device still reports
        // an active print (PrtSta 1), a stop command is sent in that round.
        int count = 10;
        while (count > 0) {
            if (isStop) {
                return false;
            }
            count--;
            //Inquiry_STA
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

        // With flag false, a command still executing on the device counts as an error here.
        if (devCheckErrMsg(false)) {
            return false;
        }

        if (isStop) {
            return false;
        }
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }

        // A stop that arrives after the start command has been accepted also halts the device
        // through stopPrint.
        if (isStop) {
            stopPrint();
            return false;
        }

        //数据传输
        return packedDataTransfer();
    }

    /**
     * 初始化打印数据
     *
     * @param printPageData
     */

    @Override
    public void asyncLZMAData(List<PrintPageData> printPageData, int cutMode) {
        // The flag is false for the whole of initEncodeData and turns true only after it, so
        // packedDataTransfer keeps waiting while the queue is briefly empty.
        super.asyncLZMAData(printPageData, cutMode);
        mDataHandleEnd = false;
        initEncodeData(printPageData, cutMode);
        mDataHandleEnd = true;
    }

    @Override
    public void initEncodeData(List<PrintPageData> printPageData, int cutMode) {
        // All three lists restart together, so index n of pageBufferCnt and pageLength belongs to
        // the n-th label encoded.
        encodeLis.clear();
        pageBufferCnt.clear(); // 每页加入缓存的buffer数
        pageLength.clear();

        // The buffer is allocated once and zeroed only here, once per job; later buffers overwrite
        // the header and column bytes they fill.
        if (_btBuf == null) {
            _btBuf = new byte[mBufLength];
        }
        Arrays.fill(_btBuf, (byte) 0);

        // Copy count and collation come only from the first page; an empty list keeps 1 copy and
        // collated order.
        int copies = 1;
        boolean oneByOne = true;
        if (printPageData.size() > 0) {
            oneByOne = printPageData.get(0).isOneByOne();
            copies = printPageData.get(0).getCopy();
        }

        // Collated order runs the copy loop outermost, so pages A and B with 2 copies give A B A
        // B; the else branch repeats each label in place and gives A A B B.
        if (oneByOne) {
            //逐份打印
            for (int k = 0; k < copies; k++) {
                for (int i = 0; i < printPageData.size(); i++) {
                    PrintPageData data = printPageData.get(i);
                    int tag = data.getPriority();
                    int repeat = data.getRepeat();
                    List<Bitmap> list = data.getPrintBitmap();

                    //逐页打印
                    if (tag == 1) {
                        //逐页打印
                        for (int j = 0; j < repeat; j++) {
                            // Priority 1 puts repeat outside the bitmap loop, so bitmaps x and y
                            // with a repeat of 2 give x y x y.
                            for (int l = 0; l < list.size(); l++) {
                                Bitmap printerBitmap = list.get(l);
                                // In cut mode 0 only the very last label of the job gets cut type
                                // 1 and every other label gets 0; other cut modes keep the value
                                // doPrint set.
                                if (cutMode == 0) {
                                    //标签结束
                                    if (l == list.size() - 1 && j == repeat - 1 && k == copies - 1 && i == printPageData.size() - 1) {
                                        //末尾设置切刀切
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                // Each call appends this label's compressed buffers to encodeLis
                                // and one entry to each count list.
                                initLZMAData(printerBitmap);
                            }
                        }
                    } else {
                        //逐张打印
                        for (int l = 0; l < list.size(); l++) {
                            Bitmap printerBitmap = list.get(l);
                            // Here repeat is inside the bitmap loop, so bitmaps x and y with a
                            // repeat of 2 give x x y y.
                            for (int j = 0; j < repeat; j++) {
                                if (cutMode == 0) {
                                    //标签结束
                                    if (l == list.size() - 1 && j == repeat - 1 && k == copies - 1 && i == printPageData.size() - 1) { //末尾设置切刀切
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                initLZMAData(printerBitmap);
                            }

                        }
                    }
                }
            }
        } else {
            //逐页打印
            for (int i = 0; i < printPageData.size(); i++) {
                PrintPageData data = printPageData.get(i);
                int tag = data.getPriority();
                int repeat = data.getRepeat();
                List<Bitmap> list = data.getPrintBitmap();

                //逐页打印
                if (tag == 1) {
                    //逐页打印
                    for (int j = 0; j < repeat; j++) {
                        for (int l = 0; l < list.size(); l++) {
                            Bitmap printerBitmap = list.get(l);
                            // In uncollated order the copies loop is innermost, and mCutType is
                            // never overridden per label.
                            for (int k = 0; k < copies; k++) {
                                initLZMAData(printerBitmap);
                            }
                        }
                    }
                } else {
                    //逐张打印
                    for (int l = 0; l < list.size(); l++) {
                        Bitmap printerBitmap = list.get(l);
                        for (int j = 0; j < repeat; j++) {
                            for (int k = 0; k < copies; k++) {
                                initLZMAData(printerBitmap);
                            }
                        }
                    }
                }
            }
        }
    }



    @Override
    public void initLZMAData(Bitmap bitmap) {
        // In auto-length mode this also rewrites mMatLength, so the column total used below
        // already reflects the bitmap's aspect ratio.
        initImageData(bitmap);

        // Starts at column 0 with the whole label left. mMatLength * 8 equals the width
        // initImageData rasterized, because both come from the same length.
        _ptControl.CurrentFrame = 0;
        _ptControl.ColumnLeft = (int) (mMatLength * 8d);

        int count = 0;
        // Each pass builds one buffer. For length 40, the 320 columns give a first buffer of 198
        // columns (122 left) and a second of 122 marked PageEnd; CurrentFrame then reaches 320 and
        // count is 2. A length of 0 produces no buffer.
        while (_ptControl.CurrentFrame != (int) (mMatLength * 8d)) {
            _ptControl.FrameTransferred = 0;

            int lineBlock = mPerLineByte;

            //缓冲区第2、3字节: 页信息
            PAGE_REG_BITS btPageReg = new PAGE_REG_BITS();

            // Only the first buffer of a label carries PageSt.
            if (_ptControl.CurrentFrame == 0) {
                btPageReg.PageSt = 1;
                if (pageBufferCnt.size() == 0) {
                    _ptControl.CurrentFrame = 0;
                } else {
                    _ptControl.CurrentFrame = 0;
                }
            }
            btPageReg.Cut = mCutType;
            btPageReg.Nodu = mDeepness;
            btPageReg.Mat = 1;
            btPageReg.Savepaper = 0;
            btPageReg.FirstCut = mFirstCut;

            //本页剩余列数不超过一个缓冲区
            if (_ptControl.ColumnLeft <= MAX_COLUMN_PER_BUF) {
                //本页最后一块
                btPageReg.PageEnd = 1;
                // Each earlier label added one entry to pageBufferCnt, so this is true for the
                // last expected label. With 3 expected, the third label sees 2 entries and gets
                // PrtEnd.
                if (pageBufferCnt.size() >= mPrintPageCnt - 1) {
                    btPageReg.PrtEnd = 1;
                }
                // Column count is stored little-endian in bytes 4 and 5.
                _btBuf[4] = (byte) _ptControl.ColumnLeft;
                _btBuf[5] = (byte) (_ptControl.ColumnLeft >> 8);
                // Column i goes to offset 14 + i * lineBlock. A null column leaves whatever bytes
                // are already at that position.
                for (int i = 0; i < _ptControl.ColumnLeft; i++) {
                    byte[] b = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (b != null) {
                        System.arraycopy(b, 0, _btBuf, i * lineBlock + 14, b.length);
                    }
                    _ptControl.CurrentFrame++;
                }
            } else {
                // Full 198-column block; the remaining count shrinks by 198 for the next pass.
                _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;

                _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
                _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF >> 8);
                int i = 0;
                // An exception stops filling this block, but the buffer is still finished and
                // queued below.
                try {
                    for (i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                        byte[] b = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                        if (b != null) {
                            System.arraycopy(b, 0, _btBuf, i * lineBlock + 14, b.length);
                        }
                        _ptControl.CurrentFrame++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The two page register bytes go at offsets 2 and 3.
            byte[] _btAnswerTemp = btPageReg.toByteArray();
            System.arraycopy(_btAnswerTemp, 0, _btBuf, 2, 2);

            // Byte 6 holds the bytes per column, and bytes 8 to 13 are set to fixed values each
            // time; byte 7 is not written here.
            _btBuf[6] = (byte) lineBlock;
            _btBuf[8] = (byte) 1;
            _btBuf[9] = 0;
            _btBuf[10] = (byte) 1;
            _btBuf[11] = 0;
            _btBuf[12] = (byte) 0;
            _btBuf[13] = 0;

            // index is the frame length: 14 plus columns times bytes per column. For 198 columns
            // at 8 bytes that is 1598.
            int index = ((_btBuf[5] & 0xff) << 8) + (_btBuf[4] & 0xff);
            index = index * (_btBuf[6] & 0xff) + 14;
            int n = 0;
            // The checksum starts as the sum of header bytes 2 to 13.
            for (int c = 2; c < 14; c++) {
                n += _btBuf[c] & 0xff;
            }

            // The checksum also adds the last byte of every full 256-byte block. For 1598 bytes,
            // times is 6, so bytes 255, 511, … 1535 are added. The low 16 bits go little-endian
            // into bytes 0 and 1.
            int times = index / 256; //帧长对256 取整
            if (times > 0) {
                for (int p = 0; p < times; p++) //每一帧的校验 帧长对256 必须 为 0
                {
                    n += _btBuf[(p + 1) * 256 - 1] & 0xff; //每一帧最后一个字节
                }
            }
            _btBuf[0] = (byte) n;
            _btBuf[1] = (byte) (n >> 8);

            // The whole 4000-byte buffer is compressed, not just the index bytes. A null result is
            // dropped and not counted for this label.
            byte[] compresses = LzmaUtils.LzmaEncode(_btBuf);

            if (compresses != null) {
                encodeLis.add(compresses);
                count++;
            }
        }
        // The buffer count and label length let the sender tell when every buffer of this label
        // has been sent.
        pageBufferCnt.add(count);
        pageLength.add(mPrintLabelLength);
    }


    /**
     * Sends queued buffers one at a time, then waits for the device to finish printing.
     */
    private boolean packedDataTransfer() {

        int index = 0;

        // Waits at most 100 × 20 ms, about 2 s, for the first buffer; it proceeds even if none
        // arrives.
        int k = 100;
        //等待编码数据队列中有数据
        while (encodeLis.size() == 0 && k > 0) {
            k--;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        int pageIndex = 0;
        // Keeps looping while buffers are queued or encoding has not finished. Each pass sends at
        // most one buffer, and only when the device reports BufSta 0.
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

            // Status is refreshed every pass, because both BufSta and the error bits tested next
            // come from it.
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }
            // With flag true, a command still executing on the device is not treated as an error
            // during streaming.
            if (devCheckErrMsg(true)) {
                stopPrint();
                return false;
            }
            //发送一页
            if (_ptFlag.MSTA_REG.BufSta == 0) {
                byte[] buf = null;
                // The head of the queue is read but removed only after transfer returns 1.
                buf = encodeLis.get(0);
                if (buf == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    continue;
                }
                // Counted before sending, so a buffer whose transfer fails is included in the
                // count.
                printSuccessPageCnt++;
                if (transfer(buf) != 1) {
                    LogUtil.e(XContextManager.getContext().getString(R.string.data_transfer_fail));
                    return false;
                }

                index++;
                encodeLis.remove(0);

                // When index reaches the current label's buffer count, that label's length is
                // added and the counter moves on. With counts [2, 2], the second buffer sent
                // completes label 0.
                if (pageBufferCnt.size() > pageIndex && index == pageBufferCnt.get(pageIndex)) {
                    if (pageLength.size() > pageIndex) {
                        printTotalLength += pageLength.get(pageIndex);
                        pageIndex++;
                    }
                    index = 0;
                }
            }
        }

        // Waits up to 80 × 100 ms, about 8 s, until printingStation and deviceBusy are both 0. A
        // failed inquiry ends the wait, and the result is true either way.
        k = 80;//等待打印结束
        while (k > 0) {
            if (isStop) {
                stopPrint();
                // All data has already been sent here, so a stop still reports success.
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            k--;
            //Inquiry_STA
            if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                if (_ptFlag.printingStation == 0 && _ptFlag.deviceBusy == 0) {
                    break;
                }
            } else {
                break;
            }

        }
        return true ;
    }

    /**
     * 初始化位图的像素点
     */
    private void initImageData(Bitmap bitmap) {

        try {
            // Default height is width × 8, replaced by the table below; width 24 gives 144 rather
            // than 192, and width 6 gives 48.
            int height = (int) (mMatWidth * mFDpiValue);
            int width = (int) (mMatLength * mFDpiValue);
            if (mMatWidth == 24) {
                height = 144;
            } else if (mMatWidth == 18) {
                height = 128;
            } else if (mMatWidth == 15) {
                height = 120;
            } else if (mMatWidth == 12 || mMatWidth == 9) {
                height = 64;
            } else if (mMatWidth == 6) {
                height = 48;
            }

            // Auto length scales the bitmap's width to a reference height chosen by the width band
            // and rounds up. For width 12 (the over-8 band), a 200 × 64 bitmap gives 8 / 64 × 200
            // = 25, so mMatLength is 25 and the label is 200 columns.
            if (mIsAutoLength) {
                if (mMatWidth > 18) {
                    float tempImgHeight = 18;
                    float k = tempImgHeight / bitmap.getHeight();
                    float v = k * bitmap.getWidth();
                    double ceil = Math.ceil(v);
                    width = (int) (ceil * mFDpiValue);
                    mMatLength = (int) Math.ceil(tempImgHeight / bitmap.getHeight() * bitmap.getWidth());
                } else if (mMatWidth > 15) {
                    width = (int) (Math.ceil(16f / bitmap.getHeight() * bitmap.getWidth()) * mFDpiValue);
                    mMatLength = (int) Math.ceil(16f / bitmap.getHeight() * bitmap.getWidth());
                } else if (mMatWidth > 12) {
                    width = (int) (Math.ceil(15f / bitmap.getHeight() * bitmap.getWidth()) * mFDpiValue);
                    mMatLength = (int) Math.ceil(15f / bitmap.getHeight() * bitmap.getWidth());
                } else if (mMatWidth > 8) {
                    width = (int) (Math.ceil(8f / bitmap.getHeight() * bitmap.getWidth()) * mFDpiValue);
                    mMatLength = (int) Math.ceil(8f / bitmap.getHeight() * bitmap.getWidth());
                } else {
                    // Widths of 8 or less use width minus 1 as the reference and truncate instead
                    // of rounding up.
                    mMatLength = (int) ((mMatWidth - 1f) / bitmap.getHeight() * bitmap.getWidth());
                    width = (int) (mMatLength * mFDpiValue);
                }
            }
            // The converter cursor resets, and the label length is the column count over 8; 200
            // columns give 25.
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = width;
            mPrintLabelLength = (int) (width / 8f);

            // The target bitmap is filled white first, so any area the scaled image does not cover
            // prints blank.
            Bitmap bitmapImage = Bitmap.createBitmap(width, height, bitmap.getConfig());

            int[] arrayColor = new int[width * height];
            int count = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    arrayColor[count] = 0xFFFFFFFF;
                    count++;
                }

            }
            bitmapImage.setPixels(arrayColor, 0, width, 0, 0, width, height);
            Paint newPaint = new Paint();
            Canvas canvas = new Canvas(bitmapImage);

            Rect oldRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The drawn height and bytes per column are set together. For the listed widths, bytes
            // × 8 equals the raster height: 18 × 8 = 144, 16 × 8 = 128, 15 × 8 = 120, 8 × 8 = 64
            // and 6 × 8 = 48, where width 6 draws 32 rows inside the 48.
            int canvasHeight;
            if (mMatWidth == 24) {
                canvasHeight = 144;
                mPerLineByte = 18;
            } else if (mMatWidth == 18) {
                canvasHeight = 128;
                mPerLineByte = 16;
            } else if (mMatWidth == 15) {
                canvasHeight = 120;
                mPerLineByte = 15;
            } else if (mMatWidth == 12 || mMatWidth == 9) {
                canvasHeight = 64;
                mPerLineByte = 8;
            } else if (mMatWidth == 6) {
                canvasHeight = 32;
                mPerLineByte = 6;
            } else {
                canvasHeight = 64;
                mPerLineByte = 8;
            }
            // The image is scaled so its height equals canvasHeight, then centred. A 200 × 64
            // bitmap on a 200 × 64 raster gets scale 1 and lands at left 0, top 0.
            float scale = 1.0f * canvasHeight / bitmap.getHeight();
            int top = (height - (int) (bitmap.getHeight() * scale)) / 2 + mAdjustTop;
            int left = (width - (int) (bitmap.getWidth() * scale)) / 2 + mAdjustLeft;

            Rect newRect = new Rect(left, top, left + (int) (bitmap.getWidth() * scale), top + (int) (bitmap.getHeight() * scale));
            canvas.drawBitmap(bitmap, oldRect, newRect, newPaint);
            canvas.save();
            canvas.restore();
            _imgCnvt.SetImg(bitmapImage);

        } catch (Exception e) {
            // Any failure sets isStop, which doPrint tests after encoding to abort the job.
            e.printStackTrace();
            isStop = true;
        }
    }

    /**
     * 分帧发送数据　每帧500字节打印数据加6字节帧头
     */
    private int transfer(byte[] buf) {

        // Each frame is 506 bytes: a 6-byte header followed by 500 data bytes.
        byte[] _btBuf1 = new byte[506];
        byte[] btTmp = new byte[8];
        _btBuf1[0] = (byte) 0xAA;
        //启动DMA传送
        int pageCount = (buf.length + 499) / 500;
        if (!sendCmdStartTrans((byte) 92, 512, pageCount, _btAnswer)) {
            LogUtil.e("---------------------------》》》》》》》      启动DMA出错");
            return 2;
        }
        //加入一帧数据标识
        for (int i = 0; i < pageCount; i++) {
            _btBuf1[1] = (byte) 0xBB;
            _btBuf1[2] = 0;
            _btBuf1[3] = 0;
            _btBuf1[4] = (byte) i;
            _btBuf1[5] = (byte) pageCount;
            // Full frames copy 500 bytes; the last frame copies only the remainder, 201 bytes in
            // the 1201-byte example.
            if (500 * (i + 1) < buf.length) {
                for (int j = 0; j < 500; j++) {
                    _btBuf1[j + 6] = buf[500 * i + j];
                }
            } else {
                for (int j = 0; j < buf.length - i * 500; j++) {
                    _btBuf1[j + 6] = buf[i * 500 + j];
                }
            }
            // The frame checksum sums bytes 4 to 505, that is the frame index, the frame count and
            // all 500 data bytes, and is stored little-endian in bytes 2 and 3.
            int n = 0;
            for (int P = 4; P < 506; P++) {
                n += _btBuf1[P] & 0x00FF;
            }
            _btBuf1[2] = (byte) n;
            _btBuf1[3] = (byte) (n >> 8);

            try {
                if (!transferFullData(_btBuf1, btTmp, true)) {
                    LogUtil.e(i + "---------------------------》》》》》》》      帧写数据错误");
                    return 2;
                }
            } catch (Exception e) {
                // An exception from transferFullData is only printed, and the next frame is still
                // sent.
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //置满 置就绪
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) {
            LogUtil.e("---------------------------》》》》》》》      置满错误");
            return 2;
        }
        if (_ptControl.BufWaitForPrint == 0) {
            _ptControl.BufWaitForPrint = mDeepness;
        }
        if (_ptFlag.MSTA_REG.BufSta == 1) {
            _ptControl.Buf1Valid = true;
            _ptControl.BufWaitForPrint--;
            if (_ptControl.BufWaitForPrint == 0) {
                _ptControl.PagePrinted++;
            }
        }
        return 1;
    }


    /**
     * Returns true at once if nothing is printing. Otherwise it sends a stop and polls up to 500
     * times, 120 ms apart, for PrtSta 0, returning false on timeout or on a failed inquiry.
     */
    private boolean stopPrint() {

        //Inquiry_STA
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false;
        }
        if (_ptFlag.FSTA_REG.PrtSta == 0) {
            return true;
        }
        //停止打印
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        for (int i = 0; i < 500; i++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //Inquiry_STA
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
     * @param flag true : 如果设备仍在执行命令. 则不报错.
     * @return 是否有错误
     */
    private boolean devCheckErrMsg(boolean flag) {
        // Checks run in a fixed order, MSTA bits before FSTA bits; the first set bit chooses the
        // message and ends the check.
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
            if (!flag) {
                setMsg(R.string.device_busy);
                return true;
            }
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
        if (_ptFlag.FSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }
        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }
        return false;
    }

    /**
     * @return 是否有错误
     */
    private boolean runCheckErrMsg() {
        // Same order as devCheckErrMsg, but without the ComExeSta, sDevBusy and FSTA LabEnd
        // checks.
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
    public boolean getDeviceInfo(StringBuilder printerWidth, StringBuilder printerHeight, StringBuilder deviceSn, StringBuilder printerModel,
                                 StringBuilder printerAddress, StringBuilder printerGetBatchNo) {
        // Every output builder is required; any null gives false before the device is contacted.
        if (printerWidth == null || printerHeight == null || printerModel == null || deviceSn == null || printerAddress == null
                || printerGetBatchNo == null) {
            return false;
        }

        String string;
        byte[] dataByte = new byte[64];

        //Inquiry_STA
        CMD_INQUIRY_STA = 17;
        // A busy device (printing or executing a command) makes the query fail. If the inquiry
        // itself fails, the method carries on.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            if (_ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }
        // After this command the loop waits up to 20 × 100 ms for ComExeSta to return to 0.
        if (!sendCmd((byte) 24, 0, dataByte)) {
            return false;
        }

        //Inquiry_STA
        int i = 20;
        while (i > 0) {
            i--;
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

        //获取打印机的信息
        if (!sendCmd((byte) 48, 0, dataByte)) {
            return false;
        }
        // Whether the 20 bytes at offset 32 contain "LP00" selects the reply layout. That layout
        // has a 20-byte serial and fields from byte 52; the other has a 16-byte serial, with every
        // later field 4 bytes earlier.
        string = byteToString(dataByte, 32, 20);
        if (string.contains("LP00")) {
            firmwareVersion = 1;
            printerModel.append(byteToString(dataByte, 22, 10));
            deviceSn.append(byteToString(dataByte, 32, 20));
            printerWidth.append((dataByte[52] & 0xFF) + ((dataByte[53] & 0xFF) << 8));
            printerHeight.append((dataByte[54] & 0xFF) + ((dataByte[55] & 0xFF) << 8));
            // Four bytes are combined little-endian, only the low 16 bits are kept, and the result
            // is divided by 8; bytes 0x40 0x01 give 320, appended as 40.
            printerGetBatchNo.append((((dataByte[56] & 0xFF) + ((dataByte[57] & 0xFF) << 8) + (dataByte[58] << 16) + (dataByte[59] << 24)) & 0x0000FFFF) / 8);
            printerAddress.append((((dataByte[60] & 0xFF) + ((dataByte[61] & 0xFF) << 8) + (dataByte[62] << 16) + (dataByte[63] << 24)) & 0x0000FFFF) / 8);
        } else {
            firmwareVersion = 0;
            printerModel.append(byteToString(dataByte, 22, 10));
            deviceSn.append(byteToString(dataByte, 32, 16));
            printerWidth.append((dataByte[48] & 0xFF) + ((dataByte[49] & 0xFF) << 8));
            printerHeight.append((dataByte[50] & 0xFF) + ((dataByte[51] & 0xFF) << 8));
            printerGetBatchNo.append((((dataByte[52] & 0xFF) + ((dataByte[53] & 0xFF) << 8) + (dataByte[54] << 16) + (dataByte[55] << 24)) & 0x0000FFFF) / 8);
            printerAddress.append((((dataByte[56] & 0xFF) + ((dataByte[57] & 0xFF) << 8) + (dataByte[58] << 16) + (dataByte[59] << 24)) & 0x0000FFFF) / 8);
        }
        // Model and serial are also stored on the current device object, so other code can read
        // them without querying again.
        PrintManager.getInstance().getBaseDevice().setPrinterName(printerModel.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(deviceSn.toString());
        return true;
    }

}
