/*
 * Runs a print job on a thermal label printer over Bluetooth: doPrint checks status, sends
 * material and ribbon setup commands, starts printing, then feeds each bitmap through printBitmap
 * and printImage. For every bitmap, initImageData scales it onto a white canvas 96 pixels high
 * whose width is the material length in columns. tp76Transfer then streams that canvas to the
 * printer in frames of at most 1330 columns, each split into checksummed packets. Control relies
 * on polling: after each sendCmdRefreshStatus call the code reads the _TP76ptFlag FSTA_REG and
 * MSTA_REG bits to decide whether to wait, continue or abort. mPrintPageCnt is shared across these
 * calls and makes only the last image send the finish command and run reposition.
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

public class TP76iPrint extends BasePrint {

    /**
     * Material length used to size the canvas; under auto length initImageData overwrites it for
     * each image, so it holds the last computed length.
     */
    private int mMatLength;

    private byte CMD_BUF_FULL = 0x16;//填充缓存区

    {
        // CMD_INQUIRY_STA is not declared in this class, so it is assigned in an instance
        // initializer, which runs before any constructor body and so before any status inquiry.
        CMD_INQUIRY_STA = 0x13;//查询打印机状态
    }

    private byte CMD_START_PRINT = 0x10;//开始打印

    private byte CMD_CHECK_DEVICE = 0x18;//检测材料参数

    private byte BLTCMD_NEXTFRM_BULK = (byte) 0x5A;//传送下一帧打印数据
    private byte CMD_CHECK_RIB = 0x19;//检测颜色材料


    private byte CMD_FINISH_PRINT = 0x11;//打印完成

    private byte CMD_RESET_PRINT = 0x14;//复位打印

    private byte CMD_STOP_PRINT = 0x12;//停止打印

    /**
     * Same byte as CMD_CHECK_DEVICE; connectSuccessRefresh sends it with parameter 0.
     */
    private byte CMD_STRD_MAT = 0x18;//标准编码材料

    private byte CMD_RETURN_MAT = 0x30;//返回当前材料信息

    /**
     * Frame buffer for tp76Transfer, reallocated at mBufLength bytes by printImage for every
     * image.
     */
    private byte[] _btBuf = null;

    /**
     * Columns per unit of material length: a length of 30 gives 30 * 12 = 360 canvas columns to
     * send.
     */
    private float mFDpiValue = 12; //dpi 12
    /**
     * Images still to be sent in the job; doPrint sets it to the sum of copy * bitmaps * repeat
     * over all pages and printImage decrements it once an image's columns are all sent.
     */
    private int mPrintPageCnt = 0;
    /**
     * 16000 bytes holds a full frame: 22 header bytes plus 1330 columns of 12 bytes is 15982.
     */
    private int mBufLength = 16000;
    private int mMatWidth = 12, mDeepness = 4, mCutType = 0, mMaterialType = 6;//材料模式

    /**
     * Length of the current image in material units, columns / mFDpiValue; printBitmap adds it to
     * printTotalLength on success.
     */
    private int mPrintLabelLength = 0; //标签打印长度

    private int mAdjustLeft = 0;//调整左边
    private int mAdjustTop = 0;//调整上边

    private boolean mIsAutoLength = false;
    private final int MATERIAL_LABEL = 1; //标签模式

    private final int MATERIAL_TUBE = 6; //色带模式

    private final int MATERIAL_SHRINKTUBE = 7; //热缩管模式


    /**
     * Shares the value 6 with MATERIAL_TUBE, so checks against either name match the same material
     * type.
     */
    private final int MATERIAL_MARKER_BAR = 6; //号码条模式

    private final int MATERIAL_PLAT = 8; //印版模式

    private final float MAX_DOT = 96;
    /**
     * Column limit per frame; 0x0532, the count written into header bytes 8 and 9 for a full
     * frame, equals 1330.
     */
    private final int MAX_COLUMN_PER_BUF = 1330;

    /**
     * Per-image transfer cursor: CurrentFrame is the next column to send and ColumnLeft the
     * columns not yet framed; initImageData resets both and tp76Transfer advances them.
     */
    private PrintingControl _ptControl = new PrintingControl();

    /**
     * Holds the composed canvas; initImageData sets it and tp76Transfer reads it one column at a
     * time.
     */
    private ImgConverter _imgCnvt = new ImgConverter();

    /**
     * Returns true only when all images were sent; most early exits set a message through setMsg
     * first, while exits caused by isStop set none here.
     */
    @Override
    public boolean doPrint(boolean isAutoLength, float matWidth, int matLength, int colorMode, int orientation,
                           int rotation, int materialCode, int printCopy, int deepness, int cutMode, float ggWidth,
                           int adjustLeft, int adjustTop, boolean mirror, int speed, boolean singlePage,
                           int concentration, int ggLength, int gapLength, int labelCount,
                           List<PrintPageData> printPageDatas) {

        super.doPrint(isAutoLength, matWidth, matLength, colorMode, orientation, rotation, materialCode, printCopy,
                deepness, cutMode, ggWidth, adjustLeft, adjustTop, mirror, speed, singlePage, concentration,
                ggLength, gapLength, labelCount, printPageDatas);
        // Per-job counters start from zero so totals from an earlier job do not carry over.
        mPrintLabelLength = 0;
        isStop = false;//关闭停止
        firmwareVersion = 0;
        printTotalLength = 0;
        printSuccessPageCnt = 0;
        printError = 0;
        // An empty page list ends the job before any command reaches the printer.
        if(printPageDatas.size() == 0) {
            setMsg(R.string.no_printer_content);
            return false;
        }
        this.mAdjustLeft = adjustLeft;
        this.mAdjustTop = adjustTop;
        mMatWidth = (int) matWidth;

        // In the material mapping below, codes 0 and 1 give label, 2 and 7 heat-shrink tube, and
        // 3, 5 and 6 the tube mode; any other code keeps the type left by the previous job or the
        // default 6.
        mIsAutoLength = isAutoLength;
        //材料类型
        if (materialCode == 0 || materialCode == 1) {
            mMaterialType = MATERIAL_LABEL;
        } else if (materialCode == 2 || materialCode == 7) {
            mMaterialType = MATERIAL_SHRINKTUBE;
        } else if (materialCode == 3 || materialCode == 6) {
            mMaterialType = MATERIAL_TUBE;
        } else if (materialCode == 5) {
            mMaterialType = MATERIAL_TUBE;
        }

        mMatLength = matLength;


        mDeepness = deepness;

        mPrintPageCnt = 0;

        // Each page contributes copy * bitmaps * repeat images, e.g. 2 copies of a page with 3
        // bitmaps repeated twice gives 12.
        for (int i = 0; i < printPageDatas.size(); i++) {
            PrintPageData printPageData = printPageDatas.get(i);
            mPrintPageCnt += (printPageData.getCopy() * printPageData.getPrintBitmap().size() * printPageData.getRepeat());
        }

        mBufLength = 16000;

        // cutMode 0 starts as 0x00 and is switched per image in the loops below; 1 and 3 both give
        // 0x01, 2 gives 0x02, and other values keep the previous cut type.
        if (cutMode == 0) {
            mCutType = 0x00;
        } else if (cutMode == 1 || cutMode == 3) {
            // 全切 半切
            mCutType = 0x01;
        } else if (cutMode == 2) {
            // 不切
            mCutType = 0x02;
        }

        // Status is read first so a printer that is already printing aborts the job before any
        // setup command.
        if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
            setMsg(R.string.bluetooth_communicate_exception);
            return false;
        }

        if (_TP76ptFlag.FSTA_REG.Prting == 1) {
            setMsg(R.string.printing_try_again);
            return false;
        }
        // High byte carries the width index and low byte the cut type; a label of width 12 (index
        // 3) with cut type 0x01 gives 0x0301 = 769.
        short sParam = (short) ((short) (widthToIndex() << 8) + (short) mCutType);

        if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, sParam)) {
            setMsg(R.string.install_material_fail);
            return false;
        }

        // Stop requests are checked between stages; if HeadPush is set, reposition runs before
        // returning.
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }

        if (!waitComOk()) {
            setMsg(R.string.install_material_timeout);
            return false;
        }

        // Blocking faults such as an open cover end the job here; warnings such as a ribbon read
        // error only set a message and let setup continue.
        if (devCheckErrMsg()) {
            return false;
        }


        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }

        // Ribbon check and start both carry the deepness in the high byte and zero in the low
        // byte, e.g. deepness 4 gives 0x0400; sParam is not recomputed before CMD_START_PRINT.
        sParam = (short) (mDeepness << 8);

        if (!sendCmdRefreshStatus(CMD_CHECK_RIB, sParam)) {
            setMsg(R.string.check_color_material_fail);
            return false;
        }

        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }

        if (!waitComOk()) {
            setMsg(R.string.check_color_material_timeout);
            return false;
        }

        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }

        if (!sendCmdRefreshStatus(CMD_START_PRINT, sParam)) {
            setMsg(R.string.start_print_fail);
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                reposition();
            }
            return false;
        }

        // From here the printer may be printing, so stop and timeout paths call stopPrint before
        // reposition.
        if (isStop) {
            if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                stopPrint();
                reposition();
            }
            return false;
        }

        if (!waitComOk()) {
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

        // Ordering and copy count for the whole job come from the first page only; the size check
        // always holds because an empty list returned earlier.
        boolean isUniquePaper = true;
        int nCopys = 1;
        if (printPageDatas.size() > 0) {
            isUniquePaper = printPageDatas.get(0).isOneByOne();
            nCopys = printPageDatas.get(0).getCopy();
        }


        // One-by-one mode prints the whole page set once per copy; the other mode prints all
        // copies of an image back to back.
        if (isUniquePaper) {
            for (int i = 0; i < nCopys; i++) {

                for (int iPage = 0; iPage < printPageDatas.size(); iPage++) {
                    // 新旧优先

                    PrintPageData printPageData = printPageDatas.get(iPage);

                    int oldPriority = printPageData.getPriority();

                    int repeatCount = printPageData.getRepeat();
                    List<Bitmap> printBms = printPageData.getPrintBitmap();

                    // Priority 1 repeats the page's full bitmap sequence; any other priority
                    // repeats each bitmap before moving to the next.
                    if (oldPriority == 1) { //旧优先
                        for (int row = 0; row < repeatCount; row++) {
                            for (int j = 0; j < printBms.size(); j++) {
                                Bitmap bmp = printBms.get(j);
                                // 最后一张才切刀
                                if (cutMode == 0) {
                                    // With cutMode 0, mCutType becomes 0x01 only for the last
                                    // bitmap of the last repeat of the last copy and 0x00
                                    // otherwise; tp76Transfer reads it when building each frame
                                    // header.
                                    if (j == (printBms.size() - 1) && row == repeatCount - 1 && i == (nCopys - 1)) {
                                        mCutType = 0x01;
                                    } else {
                                        mCutType = 0x00;
                                    }
                                }

                                // printBitmap returns true on failure or stop after it has already
                                // stopped and repositioned the printer, so the job only has to
                                // return false.
                                if (printBitmap(bmp)) {
                                    return false;
                                }


                            }
                        }
                    } else { //新优先
                        for (int j = 0; j < printBms.size(); j++) {

                            Bitmap bmp = printBms.get(j);
                            for (int row = 0; row < repeatCount; row++) { // 本页的重复打印次数
                                // Same last-image rule as above, evaluated with bitmaps in the
                                // outer loop.
                                if (cutMode == 0) {
                                    if (j == (printBms.size() - 1) && row == repeatCount - 1 && i == (nCopys - 1)) {
                                        mCutType = 0x01;
                                    } else {
                                        mCutType = 0x00;
                                    }
                                }
                                if (printBitmap(bmp)) {
                                    return false;
                                }

                            }
                        }
                    }

                }
            }
        } else {   //一次性打印
            // Here copies are the innermost loop and mCutType keeps the value chosen before the
            // loops.
            for (int iPage = 0; iPage < printPageDatas.size(); iPage++) {
                // 新旧优先

                PrintPageData printPageData = printPageDatas.get(iPage);

                int oldPriority = printPageData.getPriority();
                int repeatCount = printPageData.getRepeat();
                List<Bitmap> printBms = printPageData.getPrintBitmap();

                if (oldPriority == 1) {
                    for (int row = 0; row < repeatCount; row++) {
                        for (int j = 0; j < printBms.size(); j++) {
                            Bitmap bmp = printBms.get(j);
                            for (int i = 0; i < nCopys; i++) {

                                if (printBitmap(bmp)) {
                                    return false;
                                }

                            }
                        }
                    }
                } else {
                    for (int j = 0; j < printBms.size(); j++) {
                        Bitmap bmp = printBms.get(j);
                        for (int row = 0; row < repeatCount; row++) {
                            for (int i = 0; i < nCopys; i++) {

                                if (printBitmap(bmp)) {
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
     * 打印一张图片
     *
     * @return true = 打印失败或被停止
     */
    private boolean printBitmap(Bitmap bitmap) {
        // Success needs printImage to report completion with no stop requested meanwhile; any
        // other outcome runs stopPrint and reposition and returns true.
        if (printImage(bitmap) && !isStop) {
            // 计算本次打印的打印长度
            printTotalLength += mPrintLabelLength;
            printSuccessPageCnt++;
        } else { // 用户强制停止打印
            stopPrint();
            reposition();
            return true;
        }
        return false;
    }


    /**
     * Sends one composed image while polling status. Returns true when this image's columns are
     * all sent and more images remain, or, for the last image, once the buffers drain and
     * finishedPrint and reposition succeed; returns false on a failed command, a fault with
     * HeadPush set, or a stop request.
     */
    private boolean printImage(Bitmap bitmap) {
        initImageData(bitmap);


        boolean bsuc = false;
        // A fresh buffer per image, so no frame bytes carry over from the previous image.
        _btBuf = new byte[mBufLength];
        while (!isStop) {
            // 设置线程休眠时长
            try {
                // 50 ms between passes paces the status inquiries while the printer drains its
                // buffers.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 查询打印机状态
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
                bsuc = false;
                break;
            }
            // 检测是否有异常消息
            if (runCheckErrMsg()) {

                // A reported fault aborts only when HeadPush is also set; other faults keep the
                // loop polling with their message already set.
                if (_TP76ptFlag.FSTA_REG.HeadPush == 1) {
                    bsuc = false;
                    break;
                }

            }

            // 判断本页打印是否完成了
            if (_ptControl.CurrentFrame != (int) (mMatLength * mFDpiValue)) {
                // 发送当前已合成的数据到打印机
                if (_TP76ptFlag.MSTA_REG.BufFull == 0) {
                    // Reached while CurrentFrame is below the column target from initImageData,
                    // e.g. 360 for length 30; a frame is sent only when BufFull reads 0, and any
                    // return other than 1 aborts.
                    int iRet = tp76Transfer();
                    if (iRet != 1) {
                        bsuc = false;
                        break;
                    }
                }

            } else {
                // 处理完一页数据了
                mPrintPageCnt--;


                // Images before the last return here, so finishedPrint and reposition run only
                // once, after the last image.
                if (mPrintPageCnt > 0) {
                    return true;
                }

                // 等待缓存区数据打印完成，才进行完成打印
                if (_TP76ptFlag.FSTA_REG.Ok == 1) {
                    // 如果缓存区没有等待打印的数据，发送打印完成命令，结束本次打印
                    if (_TP76ptFlag.MSTA_REG.BufFull == 0
                            && _TP76ptFlag.MSTA_REG.B1Full == 0
                            && _TP76ptFlag.MSTA_REG.B2Full == 0) {

                        // If finishedPrint or reposition fails, the loop keeps polling and tries
                        // again, until a stop, a failed inquiry or a fault with HeadPush ends it.
                        if (finishedPrint()) {
                            if (reposition()) {
                                bsuc = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return bsuc;
    }

    /**
     * 传输二进制数据
     *
     * @return 1 = 传输成功，2 = 通讯出错
     */
    private int tp76Transfer() {

        // Clearing first makes unused header bytes and any column whose data is null go out as
        // zeros.
        Arrays.fill(_btBuf, (byte) 0);

        // 蓝牙一次推数据大小
        int buffLength = 0;
        // 每包数据大小
        int total = 0;


        // A Bluetooth name containing this marker uses 240-byte transfers with 228 payload bytes
        // per packet; any other name uses 512 with 500.
        if (bluetoothUtils.mBluetoothName.contains("TP76i_HS")) {

            // 蓝牙每次传输的数据
            total = 228;
            buffLength = total + 12;

        } else {
            buffLength = 512;
            total = buffLength - 12;
        }

        _ptControl.FrameTransferred = 0;

        // 本次要发送的数据长度（含22字节头）
        int dataLength = 0;

        // Columns beyond 1330 are split over several calls: this branch sends exactly 1330 and
        // leaves the rest in ColumnLeft, e.g. 3000 columns go out as 1330, 1330 and 340.
        if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {

            _ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;

            // 0x32 then 0x05 is 1330 in little-endian order, the column count of a full frame.
            _btBuf[8] = (byte) 0x32;
            _btBuf[9] = (byte) 0x05;

            dataLength = 22;
            for (int i = 0; i < MAX_COLUMN_PER_BUF; ++i) {
                byte[] data = _imgCnvt.GetBytes(240, _ptControl.CurrentFrame, 1);
                if (data != null) {

                    // Column i occupies bytes 22 + 12i to 33 + 12i, so 1330 columns end at byte
                    // 15981, inside the 16000-byte buffer.
                    System.arraycopy(data, 0, _btBuf, 12 * i + 22, 12);
                    dataLength += data.length;
                }
                _ptControl.CurrentFrame++;

            }
        } else {
            // The last frame stores ColumnLeft low byte first, e.g. 340 gives 0x54, 0x01;
            // printImage stops calling once CurrentFrame reaches its target.
            _btBuf[8] = (byte) (_ptControl.ColumnLeft);
            _btBuf[9] = (byte) (_ptControl.ColumnLeft >> 8);

            dataLength = 22;
            for (int i = 0; i < _ptControl.ColumnLeft; ++i) {
                byte[] data = _imgCnvt.GetBytes(240, _ptControl.CurrentFrame, 1);
                if (data != null) {

                    System.arraycopy(data, 0, _btBuf, 12 * i + 22, 12);
                    dataLength += data.length;
                }
                _ptControl.CurrentFrame++;
            }
        }


        // Header bytes 0 to 13 are written after the column data, which starts at byte 22, so the
        // two never overlap.
        _btBuf[0] = (byte) 0x01;
        _btBuf[1] = (byte) 0x00;
        _btBuf[2] = (byte) 0x00;
        _btBuf[3] = (byte) 0x00;
        _btBuf[4] = (byte) 0x01;
        _btBuf[5] = (byte) 0x00;
        _btBuf[6] = (byte) 0x01;
        _btBuf[7] = (byte) 0x00;
        _btBuf[10] = (byte) 0;
        _btBuf[11] = (byte) 0;
        _btBuf[12] = (byte) 0;
        _btBuf[13] = (byte) 0;


        // Cut type 0x02 fills bytes 10 to 21 with 0xFF; any other cut type leaves them zero.
        if (mCutType == 0x02) {
            for (int j = 0; j < 12; j++) {
                _btBuf[j + 10] = (byte) 0xFF;
            }
        } else {
            for (int j = 14; j < 22; j++) {
                _btBuf[j] = (byte) 0;
            }
        }


        // 总包数
        int bao = (dataLength + total - 1) / total;
        // Packet count rounds up: a full frame of 15982 bytes needs (15982 + 499) / 500 = 32
        // packets of 500, or 71 of 228; each packet adds a 6-byte head to its payload.
        int lenBlt = total + 6;//每次推数据大小

        byte[] buffbao = new byte[lenBlt];

        byte[] answBao = new byte[buffLength];
        int check = 0; //校验和

        // Packet layout: 0xAA, a byte alternating 0x06 and 0x07 by packet parity, a 16-bit
        // checksum low byte first, packet index, packet count, then the payload.
        buffbao[0] = (byte) 0xAA;// 指令帧头

        boolean bchuBao = false;


        // 使用命令0x5A(BLTCMD_NEXTFRM_BULK) 发送数据
        bchuBao = sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, buffLength, bao, _btAnswer);

        // The bulk-transfer command announcing buffLength and the packet count must succeed before
        // any packet is sent; otherwise 2 tells printImage to abort.
        if (!bchuBao) return 2;

        boolean brev;
        for (int i = 0; i < bao; i++) {

            buffbao[1] = (i % 2 == 1) ? (byte) 0x07 : (byte) 0x06;

            buffbao[2] = 0x00; // 校验和 低位计算后覆盖

            buffbao[3] = 0x00; // 校验和 高位计算后覆盖

            buffbao[4] = (byte) i;//当前包
            // Index and count are cast to bytes, which holds for the largest frame here at 71
            // packets.
            buffbao[5] = (byte) bao;//总包数

            // Every packet but the last carries total bytes; the last carries dataLength - i *
            // total, e.g. 15982 - 31 * 500 = 482.
            if ((i + 1) * total < dataLength) {
                for (int k = 0; k < total; k++) {
                    buffbao[k + 6] = _btBuf[total * i + k];
                }
            } else {
                // 最后一包
                for (int k = 0; k < dataLength - i * total; k++) {
                    buffbao[k + 6] = _btBuf[total * i + k];
                }
            }

            check = 0;

            // The checksum sums unsigned bytes from the index byte to the packet's end; for packet
            // 0 of 32 with an all-zero payload it is 32, stored as 0x20, 0x00.
            for (int k = 4; k < buffbao.length; k++) {
                check += buffbao[k] & 0xFF;
            }

            buffbao[2] = (byte) check;//校验和
            buffbao[3] = (byte) (check >> 8);//校验和
            brev = transferTPFullData(buffbao, answBao, true, buffLength);

            if (!brev) return 2;
        }

        // After the last packet CMD_BUF_FULL is sent; only when it succeeds is Buf1Valid set and 1
        // returned.
        bchuBao = sendCmdRefreshStatus(CMD_BUF_FULL, 0);
        if (!bchuBao) return 2;
        _ptControl.Buf1Valid = true;

        return 1;
    }


    /**
     * 绘制合成图片，单页最大的宽高都是96
     *
     * @param bitmap 内容图片
     */
    private void initImageData(Bitmap bitmap) {

        // Any exception, such as from a zero-width createBitmap, is printed and swallowed, leaving
        // the converter with its previous image.
        try {
            // Without auto length the canvas width is the given length times 12 columns.
            int columns = (int) Math.ceil(mMatLength * mFDpiValue);
            int labWidth = 96;

            // Auto length derives the length from the bitmap's aspect ratio: ratio is the
            // printable height divided by 12, e.g. width 12 gives 96 / 12 = 8, so a 200 x 100
            // bitmap needs ceil(8 / 100 * 200) = 16, or 192 columns.
            if (this.mIsAutoLength) {

                float ratio = 0;
                // Widths not listed leave ratio 0, which makes the length and column count 0.
                if (mMaterialType == MATERIAL_LABEL) {
                    if (mMatWidth == 12) ratio = 96 / mFDpiValue;
                    else if (mMatWidth == 9) ratio = 84 / mFDpiValue;
                    else if (mMatWidth == 6) ratio = 60 / mFDpiValue;
                } else if (mMaterialType == MATERIAL_TUBE || mMaterialType == MATERIAL_MARKER_BAR) {
                    if (mMatWidth == 12) ratio = 96 / mFDpiValue;
                    else if (mMatWidth == 9) ratio = 84 / mFDpiValue;
                    else if (mMatWidth == 7 || mMatWidth == 6) ratio = 60 / mFDpiValue;
                    else if (mMatWidth == 5) ratio = 48 / mFDpiValue;
                } else if (mMaterialType == MATERIAL_SHRINKTUBE) {
                    if (mMatWidth == 12) ratio = 96 / mFDpiValue;
                    else if (mMatWidth == 9 || mMatWidth == 7) ratio = 60 / mFDpiValue;
                    else if (mMatWidth == 5) ratio = 48 / mFDpiValue;
                }
                // 按图片宽高比计算材料长度
                mMatLength = (int) Math.ceil(ratio / bitmap.getHeight() * bitmap.getWidth());
                columns = (int) (mMatLength * mFDpiValue);
            }
            // Resetting the cursor lets printImage and tp76Transfer start from column 0 for every
            // image.
            _ptControl.CurrentFrame = 0;
            _ptControl.ColumnLeft = columns;
            mPrintLabelLength = (int) (columns / mFDpiValue);
            // The canvas is columns wide and 96 high, filled with opaque white so areas outside
            // the drawn image stay blank.
            Bitmap bmp = Bitmap.createBitmap(columns, labWidth, bitmap.getConfig());
            int[] newBmp = new int[columns * labWidth];
            for (int i = 0; i < labWidth; i++) {
                for (int j = 0; j < columns; j++) {
                    newBmp[i * columns + j] = 0xFFFFFFFF;
                }
            }
            bmp.setPixels(newBmp, 0, columns, 0, 0, columns, labWidth);
            Paint brush = new Paint();
            Canvas canvas = new Canvas(bmp);


            Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int nTop = 0, nLeft = 0;

            int nLabHeight = 96;


            // Printable height by material and width: label 12 gives 96, 9 gives 84, 6 gives 60;
            // tube 12 gives 96, 9 gives 84, 7 or 6 gives 60, 5 gives 48; shrink tube 9 or 7 gives
            // 60, 5 gives 48; unlisted widths keep 96.
            if (mMaterialType == MATERIAL_LABEL) {
                if (mMatWidth == 9)
                    nLabHeight = 84;
                else if (mMatWidth == 6)
                    nLabHeight = 60;
                // Labels are centred vertically, e.g. height 84 gives nTop = (96 - 84) / 2 = 6
                // plus mAdjustTop.
                nTop = (int) ((labWidth - nLabHeight) / 2f + mAdjustTop);
            } else if (mMaterialType == MATERIAL_TUBE ||
                    mMaterialType == MATERIAL_MARKER_BAR) { //色带

                if (mMatWidth == 12)
                    nLabHeight = labWidth;
                else if (mMatWidth == 9) {
                    nLabHeight = 84;
                } else if (mMatWidth == 7 || mMatWidth == 6) {
                    nLabHeight = 60;
                } else if (mMatWidth == 5) nLabHeight = 48;
                // Tube material aligns the image to the bottom of the canvas, e.g. height 60 gives
                // nTop = 36 plus mAdjustTop.
                nTop = (int) (labWidth - nLabHeight + mAdjustTop);

            } else if (mMaterialType == MATERIAL_SHRINKTUBE) { //热缩管

                if (mMatWidth == 9 || mMatWidth == 7) {
                    nLabHeight = 60;
                } else if (mMatWidth == 5) nLabHeight = 48;
                nTop = (int) (labWidth - nLabHeight + mAdjustTop);
            }

            // The bitmap height maps to nLabHeight and its width scales by the same factor, then
            // the image is centred horizontally: 200 x 100 at height 84 becomes 168 wide and on
            // 192 columns starts at (192 - 168) / 2 = 12 plus mAdjustLeft.
            float ratio = (float) nLabHeight / bitmap.getHeight();
            nLeft = (columns - (int) (bitmap.getWidth() * ratio)) / 2;
            nLeft += mAdjustLeft;
            Rect rectDest = new Rect(nLeft, nTop, (int) (bitmap.getWidth() * ratio) + nLeft, nTop + nLabHeight);

            canvas.drawBitmap(bitmap, rectSrc, rectDest, brush);

            canvas.save();
            canvas.restore();

            // 把画完的放进去
            _imgCnvt.SetImg(bmp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends CMD_RESET_PRINT only when Ok is 0 or HeadPush is 1, then polls every 500 ms, at most
     * 10 times (about 5 s), until Ok is 1 and HeadPush is 0; a printer already in that state gives
     * true at once, while a timeout or failed command gives false.
     */
    private boolean reposition() {
        boolean bchuBao = false;
        bchuBao = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
        if (!bchuBao) return false;
        if (_TP76ptFlag.FSTA_REG.Ok == 0 || _TP76ptFlag.FSTA_REG.HeadPush == 1)
            bchuBao = sendCmdRefreshStatus(CMD_RESET_PRINT, 0);
        if (!bchuBao) return false;
        int cnt = 0;
        // 最多等待10次复位完成
        for (; (_TP76ptFlag.FSTA_REG.Ok == 0 || _TP76ptFlag.FSTA_REG.HeadPush == 1) && cnt < 10; cnt++) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bchuBao = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if (!bchuBao) return false;
        }
        return (cnt < 10);
    }

    /**
     * Polls every 200 ms, at most 30 times (about 6 s), returning true as soon as MSTA_REG.Ok
     * reads 1; a failed inquiry or timeout gives false.
     */
    private boolean waitComOk() {
        int cnt = 30;
        do {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean bchuBao = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if (!bchuBao) break;
            if (_TP76ptFlag.MSTA_REG.Ok == 1) return true;
        } while (--cnt > 0);

        return false;
    }

    /**
     * Returns true at once if Prting is already 0; otherwise sends CMD_STOP_PRINT and polls every
     * 120 ms, up to 500 times (about 60 s), until Prting reads 0, giving false on a failed command
     * or timeout.
     */
    private boolean stopPrint() {

        boolean bchuBao = false;
        bchuBao = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
        if (!bchuBao) return false;

        if (_TP76ptFlag.FSTA_REG.Prting == 0) {
            return true;
        }

        bchuBao = sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
        if (!bchuBao) return false;
        int cnt = 500;
        do {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bchuBao = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
            if (!bchuBao) return false;

            if (_TP76ptFlag.FSTA_REG.Prting == 0) {
                return true;
            }

        } while (--cnt > 0);
        return false;
    }

    /**
     * 系统自检
     *
     * @return true = 有异常
     */
    private boolean devCheckErrMsg() {
        // 正在打印
        if (_TP76ptFlag.FSTA_REG.Prting == 1) {
            // A busy printer only sets a message and returns false, as do RibBreak and RibRdErr
            // below; order matters because the first matching check decides both the message and
            // the result.
            setMsg(R.string.printing_try_again);
            return false;
        }
        // 仓盖打开
        if (_TP76ptFlag.FSTA_REG.CoverOpen == 1) {
            setMsg(R.string.top_cover_open);
            return true;
        }
        // 未放材料
        if (_TP76ptFlag.FSTA_REG.MatIn == 1) {
            setMsg(R.string.not_check_print_material);
            return true;
        }
        // 未探测到色带
        if (_TP76ptFlag.FSTA_REG.RibEnd == 1) {
            setMsg(R.string.photo_electricity_not_check_color_material);
            return true;
        }
        // 色带未安装
        if (_TP76ptFlag.FSTA_REG.RibBreak == 1) {
            setMsg(R.string.color_material_error);
            return false;
        }

        //检测材料时有没有色带
        if (_TP76ptFlag.MSTA_REG.RibRdErr == 1) {
            setMsg(R.string.color_material_error);
            return false;
        }
        // 色带用尽
        if (_TP76ptFlag.MSTA_REG.RibEnd == 1) {
            setMsg(R.string.color_material_usage);
            return true;
        }
        // 标签纸用尽
        if (mMaterialType == MATERIAL_LABEL) {
            // Label end and label read error count only for label material; a read error sets a
            // message without failing.
            if (_TP76ptFlag.MSTA_REG.LabEnd == 1) {
                setMsg(R.string.label_usage);
                return true;
            }
            if (_TP76ptFlag.MSTA_REG.LabRdErr == 1) {
                setMsg(R.string.label_error);
            }
        }

        return false;
    }

    /**
     * 打印过程中的自检
     *
     * @return true = 有异常
     */
    private boolean runCheckErrMsg() {
        // 仓盖打开
        if (_TP76ptFlag.FSTA_REG.CoverOpen == 1) {
            // Same order as devCheckErrMsg without the busy and label read checks; printImage
            // aborts on a true result only when HeadPush is also set.
            setMsg(R.string.top_cover_open);
            return true;
        }
        // 未放材料
        if (_TP76ptFlag.FSTA_REG.MatIn == 1) {
            setMsg(R.string.not_check_print_material);
            return true;
        }
        // 未探测到色带
        if (_TP76ptFlag.FSTA_REG.RibEnd == 1) {
            setMsg(R.string.photo_electricity_not_check_color_material);
            return true;
        }
        // 色带未安装
        if (_TP76ptFlag.FSTA_REG.RibBreak == 1) {
            setMsg(R.string.color_material_error);
            return false;
        }

        //检测材料时有没有色带
        if (_TP76ptFlag.MSTA_REG.RibRdErr == 1) {
            setMsg(R.string.color_material_error);
            return false;
        }
        // 色带用尽
        if (_TP76ptFlag.MSTA_REG.RibEnd == 1) {
            setMsg(R.string.color_material_usage);
            return true;
        }
        // 标签纸用尽
        if (_TP76ptFlag.MSTA_REG.LabEnd == 1 && mMaterialType == MATERIAL_LABEL) {
            // Label end counts only for label material.
            setMsg(R.string.label_usage);
            return true;
        }

        return false;

    }

    /**
     * 完成打印工作
     *
     * @return 是否已完成
     */
    private boolean finishedPrint() {

        // Sends CMD_FINISH_PRINT, then polls every 500 ms until Ok is nonzero and Prting is not 1,
        // returning whether Prting is 0; with no poll limit, only a failed inquiry ends the wait
        // with false.
        if (!sendCmdRefreshStatus(CMD_FINISH_PRINT, 0))
            return false;
        do {
            if (_TP76ptFlag.FSTA_REG.Ok != 0 && _TP76ptFlag.FSTA_REG.Prting != 1)
                return (_TP76ptFlag.FSTA_REG.Prting == 0);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0));
        return false;
    }


    /**
     * Maps material type and width to the index in the high byte of the CMD_CHECK_DEVICE
     * parameter; unmatched pairs give 1, e.g. label 6 and tube 12 both give 1, while any
     * heat-shrink width gives 7.
     */
    private int widthToIndex() {
        int index = 1;
        if (mMaterialType == 1) { //标签
            if (mMatWidth == 9) index = 2;
            else if (mMatWidth == 12) index = 3;
        } else if (mMaterialType == MATERIAL_TUBE) { //色带
            if (mMatWidth == 5) index = 4;
            else if (mMatWidth == 7) index = 5;
            else if (mMatWidth == 9) index = 6;
        } else if (mMaterialType == MATERIAL_SHRINKTUBE) { //热缩管
            index = 7;
        } else if (mMaterialType == MATERIAL_PLAT) { //印版
            int newWidth = (int) (mMatWidth + 0.5f);
            if (newWidth == 4) index = 8;
            else if (newWidth == 5) index = 9;
            else if (newWidth == 9) index = 10;
        }

        return index;
    }


    /**
     * Sends CMD_CHECK_DEVICE with 512 + cut type, index 2 in the high byte whatever the material,
     * then polls status eight times 200 ms apart, returning early if an inquiry fails, and makes
     * one last inquiry; nothing is returned beyond the status flags.
     */
    public void checkDevice() {
        short Param = (short) (512 + (short) mCutType);
        sendCmdRefreshStatus(CMD_CHECK_DEVICE, Param);

        for (int i = 8; i > 0; i--) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) return;
        }

        sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);

    }

    /**
     * Returns false without sending anything if any builder is null; otherwise sends
     * CMD_RETURN_MAT into a 64-byte answer, parses it when that succeeds, and returns the send
     * result.
     */
    @Override
    public boolean getDeviceInfo(StringBuilder dpiX, StringBuilder dpiY, StringBuilder deviceType,
                                 StringBuilder bluetoothName, StringBuilder lblHeight, StringBuilder lblWidth) {
        if (dpiX == null || dpiY == null || bluetoothName == null ||
                deviceType == null || lblHeight == null || lblWidth == null) {
            return false;
        }

        boolean res = false;

        byte[] answer = new byte[64];
        res = sendCmd(CMD_RETURN_MAT, 0, answer);

        if (res) {
            // Bytes 32 to 51 hold the model text that chooses between two layouts; an unrecognised
            // model appends nothing.
            String model = byteToString(answer, 32, 20);
            if (model.toUpperCase().contains("TP76I")) {
                //76设备
                firmwareVersion = 0;
                bluetoothName.append(byteToString(answer, 22, 10));
                deviceType.append(byteToString(answer, 32, 16));
                // Values are little-endian, e.g. dpi bytes 0x2C, 0x01 give 300; for width and
                // height the & 0xFFFF applies after the additions, so only the two low bytes
                // count, and the integer division runs before * 10: a raw 1416 gives 1416 / 118 =
                // 12, then 120.
                dpiX.append((answer[48] & 0xFF) + ((answer[49] & 0xFF) << 8));
                dpiY.append((answer[50] & 0xFF) + ((answer[51] & 0xFF) << 8));
                //打印宽度
                lblWidth.append((int) ((answer[52] & 0xFF) + ((answer[53] & 0xFF) << 8) + (answer[54] << 16) + (answer[55] << 24) & 0xFFFF) / 118 * 10);
                //打印高度
                lblHeight.append((int) ((answer[56] & 0xFF) + ((answer[57] & 0xFF) << 8) + (answer[58] << 16) + (answer[59] << 24) & 0xFFFF) / 118 * 10);
            } else if (model.toUpperCase().contains("TP0013")
                    || model.toUpperCase().contains("TP0018")) {
                // This layout keeps the name at byte 22 but reads a 20-byte device type and moves
                // dpi, width and height 4 bytes later, to 52, 56 and 60.
                firmwareVersion = 1;
                bluetoothName.append(byteToString(answer, 22, 10)); // 蓝牙名称
                deviceType.append(byteToString(answer, 32, 20)); //设备型号;
                dpiX.append((answer[52] & 0xFF) + ((answer[53] & 0xFF) << 8));
                dpiY.append((answer[54] & 0xFF) + ((answer[55] & 0xFF) << 8));
                //打印宽度
                lblWidth.append((int) ((answer[56] & 0xFF) + ((answer[57] & 0xFF) << 8) + (answer[58] << 16) + (answer[59] << 24) & 0xFFFF) / 118 * 10);
                //打印高度
                lblHeight.append((int) ((answer[60] & 0xFF) + ((answer[61] & 0xFF) << 8) + (answer[62] << 16) + (answer[63] << 24) & 0xFFFF) / 118 * 10);
            }

            // Runs for both layouts and for unknown models, storing whatever deviceType holds as
            // the serial number.
            PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(deviceType.toString());
        }
        return res;
    }

    /**
     * After a connection, sends CMD_STRD_MAT, the same byte as CMD_CHECK_DEVICE, with parameter 0,
     * then a status inquiry.
     */
    public void connectSuccessRefresh() {
        sendCmdRefreshStatus(CMD_STRD_MAT, 0);

        sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);

    }


}
