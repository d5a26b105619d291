/*
 * Drives one label printer over a command-and-status protocol. doPrint checks and readies the
 * device, then walks the job's pages and hands each bitmap to printBitmap. printImage redraws the
 * bitmap into a white canvas through initImageData, then alternates status polls with transfer.
 * transfer packs up to 440 columns into a checksummed buffer and sends it in 500-byte packets. The
 * shared _ptControl tracks the current column and the columns left, and mPrintPageCnt counts pages
 * down so the last transfer and finishedPrint know when the job ends; getDeviceInfo separately
 * reads the device's parameter block and parses it in one of two layouts.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * D15T系列打印机的实现类
 */
public class D15TPrint extends BasePrint
{
    /**
     * One-byte command codes handed to sendCmd, sendCmdRefreshStatus or sendCmdStartTrans; doPrint
     * and getDeviceInfo reassign some of them to these same values before use.
     */
    private byte CMD_BUF_FULL = 0x10;
    private byte CMD_INQUIRY_STA = 0x11;
    private byte CMD_STATR_PRINT = 0x13;
    private byte CMD_CHECK_DEVICE = 0x12;
    /**
     * Command code that transfer passes to sendCmdStartTrans to announce a bulk column transfer.
     */
    private byte BLTCMD_NEXTFRM_BULK = 0x5a;
    private byte CMD_STOP_PRINT = 0x14;
    private byte CMD_STRD_MAT = 0x18;
    private byte CMD_RETURN_MAT = 0x30;
    private byte CMD_READ_REV = 0x17;


    //完成打印一页的各项值的封装类，
    private PrintingControl _ptControl = new PrintingControl();
    //图片转换类帮助将位图转化成字节流
    private ImgConverter _imgCnvt = new ImgConverter();
    //传输给打印机时的缓存区
    private byte[] _btBuf = null;

    //标鉴长度，单位：mm
    private float mMatLength ;
    /**
     * Eight dots per millimetre converts label millimetres to print columns, so a 30 mm label
     * gives 240 columns.
     */
    private final float mFDpiValue = 8;//每毫米的打印点数
    /**
     * Set in doPrint to the total page count and decremented once per page by finishedPrint;
     * transfer reads it to flag the last page, and doPrint returns true only once it reaches zero.
     */
    private int mPrintPageCnt = 0;//需要打印的页数
    /**
     * Copied into the Savepaper bit of every transfer header.
     */
    private boolean mSavePaper = false;
    /**
     * Copied into the FirstCut field of every transfer header.
     */
    private int mFirstCut = 0;

    //传输给打印机时传输缓存区的长度
    private final int mBufLength = 4000;
    //每行数据左移位数
    private int mAdjustLeft = 0;
    //每行数据上移位数
    private int mAdjustTop = 0;
    //标鉴长度是否为自动
    private boolean mIsAutoLength = false;
    //标鉴宽度
    private float mMatWidth = 12;
    //打印深度
    private int mDeepness = 4;
    //切刀命令
    private int mCutType = 0x00;

    //打印内容的长度，单位：mm
    private int mPrintLabelLength = 0;
    //每一列数据的字节数
    private int mPerLineByte = 9;
    //传输时每次最多传输多少列
    private final int MAX_COLUMN_PER_BUF = 440;
    //打印机版本支持最大打印点数
    private int fMaxDotValue = 80;
    //打印偏移
    private int topShift = 0;

    public D15TPrint()
    {
        super();
    }

    /**
     * Of its parameters this method itself reads AutoLen, MatWidth, MatLength, deep, seq, lef,
     * top, savePaper, firstCut and list; the rest only reach super.doPrint. It returns false on
     * any stop, device error or transfer failure, and true only when every counted page has been
     * finished.
     */
    @Override
    public boolean doPrint(boolean AutoLen, float MatWidth, int MatLength, int dx, int dy, int vGap, int nSpeed, int con, int deep, int seq, float ln, int lef, int top, boolean savePaper, int firstCut, boolean Vip, int IMAX, int IMIN, int ae, int as, List<PrintPageData> list)
    {
        // Counters and the stop flag are cleared after the base call, so each job starts from zero
        // whatever the previous job left.
        super.doPrint(AutoLen, MatWidth, MatLength, dx, dy, vGap, nSpeed, con, deep, seq, ln, lef, top, savePaper, firstCut, Vip, IMAX, IMIN, ae, as, list);
        boolean refRet = false;//打印作业的返回值
        boolean checkRet;//检查设备错误的返回值
        mPrintLabelLength = 0;
        mPrintPageCnt = 0;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        //刷新打印机状态的返回值
        boolean refRet1 = true;
        // An empty or null list sets a message and returns before any command reaches the printer.
        if((list == null)||(list.size() == 0)){
            setMsg(com.telmeto.print.R.string.no_printer_content);
            return false;
        }
        mSavePaper = savePaper;
        mFirstCut = firstCut;
        mAdjustLeft = lef;
        mAdjustTop = top;
        mMatWidth = MatWidth;
        mIsAutoLength = AutoLen;
        mMatLength = MatLength;
        mDeepness = deep;
        int CurPriority;
        int RepeatNum;
        List<Bitmap> pImg;
        //统计需要打印出的页面总数
        for (int i = 0; i < list.size(); i++)
        {
            PrintPageData data = list.get(i);
            // Pages are counted as copies times bitmaps times repeats for each entry; for example,
            // copy 2, 3 bitmaps and repeat 2 give 12 pages.
            mPrintPageCnt += data.getCopy() * data.getPrintBitmap().size() * data.getRepeat();
        }
        //打印指令组装
        CMD_BUF_FULL = 0X10;
        // The command codes and the dot limit are restored to their starting values here, so a
        // limit lowered to 64 by an earlier job is reset before the revision check below.
        CMD_INQUIRY_STA = 0X11;
        CMD_STATR_PRINT = 0X13;
        CMD_STOP_PRINT = 0X14;
        CMD_CHECK_DEVICE = 0X12;
        CMD_STRD_MAT = 0X18;
        fMaxDotValue = 80;
        //第一步读取状态
        refRet1 = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
        if (!refRet1)
        {
            return false;
        }

        //如果是打印状态，则先停止打印
        if (_ptFlag.FSTA_REG.PrtSta == 0x01)
        {
            // A job already running on the device is stopped before this one starts.
            refRet1 = sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
        }
        //判断固件版本如果是2.0，2.1 则缩小fMaxDotValue
        if(sendCmd(CMD_READ_REV, 0, _btAnswer))
        {
            // Bytes 22 to 24 of the revision reply are read as a three-character string; firmware
            // "2.0" or "2.1" lowers the dot limit to 64, which caps the canvas height in
            // initImageData.
            String str2 = new String(_btAnswer, 22, 3);
            if("2.0".equals(str2) || "2.1".equals(str2))
                fMaxDotValue = 64;
        }
        //设置切纸方式
        if (seq == 0)
        {
            // seq values 0 to 3 become the same cut code, and any other value keeps mCutType from
            // the previous job; for seq 0 the print loops below reassign it for each bitmap.
            mCutType = 0;
        }
        else if (seq == 1)
        {
            mCutType = 1;
        }
        else if (seq == 2)
        {
            mCutType = 2;
        }
        else if (seq == 3)
        {
            mCutType = 3;
        }
        if(isStop){
            return false;
        }
        //读取设备的参数信息记录到实体中
        refRet1 = sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0);
        if (!refRet1) {
            return false;
        }
        if(isStop){
            return false;
        }

        byte[] infoBuf = new byte[0x40];
        // Command 0x26 fills a 64-byte buffer whose byte 22 is taken as the top shift. The String
        // and BigInteger round trip keeps the byte's sign, so 0xFE yields -2, and a failed command
        // leaves topShift at its previous value.
        boolean tempCheckRet = this.sendCmd((byte) 0x26, 0, infoBuf);
        if (tempCheckRet)
        {
            //读取打印偏移
            String str_topShift = String.valueOf(infoBuf[22]);
            topShift = new BigInteger(str_topShift).intValue();
        }
        //刷新打印机状态的返回值
        refRet1 = true;
        // Polls up to 10 times at 100 ms until the device's command-execution flag clears,
        // stopping any print it still reports; if the device stays busy, devCheckErrMsg below
        // reports the busy message.
        int moreCount = 10;
        while (moreCount > 0)
        {
            if(isStop){
                return false;
            }
            moreCount--;
            refRet1 = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if (!refRet1)
            {
                return false;
            }

            if (_ptFlag.FSTA_REG.PrtSta == 0x01)
            {
                refRet1 = sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
            }
            //直到设备不再繁忙，退出循环
            if (_ptFlag.MSTA_REG.ComExeSta == 0)
                break;
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        //获取第一次的检查状态的返回值
        checkRet = devCheckErrMsg();
        if (checkRet) {
            //如果出错的话返回错误信息
            return false;
        }
        if(isStop){
            return false;
        }
        //可以开启打印了，组装后发送打印开始指令
        refRet1 = sendCmdRefreshStatus(CMD_STATR_PRINT, 0);
        if (!refRet1)
        {
            setMsg(com.telmeto.print.R.string.start_print_fail);
            return false;
        }
        if(isStop) {
            // The start command has already gone out, so a stop requested now must also stop the
            // device.
            stopPrint();
            return false;
        }

        //获取除打印项目外的详细内容
        //打印方式 1：按份打印
        int mPrintMode = 1;
        //获取打印数量
        int mCopy = 1;
        if(list.size() > 0){
            // Mode and copy count come from the first entry only and apply to every entry in the
            // loops below.
            mPrintMode = list.get(0).isOneByOne() ? 1 : 0;
            mCopy = list.get(0).getCopy();
        }
        // Mode 1 prints the whole list once per copy, so copies come out as complete sets.
        if (mPrintMode == 1) {
            //按份打印
            for (int CopyIndex = 0; CopyIndex < mCopy; CopyIndex++) {
                //传入一个循环去发送所有的图片
                for (int ListI = 0; ListI < list.size(); ListI++) {
                    //一个页面的打印内容封装类
                    PrintPageData data = list.get(ListI);
                    //当前页对象的打印优先级
                    CurPriority = data.getPriority();
                    //当前页对象的打印份数
                    RepeatNum = data.getRepeat();
                    //当前页的打印内容集合
                    pImg = data.getPrintBitmap();
                    //按张打印
                    if (CurPriority == 1) {
                        //循环按份数进行打印
                        for (int i = 0; i < RepeatNum; i++) {
                            // With priority 1 the entry's bitmaps run in order for each repeat, so
                            // bitmaps A and B with repeat 2 print A B A B; the other branch prints
                            // A A B B.
                            for (int iterator = 0; iterator < pImg.size(); iterator++) {
                                Bitmap prtImg = pImg.get(iterator);
                                //判断切纸方式并进行数组对应下标的切纸
                                if (seq == 0) {
                                    // For seq 0, cut code 1 goes only to the entry's last bitmap
                                    // on its last repeat in the last copy. For example, copy 2,
                                    // repeat 2 and three bitmaps give code 1 only at CopyIndex 1,
                                    // i 1, iterator 2, and code 0 on the other eleven.
                                    if ((iterator == pImg.size() - 1) && i == RepeatNum - 1 && CopyIndex == mCopy - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }
                                // printBitmap returns true on a stop or failure after it has
                                // already stopped the device, so the job just returns false.
                                if(printBitmap(prtImg)){
                                    return false;
                                }
                            }
                        }
                    } else {
                        //按份打印
                        for (int iterator = 0; iterator < pImg.size(); iterator++) {
                            Bitmap prtImg = pImg.get(iterator);
                            //重复多少次就是打印这张图片的次数
                            for (int i = 0; i < RepeatNum; i++) {
                                //判断切纸方式并进行数组对应下标的切纸
                                if (seq == 0) {
                                    if ((iterator == pImg.size() - 1) && i == RepeatNum - 1 && CopyIndex == mCopy - 1) {
                                        mCutType = 1;
                                    } else {
                                        mCutType = 0;
                                    }
                                }

                                if(printBitmap(prtImg)){
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //顺序打印（整片）
            //传入一个循环去发送所有的图片
            for (int ListI = 0; ListI < list.size(); ListI++) {
                //一个页面的打印内容封装类
                PrintPageData data = list.get(ListI);
                //当前页对象的打印优先级
                CurPriority = data.getPriority();
                //当前页对象的打印份数
                RepeatNum = data.getRepeat();
                //当前页的打印内容集合
                pImg = data.getPrintBitmap();
                //按张打印
                if (CurPriority == 1) {
                    //循环按份数进行打印
                    for (int i = 0; i < RepeatNum; i++) {
                        // Mode 0 puts the copy loop innermost, so each bitmap prints mCopy times
                        // in a row: A and B with copy 2 give A A B B. Cut codes are not reassigned
                        // in this mode.
                        for (int iterator = 0; iterator < pImg.size(); iterator++) {
                            Bitmap prtImg = pImg.get(iterator);
                            for (int CopyIndex = 0; CopyIndex < mCopy; CopyIndex++) {
                                if(printBitmap(prtImg)){
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    //按份打印
                    for (int iterator = 0; iterator < pImg.size(); iterator++) {
                        Bitmap prtImg = pImg.get(iterator);
                        //重复多少次就是打印这张图片的次数
                        for (int i = 0; i < RepeatNum; i++) {
                            //进行整片的循环打印
                            for (int CopyIndex = 0; CopyIndex < mCopy; CopyIndex++) {
                                if(printBitmap(prtImg)){
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // finishedPrint lowers mPrintPageCnt for each page, so here it is zero or below only when
        // as many pages finished as were counted.
        if (mPrintPageCnt <= 0)
            refRet = true;
        return refRet;
    }

    /**
     * 打印一个 bitmap
     * @param bitmap
     * @return true: 停止，失败
     *          false: 正常
     */
    private boolean printBitmap(Bitmap bitmap){
        // Returns true to abort, and calls stopPrint first both when printImage fails and when a
        // stop is requested. Only a successful, unstopped page adds its length in millimetres to
        // printTotalLength and counts toward printSuccessPageCnt.
        if (printImage(bitmap))
        {
            if (!isStop) {
                if (isStop) {
                    stopPrint();
                    setMsg(com.telmeto.print.R.string.lp_stop_print);
                    return true;
                }

                printTotalLength += mPrintLabelLength;
                printSuccessPageCnt++;

            } else {
                stopPrint();
                return true;
            }
        } else {
            stopPrint();
            return true;
        }
        return false;
    }

    /**
     * 经过打印信息设置和等待状态更新后，开始真正的打印，通过发送byte[]数组实现
     */
    private boolean printImage(Bitmap bitmap)
    {
        //初始化
        this.initImageData(bitmap);

        // Each pass waits 20 ms, refreshes status and checks for errors. While the device reports
        // BufSta as non-zero it only polls again; once BufSta is zero it calls transfer and keeps
        // looping while transfer returns 1.
        do
        {
            //等待状态更新
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            if(isStop){
                return false;
            }

            // A failed status query is retried once after another 20 ms before the page is
            // abandoned.
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
            {
                try
                {
                    Thread.sleep(20);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
                {
                    return false;
                }
            }

            // The running check leaves out the busy flags that devCheckErrMsg tests, so a set busy
            // flag does not end the page.
            if (runCheckErrMsg())
            {
                return false;
            }
            //所有列都已传输完成
            if(_ptControl.CurrentFrame == (int)(mMatLength * mFDpiValue)){
                // CurrentFrame counts columns taken, so it equals the label length times 8 once
                // the last batch has gone; a 30 mm label ends at 240.
                return finishedPrint();
            }
        } while ((_ptFlag.MSTA_REG.BufSta != 0) || (transfer()==1));//由传输函数决定是否需要重新开始监测状态并继续发送剩余图片

        // Reached only when the device buffer was free and transfer returned 2.
        setMsg(com.telmeto.print.R.string.data_transfer_fail);
        return false;
    }

    /**
     * 根据设定内容更新本页打印的信息项目以及数据
     * */
    private void initImageData(Bitmap bitmap) {
        try {
            //重新计算图像的宽度和高度
            int finalHeight = (int)Math.ceil(mMatLength * mFDpiValue);
            int finalWidth = finalHeight;
            //默认为打印机版本支持的最大高度
            int mImgHeight = fMaxDotValue;
            //计算出来的标鉴宽度最为图片的宽度
            float mImgWidth = finalWidth;
            if(mIsAutoLength){
                // In auto-length mode the bitmap's width decides the label. Integer division by 8
                // turns a 203-pixel width into 25 mm and 200 columns, and mMatLength is
                // overwritten so that printImage's end test matches.
                mImgWidth = bitmap.getWidth() / 8;
                finalWidth = (int)(mImgWidth * mFDpiValue);
                mMatLength = mImgWidth;
            }
            //完成打印一页的各项值的封装类
            this._ptControl.CurrentFrame = 0;
            // ColumnLeft starts at the full width and CurrentFrame at 0, and transfer consumes
            // both; mPrintLabelLength is the width converted back to whole millimetres.
            this._ptControl.ColumnLeft = finalWidth;
            mPrintLabelLength = (int)(_ptControl.ColumnLeft/mFDpiValue);
            Bitmap sourceBitmap = bitmap;
            //新建一个空的指定宽高的Bitmap容器
            Bitmap newBitmap = Bitmap.createBitmap(finalWidth,mImgHeight,sourceBitmap.getConfig());
            //用白色填充容器
            int[] array_int = new int[finalWidth * mImgHeight];
            // Fills the canvas white, fMaxDotValue rows by finalWidth columns, so any area the
            // drawn bitmap does not cover stays white.
            for (int y = 0; y < mImgHeight;y++)
            {
                for(int i2 = 0; i2 < finalWidth; i2++)
                {
                    int realPos = y * finalWidth + i2;
                    array_int[realPos] = 0xFFFFFFFF;
                }
            }
            newBitmap.setPixels(array_int,0,finalWidth,0,0,finalWidth,mImgHeight);
            //从这里开始绘图
            Paint paint = new Paint();
            Canvas cvsImg = new Canvas(newBitmap);
            //原始图片的区域
            Rect srcRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());

            //根据标鉴宽度计算出打印区高度
            float temp_mImgHeight = 0;
            // Label widths 12, 9 and 6 select 8 bytes per column and a print-area height of 60, 56
            // or 40 dots; any other width keeps the height at 0, which makes zoom 0 below.
            if (mMatWidth == 12f) {
                mPerLineByte = 8;
                temp_mImgHeight = 60;

            }
            else if (mMatWidth == 9f) {
                mPerLineByte = 8;
                temp_mImgHeight = 56;
            }
            else if (mMatWidth == 6f) {
                mPerLineByte = 8;
                temp_mImgHeight = 40;
            }
            // The print-area height is capped at fMaxDotValue.
            mImgHeight = (int) (temp_mImgHeight > fMaxDotValue ? fMaxDotValue : temp_mImgHeight);
            //计算缩放比例
            float zoom = ((float) mImgHeight) / (float) bitmap.getHeight();
            mImgWidth = (float) bitmap.getWidth() * zoom;
            //纵向居中的起始位置
            int realLeft = (fMaxDotValue - (int) (bitmap.getHeight() * zoom)) / 2;
            //横向居中的起始位置
            int realRight = (finalWidth- (int) mImgWidth) / 2;

            // The bitmap is stretched across the full canvas width plus 3 pixels past each edge
            // and centred vertically. With 80 dots and a 60-dot area it spans rows 10 to 70;
            // topShift moves only the top edge, so a shift of 2 gives rows 12 to 70.
            Rect realSize = new Rect(-3,realLeft+topShift,finalWidth+3,realLeft+(int) (bitmap.getHeight() * zoom));
            cvsImg.drawBitmap(bitmap,srcRect,realSize,paint);
            //直到这里我们的画布就初始化完毕了
            cvsImg.save();
            cvsImg.restore();
            //设置需要转换的打印图片
            _imgCnvt.SetImg(newBitmap);
        } catch (Exception ex) {

            // Any exception is printed and swallowed; if it happens before SetImg, the converter
            // keeps its previous image while _ptControl has already been reset.
            ex.printStackTrace();
        }
    }

    /**
     * D15T真正的传输时的功能实现
     * 返回1表示传输成功，2表示传输失败
    * */
    private int transfer()
    {
        // Sends one batch of columns and returns 1 on success, or 2 when the start command, a
        // packet or the closing status command fails. The buffer holds a 14-byte header, then num
        // bytes per column starting at offset 14.
        int num = 0x0;
        //缓存区中的字节数，包含14字节的头部
        int count=14;
        //首先判断缓存区是否创建过，如果没有的话去创建，并将所有值置为0
        if (_btBuf == null)
        {
            // The 4000-byte buffer is allocated once and reused; 14 header bytes plus 440 columns
            // of at most 9 bytes come to 3974, so a full batch fits.
            _btBuf = new byte[mBufLength];
        }
        // Zeroing clears the previous batch, so header bytes not set below and unused column bytes
        // go out as 0.
        Arrays.fill(_btBuf, (byte)0x0);
        this._ptControl.FrameTransferred = 0;
        //设置每字列的数据字节数
        num = mPerLineByte;
        //创建PAGE_REG_BITS对象填写页面的设置
        PAGE_REG_BITS Binary_Format = new PAGE_REG_BITS();
        //如果是第一次传输，则先标记页面开始
        if (_ptControl.CurrentFrame == 0x00)
        {
            // PageSt marks only the first batch of a page, when no column has been taken yet.
            Binary_Format.PageSt = 0x01;
        }
        //设置切纸命令
        Binary_Format.Cut = mCutType;
        //设置打印深度
        Binary_Format.Nodu = mDeepness;
        //设置Mat标志
        Binary_Format.Mat = 0x01;
        //设置是否省纸打印
        Binary_Format.Savepaper = mSavePaper ? 0x1 : 0x0;
        //设置第一张打印纸的切纸操作
        Binary_Format.FirstCut = mFirstCut;
        //如果传输内容宽度大于最大的传输宽度，则需要分批次传输
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF)
        {
            //_ptControl.ColumnLeft代表剩余的需要传输的列数
            _ptControl.ColumnLeft = _ptControl.ColumnLeft - MAX_COLUMN_PER_BUF;
            //本次传输的列数（440）
            _btBuf[0x05 - 1] = (byte)0xb8;
            // Bytes 4 and 5 hold the column count, low byte first; 440 is 0x01B8.
            _btBuf[0x06 - 1] = (byte)0x01;
            //逐列取出图像数据存入缓存数组
            for (int i = 0; i < MAX_COLUMN_PER_BUF; i++)
            {
                try
                {
                    // Columns come from the converter one at a time, starting at CurrentFrame; an
                    // exception ends the batch early.
                    byte[] btData = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    if (btData != null)
                    {
                        // Column i lands at offset 14 plus num times i, and count grows by the
                        // bytes actually copied.
                        System.arraycopy(btData, 0, _btBuf, 1 + 13 + num * i, btData.length);
                        count = count+btData.length;

                        //记录已经从图像的哪块地方开始送点，下次送点就从这里开始拿
                        _ptControl.CurrentFrame++;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            }
        }
        else //最后一批数据，剩余列数不超过MAX_COLUMN_PER_BUF
        {
            //标记页面结束
            Binary_Format.PageEnd = 0x01;
            //判断这页是否是需要打印的最后一页
            if (mPrintPageCnt <= 0x01)
            {
                //标记打印结束
                Binary_Format.PrtEnd = 0x01;
            }
            // In the last batch ColumnLeft is written as the count but not reduced, and
            // CurrentFrame advances even for a null column, so it ends exactly at the page width.
            // For example, 1000 columns go out as 440, 440 and 120, with PageEnd set on the third,
            // and PrtEnd too when mPrintPageCnt is 1 or less.
            _btBuf[0x05 - 1] = (byte)_ptControl.ColumnLeft;
            //列数的高8位
            _btBuf[0x06 - 1] = (byte)(_ptControl.ColumnLeft>> 8 );
            //逐列取出图像数据存入缓存数组
            for (int i = 0; i < _ptControl.ColumnLeft; i++)
            {
                byte[] btData = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if (btData != null)
                {
                    System.arraycopy(btData, 0, _btBuf, 1 + 13 + num * i, btData.length);
                    count = count+btData.length;
                }
                //即使没有数据也要前进一列
                _ptControl.CurrentFrame++;
            }
        }
        // The first two bytes of the packed page flags go into offsets 2 and 3, after the
        // checksum.
        byte[] target = Binary_Format.toByteArray();
        System.arraycopy(target,0,_btBuf,1+0x01,2);
        // Offset 6 holds the bytes per column, offsets 8 to 13 get fixed values, and offset 7
        // stays 0 from the fill.
        _btBuf[0x06] = (byte)num;
        _btBuf[0x08] = 1;
        _btBuf[0x09] = 0x00;
        _btBuf[0x0a] = 0x01;
        _btBuf[0x0b] = (byte)0x00;
        _btBuf[0x0c] = (byte)0x00;
        _btBuf[0x0d] = (byte)0x00;
        //计算_btBuf的校验和
        int totalLen = 1 + 0x0d + (_btBuf[0x06] & 0xFF) * ((_btBuf[0x04] & 0xFF) + ((_btBuf[0x05] & 0xFF) << 8));
        byte checkHigh;
        byte checkLow;
        int checkSum = 0;
        // The checksum adds header bytes 2 to 13, then every byte at offset 255 plus a multiple of
        // 256 that lies below totalLen, which is 14 plus columns times bytes per column. For 440
        // columns of 8 bytes, totalLen is 3534 and 13 such bytes are added.
        for (int i = 0x02; i< 0x0e; i++)
        {
            checkSum += _btBuf[i] & 0xFF;
        }
        //再加上每256字节块的最后一个字节
        for (int i = 0xff; i < totalLen; i = i + 0x100)
        {
            checkSum += _btBuf[i] & 0xFF;
        }
        // The sum is stored low byte first in offsets 0 and 1, and bits above 16 are dropped.
        checkLow = (byte)(checkSum);
        checkHigh = (byte)(checkSum >> 8);
        _btBuf[0] = checkLow;
        _btBuf[1] = checkHigh;

        //判断传输次数，每500字节传输一次
        int nBlock = (500 - 1 + count) / 500;//count表示缓存区中实际数据的字节数
        // count bytes go out in packets of a 6-byte header plus 500 payload bytes; nBlock rounds
        // up, so 3534 bytes need 8 packets and the last carries 34.
        byte[] arrBuf = new byte[6 + 500];
        byte[] arrBuf2 = new byte[8];
        // Each packet starts with 0xAA. Byte 1 alternates between 6 for even and 7 for odd
        // packets, bytes 2 and 3 carry the packet's checksum, and bytes 4 and 5 carry its index
        // and the packet count.
        arrBuf[0] = (byte)0xAA;
        // The start command announces nBlock packets before any is sent; if it fails, the method
        // returns 2 without sending.
        if (!sendCmdStartTrans(this.BLTCMD_NEXTFRM_BULK, 2 * 256, nBlock, _btAnswer))
        {

            return 2;
        }
        for (int i = 0; i<nBlock; i++)
        {
            arrBuf[1] = (i % 2 == 1) ? (byte)(6 + 1) : (byte)(6 - 0);
            arrBuf[2] = (byte)0;
            arrBuf[3] = (byte)0;
            arrBuf[4] = (byte)i;
            arrBuf[5] = (byte)nBlock;
            // A full 500-byte slice is copied unless this is the last slice, which copies only the
            // remaining count bytes.
            if ((i + 1) * 500 < count)
            {
                for (int j = 0; j < 500; j++)
                {
                    arrBuf[j + 6] = _btBuf[500 * i + j];
                }
            }
            else
            {
                int temp = 500 * i;
                int nTempCount = count - temp;
                for (int j = 0; j < nTempCount; j++)
                {
                    arrBuf[j + 6] = _btBuf[temp + j];
                }
            }
            //计算校验和
            int temp1 = 0;
            // The packet checksum adds bytes 4 to 505 (index, count and payload) and is stored low
            // byte first in bytes 2 and 3.
            for (int j = 4; j < 506; j++)
            temp1 += arrBuf[j] & 0xff;
            arrBuf[2] = (byte)temp1;
            arrBuf[3] = (byte)(temp1 >> 8);

            // Any packet that fails ends the batch with 2; earlier packets are not resent.
            if (!this.transferFullData(arrBuf, arrBuf2, true))
            {

                return 2;
            }
        }
        try
        {
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // After a 50 ms pause, the CMD_BUF_FULL command closes the batch; its failure also returns
        // 2.
        if(!sendCmdRefreshStatus(this.CMD_BUF_FULL, 0))
        {
            return 2;
        }
        return 1;
    }
    /**
    * 一页传输完成后的处理，最后一页时等待打印机结束打印
    */
    private boolean finishedPrint()
    {
        // Counts this page as done. Only when it was the last page does the method wait, polling
        // every 500 ms until the device leaves the printing state or a status query fails. A stop
        // during the wait returns false; every other path returns true.
        mPrintPageCnt--;
        if (mPrintPageCnt <= 0)
        {
            //等待打印机结束打印
            do
            {
                try
                {
                    Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if(isStop){
                    return false;
                }
            } while (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0) && (_ptFlag.FSTA_REG.PrtSta != 0));
        }
        return true;

    }


    /**
    * 停止打印
    */
    private boolean stopPrint()
    {
        //获取打印机状态
        boolean refRet = this.sendCmdRefreshStatus(this.CMD_INQUIRY_STA, 0);
        // Returns true at once if the device is not printing, and false if a status query or the
        // stop command fails.
        if (!refRet)
        {
            return false;
        }
        //如果打印机未在打印则不需要操作
        if (_ptFlag.FSTA_REG.PrtSta == 0)
        {
            return true;
        }
        //发送停止命令
        refRet = this.sendCmdRefreshStatus(this.CMD_STOP_PRINT, 0);
        if (!refRet) {
            return false;
        }
        int timeout = 500;
        //循环检测打印机状态，停止成功 返回true,如果打印机在打印就一直卡在这里timeout次。最多一共timeout*120ms = 60s
        do {
            try
            {
                Thread.sleep(120);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            refRet = true;
            refRet = this.sendCmdRefreshStatus(this.CMD_INQUIRY_STA, 0);
            if (refRet == false)
            {
                return false;
            }
            if (_ptFlag.FSTA_REG.PrtSta == 0) {
                return true;
            }
        } while ((--timeout) > 0);
        return false;
    }

    /**
    * 打印开始前检查设备的错误状态
    */
    private boolean devCheckErrMsg()
    {

        // Tests the flags in a fixed order, reports only the first one set and returns true after
        // setting its message; false means the device is ready. Unlike runCheckErrMsg, it also
        // rejects a busy device through ComExeSta and sDevBusy.
        if (this._ptFlag.MSTA_REG.LabRwErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.paste_box_error);
            return true;
        }
        if (this._ptFlag.MSTA_REG.LabEnd != 0x00)
        {
            setMsg(com.telmeto.print.R.string.paste_remainder_is_zero);
            return true;
        }
        if (this._ptFlag.MSTA_REG.LabXhErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.paste_box_type_error);
            return true;
        }
        if (this._ptFlag.MSTA_REG.SysErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.firmware_error);
            return true;
        }
        if (this._ptFlag.MSTA_REG.ComExeSta != 0x00)
        {
            setMsg(com.telmeto.print.R.string.device_busy);
            return true;
        }
        if (this._ptFlag.FSTA_REG.CoverOpen != 0x00)
        {
            setMsg(com.telmeto.print.R.string.top_cover_not_closed);
            return true;
        }
        if (this._ptFlag.FSTA_REG.sDevBusy != 0x00)
        {
            setMsg(com.telmeto.print.R.string.device_busy);
            return true;
        }
        if (this._ptFlag.FSTA_REG.LabFixErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.label_not_fix);
            return true;
        }
        if (this._ptFlag.FSTA_REG.qCutErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.cutter_error);
            return true;
        }

        return false;
    }
    /**
    * 按流程检查项目
    * 从返回的状态中检测打印机是否可以继续打印
    */
    private boolean runCheckErrMsg()
    {

        // Uses the same order and messages as devCheckErrMsg minus the two busy checks; true means
        // an error message was set and the page must stop.
        if (this._ptFlag.MSTA_REG.LabRwErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.paste_box_error);
            return true;
        }
        if (this._ptFlag.MSTA_REG.LabEnd != 0x00)
        {
            setMsg(com.telmeto.print.R.string.paste_remainder_is_zero);
            return true;
        }
        if (this._ptFlag.MSTA_REG.LabXhErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.paste_box_type_error);
            return true;
        }
        if (this._ptFlag.MSTA_REG.SysErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.firmware_error);
            return true;
        }
        if (this._ptFlag.FSTA_REG.CoverOpen != 0x00)
        {
            setMsg(com.telmeto.print.R.string.top_cover_not_closed);
            return true;
        }
        if (this._ptFlag.FSTA_REG.LabFixErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.label_not_fix);
            return true;
        }
        if (this._ptFlag.FSTA_REG.qCutErr != 0x00)
        {
            setMsg(com.telmeto.print.R.string.cutter_error);
            return true;
        }

        return false;
    }

    /**
    * 获取设备相关信息
    */
    @Override
    public boolean getDeviceInfo(StringBuilder sbWidth, StringBuilder sbHeight, StringBuilder sbSerial, StringBuilder sbModel, StringBuilder sbGap, StringBuilder sbSpeed)
    {
        // Returns false if any builder is null, the device is printing or busy, or a command
        // fails. On success it appends model, serial, width, height, speed and gap, and sets
        // firmwareVersion.
        if ((sbWidth == null) ||
            (sbHeight == null) ||
            (sbModel == null) ||
            (sbSerial == null) ||
            (sbGap == null) ||
            (sbSpeed == null))
            return false;

        //是否为2.0/2.1的老固件
        boolean isOldFirmWareVersion = false;
        CMD_INQUIRY_STA = 0X11;


        byte[] btInfo = new byte[0x40];

        // If this status query fails, the busy checks are skipped and the read goes ahead.
        if (this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0))
        {
            //打印中或设备繁忙时不允许获取
            if (this._ptFlag.FSTA_REG.PrtSta == 0x1)
            {
                return false;
            }
            if (this._ptFlag.MSTA_REG.ComExeSta == 0x1)
            {
                return false;
            }
        }

        // CMD_STRD_MAT is sent first; the poll then waits up to 20 times at 100 ms for the device
        // to finish, and CMD_RETURN_MAT fills btInfo with the 64-byte parameter block. If the
        // device is still busy after the poll, the read is sent anyway.
        boolean bRet = this.sendCmd(CMD_STRD_MAT, 0, btInfo);
        if (!bRet)
        {
            return false;
        }

        int moreCount = 20;
        while (moreCount > 0)
        {
            moreCount -= 1;
            bRet = this.sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if (!bRet)
            {
                return false;
            }
            if (_ptFlag.MSTA_REG.ComExeSta == 0)
            {
                break;
            }
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        bRet = this.sendCmd(CMD_RETURN_MAT, 0, btInfo);
        if (!bRet)
        {
            return false;
        }

        //判断需不需要使用老固件的封装方案
        if(this.sendCmd(CMD_READ_REV, 0, _btAnswer))
        {
            // Same revision test as in doPrint: bytes 22 to 24 equal to "2.0" or "2.1" mark old
            // firmware.
            String str2 = new String(_btAnswer, 22, 3);
            if("2.0".equals(str2) || "2.1".equals(str2))
                isOldFirmWareVersion = true;
        }

        String sNamePreFix = this.byteToString(btInfo, 0x20, 20);
        // A name field containing "D00", or old firmware, selects the first layout, with a 20-byte
        // serial and numbers from 0x34; otherwise the serial is 16 bytes and the numbers start at
        // 0x30.
        if(sNamePreFix.contains("D00") || isOldFirmWareVersion == true)
        {
            //标识固件版本
            firmwareVersion = 1;
            sbModel.append(this.byteToString(btInfo, 0x16, 0x0a));
            //添加打印机序列号
            sbSerial.append(this.byteToString(btInfo, 0x20, 0x14));
            // Width and height are 16-bit values read low byte first.
            int x = (btInfo[0x34] & 0xFF) + ((btInfo[0x34 + 1] & 0xFF) << 8);
            sbWidth.append(String.valueOf(x));
            int y = (btInfo[0x36] & 0xFF) + ((btInfo[0x36 + 1] & 0xFF) << 8);
            sbHeight.append(String.valueOf(y));
            //速度
            int speed = (btInfo[0x38] & 0xFF) + ((btInfo[0x38 + 1] & 0xFF) << 8) + (btInfo[0x38 + 2] << 16) + (btInfo[0x38 + 3] << 24);
            // The upper two bytes are not masked before shifting and may sign-extend, but masking
            // to 16 bits discards them. For example, low bytes 0x40 and 0x01 give 320, and 40 is
            // appended after dividing by 8.
            speed &= 0x0000FFFF;
            sbSpeed.append(String.valueOf(speed / 8));
            //间隙
            int gap = (btInfo[0x3c] & 0xFF) + ((btInfo[0x3c + 1] & 0xFF) << 8) + (btInfo[0x3c + 2] << 16) + (btInfo[0x3c + 3] << 24);
            gap &= 0x0000FFFF;
            sbGap.append(String.valueOf(gap / 8));
        }
        else
        {
            //标识固件版本
            firmwareVersion = 0;
            // Same fields as above, read from the layout with the 16-byte serial.
            sbModel.append(this.byteToString(btInfo, 0x16, 0x0a));
            //添加打印机序列号
            sbSerial.append(this.byteToString(btInfo, 0x20, 0x10));
            int x = (btInfo[0x30] & 0xFF) + ((btInfo[0x30 + 1] & 0xFF) << 8);
            sbWidth.append(String.valueOf(x));
            int y = (btInfo[0x32] & 0xFF) + ((btInfo[0x32 + 1] & 0xFF) << 8);
            sbHeight.append(String.valueOf(y));
            int speed = (btInfo[0x34] & 0xFF) + ((btInfo[0x34 + 1] & 0xFF) << 8) + (btInfo[0x34 + 2] << 16) + (btInfo[0x34 + 3] << 24);
            speed &= 0x0000FFFF;
            sbSpeed.append(String.valueOf(speed / 8));
            int gap = (btInfo[0x38] & 0xFF) + ((btInfo[0x38 + 1] & 0xFF) << 8) + (btInfo[0x38 + 2] << 16) + (btInfo[0x38 + 3] << 24);
            gap &= 0x0000FFFF;
            sbGap.append(String.valueOf(gap / 8));
        }
        return true;
    }

}
