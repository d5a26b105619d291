/*
 * Prints label images on a label printer over a command/status protocol. Each bitmap is drawn
 * centred on a 64-row white strip, split into packets of at most 440 columns, and each packet gets
 * a 14-byte header and checksum. Packets are queued in mEncodeLis, and doPrint removes them from
 * the head, sending each in 500-byte chunks whenever the device reports its buffer not full. Four
 * parallel lists plus mDataHandleEnd are shared between the encoding side and the sending loop;
 * doPrint must store the print settings before triggering encoding, because encoding reads them.
 * getDeviceInfo reads a 64-byte device answer in one of two field layouts.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LP5125TKEPrint extends BasePrint{
    private int mMatLength;                                   //物料长度
    /**
     * Columns per unit of label length: every column count below is mMatLength * 8, so a length of
     * 50 gives 400 columns.
     */
    private final float mFDpiValue = 8;                       //分辨率
    private PrintingControl _ptControl = new PrintingControl(); //标贴控制
    private int mPrintPageCnt = 0;                            //打印总页数
    private boolean mSavePaper = false;                       //节约模式
    private ImgConverter _imgCnvt = new ImgConverter();       //图片转换类
    private int mFirstCut = 0;                                //先切模式
    /**
     * Upper bound on the drawn image height in rows; doPrint resets it to 80 and lowers it to 64
     * when the version string reads "2.0" or "2.1".
     */
    private int fMaxDotValue = 80;                            //最大打印点
    private byte[] _btBuf = null;                             //buff
    private final int mBufLength = 4000;                      //buff长度
    private int mAdjustLeft = 0;                              //左右调节
    private int mAdjustTop = 0;                               //上下调节
    private boolean mIsAutoLength = false;                    //自适应长度
    private int mMatWidth =12;                             //物料宽度
    private int mDeepness = 4;                                //打印黑度
    private int mCutType = 0;                                 //切刀类型
    private int mPrintLabelLength = 0;                        //当前页标贴长度
    /**
     * Bytes per column slot in a packet; initImageData overwrites it with 8 before every image, so
     * packets are laid out at 8 bytes per column.
     */
    private int mPerLineByte = 9;                             //每行数据
    private final int MAX_COLUMN_PER_BUF = 440;               //每包最大列数
    /**
     * mPageBufferCnt and mPageLength get one entry per image, and only after all of that image's
     * packets are queued; doPrint uses the count to tell when a page has been fully sent.
     */
    private List<Integer> mPageBufferCnt;                     //每页buffer数量
    private List<Integer> mPageLength;                        //每页标贴长度
    /**
     * Parallel to mEncodeLis: entry i is the number of meaningful bytes in packet i, which
     * transfer reads from the head; both lists must be appended and removed together or the
     * lengths pair with the wrong packets.
     */
    private List<Integer> mImageByteLength;                   //每包数据长度
    private List<byte[]> mEncodeLis;                          //编码数据列表
    /**
     * False while initEncodeData runs and true after it; the send loop in doPrint keeps polling
     * until this is true and the queue is empty.
     */
    private volatile boolean mDataHandleEnd = false;          //数据处理结束标志

    public LP5125TKEPrint(){
        // The lists are wrapped as synchronized so that one thread can fill them while the send
        // loop reads and removes from them.
        mEncodeLis = Collections.synchronizedList(new ArrayList<byte[]>());
        mImageByteLength = Collections.synchronizedList(new ArrayList<Integer>());
        mPageBufferCnt = Collections.synchronizedList(new ArrayList<Integer>());
        mPageLength = Collections.synchronizedList(new ArrayList<Integer>());
    }

    /**
     * Runs one whole job: reset the counters, check the device, start encoding, wait for the
     * device to go idle, send the start command, then drain the packet queue and finally wait
     * until the device stops printing. It returns false on stop request, error or timeout, with a
     * message set through setMsg where one applies.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matLength,
                      int diffOinch, int width, int length, int thickness,int OffsetX,
                      int deepness,int cutmode, float linespeed, int cutPaper,
                      int labelgap, boolean savePaper, int firstCut,
                      boolean isoneByone, int dpi, int pageType,
                      int printmode, int ignoreInch, List<PrintPageData> printPageDataList)  {
        super.doPrint(isAutoLength,matWidth, matLength, diffOinch, width, length, thickness,OffsetX,
                deepness,cutmode, linespeed, cutPaper, labelgap, savePaper, firstCut,
                isoneByone, dpi, pageType, printmode, ignoreInch,printPageDataList);
        // 停止标记
        isStop = false;
        // 打印标贴总长度
        printTotalLength = 0;
        // 打印成功页数
        printSuccessPageCnt = 0;
        // 打印错误信息
        printError = 0;

        // An empty job is rejected before any command is sent.
        if (printPageDataList.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        mSavePaper = savePaper;
        mFirstCut = firstCut;
        mAdjustLeft = 0;
        mAdjustTop = 0;
        mMatWidth = (int)matWidth;
        mIsAutoLength = isAutoLength;
        mMatLength = matLength;
        mDeepness = deepness;
        mPrintPageCnt = 0;
        // 计算打印总页数
        for (int i = 0; i < printPageDataList.size(); i++) {
            // Expected page count is copies × bitmaps × repeats summed per entry; for example, two
            // entries of (copy 2, 3 bitmaps, repeat 1) and (copy 1, 1 bitmap, repeat 4) give 6 + 4
            // = 10. initLZMAData compares against this value to mark the last page.
            PrintPageData tpPrintPageData = printPageDataList.get(i);
            // 每页打印张数 = 份数*重复*bitmap列表
            mPrintPageCnt += tpPrintPageData.getCopy() * tpPrintPageData.getPrintBitmap().size() * tpPrintPageData.getRepeat();
        }
        fMaxDotValue = 80;
        // 固件版本为2.0或2.1时最大打印点为64
        if (sendCmd((byte) 23, 0, _btAnswer)) {
            // Three characters from offset 22 of the answer are compared as text; any other value
            // keeps the limit at 80.
            String fw_version = new String(_btAnswer, 22, 3);
            if (fw_version.equals("2.0")||fw_version.equals("2.1")) {
                fMaxDotValue = 64;
            }
        }
        // Modes 0 to 3 map to the same cut type; any other value leaves mCutType as set by an
        // earlier job.
        switch (cutmode) {
            case 0:
                mCutType = 0;
                break;
            case 1:
                mCutType = 1;
                break;
            case 2:
                mCutType = 2;
                break;
            case 3:
                mCutType = 3;
                break;
        }
        if (isStop) {
            return false;
        }
        // 发送APP数据执行指令
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
            return false;
        }
        if (isStop) {
            return false;
        }
        // Encoding is started only after the device check succeeds, so it runs with the settings
        // stored above.
        handleAsyncLZMAData(printPageDataList, cutmode);

        // Up to 10 polls 100 ms apart (about 1 s) for the device component to become idle; if it
        // is printing, a stop command is sent first. If it never goes idle, the loop simply ends
        // and devCheckErrMsg reports the busy flag.
        int timeCnt = 10;
        // 检查数据是否收到 10*100=1000ms = 1s
        while (timeCnt > 0) {
            // 停止打印
            if (isStop) {
                return false;
            }
            --timeCnt;
            // 查询数据是否接收完成
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                return false;
            // 判断是否在打印,是正在打印，则关闭打印
            if (_ptFlag.FSTA_REG.PrtSta == 1)
                sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
            // 组件空闲则退出等待
            if (_ptFlag.MSTA_REG.ComExeSta == 0)
                break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Checks the flags from the last status answer received in the loop above.
        if (devCheckErrMsg()) {
            return false;
        }
        if (isStop) {
            return false;
        }
        // 发送开始打印指令
        if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
            setMsg(R.string.start_print_fail);
            return false;
        }
        // 获取编码结果
        int cntwait = 100;
        // 获取到打印数据列表为空,在while循环中等待
        while (true) {
            // Waits up to 100 × 20 ms = 2 s for the first encoded packet; after that, it proceeds
            // even if the queue is still empty, and the send loop keeps waiting on mDataHandleEnd.
            if (mEncodeLis.size() != 0)
                break;
            if (cntwait <= 0) {
                break;
            }
            --cntwait;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //打印停止标志
        if (isStop) {
            // 停止打印
            stopPrint();
            return false;
        }
        try {
            // bufferIdx counts packets sent for the current page and pageIdx indexes
            // mPageBufferCnt and mPageLength; for example, with counts [2, 1], the second
            // successful send completes page 0 and the third completes page 1.
            int bufferIdx = 0;
            int pageIdx = 0;
            // 循环发送打印列表中的数据
            while (mEncodeLis.size() > 0 || !mDataHandleEnd) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Nothing is queued yet, so the loop waits 20 ms again until encoding adds data or
                // finishes.
                if (mEncodeLis.size() == 0)
                    continue;
                if (isStop) {
                    // 停止打印
                    stopPrint();
                    return false;
                }
                // 查询状态
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 查询状态失败，再来一次
                    if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                        return false;
                }
                // 检查错误
                if (runCheckErrMsg())
                    return false;
                // 开始传送剩余数据 0 未满 1 已满
                if (_ptFlag.MSTA_REG.BufSta == 0) {
                    // A packet is sent only when the status just read shows BufSta 0 (buffer not
                    // full); otherwise the same head packet is retried on the next pass.
                    byte[] temp = mEncodeLis.get(0);
                    if (temp == null)
                        continue;
                    // 执行数据传输 1 =》 打印数据传输和打印成功
                    if (transfer(temp) == 1) {
                        // 取完数据删除
                        mEncodeLis.remove(0);
                        // The length entry is removed together with its packet so that transfer
                        // keeps reading the length for the current head.
                        mImageByteLength.remove(0);
                        ++bufferIdx;
                        // The page's count is added only once all its packets are queued, so the
                        // completion check is skipped until that entry exists.
                        if (mPageBufferCnt.size() <= pageIdx) {
                            continue;
                        }
                        // buffer记数相等表示打印完成
                        if (bufferIdx == mPageBufferCnt.get(pageIdx)) {
                            // The page length is added to the total only when its entry exists;
                            // bufferIdx is reset either way.
                            if (mPageLength.size() > pageIdx) {
                                // 打印标贴总长度记数
                                printTotalLength += mPageLength.get(pageIdx);
                                // 打印页数累加
                                ++pageIdx;
                                // 打印成功页数累加
                                ++printSuccessPageCnt;
                            }
                            // buff累计数据清空
                            bufferIdx = 0;
                        }
                    } else {
                        // 停止打印
                        stopPrint();
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 停止打印
            stopPrint();
            return false;
        }

        // 打印完毕，返回主程序
        return finishedPrint();
    }
    /**
     * 异步处理图片数据
     */
    @Override
    public void asyncLZMAData(List<PrintPageData> printPageDataList, int cutpaper) {
        // The flag is lowered before encoding and raised after it returns, so doPrint treats the
        // data as complete only once every image is queued.
        super.asyncLZMAData(printPageDataList, cutpaper);
        // 数据结束标志
        mDataHandleEnd = false;
        initEncodeData(printPageDataList, cutpaper);
        mDataHandleEnd = true;
    }

    /**
     * 处理打印数据
     */
    @Override
    public void initEncodeData(List<PrintPageData> printPageDataList, int cutpaper) {
        // 清空list
        mEncodeLis.clear();
        // Clearing all four lists together keeps their indexes aligned for the new job.
        mImageByteLength.clear();
        mPageBufferCnt.clear();
        mPageLength.clear();
        // 创建byte[]
        if (_btBuf == null) {
            _btBuf = new byte[4000];
        }
        // 标贴份数
        int copy = 1;
        // 是否一张一张出纸
        boolean isOneByOne = true;
        // Copy count and the one-by-one setting come only from the first entry and apply to every
        // entry.
        if (printPageDataList.size() > 0) {
            isOneByOne = printPageDataList.get(0).isOneByOne();
            copy = printPageDataList.get(0).getCopy();
        }
        // 初始化并转换BitMap
        // 一张一张出纸
        if (isOneByOne) {
            // One-by-one order puts copies outermost; for bitmaps A and B with repeat 2 and copy
            // 2, priority 1 yields A B A B A B A B and any other priority yields A A B B A A B B.
            for (int m = 0; m < copy; m++) {
                for (int i = 0; i < printPageDataList.size(); i++) {
                    PrintPageData tpPrintPageData = printPageDataList.get(i);
                    int priority = tpPrintPageData.getPriority();
                    int repeat = tpPrintPageData.getRepeat();
                    List<Bitmap> bitMapList = tpPrintPageData.getPrintBitmap();
                    // 优先打印一条标贴的重复份数
                    if (priority == 1) {
                        for (int j = 0; j < repeat; j++) {
                            for (int k = 0; k < bitMapList.size(); k++) {
                                Bitmap temp = bitMapList.get(k);
                                // With cutpaper 0, each entry's last image in its last repeat of
                                // the final copy gets cut type 1, and every other image gets 0;
                                // the value is read by initLZMAData when it builds the page
                                // header.
                                if (cutpaper == 0) {
                                    // 最后一张图使用切刀类型1，其它为0
                                    if (k == bitMapList.size() - 1 && j == repeat - 1 && m == copy - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                initLZMAData(temp);
                            }
                        }
                    } else {
                        // 优先打印一个标贴内容
                        for (int k = 0; k < bitMapList.size(); k++) {
                            Bitmap temp = bitMapList.get(k);
                            for (int j = 0; j < repeat; j++) {
                                if (cutpaper == 0) {
                                    // 最后一张图使用切刀类型1，其它为0
                                    if (k == bitMapList.size() - 1 && j == repeat - 1 && m == copy - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                initLZMAData(temp);
                            }
                        }
                    }
                }
            }
        } else {
            // Here copies are innermost and mCutType is left as doPrint set it; for A and B with
            // repeat 2 and copy 2, priority 1 yields A A B B A A B B and otherwise A A A A B B B
            // B.
            for (int i = 0; i < printPageDataList.size(); i++) {
                PrintPageData tpPrintPageData = printPageDataList.get(i);
                int priority = tpPrintPageData.getPriority();
                int repeat = tpPrintPageData.getRepeat();
                List<Bitmap> bitMapList = tpPrintPageData.getPrintBitmap();
                // 优先打印一条标贴的重复份数
                if (priority == 1) {
                    for (int j = 0; j < repeat; j++) {
                        for (int k = 0; k < bitMapList.size(); k++) {
                            Bitmap temp = bitMapList.get(k);
                            for (int m = 0; m < copy; m++) {
                                initLZMAData(temp);
                            }
                        }
                    }
                } else {
                    // 优先打印一个标贴内容
                    for (int k = 0; k < bitMapList.size(); k++) {
                        Bitmap temp = bitMapList.get(k);
                        for (int j = 0; j < repeat; j++) {
                            for (int m = 0; m < copy; m++) {
                                initLZMAData(temp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns one bitmap into a page of packets and queues each one with its byte length, then
     * records the page's packet count and label length.
     */
    @Override
    public void initLZMAData(Bitmap bitmap) {
        // Must run first: it sets mPerLineByte and, with auto length, mMatLength, which the column
        // count below depends on.
        initImageData(bitmap);
        _ptControl.CurrentFrame = 0;
        _ptControl.ColumnLeft = (int) (mMatLength * mFDpiValue);
        int nBufCnt = 0;
        // Loops until every column is consumed; for a length of 100 (800 columns), the first
        // packet takes 440 columns, leaving 360, and the second packet takes the rest and ends the
        // page.
        while (_ptControl.CurrentFrame != (int) (mMatLength * mFDpiValue)) {
            byte[] temptData = new byte[mBufLength];
            Arrays.fill(temptData, (byte) 0);
            _ptControl.FrameTransferred = 0;
            // 每列字节数
            int byteLine = mPerLineByte;
            // 初始化PAGE_REG_BITs
            PAGE_REG_BITS tPageInfo = new PAGE_REG_BITS();
            if (_ptControl.CurrentFrame == 0) {
                // 标贴图片第一列
                tPageInfo.PageSt = 1;
            }
            tPageInfo.Cut = mCutType;
            tPageInfo.Nodu = mDeepness;
            tPageInfo.Mat = 1;
            tPageInfo.Savepaper = mSavePaper?1:0;
            tPageInfo.FirstCut = mFirstCut;
            // 数据字节数（含14字节包头）
            int byteColumn = 14;
            // A full packet carries 440 columns, written at offsets 4 and 5 as 0xB8, 0x01 (0x01B8
            // = 440), and column i is copied to offset 14 + 8 × i.
            if (_ptControl.ColumnLeft > 440) {
                // 剩余列数
                _ptControl.ColumnLeft -= 440;
                // 本包列数 440
                temptData[4] = (byte) 0xB8;
                temptData[5] = 0x01;
                for (int i = 0; i < 440; i++) {
                    try {
                        byte[] temp = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                        if (temp == null)
                            continue;
                        System.arraycopy(temp, 0, temptData, byteLine * i + 14, temp.length);
                        ++_ptControl.CurrentFrame;
                        byteColumn += temp.length;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } else {
                // The final packet of an image is marked as page end, and its column count is
                // written little-endian at offsets 4 and 5.
                tPageInfo.PageEnd = 1;
                // Marks job end when the number of completed images reaches the expected count
                // minus one; with 3 expected pages, the third image sees 2 completed entries and
                // sets PrtEnd.
                if (mPageBufferCnt.size() >= mPrintPageCnt - 1) {
                    tPageInfo.PrtEnd = 1;
                }
                temptData[4] = (byte) (_ptControl.ColumnLeft);
                temptData[5] = (byte) (_ptControl.ColumnLeft >> 8);
                for (int i = 0; i < _ptControl.ColumnLeft; i++) {
                    byte[] temp = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (temp != null) {
                        System.arraycopy(temp, 0, temptData, byteLine * i + 14, temp.length);
                        byteColumn += temp.length;
                    }
                    ++_ptControl.CurrentFrame;
                }
            }
            // Header layout: checksum at 0–1, two PAGE_REG bytes at 2–3, column count at 4–5,
            // bytes per column at 6, and fixed bytes at 8–13.
            byte[] temp = tPageInfo.toByteArray();
            // 拷贝PAGE_REG到data里
            System.arraycopy(temp, 0, temptData, 2, 2);
            temptData[6] = (byte) byteLine;
            temptData[8] = 0x01;
            temptData[9] = 0x00;
            temptData[10] = 0x01;
            temptData[11] = 0;
            temptData[12] = 0;
            temptData[13] = 0;
            // Total packet length is columns × bytes per column + 14; for 440 columns at 8 bytes,
            // that is 3534.
            short vlen = (short) ((temptData[5] & 0xff) << 8);
            vlen = (short) (vlen + (short) (temptData[4] & 0xff));
            vlen = (short) (vlen * (short) (byteLine & 0xff));
            vlen = (short) (vlen + 14);

            // 校验和：包头字节加上每256字节的最后一个字节
            short veri = 0;
            // The checksum sums header bytes 2 to 13 as unsigned values.
            for (int i = 2; i < 14; i++) {
                veri = (short) (veri + (short) (temptData[i] & 0xff));
            }
            // It also adds the last byte of each complete 256-byte block; 3534 / 256 = 13, so
            // bytes 255, 511, … up to 3327 are included.
            int datav = vlen / 256;
            if (datav > 0) {
                for (int i = 0; i < datav; i++) {
                    veri = (short) (veri + (short) (temptData[256 * (i + 1) - 1] & 0xff));
                }
            }
            // The checksum is stored little-endian in the first two bytes, after all other header
            // bytes are final.
            temptData[0] = (byte) veri;
            temptData[1] = (byte) (veri >> 8);

            // 添加编码数据
            mEncodeLis.add(temptData);
            // 添加每次数据长度
            mImageByteLength.add(byteColumn);
            ++nBufCnt;
        }
        // 添加buffer记录
        mPageBufferCnt.add(nBufCnt);
        // mPrintLabelLength was set by initImageData for this same bitmap.
        mPageLength.add(mPrintLabelLength);
    }

    // 等待打印完成
    private boolean finishedPrint() {
        // 是否在打印中
        while (_ptFlag.FSTA_REG.PrtSta == 1) {
            // 是否停止打印
            if (isStop)
                return false;
            // Polls every 500 ms with no upper limit; it ends only when printing stops, a stop is
            // requested or a status query fails.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 再次刷新状态
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                return false;
        }
        // After the loop, PrtSta is no longer 1; only a value of 0 counts as success.
        return _ptFlag.FSTA_REG.PrtSta != 0 ? false : true;
    }

    // 初始化图片
    private void initImageData(Bitmap bitmap) {
        // Renders the bitmap into a white strip 64 rows high and (length × 8) columns wide, scaled
        // and centred, and hands it to the image converter. Exceptions are only printed, so on
        // failure the converter keeps its previous image.
        try {
            // 标贴图片总列数
            int fTempColumn = (int) (mMatLength * mFDpiValue);
            mPerLineByte = 8;
            // Auto length derives the label length from the aspect ratio; with width 12 and a
            // 640×64 bitmap, ceil(8 / 64 × 640) = 80, giving 640 columns.
            if (mIsAutoLength) {
                int tw = 0;
                double dw = 0;
                if (mMatWidth > 9) {
                    dw = Math.ceil(8f / bitmap.getHeight() * bitmap.getWidth());
                    tw = (int) dw;
                } else {
                    // Widths of 8 or less use (width − 1) and truncate, so width 6 with a 500×100
                    // bitmap gives 5 / 100 × 500 = 25; width 9 uses 7 and rounds up.
                    if(mMatWidth <= 8){
                        tw = (int) (((float) mMatWidth - 1f) / bitmap.getHeight() * bitmap.getWidth());
                    } else {
                        dw = Math.ceil(7f / bitmap.getHeight() * bitmap.getWidth());
                        tw = (int) dw;
                    }

                }
                mMatLength = tw;
                // 标贴图片总列
                fTempColumn = (int) (mMatLength * mFDpiValue);
            }
            // 标贴图片列到控制参数中
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = fTempColumn;
            // 当前页标贴长度
            mPrintLabelLength = (int) (fTempColumn / mFDpiValue);
            // 初始化当前页的像素点
            Bitmap tempBitmap = Bitmap.createBitmap(fTempColumn, 64, bitmap.getConfig());
            // Every pixel is set to 0xFFFFFFFF before drawing, so areas the scaled image does not
            // cover stay white.
            int[] tpIntArray = new int[fTempColumn * 64];
            for (int i = 0; i < 64; i++) {
                for (int j = 0; j < fTempColumn; j++) {
                    tpIntArray[i * fTempColumn + j] = 0xffffffff;
                }
            }
            tempBitmap.setPixels(tpIntArray, 0, fTempColumn, 0, 0, fTempColumn, 64);
            final Paint paint = new Paint();
            final Canvas canvas = new Canvas(tempBitmap);
            // 源图区域
            Rect rec1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Target image height in rows is chosen by material width (12 → 64, 9 → 56, 6 → 40,
            // others → fMaxDotValue), capped by fMaxDotValue, then turned into a scale factor by
            // dividing by the bitmap height.
            float scale = fMaxDotValue;
            if (mMatWidth == 12) {
                scale = 64;
            } else if (mMatWidth == 9) {
                scale = 56;
            } else if (mMatWidth == 6) {
                scale = 40;
            } else {
                scale = fMaxDotValue;
            }
            scale = Math.min(scale, fMaxDotValue);
            scale = scale / bitmap.getHeight();
            // 比较总长度,根据当前页长度进行优化
            if (!mIsAutoLength) {
                // With a fixed length, a bitmap wider than the label is scaled down to fit the
                // label's width when the height-based factor would be larger.
                if (fTempColumn < bitmap.getWidth()) {
                    scale = Math.min(scale, fTempColumn / (bitmap.getWidth() * 1f));
                }
            }

            // 居中偏移
            int offy = (64 - (int) (bitmap.getHeight() * scale)) / 2;
            // Centring example: width 12, 800×100 bitmap, length 50 (400 columns); 64 / 100 = 0.64
            // would give 512 columns, so the scale drops to 0.5, drawing 400×50 at offy (64 − 50)
            // / 2 = 7 and offx 0. doPrint sets both adjustments to 0.
            offy += mAdjustTop;
            int offx = (fTempColumn - (int) (bitmap.getWidth() * scale)) / 2;
            offx += mAdjustLeft;
            // The destination rectangle uses the truncated scaled size, so the source is stretched
            // to exactly that pixel area.
            Rect rec2 = new Rect(offx, offy
                    , offx + (int) (bitmap.getWidth() * scale)
                    , offy + (int) (bitmap.getHeight() * scale)
            );
            // 绘制
            canvas.drawBitmap(bitmap, rec1, rec2, paint);
            canvas.save();
            canvas.restore();
            // 设置Bitmap进行位图转换
            _imgCnvt.SetImg(tempBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据传输，传送每包数据长度为500
     *
     * @return 1 =》 打印数据传输和打印成功 2 =》 传输数据出错
     */
    private int transfer(byte[] bytes) {
        // Sends one queued packet in 500-byte chunks and then reads the buffer status. It returns
        // 1 on success and 2 when a command or chunk fails; the byte count comes from the head of
        // mImageByteLength, which doPrint keeps aligned with the packet it passes.
        int nImageByteCount = 0;
        if (mImageByteLength.size() > 0) {
            nImageByteCount = mImageByteLength.get(0);
        } else {
            nImageByteCount = bytes.length;
        }

        // 计算数据包总数量
        int nWriteCount = (nImageByteCount + 500 - 1) / 500;
        // 数据包缓冲
        byte[] temp = new byte[506];
        byte[] sta = new byte[8];
        // Announces the chunk count before sending; 3534 bytes give (3534 + 499) / 500 = 8 chunks.
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, nWriteCount, _btAnswer)) {
            return 2;
        }
        // 分片发送数据
        for (int m = 0; m < nWriteCount; m++) {
            Arrays.fill(temp, (byte) 0);
            // 包头
            temp[0] = (byte) 0xAA;
            // The second chunk header byte alternates between 0x06 on even chunk indexes and 0x07
            // on odd ones.
            if (m % 2 == 1)
                temp[1] = 0x07;
            else
                temp[1] = 0x06;
            // 和校验
            temp[2] = 0x00;
            temp[3] = 0x00;
            // 数据包序号
            temp[4] = (byte) m;
            // 数据包总数量
            temp[5] = (byte) nWriteCount;
            // Full chunks copy 500 bytes; the last copies the remainder, which is 34 bytes for the
            // eighth chunk of 3534. A length that is an exact multiple of 500 also lands here and
            // copies 500 bytes.
            if (((m + 1) * 500) < nImageByteCount) {
                for (int i = 0; i < 500; i++) {
                    // 数据
                    temp[i + 6] = bytes[m * 500 + i];
                }
            } else {
                for (int i = 0; i < (nImageByteCount - m * 500); i++) {
                    // 最后一包剩余数据
                    temp[i + 6] = bytes[m * 500 + i];
                }
            }
            // The chunk checksum sums unsigned bytes 4 to 505, covering index, count and the
            // zero-padded payload, and is stored little-endian at offsets 2 and 3.
            int veri = 0;
            for (int i = 4; i < 506; i++) {
                veri += temp[i] & 0xff;
            }
            // 校验码
            temp[2] = (byte) veri;
            temp[3] = (byte) (veri >> 8);

            // 发送数据包
            if (!transferFullData(temp, sta, true)) {
                return 2;
            }
        }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // After a 50 ms pause, the status is refreshed so that MSTA_REG.BufSta reflects this
        // packet.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0))
            return 2;

        // 空闲状态
        if (_ptControl.BufWaitForPrint == 0) {
            // An idle counter is restarted at mDeepness; each reported full buffer decrements it,
            // and reaching 0 counts one printed page in _ptControl.
            _ptControl.BufWaitForPrint = mDeepness;
        }

        // 接收完成
        if (_ptFlag.MSTA_REG.BufSta == 1) {
            _ptControl.Buf1Valid = true;
            --_ptControl.BufWaitForPrint;
            if (_ptControl.BufWaitForPrint == 0) {
                ++_ptControl.PagePrinted;
            }
        }

        // The result does not depend on BufSta; any failure has already returned 2.
        return 1;
    }

    /**
     * 检查设备状态（打印前）
     */
    private boolean devCheckErrMsg() {
        // 标贴盒错误
        if (_ptFlag.MSTA_REG.LabRwErr != 0) {
            // Flags are checked in a fixed order and only the first set flag's message is shown;
            // this pre-print check also rejects a busy component, which runCheckErrMsg does not.
            setMsg(R.string.paste_box_error);
            return true;
        }
        // 标贴余量为零
        if (_ptFlag.MSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }
        // 物料型号错误
        if (_ptFlag.MSTA_REG.LabXhErr != 0) {
            setMsg(R.string.paste_box_type_error);
            return true;
        }
        // 系统错误
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            setMsg(R.string.firmware_error);
            return true;
        }
        // 组件忙
        if (_ptFlag.MSTA_REG.ComExeSta != 0) {
            setMsg(R.string.device_busy);
            return true;
        }
        // 打印机顶盖未合上
        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }
        // 标贴未贴好
        if (_ptFlag.FSTA_REG.LabFixErr != 0) {
            setMsg(R.string.label_not_fix);
            return true;
        }
        // 打印过程中刀切错误
        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }
        return false;
    }

    /**
     * 检查设备状态（打印中）
     */
    private boolean runCheckErrMsg() {
        // 标贴盒错误
        if (_ptFlag.MSTA_REG.LabRwErr != 0) {
            // Same checks as before printing, except the component-busy flag, which is expected to
            // be set while data is being sent.
            setMsg(R.string.paste_box_error);
            return true;
        }
        // 标贴余量为零
        if (_ptFlag.MSTA_REG.LabEnd != 0) {
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }
        // 物料型号错误
        if (_ptFlag.MSTA_REG.LabXhErr != 0) {
            setMsg(R.string.paste_box_type_error);
            return true;
        }
        // 系统错误
        if (_ptFlag.MSTA_REG.SysErr != 0) {
            setMsg(R.string.firmware_error);
            return true;
        }
        // 打印机顶盖未合上
        if (_ptFlag.FSTA_REG.CoverOpen != 0) {
            setMsg(R.string.top_cover_not_closed);
            return true;
        }
        // 标贴未贴好
        if (_ptFlag.FSTA_REG.LabFixErr != 0) {
            setMsg(R.string.label_not_fix);
            return true;
        }
        // 打印过程中刀切错误
        if (_ptFlag.FSTA_REG.qCutErr != 0) {
            setMsg(R.string.cutter_error);
            return true;
        }
        return false;
    }

    /**
     * 停止打印
     */
    private boolean stopPrint() {
        // 检查打印状态是否为空闲
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            // Returns true at once if the device is already idle; otherwise it sends a stop
            // command and polls.
            return false;
        }
        // 空闲则返回
        if (_ptFlag.FSTA_REG.PrtSta == 0)
            return true;
        // 非空闲发送指令停止
        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false;
        }
        // Polls up to 500 times, 120 ms apart (about 60 s), and returns false if printing has not
        // stopped by then.
        for (int i = 0; i < 500; i++) {
            // 等待打印完成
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

    /**
     * 获取打印机设备信息
     */
    @Override
    public boolean getDeviceInfo(StringBuilder DevType, StringBuilder DevVers,
                                 StringBuilder DevGuid, StringBuilder DevName,
                                 StringBuilder MatLength, StringBuilder MatWidth) {
        // Fills the six builders from the device's 64-byte answer, stores name and serial on the
        // base device, and sets firmwareVersion to 0 or 1 by layout; all builders must be
        // non-null.
        if (DevType == null || DevVers == null || DevName == null
                || DevGuid == null || MatLength == null || MatWidth == null) {
            return false;
        }
        // The inquiry code is changed for every later status query made with CMD_INQUIRY_STA on
        // this instance.
        CMD_INQUIRY_STA = 17;
        byte[] temp = new byte[64];
        // A device that is printing or busy is rejected; if the status query itself fails, the
        // method carries on.
        if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
            if (_ptFlag.FSTA_REG.PrtSta == 1 || _ptFlag.MSTA_REG.ComExeSta == 1)
                return false;
        if (!sendCmd((byte) 24, 0, temp)) {
            return false;
        }
        // Waits up to 20 × 100 ms for the component to go idle, but continues after the 20 tries
        // even if it has not.
        int repCnt = 20;
        while (repCnt > 0) {
            --repCnt;
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                return false;
            if (_ptFlag.MSTA_REG.ComExeSta == 0)
                break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!sendCmd((byte) 48, 0, temp))
            return false;

        // The version check is made only for devices whose alias matches one specific string; with
        // "2.0" or "2.1" it forces the newer layout.
        boolean hasUpdate = false;
        String devAlias = PrintManager.getInstance().getBaseDevice().getPrinterAlias();
        if (devAlias != null && devAlias.equals("LP100BT")) {
            if (sendCmd((byte) 23, 0, _btAnswer)) {
                String ver = new String(_btAnswer, 22, 3);
                if (ver.equals("2.0") || ver.equals("2.1")) {
                    hasUpdate = true;
                }
            }
        }

        // The newer layout has a 20-byte serial at 32–51 with the fields after it shifted four
        // bytes later; both layouts read the name from bytes 22–31.
        if (byteToString(temp, 32, 20).contains("LP00") || hasUpdate) {
            firmwareVersion = 1;
            DevName.append(byteToString(temp, 22, 10));
            DevGuid.append(byteToString(temp, 32, 20));
            int DevTypeCode = (temp[52] & 0xff) + ((temp[53] & 0xff) << 8);
            DevType.append(DevTypeCode);
            int DevVerCode = (temp[54] & 0xff) + ((temp[55] & 0xff) << 8);
            DevVers.append(DevVerCode);
            // Only the low 16 bits of the little-endian 32-bit value are kept, then divided by 8;
            // a raw value of 96 gives 12.
            int DevMatWidth = (temp[56] & 0xff) + ((temp[57] & 0xff) << 8) + ((temp[58] & 0xff) << 16) + ((temp[59] & 0xff) << 24);
            DevMatWidth = DevMatWidth & 0xFFFF;
            MatWidth.append(DevMatWidth / 8);
            int DevMatLength = (temp[60] & 0xff) + ((temp[61] & 0xff) << 8) + ((temp[62] & 0xff) << 16) + ((temp[63] & 0xff) << 24);
            DevMatLength = DevMatLength & 0xFFFF;
            MatLength.append(DevMatLength / 8);

        } else {
            // The older layout has a 16-byte serial, with type at 48–49, version at 50–51, width
            // at 52–55 and length at 56–59.
            firmwareVersion = 0;
            DevName.append(byteToString(temp, 22, 10));
            DevGuid.append(byteToString(temp, 32, 16));
            int DevTypeCode = (temp[48] & 0xff) + ((temp[49] & 0xff) << 8);
            DevType.append(DevTypeCode);
            int DevVerCode = (temp[50] & 0xff) + ((temp[51] & 0xff) << 8);
            DevVers.append(DevVerCode);
            int DevMatWidth = (temp[52] & 0xff) + ((temp[53] & 0xff) << 8) + ((temp[54] & 0xff) << 16) + ((temp[55] & 0xff) << 24);
            DevMatWidth = DevMatWidth & 0xFFFF;
            MatWidth.append(DevMatWidth / 8);
            int DevMatLength = (temp[56] & 0xff) + ((temp[57] & 0xff) << 8) + ((temp[58] & 0xff) << 16) + ((temp[59] & 0xff) << 24);
            DevMatLength = DevMatLength & 0xFFFF;
            MatLength.append(DevMatLength / 8);
        }
        // Name and serial are copied to the shared device object after the builders are filled.
        PrintManager.getInstance().getBaseDevice().setPrinterName(DevName.toString());
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(DevGuid.toString());
        return true;
    }

}
