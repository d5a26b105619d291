/*
 * Drives a thermal label printer through the command helpers and status flags inherited from
 * BasePrint. doPrint checks the device, reads a dots-per-millimetre value for the chosen material,
 * starts printing, then feeds each page bitmap through printBitmap, printImage and transfer.
 * Before each bitmap is sent, initImageData redraws it onto a white canvas that is fMaxDotValue
 * dots high and as wide as the label length in dots, and hands it to _imgCnvt, which returns one
 * column of bytes per frame. printImage polls the status flags and calls transfer whenever the
 * device buffer has room; transfer packs columns behind a 14-byte header and sends them as
 * 500-byte packets. Progress is shared through _ptControl.CurrentFrame and ColumnLeft, and
 * mPrintPageCnt counts pages down so the last page carries the print-end flag. The remaining
 * public methods read device and firmware information and send firmware update packages in chunked
 * packets.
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

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Uses inherited helpers (sendCmdRefreshStatus, sendCmd, transferFullData, setMsg) and inherited
 * state (_p70ptFlag, _btAnswer, isStop, printTotalLength, printSuccessPageCnt).
 */
public class P70Print extends BasePrint {

    /**
     * Column cursor for the current bitmap: CurrentFrame is the next column to pack and ColumnLeft
     * is the number of columns not yet packed. initImageData resets both for each bitmap, and
     * transfer advances them.
     */
    private PrintingControl _ptControl = new PrintingControl();
    /**
     * Holds the canvas prepared by initImageData; transfer asks it for one column of bytes per
     * GetBytes(frame) call.
     */
    private ImgConverter    _imgCnvt   = new ImgConverter();
    /**
     * Packing buffer for transfer. It is allocated at mBufLength bytes on the first transfer and
     * zero-filled before every packing.
     */
    private byte[]          _btBuf     = null;

    /**
     * Converts the label's dot width into printed millimetres. doPrint reads it from the device
     * and falls back to 12.0 when the value is out of range.
     */
    private float mFDpiValue    = 12.0F;                                                  //每毫米点数

    /**
     * Total pages in the job. doPrint sums it and finishedPrint decrements it; transfer sets
     * PrtEnd only while it is at most 1.
     */
    private int mPrintPageCnt = 0;                                                        //打印总页数
    private boolean mSavePaper = false; //节省打印
    private int mFirstCut = 0;
    private float mMatLength;

    /**
     * Head height in dots, 12 x 12 = 144. doPrint recomputes it from the fixed dpi of 12.
     */
    private int fMaxDotValue = 12 * 12; //打印头高度

    /**
     * 4096 bytes. After the 14-byte header, 18-byte columns fit (4096 - 14) / 18 = 226 columns per
     * transfer.
     */
    private int mBufLength = 2048 * 2;                                                    //传送一包数据的长度

    private int mAdjustLeft = 0; //向左偏移
    private int mAdjustTop = 0;  //向下偏移

    private boolean mIsAutoLength = false;
    private float mMatWidth = 12.0F;                                                      //材料宽度

    private int mDeepness = 4;                                                            //浓度
    /**
     * Goes into the low byte of the check-device parameter and into every page header. doPrint
     * rewrites it per label when the caller asked for no cut.
     */
    private int mCutType = 0;                                                           //切刀类型  0: 不切 1:切断 2:半切

    /**
     * Printed length in millimetres of the current bitmap. initImageData sets it and printBitmap
     * adds it to printTotalLength after each page.
     */
    private int mPrintLabelLength = 0; //打印的长度

    /**
     * Bytes per column. transfer writes it to header byte 6 and uses it as the column stride
     * inside _btBuf.
     */
    private int mPerLineByte = 18;                                                        //每一列字节数

    private boolean mIsCutFinished = false; //切刀是否完成动作

    public boolean isUpdateFirmware = false;

    private int mMaterialType = 6;

    /**
     * transfer recomputes this on every call as (mBufLength - 14) / mPerLineByte, which is 226
     * with the defaults.
     */
    private int MAX_COLUMN_PER_BUF = 880/2;                                              // 最大像素点数

    //素材种类
    private final int MATERIAL_LABEL      = 1;   //标签

    /**
     * doPrint maps the alternate input codes 3 and 2 onto MATERIAL_TUBE and MATERIAL_SHRINKTUBE.
     */
    private final int MATERIAL_TUBE       = 6;   //管状带


    private final int MATERIAL_SHRINKTUBE = 7;   //热缩管

    private final int MATERIAL_PLAT = 8;

    /**
     * Runs a whole print job on the calling thread and blocks it with sleeps between status polls.
     * It returns false on any early failure, stop request or page failure. At the end it returns
     * true when the page countdown has reached zero, or when the final status query fails.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth,  int matLength, int printSpeed, int printH, int printV, int materialType,
                           int paperGap, int deepness, int cutType, float dpiValue, int adjustLeft,
                           int adjustTop, boolean savePaper, int firstCut, boolean printBlackMark, int topMargin, int leftMargin, int rightMargin,
                           int bottomMargin, List<PrintPageData> pageDatas){

        super.doPrint(isAutoLength,matWidth,matLength,printSpeed,printH,printV,materialType,paperGap,deepness,cutType,dpiValue,adjustLeft,
                adjustTop,savePaper,firstCut,printBlackMark,topMargin,leftMargin,rightMargin,
                bottomMargin,pageDatas);

        // Per-job counters. printBitmap accumulates printTotalLength and printSuccessPageCnt, and
        // transfer accumulates mPageCount.
        mPageCount = 0;
        isStop = false;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;

        if (pageDatas.size() == 0) {
            //没有打印内容
            setMsg(R.string.no_printer_content);
            return false;
        }

        mSavePaper = savePaper;
        mFirstCut = firstCut;
        mAdjustLeft = adjustLeft;
        mAdjustTop = adjustTop;

        mMatWidth = matWidth;
        mIsAutoLength = isAutoLength;
        mMatLength = matLength;
        mDeepness      = deepness;

        // Normalises material codes: 3 becomes tube (6) and 2 becomes shrink tube (7). Every other
        // value, such as label 1 or plate 8, is kept as given.
        if (materialType == 3 || materialType == MATERIAL_TUBE) {
            mMaterialType = MATERIAL_TUBE;
        }
        else if (materialType == 2 || materialType == MATERIAL_SHRINKTUBE) {
            mMaterialType = MATERIAL_SHRINKTUBE;
        }
        else {
            mMaterialType = materialType;
        }

        //总页数
        mPrintPageCnt = 0;
        // Pages = copies x bitmaps x repeat for each entry. For example, entries (2 copies, 3
        // bitmaps, repeat 1) and (1, 1, 2) give 6 + 2 = 8 pages.
        for (int i = 0; i < pageDatas.size(); i++) {
            PrintPageData printPageData = pageDatas.get(i);
            mPrintPageCnt += printPageData.getCopy() * printPageData.getPrintBitmap()
                    .size() * printPageData.getRepeat();
        }

        // The caller's dpi is replaced with 12, so the head height is 144 dots whatever was passed
        // in.
        dpiValue = 12.0f;
        fMaxDotValue = (int) (dpiValue * 12);

        // Any cutType other than 0, 1 or 2 leaves mCutType as it was from the previous job.
        if (cutType == 0) {
            mCutType = 0x00;
        } else if (cutType == 1) {
            mCutType = 0x01;
        } else if (cutType == 2) {
            mCutType = 0x02;
        }

        // widthToIndex reads mMaterialType and mMatWidth, so both must be assigned above first.
        // The parameter puts the material index in the high byte and the cut type in the low byte;
        // a 9 mm label (index 2) with a full cut (1) gives 0x0201.
        short materialWidth = (short) widthToIndex();
        materialWidth = (short) ((materialWidth << 8) + mCutType);
        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, materialWidth)) {
            setMsg(R.string.check_failure); //发送命令失败
            return false;
        }

        if (isStop) {
            return false;
        }

        //查询是否处于执行命令状态
        int timeout = 60;
        while (timeout > 0) {
            if (isStop) {
                return false;
            }
            timeout--;
            if(!sendCmdRefreshStatus(CMD_INQUIRY_STA,0)) {
                return false;
            }
            if(_p70ptFlag.FSTA_REG.PrtSta == 1) {
                sendCmdRefreshStatus(CMD_STOP_PRINT,0);
            }
            if(_p70ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Start-up faults from the last status poll end the job with a message.
        if (devCheckErrMsg()) {
            return false;
        }

        if (isStop) {
            //停止打印
            setMsg(R.string.lp_stop_print);
            return false;
        }

        // The dpi is a little-endian 16-bit value in hundredths, at a per-material offset in the
        // reply: 22 for tube, 24 for label, 26 for shrink tube, 28 otherwise. Bytes 0xB0, 0x04
        // give 1200 / 100 = 12.0. If the read fails, the previous value is kept.
        if (sendCmdRefreshStatus(CMD_READ_DPI,0)) {
            if (materialType == MATERIAL_LABEL) {
                mFDpiValue = ((_btAnswer[24] & 0xFF) + ((_btAnswer[25] & 0xFF) << 8)) / 100.0F;
            } else if (materialType == 3 || materialType == MATERIAL_TUBE) {
                mFDpiValue = ((_btAnswer[22] & 0xFF) + ((_btAnswer[23] & 0xFF) << 8)) / 100.0F;
            } else if (materialType == 2 || materialType == MATERIAL_SHRINKTUBE){
                mFDpiValue = ((_btAnswer[26] & 0xFF) + ((_btAnswer[27] & 0xFF) << 8)) / 100.0F;
            }else {
                mFDpiValue = ((_btAnswer[28] & 0xFF) + ((_btAnswer[29] & 0xFF) << 8)) / 100.0F;
            }
            // Values outside (0, 12.8] fall back to 12.0.
            if (mFDpiValue <= 0.0F || mFDpiValue > 12.8) {
                mFDpiValue = 12.0F;
            }
        }

        // Density goes in the high byte of the start parameter; deepness 4 gives 0x0400.
        short param = (short) (deepness << 8);

        LogUtil.e("---------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>CurrentFrame      CMD_START_PRINT  start");
        if (!sendCmdRefreshStatus(CMD_START_PRINT, param)) {
            //启动打印机失败
            setMsg(R.string.start_print_fail);
            return false;
        }
        LogUtil.e("---------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>CurrentFrame      CMD_START_PRINT  end");

        if (isStop) {
            stopPrint();
            setMsg(R.string.lp_stop_print);
            return false;
        }

        // Waits up to 60 polls, 100 ms apart, for the printing flag to rise. If it never rises,
        // the check below fails the job.
        timeout = 60;
        while (timeout > 0) {
            timeout--;
            if(!sendCmdRefreshStatus(CMD_INQUIRY_STA,0)) {
                return false;
            }
            if(_p70ptFlag.FSTA_REG.PrtSta == 1) {
                break;
            }
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (_p70ptFlag.FSTA_REG.PrtSta == 0) {
            //启动打印机失败
            setMsg(R.string.start_print_fail);
            return false;
        }

        // Copy count and ordering come from the first entry only and are applied to every entry.
        int fileCount = 1;
        boolean bFlag = true;
        if (pageDatas.size() > 0) {
            bFlag = pageDatas.get(0).isOneByOne();
            fileCount = pageDatas.get(0).getCopy();
        }
        // One-by-one mode prints the whole list once per copy. Otherwise each bitmap is printed
        // fileCount times in a row before moving on.
        if (bFlag) {
            // 标签顺序从前到后
            for (int i = 0; i < fileCount; i++) {
                for (int j = 0; j < pageDatas.size(); j++) {
                    PrintPageData printPageData = pageDatas.get(j);
                    int priority = printPageData.getPriority();  // 0   重数优先  priority == 1  对象优先
                    int repeat = printPageData.getRepeat();
                    List<Bitmap> bitmaps = printPageData.getPrintBitmap();
                    // Priority 1 makes repeat passes over all bitmaps (A B A B); otherwise each
                    // bitmap is repeated before the next (A A B B).
                    if (priority == 1) {
                        int counts = bitmaps.size() * repeat;
                        for (int k = 0; k < repeat; k++) {
                            for (int m = 0; m < bitmaps.size(); m++) {
                                Bitmap bitmap = bitmaps.get(m);
                                // With no cut requested and more than one label in this entry, a
                                // full cut goes only on this entry's last bitmap, in its last
                                // repeat, in the final copy. Every other label is sent uncut.
                                if (cutType == 0) {
                                    if (counts > 1) {
                                        if (m == bitmaps.size() - 1 && k == repeat - 1
                                                && i == fileCount - 1) {
                                            mCutType = 0x01;  //全切
                                        } else {
                                            mCutType = 0x00;//不切
                                        }
                                    } else {
                                        mCutType = 0x00;//不切
                                    }
                                }

                                // printBitmap returns true on failure or stop, and doPrint then
                                // ends with false.
                                if (printBitmap(bitmap))
                                    return false;
                            }
                        }
                    } else {
                        int counts = bitmaps.size() * repeat;
                        for (int k = 0; k < bitmaps.size(); k++) {
                            Bitmap bitmap = bitmaps.get(k);
                            for (int m = 0; m < repeat; m++) {
                                if (cutType == 0) {
                                    if (counts > 1) {
                                        if (k == bitmaps.size() - 1 && m == repeat - 1
                                                && i == fileCount - 1) {
                                            mCutType = 0x01;
                                        } else {
                                            mCutType = 0x00;
                                        }
                                    } else {
                                        mCutType = 0x00;
                                    }
                                }
                                if (printBitmap(bitmap))
                                    return false;
                            }
                        }
                    }
                }
            }
        } else {
            // 标签顺序从前到后
            for (int j = 0; j < pageDatas.size(); j++) {
                PrintPageData printPageData = pageDatas.get(j);
                int priority = printPageData.getPriority(); // 0   重数优先  priority == 1  对象优先
                int repeat = printPageData.getRepeat();
                List<Bitmap> bitmaps = printPageData.getPrintBitmap();

                if (priority == 1) {
                    for (int k = 0; k < repeat; k++) {
                        for (int m = 0; m < bitmaps.size(); m++) {
                            Bitmap bitmap = bitmaps.get(m);
                            // Here mCutType keeps the value chosen from cutType above, with no
                            // per-label switching.
                            for (int i = 0; i < fileCount; i++) {
                                if (printBitmap(bitmap))
                                    return false;
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < bitmaps.size(); k++) {
                        Bitmap bitmap = bitmaps.get(k);
                        for (int m = 0; m < repeat; m++) {
                            for (int i = 0; i < fileCount; i++) {
                                if (printBitmap(bitmap))
                                    return false;
                            }
                        }
                    }
                }
            }
        }

        // After the last page, polls every 500 ms up to 8 times, about 4 s, for the device to be
        // neither printing nor busy. A failed query ends the job with true.
        timeout = 8;
        while (timeout > 0) {
            if(isStop) {
                stopPrint();
                return false;
            }
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            timeout--;
            if(!sendCmdRefreshStatus(CMD_INQUIRY_STA,0)) {
                return true;
            }

            if(_p70ptFlag.FSTA_REG.PrtSta == 0 && _p70ptFlag.FSTA_REG.sDevBusy == 0) {
                break;
            }
        }
        // finishedPrint decrements mPrintPageCnt once per completed page, so true here means every
        // counted page finished.
        return mPrintPageCnt > 0 ? false : true;
    }

    /**
     * Prints one bitmap and returns true when the job must end. If printImage fails or a stop is
     * pending, it sends the stop sequence first. On success it adds the label length and
     * increments the success count.
     */
    private boolean printBitmap(Bitmap bitmap) {
        if (!printImage(bitmap) || isStop) {
            stopPrint();
            return true;
        }
        if (isStop) {
            //停止打印
            stopPrint();
            setMsg(R.string.lp_stop_print);
            return true;
        }
        printTotalLength += mPrintLabelLength;
        printSuccessPageCnt++;
        return false;
    }

    /**
     * Prepares the bitmap, then loops every 20 ms. Each pass refreshes status, aborts on runtime
     * errors or on a device that went idle, and completes once CurrentFrame reaches realWidth;
     * otherwise it sends another buffer when the device buffer has room. It returns
     * finishedPrint's result on completion and false in every other exit.
     */
    private boolean printImage(Bitmap bitmap) {
        boolean returnVal = false;
        initImageData(bitmap);
        // initImageData sets realWidth to -1 when preparing the image throws.
        if (realWidth < 0) {
            return false;
        }
        while (true) {
            try {
                Thread.sleep(20L); //延时过快P70会有延时发送
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isStop) {
                returnVal = false;
                break;
            }

            // A failed status query is retried once after another 20 ms before giving up.
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                try {
                    Thread.sleep(20); //延时过快P70会有延时发送
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    returnVal = false;
                    break;
                }
            }

            if (runCheckErrMsg()) {
                return false;
            }

            // Printing flag low together with busy flag low means the device stopped by itself.
            if (_p70ptFlag.FSTA_REG.PrtSta == 0) {
                if (_p70ptFlag.FSTA_REG.sDevBusy == 0) {
                    //打印停止
                    setMsg(R.string.lp_stop_print);
                    return false;
                }
            }

            // Every column has been packed once CurrentFrame equals the dot width.
            if (_ptControl.CurrentFrame == realWidth) {
                returnVal = finishedPrint();
                break;
            }
            LogUtil.e( "---------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>CurrentFrame      "+_ptControl.CurrentFrame + "      "+realWidth);

            // When the device buffer is full, nothing is sent and the loop polls again after its
            // delay.
            if (_p70ptFlag.MSTA_REG.BufFull == 0) {
                if (transfer() == 1) {
                    continue;
                }
                returnVal = false;
                //发送传数据 失败
                setMsg(R.string.data_transfer_fail);
                break;
            }
        }
        return returnVal;
    }

    /**
     * Dot width of the current bitmap, or -1 after a preparation failure. printImage compares
     * CurrentFrame against it.
     */
    private int realWidth ;

    /**
     * Draws the bitmap onto a white canvas of dotWidth x fMaxDotValue dots. The bitmap is scaled
     * into a band printHeight dots high, centred vertically and shifted by the adjust offsets,
     * then the canvas is handed to _imgCnvt. Any exception sets realWidth to -1.
     */
    private void initImageData(Bitmap bitmap) {
        try {
            int dotHeight = fMaxDotValue;   //打印头点数
            // Width in dots is length in millimetres x 12, rounded up; 30 mm gives 360 dots.
            int	dotWidth = (int) Math.ceil((mMatLength * 12));

            // In auto-length mode the bitmap width decides the length. 365 px gives 365 / 12 = 30
            // mm and 360 dots, dropping the 5-pixel remainder. This also overwrites mMatLength.
            if (mIsAutoLength) {
                int lengthMm = bitmap.getWidth() / 12;
                mMatLength = lengthMm;
                dotWidth = lengthMm * 12;
            }

            // Resetting the cursor to 0 is what lets transfer mark the next buffer as a page
            // start.
            _ptControl.CurrentFrame = 0;

            _ptControl.ColumnLeft = dotWidth;

            //实际打印的长度
            mPrintLabelLength   = (int)(dotWidth / this.mFDpiValue);

            Bitmap.Config config = bitmap.getConfig();
            Bitmap materialBitmap = Bitmap.createBitmap(dotWidth, dotHeight, config);

            realWidth = dotWidth;

            // Every pixel becomes -1, which is opaque white (0xFFFFFFFF), so areas outside the
            // drawn band stay blank.
            int[] pixels = new int[dotWidth * dotHeight];
            for (int i = 0; i < dotHeight; i++) {
                for (int j = 0; j < dotWidth; j++)
                    pixels[i * dotWidth + j] = -1;
            }

            materialBitmap.setPixels(pixels, 0, dotWidth, 0, 0, dotWidth, dotHeight);

            Paint paint     = new Paint();
            Canvas canvas   = new Canvas(materialBitmap);

            Rect srcR       = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            int printHeight; //可打印高度(点数)

            // printHeight is how many of the 144 head dots the material can take, chosen by
            // material type and width. The bitmap is scaled to exactly this height.
            switch (mMaterialType) {
                case MATERIAL_LABEL: //标签
                    if (mMatWidth == 9.0F) {
                        printHeight = 84;
                    } else if (mMatWidth == 6.0F){
                        printHeight = 60;
                    } else {
                        printHeight = 96; //12MM材料可打印全部
                    }
                    break;

                case MATERIAL_SHRINKTUBE: //热缩管
                    if (mMatWidth == 9.0F || mMatWidth == 7.0F) {
                        printHeight = 60;
                    } else if (mMatWidth == 5.0F) {
                        printHeight = 48;
                    } else {
                        printHeight = 96; //12MM材料可打印全部
                    }
                    break;

                // Material 0 is treated the same as tube.
                case 0:
                case MATERIAL_TUBE://管状带
                    if (mMatWidth == 9.0f || mMatWidth == 8.9f) {
                        printHeight = 84;
                    }else if (mMatWidth == 7.0f) {
                        printHeight = 60;
                    } else if (mMatWidth == 5.0f) {
                        printHeight = 48;
                    } else if(mMatWidth == 4.0f){
                        printHeight = 36;
                    } else {
                        printHeight = 96; //12MM材料可打印全部
                    }
                    break;

                // Plate widths map by range: 10.8 mm gives 120, 10 mm gives 96, 8.5 mm gives 84,
                // and under 5 mm gives 36.
                case MATERIAL_PLAT: //柔电版
                    if(mMatWidth == 10.8F){
                        printHeight = 120;
                    }
                    else if(mMatWidth <12 && mMatWidth >= 9){
                        printHeight = 96;
                    }
                    else if(mMatWidth < 9 && mMatWidth >= 8){
                        printHeight = 84;
                    }
                    else if(mMatWidth < 8 && mMatWidth >= 7){
                        printHeight = 72;
                    }
                    else if(mMatWidth < 7 && mMatWidth >= 6){
                        printHeight = 60;
                    }
                    else if(mMatWidth < 6 && mMatWidth >= 5){
                        printHeight = 48;
                    }
                    else {
                        printHeight = 36;
                    }
                    break;
                default:
                    printHeight = 96;
                    break;
            }

            //微调最上侧坐标,默认使物体居于纵向中心
            int distanceH = (int)((dotHeight - printHeight) / 2) + mAdjustTop;

            // For plate material on a device whose Bluetooth name contains "Z", the band moves
            // further down by an amount that depends on width. An exception from these lookups
            // lands in the catch below.
            String deviceName = PrintManager.getInstance().getBaseDevice().getBluetoothName();

            if(mMaterialType == 8 && !StringUtil.isEmpty(deviceName) && deviceName.contains("Z")){
                if(mMatWidth < 12 && mMatWidth > 9){
                    distanceH += 6;
                }else if(mMatWidth <= 9 && mMatWidth > 4){
                    distanceH += 16;
                }
                else if(mMatWidth == 4){
                    distanceH += 44;
                }
            }

            // A bitmap no wider than the label is drawn whole and stretched to dotWidth. A wider
            // one is cropped equally on both sides: 400 px into 360 dots keeps columns 20 to 380.
            if (bitmap.getWidth() <= dotWidth)
                srcR.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            else { //对打印内容进行对称截取
                int srcLeft = (int) Math.ceil((bitmap.getWidth() - dotWidth) / 2.0F);
                srcR.set(srcLeft, 0, srcLeft + dotWidth, bitmap.getHeight());
            }

            // The destination starts at mAdjustLeft, so a positive shift pushes the right edge
            // past the canvas, where it is clipped.
            Rect dstR = new Rect(mAdjustLeft, distanceH, mAdjustLeft + dotWidth, distanceH + printHeight);

            canvas.drawBitmap(bitmap, srcR, dstR, paint);
            canvas.save();
            canvas.restore();

            // From here on, GetBytes(frame) returns column data from this canvas.
            _imgCnvt.SetImg(materialBitmap);
        }
        catch (Exception e) {
            e.printStackTrace();
            realWidth = -1;
        }
    }

    /**
     * 数据传送
     * @return 返回成功还是失败,1成功,2失败
     */
    private int transfer() {
        // Packs the next batch of columns and sends it. Bytes 0-1 hold a checksum, 2-3 the page
        // flags, 4-5 the column count, 6 the bytes per column and 8-13 fixed values; column data
        // starts at byte 14. Returns 1 on success and 2 when any send fails.
        if (_btBuf == null)
            _btBuf = new byte[mBufLength];

        Arrays.fill(_btBuf, (byte)0x00);

        _ptControl.FrameTransferred = 0;

        // Header is 6 + 8 = 14 bytes, so column i starts at 14 + i x 18.
        int prvOffset = 6;

        prvOffset += 8; //数据头长度
        int size = mPerLineByte;

        // 多包传送
        PAGE_REG_BITS pageMsg = new PAGE_REG_BITS();

        // PageSt marks the first buffer of a page, recognised by the cursor still being at column
        // 0.
        if (_ptControl.CurrentFrame == 0) {
            pageMsg.PageSt                   = 1;
        }

        pageMsg.Cut = mCutType;
        pageMsg.Nodu = mDeepness;
        pageMsg.Mat = widthToIndex();
        pageMsg.Savepaper = mSavePaper ? 1 : 0;
        pageMsg.FirstCut = mFirstCut;

        // With the defaults, (4096 - 14) / 18 = 226 columns per buffer.
        MAX_COLUMN_PER_BUF = (mBufLength - prvOffset) / mPerLineByte;

        int sendLength; //数据头与已填入列数据的总长

        // More columns remain than one buffer holds, so a full 226-column buffer is sent and the
        // page stays open. A 360-dot label goes out as 226 columns, then 134 carrying PageEnd.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
            // Column count is stored little-endian in bytes 4 and 5.
            _btBuf[4] = (byte) MAX_COLUMN_PER_BUF;
            _btBuf[5] = (byte) (MAX_COLUMN_PER_BUF>>8);
            sendLength = prvOffset;
            try {
                for (int i = 0; i < MAX_COLUMN_PER_BUF; i++) {
                    byte[] bBuf = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                    // In this branch a null column neither fills a slot nor advances CurrentFrame.
                    // The final-buffer branch below advances it regardless.
                    if (bBuf != null) {
                        System.arraycopy(bBuf, 0, _btBuf,i * size + prvOffset, bBuf.length);
                        sendLength += bBuf.length;
                        _ptControl.CurrentFrame += 1;
                    }
                }
            }
            catch (Exception ex)
            {
                // A copy exception is only logged; the partly filled buffer is still sent.
                ex.printStackTrace();
                LogUtil.e("----------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>     " + ex.getMessage());
            }
        } else {
            // The last buffer of a page sets PageEnd. PrtEnd is added only when the countdown
            // shows this is the job's last page.
            pageMsg.PageEnd = 1;
            if(mPrintPageCnt <= 1) {
                pageMsg.PrtEnd = 1;
            }

            LogUtil.e("---------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>CurrentFrame      "+"PrtEnd"+pageMsg.PrtEnd+"     "+pageMsg.PageEnd );

            _btBuf[4] = (byte) _ptControl.ColumnLeft;
            _btBuf[5] = (byte) (_ptControl.ColumnLeft>>8);

            sendLength = prvOffset;
            // Advances CurrentFrame once for every remaining column, so it ends on realWidth,
            // which printImage waits for.
            for (int j = 0; j < _ptControl.ColumnLeft; j++) {
                byte[] bBuf = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
                if(bBuf != null) {
                    System.arraycopy(bBuf,0,_btBuf,j * size + prvOffset, bBuf.length);
                    sendLength += bBuf.length;
                }
                _ptControl.CurrentFrame += 1;
            }
        }

        /**数据头-参数*/
        System.arraycopy(pageMsg.toP70ByteArray(),0,_btBuf,2,2);	//机型P70
        // The two page-flag bytes sit at offset 2 and the per-column byte count at byte 6. Byte 7
        // stays zero from the fill.
        _btBuf[6] = (byte) size;

        /** 数据头-保留 */
        _btBuf[8] = (byte)0x01;
        _btBuf[9] = (byte)0x00;
        _btBuf[10] = (byte)0x01;
        _btBuf[11] = (byte)0x00;
        _btBuf[12] = (byte)0x00;
        _btBuf[13] = (byte)0x00;

        // The checksum sums header bytes 2-13, then adds the last byte of each full 256-byte block
        // up to the end of the data.
        int dataLength = 0;	//校验和

        int w = _btBuf[5] & 0xFF;	//像素点数Hi
        w = (w <<8) + (_btBuf[4] & 0xFF); //像素点数

        // 226 columns x 18 + 14 = 4082 bytes, so slice = 15 and bytes 255, 511, ..., 3839 are
        // added.
        int finalIndex = w * (_btBuf[6] & 0xFF) + prvOffset;	//数据总长

        for (int i = 2;i < prvOffset;i++) { //数据头校验
            dataLength += (_btBuf[i] & 0xFF);
        }

        int slice =  finalIndex / 256;
        if(slice > 0) {
            for (int i = 0; i < slice; i++) {
                dataLength += (_btBuf[256 * (i + 1) - 1] & 0xFF);
            }
        }

        // Checksum is stored little-endian in bytes 0 and 1; bits above 16 are dropped.
        _btBuf[0] = (byte) (dataLength);
        _btBuf[1] = (byte) (dataLength >> 8);

        /** 数据分包 */
        int packNum = (sendLength + 499) / 500; //分包数，每包固定大小

        // Each packet is a 6-byte header (0xAA marker, type, checksum, index, count) followed by
        // 500 data bytes.
        byte[] btSendBuf = new byte[506]; //单包发送缓冲
        byte[] btAnswer = new byte[8];    //查询答应回应

        btSendBuf[0] = (byte) 0xAA; // P70 分包

        // The packet count is announced before any packet goes out; a refusal fails the transfer.
        if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 0X200, packNum, _btAnswer)) {//分包传送 开始
            return 2;//传输失败
        }

        for (int i = 0; i < packNum; i++) {
            // Packet type alternates: 0x06 on even indices and 0x07 on odd ones.
            if (i%2 == 1) {
                btSendBuf[1] = 0x07;
            }
            else {
                btSendBuf[1] = 0x06;
            }

            btSendBuf[2] = 0x00;
            btSendBuf[3] = 0x00;

            btSendBuf[4] = (byte) i;//当前帧数
            btSendBuf[5] = (byte) packNum;//总帧数

            // Full packets copy 500 bytes. The last packet copies only the remainder: 4082 - 8 x
            // 500 = 82.
            if (((i + 1) * 500) < sendLength) {//数据连续
                for (int j = 0; j < 500; j++) {
                    btSendBuf[6 + j] = _btBuf[500 * i + j];
                }
            }
            else {
                int uiLeft = sendLength - i * 500;
                for (int j = 0; j < uiLeft; j++) {
                    btSendBuf[6 + j] = _btBuf[500 * i + j];
                }
            }

            // Checksum covers bytes 4 to 505 (index, count and all 500 data bytes) and is stored
            // little-endian in bytes 2 and 3.
            int checkSum = 0;
            for (int j = 4;j < 506;j++) {//计算校验和
                checkSum += (btSendBuf[j] & 0xFF);
            }

            btSendBuf[2] = (byte) checkSum;
            btSendBuf[3] = (byte) (checkSum >>8);

            // Counts packets sent across the whole job; doPrint resets it.
            mPageCount++;
            if (!transferFullData(btSendBuf, btAnswer, true)) {//传送一包数据
                return 2; //失败-结束
            }
        }

        try {
            Thread.sleep(50);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        // After a 50 ms pause, CMD_BUF_FULL closes this buffer. If that send fails, the transfer
        // returns 2.
        if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0)) { //结束传送
            return 2; //发一包 失败,(停止传送, 返回)
        }

        return 1; //成功-继续
    }

    private int mPageCount = 0;	//已发送的数据包数

    /**
     * 完成打印
     */
    private boolean finishedPrint()	{
        // Counts one page as done and returns true at once while pages remain. On the last page it
        // polls every 500 ms, with no time limit, until printing stops or a query fails, then
        // returns true. It returns false only on a stop request.
        if(--mPrintPageCnt > 0) {
            return true; //还有未打印的页
        }

        while (true) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isStop) {
                return false;
            }

            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                break;
            }

            if (_p70ptFlag.FSTA_REG.PrtSta == 0) {
                //打印停止
                return true;
            }
        }
        return true;
    }

    /**
     * 设备启动检测错误   启动时
     * @return 返回有无错误,true:有错|false:无错
     */
    private boolean devCheckErrMsg() {
        // Checks the flags from the latest status poll in a fixed order. Only the first set flag
        // gets a message, and true is returned when any is set.
        if (_p70ptFlag.FSTA_REG.CoverOpen != 0) { //上盖打开
            setMsg(R.string.top_cover_open);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.RibEnd != 0) { //色带用完
            setMsg(R.string.color_material_usage);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.LabEnd != 0) { //胶带用完
            setMsg(R.string.label_usage);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.LabRwErr != 0) { //标签错误，或无标签
            setMsg(R.string.label_error);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.MatOut != 0) { //材料传完
            setMsg(R.string.no_printed_material_detected);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.RibRdErr != 0) { //色带错误，或无色带
            setMsg(R.string.color_material_error);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.MatIn != 0) { //无材料被打印
            setMsg(R.string.no_printed_material_detected);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.LabRdErr != 0) { //标签错误，或无标签
            setMsg(R.string.label_error);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.RibBreak != 0) { //色带拉紧或用完
            setMsg(R.string.ribbon_not_tightened_or_used_up);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.RibOver != 0) { //色带用完
            setMsg(R.string.color_material_reminder_is_zero);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.LabOver != 0) { //胶带用完
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.NeedAuthen != 0) { //需要认证
            setMsg(R.string.please_network_authentication);
            return true;
        }

        return false;
    }

    /**
     * 运行时出现错误
     * @return 返回是否会出现错误,true-100%会停止打印|false-不会停止打印
     */
    private boolean runCheckErrMsg() {
        // Runtime check called on every printImage pass. Unlike the start-up check it also covers
        // cutter errors and user cancel. A ribbon read error sets its message but returns false,
        // so printing goes on.
        if (_p70ptFlag.FSTA_REG.CoverOpen != 0) { //上盖打开
            setMsg(R.string.top_cover_open);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.MatIn != 0) { //无材料被打印
            setMsg(R.string.no_printed_material_detected);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.RibOver != 0) { //色带用完
            setMsg(R.string.color_material_reminder_is_zero);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.LabOver != 0) { //胶带用完
            setMsg(R.string.paste_remainder_is_zero);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.RibEnd != 0) { //色带用完
            setMsg(R.string.color_material_usage);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.LabEnd != 0) { //胶带用完
            setMsg(R.string.label_usage);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.RibBreak != 0) { //色带拉紧或用完
            setMsg(R.string.ribbon_not_tightened_or_used_up);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.LabRdErr != 0) { //标签错误，或无标签
            setMsg(R.string.label_error);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.RibRdErr != 0) { //色带错误，或无色带
            setMsg(R.string.color_material_error);
            return false;
        }

        if (_p70ptFlag.FSTA_REG.qCutErr != 0) { //切刀错误
            setMsg(R.string.cutter_error);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.LabRwErr != 0) { //标签错误，或无标签
            setMsg(R.string.label_error);
            return true;
        }

        if (_p70ptFlag.FSTA_REG.NeedAuthen != 0) { //需要认证
            setMsg(R.string.please_network_authentication);
            return true;
        }

        if (_p70ptFlag.MSTA_REG.PrtCancel != 0) { //用户取消
            setMsg(R.string.lp_stop_print);
            return true;
        }

        return false;
    }

    /**
     * 停止打印
     */
    private boolean stopPrint() {
        // Refreshes status, sends a stop, then polls every 120 ms, up to 500 times, for the
        // printing flag to drop. Returns true only when it does; a failed query returns false.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false; //查询状态
        }

        if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
            return false; //取消打印
        }

        int timeout = 500; //等待约60秒，超过时间后不再发送
        while (timeout > 0) {
            timeout--;
            try {
                Thread.sleep(120L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                return false;
            }

            if (_p70ptFlag.FSTA_REG.PrtSta == 0) {
                //打印停止
                return true;
            }
        }
        return false;
    }

    /**
     * With refresh set, first sends the check-device command with 0x100 (index 1 in the high byte,
     * no cut in the low byte) before reading the info.
     */
    public boolean getDeviceInfo(StringBuilder code, StringBuilder version, StringBuilder caSerial, StringBuilder deviceName, StringBuilder width, StringBuilder height,boolean refresh) {
        if(refresh) {
            if(!sendCmdRefreshStatus(CMD_CHECK_DEVICE,0x100)) {
                return false;
            }
        }
        return getDeviceInfo(code,version,caSerial,deviceName,width,height);
    }

    @Override
    public boolean getDeviceInfo(StringBuilder code, StringBuilder version, StringBuilder caSerial, StringBuilder deviceName, StringBuilder width, StringBuilder height) {

        // Any null builder returns false. Otherwise it refuses while printing or while a command
        // runs, issues command 24, and waits up to 20 polls for it to finish. It then reads a
        // 64-byte reply with command 48 and appends the fields.
        if (code == null || version == null || deviceName == null
                || caSerial == null || width == null || height == null) {
            return false;
        }

        // Changes the inherited status-query code, which every later poll in this class then uses.
        CMD_INQUIRY_STA = 0x11;

        byte[] btAnswer = new byte[64];
        // If this status query fails, the idle check is skipped and the read goes ahead.
        if(sendCmdRefreshStatus(CMD_INQUIRY_STA,0)) {
            if (_p70ptFlag.FSTA_REG.PrtSta == 1) {
                return false;
            }
            if (_p70ptFlag.MSTA_REG.ComExeSta == 1) {
                return false;
            }
        }

        if (!sendCmd((byte) 24, 0, btAnswer)) {
            return false;
        }

        int time = 20;
        while (time > 0) {
            time--;
            if(!sendCmdRefreshStatus(CMD_INQUIRY_STA,0)) {
                return false;
            }
            if(_p70ptFlag.MSTA_REG.ComExeSta == 0) {
                break;
            }
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!sendCmd((byte) 48, 0, btAnswer)) {
            return false;
        }

        // A zero code, or 0x55 in byte 52, counts as no valid info.
        if((btAnswer[52] == 0 && btAnswer[53] == 0) || btAnswer[52] == 0x55) {
            return false;
        }

        deviceName.append(byteToString(btAnswer, 22, 10)); //产品名称
        caSerial.append(byteToString(btAnswer, 32, 20));//设备序列号
        // Code and version are little-endian 16-bit values at bytes 52 and 54.
        code.append((btAnswer[52] & 0xFF) + ((btAnswer[53] & 0xFF) << 8)); //code
        version.append((btAnswer[54] & 0xFF) + ((btAnswer[55] & 0xFF) << 8));   // 版本号
        // Height and width come from 32-bit fields at bytes 56 and 60, kept to their low 16 bits,
        // divided by 118 and multiplied by 10 in integer steps. Both 1180 and 1200 give 10 x 10 =
        // 100.
        height.append(((btAnswer[56] & 0xFF) + (btAnswer[57] << 8) + (btAnswer[58] << 16) + (btAnswer[59] << 24) & 0xFFFF) / 118 * 10); //高
        width.append(((btAnswer[60] & 0xFF) + (btAnswer[61] << 8) + (btAnswer[62] << 16) + (btAnswer[63] << 24) & 0xFFFF) / 118 * 10); //宽

        // Also stores the serial on the shared device object held by PrintManager.
        PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(caSerial.toString());

        return true;
    }

    /**
     * Returns null unless the status reply echoes the command at byte 7 with byte 4 equal to 2,
     * and the firmware reply echoes its command too. Otherwise it returns six fields as decimal
     * strings.
     */
    public String[] queryFirmwareIsUpgrade() {
        byte[] btAnswer = new byte[8];

        if (!sendCmd(CMD_INQUIRY_STA, 0, btAnswer)) {
            return null;
        }
        if (btAnswer[7] != CMD_INQUIRY_STA) { //应答不对-返回失败
            return null;
        }
        if (btAnswer[4] != 02) {
            return null;
        }

        byte[] info = new byte[64];
        if (!sendCmd(CMD_READ_FWVER, 0, info)) {
            return null;
        }

        if (info[7] != CMD_READ_FWVER) { //应答不对-返回失败
            return null;
        }

        String[] firmwareInfo = new String[6];
        int index = 0;
        String info1 = "";
        // Two-byte fields are built as the low byte plus the next byte shifted left by 8.
        info1 += info[0x16] + (info[0x17] <<8); //硬件版本号
        firmwareInfo[index++] = info1;

        String info2 = "";
        info2 += info[0x18] + (info[0x19] <<8); //厂商名称
        firmwareInfo[index++] = info2;

        String info3 = "" + info[0x1A]; //硬件id
        firmwareInfo[index++] = info3;

        String info4 = "" + info[0x1B]; //升级位置
        firmwareInfo[index++] = info4;

        String info5 = "" + info[0x1C]; //下一阶BOOT升级方式
        firmwareInfo[index++] = info5;

        String info6 = "";
        info6 += info[0x1D] + (info[0x1E] <<8); //升级原因
        firmwareInfo[index++] = info6;

        return firmwareInfo;
    }

    /**
     * 获取一个随机数
     * @param rm 下位机返回的随机数
     */
    public void getRandom(int[] rm) {
        // Copies unsigned reply bytes from offset 0x16 into rm, so rm can hold at most 64 - 22 =
        // 42 entries. On a failed send or a wrong echo, rm is left untouched.
        byte[] btAnswer = new byte[0x40];
        if (!sendCmd((byte) -43, 0, btAnswer)) {
            return;
        }

        if (btAnswer[7] != (byte) -43) {
            return;
        }

        for (int i = 0; i < rm.length; i++) {
            rm[i] = btAnswer[0x16 + i] & 0xFF;
        }
    }

    /**
     * 发验证p70升级包命令
     * @param pw 发赋予下位机的密码
     * @return 返回是否可以升级
     */
    public boolean verifyRM(byte[] pw) {
        // Sends pw only when the device is idle (no command running, not printing, not busy).
        // Returns true only when the reply echoes the command byte.
        byte[] btAnswer = new byte[16];

        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            return false; //查询状态
        }

        if (_p70ptFlag.MSTA_REG.ComExeSta == 0 && _p70ptFlag.FSTA_REG.PrtSta == 0
                && _p70ptFlag.FSTA_REG.sDevBusy == 0) {
            if (!sendCmdRandom((byte) -42, pw, btAnswer)) {
                return false;
            }
            if (btAnswer[7] == (byte) -42) {
                return true; //可以升级
            }
        }
        return false;
    }

    /**
     * Sends the image in 0x1000-byte blocks, each announced by a command and split into 500-byte
     * packets. 10000 bytes make 3 blocks of 4096, 4096 and 1808, the last one in 4 packets. Before
     * each block it waits up to 200 polls, 30 ms apart, for no command to be running, and
     * otherwise returns quietly. Exceptions are caught and printed.
     */
    public void updateP70Firmware(byte updateType, byte[] updateData, boolean need, int trainIndex) {//P70升级时发送升级包
        try {
            ByteArrayInputStream baos = new ByteArrayInputStream(updateData);
            int uiLength = baos.available();
            int packageNum = 0;     //包数

            // Ceiling division: (uiLength + 4095) / 4096 blocks.
            packageNum = (uiLength + 0x1000 - 1) / 0x1000; //每次0X1000
            for (int i = 0;i < packageNum;i++) {
                int j = 0;
                while (j < 0xC8) {
                    try {
                        Thread.sleep(30L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                        return; //等待错误
                    }

                    if (_p70ptFlag.MSTA_REG.ComExeSta == 0) {
                        break; //退出等待,继续发包;
                    }
                    j++;
                }

                if (_p70ptFlag.MSTA_REG.ComExeSta == 1) {
                    return; //等待错误
                }

                int number = 0;  //本包数据量

                // The final block takes whatever remains after the full 4096-byte blocks.
                if (i == (packageNum - 1)) {
                    number = uiLength - (i * 0x1000);
                }
                else {
                    number = 0x1000;
                }

                /**分包*/
                int subNum = (number + 0x1F3) / 0x1F4;  //每包发送500字节

                // Announces the packet count, 0x200, the block index, the block size and the
                // update type before the packets.
                sendCmd((byte) -48, subNum, 0x200, i, number, _btAnswer, updateType);

                int offset = 0;
                byte[] btSendBuf1 = new byte[506];
                while (offset < subNum) {
                    Thread.sleep(20);
                    int m = 0;
                    while (m < 0x1F4) {
                        btSendBuf1[m] = 0;
                        m++;
                    }

                    // Packet header: marker 0xAA, type 0xD1, checksum slot, packet index and
                    // packet count. Up to 500 data bytes read from the stream follow at offset 6.
                    btSendBuf1[0x0] = (byte) 0xAA;
                    btSendBuf1[0x1] = (byte) 0xD1;
                    btSendBuf1[0x2] = 0;
                    btSendBuf1[0x3] = 0;

                    btSendBuf1[0x4] = (byte) offset;
                    btSendBuf1[0x5] = (byte) subNum;

                    int uiLeft = 0;
                    if (offset == (subNum - 1)) { //最后一包
                        uiLeft = number - (offset * 0x1F4);
                    } else {
                        uiLeft = 0x1F4;
                    }

                    baos.read(btSendBuf1, 6, uiLeft);

                    int uiSum = 0;
                    // Sums bytes 4 through 505 and stores the result little-endian in bytes 2 and
                    // 3.
                    for (int k = 4;k < btSendBuf1.length;k++) {//校验和计算
                        uiSum += (btSendBuf1[k] & 0xFF);
                    }

                    btSendBuf1[0x2] = (byte) uiSum;
                    btSendBuf1[0x3] = (byte) (uiSum >>0x8);

                    transferSplitData(btSendBuf1, _btAnswer, true, 0, 1); //传送一包数据
                    offset++;
                }
            }

            // After the last block, waits up to 20 polls, 100 ms apart, for the device to finish.
            // It then signals the end of the update and, when need is set, sends trainIndex.
            int i = 0;
            while (i < 0x14) {
                try {
                    Thread.sleep(0x64);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                    return; //等待错误
                }
                if (_p70ptFlag.MSTA_REG.ComExeSta == 0) {
                    break; //退出等待,继续发包;
                }
                i++;
            }

            sendCmdRefreshStatus((byte) -46, 0); //升级结束,传送成功

            if(need) {
                sendCmdRefreshStatus((byte) -45,trainIndex);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same command that ends updateP70Firmware, with the given value, only when need is
     * true.
     */
    public void forceNeedUpdateVal(boolean need,int value) {
        if(need) {
            sendCmdRefreshStatus((byte) -45,value);
        }
    }

    /**
     * 连接成功刷新状态
     */
    public void connectSuccessRefresh() {
        // After a connection, issues command 24 and then a status query, so the status flags are
        // current.
        sendCmdRefreshStatus((byte) 24,0);
        sendCmdRefreshStatus(CMD_INQUIRY_STA,0);
    }

    /**
     * 材料在函数列表中下标
     * @return 返回下标
     */
    private int widthToIndex() {
        // Maps material and truncated width to the index used in the check-device command and page
        // headers. A 9 mm tube gives 6, a 12 mm shrink tube gives 9, any plate gives 10, and
        // unlisted widths or materials give 1.
        if (mMaterialType == MATERIAL_LABEL) { //标签纸
            switch ((int) mMatWidth) {
                case 9:
                    return 2;
                case 12:
                    return  3;
                default:
                    return 1;
            }

        } else if (mMaterialType == MATERIAL_TUBE) { //管状带
            switch ((int) mMatWidth) {
                case 9:
                    return 6;
                case 7:
                    return 5;
                case 5:
                    return 4;
                default:
                    return 1;
            }
        } else if (mMaterialType == MATERIAL_SHRINKTUBE) { //热缩管
            switch ((int) mMatWidth) {
                case 9:
                    return 8;
                case 5:
                    return 7;
                case 12:
                    return 9;
                default:
                    return 1;
            }
        } else if (mMaterialType == MATERIAL_PLAT) {
            return 10;
        } else {
            return 1;
        }
    }
}
