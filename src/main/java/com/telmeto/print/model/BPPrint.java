/*
 * Turns label bitmaps or stored segment commands into printer command bytes with the gprinter
 * LabelCommand builder and passes them to the inherited single-argument writeDataImmediately.
 * There are two paths. The bitmap path does everything in one call: it merges columns, checks
 * printer status, sets the ribbon and sends one job per image. The segment path runs
 * getLabelCommand, then content the caller adds, then addLabelCommand and addAllSegmentPrintDatas
 * to fill mAllSegmentPrintDatas; the three-argument writeDataImmediately then sends it and
 * clearLabelCommand resets. Both send paths read one status byte first and abort on any set bit,
 * and both poll the volatile mIsStop flag that stopPrint sets.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.gprinter.command.LabelCommand;
import com.telmeto.print.utils.DensityUtil;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BPPrint extends BasePrint {
    /**
     * Segments finished by addLabelCommand that are waiting to be multiplied by copies; each
     * addAllSegmentPrintDatas call empties it.
     */
    private List<Vector<Byte>> mSegmentPrintDatas = new ArrayList<>();
    /**
     * Expanded send list. It grows across addAllSegmentPrintDatas calls and only clearLabelCommand
     * empties it; the same Vector object can appear in it several times.
     */
    private List<Vector<Byte>> mAllSegmentPrintDatas = new ArrayList<>();
    /**
     * Shared builder for the segment path. It gets the header only when getLabelCommand is called
     * with isFirst true, and addLabelCommand clears it after each segment, so later segments carry
     * no header.
     */
    private LabelCommand mLabelCommand = new LabelCommand();
    private int mAllPrintPage = 0;
    private int mPageIndex = 0;
    private Paint mPaint = new Paint();
    /**
     * Volatile so that a stopPrint call from another thread is seen by the send loops. They check
     * it before each job and reset it to false when they return early.
     */
    private volatile boolean mIsStop = false;

    /**
     * Receives the status message picked by deviceReadData; the body is empty, so a subclass must
     * override it for the message to go anywhere.
     */
    public void showErrorInfo(String s){

    }

    /**
     * 页面设置
     * @param mWidth 宽度
     * @param mHeight 高度
     * @param copies 打印份数
     * @param density 打印浓度
     * @param printSpeed 速度
     */
    public  Vector<Byte> getPrintData(int offsetX, int offsetY, int mWidth, float mHeight, int copies, int density, int printSpeed, Bitmap bitmap,int gap,int direction) {
        // Builds one self-contained job per call. Speed is sent one higher than given (printSpeed
        // 0 becomes SPEED 1), and the float height is truncated by the int cast (30.5 becomes 30).
        LabelCommand tscCmd = new LabelCommand();
        tscCmd.addCls();
        tscCmd.addUserCommand("SPEED "+(printSpeed+1)+"\r\n");
        tscCmd.addReference(offsetX, offsetY);// 设置原点坐标
        tscCmd.addDensity(getDensity(density));// 设置打印浓度
        tscCmd.addCls();// 清除打印缓冲区
        // 设置标签尺寸，按照实际尺寸设置
        tscCmd.addSize(mWidth, (int) mHeight);
        // Gap 4 or 5 selects a 2 mm black-mark line, 3 selects addGap(0), and any other value
        // selects addGap(2).
        if(gap==5||gap==4){
            tscCmd.addUserCommand("BLINE 2mm,0mm\r\n");
        }else if(gap==3){
            tscCmd.addGap(0);
        } else {
            tscCmd.addGap(2);
        }
        // Only exactly 180 prints backward; 90 or 270 print forward.
        if(direction==180){
            tscCmd.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }else {
            tscCmd.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        }

        tscCmd.addBitmap(8, 8, LabelCommand.BITMAP_MODE.OR, bitmap.getWidth(), bitmap);

        // The copies value becomes this job's PRINT count, so the printer repeats the image
        // without the data being sent again.
        tscCmd.addPrint(1, copies);//设置打印

        return tscCmd.getCommand();
    }

    /**
     * 页面设置
     * @param mWidth 宽度
     * @param mHeight 高度
     * @param density 打印浓度
     * @param printSpeed 速度
     * @param offsetX x偏移
     * @param offsetY y偏移
     * @param isFirst 是否是第一次
     */
    public LabelCommand getLabelCommand(float mWidth, float mHeight, int density, int printSpeed, int offsetX, int offsetY, boolean isFirst,int gap,int direction) {

        // With isFirst false nothing is added here, and the returned builder holds only what has
        // been added since addLabelCommand last cleared it.
        if(isFirst){
            mLabelCommand.clrCommand();
            mLabelCommand.addCls();
            mLabelCommand.addUserCommand("SPEED "+(printSpeed+1)+"\r\n");
            mLabelCommand.addReference(offsetX, offsetY);// 设置原点坐标
            mLabelCommand.addDensity(getDensity(density));// 设置打印浓度
            mLabelCommand.addCls();// 清除打印缓冲区
            // 设置标签尺寸，按照实际尺寸设置
            mLabelCommand.addSize((int)mWidth, (int)mHeight);
            if(gap==5||gap==4){
                mLabelCommand.addUserCommand("BLINE 2mm,0mm\r\n");
            }else if(gap==3){
                mLabelCommand.addGap(0);
            }else {
                mLabelCommand.addGap(2);
            }
            if(direction==180){
                mLabelCommand.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
            }else {
                mLabelCommand.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            }
        }

        // The caller adds the segment's content to this shared builder before calling
        // addLabelCommand.
        return mLabelCommand;
    }

    /**
     * 设置打印份数
     * @param printCount 打印份数
     * @param isLine 为true时只打印一份
     */
    public void addLabelCommand(int printCount, boolean isLine) {
        // With isLine true the count is forced to 1; otherwise a printCount of 3, for example,
        // makes the printer repeat this segment three times.
        mLabelCommand.addPrint(1, isLine?1:printCount);//设置打印

        Vector<Byte> data = mLabelCommand.getCommand();
        // Copying the bytes keeps the stored segment independent of mLabelCommand, which is
        // cleared on the next line.
        Vector<Byte> vector=new Vector<Byte>(data);
        mSegmentPrintDatas.add(vector);
        mLabelCommand.clrCommand();
    }
    /**
     * With isAll, segments [A,B] and copies 2 give A,B,A,B; otherwise each segment repeats in
     * place, giving A,A,B,B. A copies value of 0 adds nothing but still drops the pending
     * segments.
     */
    public void addAllSegmentPrintDatas(boolean isAll,int copies) {
        if(isAll){
            for (int i=0;i<copies;i++){
                mAllSegmentPrintDatas.addAll(mSegmentPrintDatas);
            }
        }else {
            for (int i=0;i<mSegmentPrintDatas.size();i++){
                for (int j=0;j<copies;j++){
                    mAllSegmentPrintDatas.add(mSegmentPrintDatas.get(i));
                }
            }
        }
        mSegmentPrintDatas.clear();
    }
    /**
     * 将二进制输出位BIN文件到手机存储
     * @param bytes 二进制
     * @param path 路径
     */
    public static void saveByteToBin(byte[] bytes, String path) {
        FileOutputStream outputStream = null;
        DataOutputStream dos = null;
        try {
            // FileOutputStream replaces any existing file. Any exception is printed and swallowed,
            // so the caller cannot tell success from failure.
            outputStream = new FileOutputStream(path);
            dos = new DataOutputStream(outputStream);
            dos.write(bytes);

            dos.flush();
            outputStream.flush();

            dos.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles every live bitmap in the list and then empties it; the caller cannot draw those
     * bitmaps afterwards.
     */
    private void clearPrintBitmaps(List<Bitmap> bitmaps) {
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                bitmaps.get(i).recycle();
            }
        }
        bitmaps.clear();
    }

    /**
     * Sends a fixed three-byte query at once; deviceReadData reads the reply after the callers'
     * 100 ms pause.
     */
    private void sendQueryStatus() {
        Vector<Byte> mQueryStatus = new Vector<>();
        mQueryStatus.add((byte) 0x1b);
        mQueryStatus.add((byte) 0x21);
        mQueryStatus.add((byte) 0x3f);
        writeDataImmediately(mQueryStatus);
    }

    /**
     * Sent as its own job once per run, before any page data.
     */
    private void sendRIBBONData(boolean isRibbon) {
        LabelCommand tscCmd = new LabelCommand();
        tscCmd.addCls();
        if (isRibbon) {
            tscCmd.addUserCommand("SET RIBBON ON\r\n");
        } else {
            tscCmd.addUserCommand("SET RIBBON OFF\r\n");
        }

        writeDataImmediately(tscCmd.getCommand());
    }

    /**
     * 按位图打印，多列时先把位图拼接成一行
     * @param copies 打印份数
     * @param isSeq 是否逐份打印
     * @param printColumns 列数
     * @param colSpace 列间距
     * @param isRibbon 是否使用碳带
     * @return 是否已发送打印数据
     */
    public boolean writeDataImmediately(int mWidth, float mHeight, int copies, int density, int printSpeed, int offsetY,
                                        int  offsetX, boolean isSeq,int dupColPrint, int printColumns, float colSpace, boolean isRibbon, ArrayList<Bitmap> list,int tape,int direction) {
        // Resets the flag so a stop requested before this call does not cancel it.
        mIsStop = false;
        ArrayList<Bitmap> printBitmaps = new ArrayList<>();
        if (printColumns > 1) {
            Canvas canvas = new Canvas();
            if (dupColPrint == 1) {
                for (Bitmap bitmap : list) {
                    // Canvas width is (mWidth*printColumns + (printColumns-1)*colSpace)*8; for
                    // example mWidth 40, two columns and colSpace 2 give (80+2)*8 = 656 px.
                    Bitmap bitmap1 = Bitmap.createBitmap((int) ((mWidth * printColumns + (printColumns - 1) * colSpace) * 8), (int) (mHeight * 8), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap1);
                    canvas.drawColor(Color.WHITE);
                    // Vertically centred: a 200 px image on a 240 px canvas is drawn at y = 20.
                    canvas.drawBitmap(bitmap, 0, (bitmap1.getHeight() - bitmap.getHeight()) / 2.0f, null);
                    // With dupColPrint 1 the same image is drawn a second time, starting at its
                    // own width plus colSpace*8 pixels.
                    canvas.drawBitmap(bitmap, bitmap.getWidth() + colSpace * 8, (bitmap1.getHeight() - bitmap.getHeight()) / 2.0f, null);
                    printBitmaps.add(bitmap1);
                }
            } else {
                // Consecutive images are paired, so three images give the canvases (0,1) and (2);
                // the last canvas has only its left column filled.
                for (int i = 0; i < list.size(); i++) {
                    Bitmap bitmap1 = Bitmap.createBitmap((int) ((mWidth * printColumns + (printColumns - 1) * colSpace) * 8), (int) (mHeight * 8), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap1);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(list.get(i), 0, (bitmap1.getHeight() - list.get(i).getHeight()) / 2.0f, null);
                    if (i + 1 <= list.size() - 1) {
                        canvas.drawBitmap(list.get(i + 1), list.get(i + 1).getWidth() + colSpace * 8, (bitmap1.getHeight() - list.get(i + 1).getHeight()) / 2.0f, null);
                        // The extra increment skips the partner image that was just drawn.
                        i++;
                    }
                    printBitmaps.add(bitmap1);
                }
            }
            // The caller's source bitmaps are recycled and its list is emptied once they have been
            // merged.
            clearPrintBitmaps(list);
        }else {
            // With a single column the caller's list is used as is and is not recycled.
            printBitmaps=list;
        }

        if(printBitmaps == null||printBitmaps.size()<=0){
            return false;
        }
        // Query, wait 100 ms for the reply, then read it; any error bit returns false before the
        // ribbon setting or any page is sent.
        sendQueryStatus();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(!deviceReadData()){
            return false;
        }
        sendRIBBONData(isRibbon);
        // Collated: the outer loop runs over copies and each image is printed once per pass,
        // giving A,B,A,B.
        if (isSeq) {
            for (int j = 0; j < copies; j++) {
                for (int i = 0; i < printBitmaps.size(); i++) {
                    if(mIsStop){
                        mIsStop = false;
                        return true;
                    }
                    // The label width is the same sum without the ×8 factor, 82 in the example
                    // above.
                    Vector<Byte> datas = getPrintData(offsetX, offsetY, (int)(mWidth * printColumns + (printColumns - 1) * colSpace), mHeight, 1, density, printSpeed, printBitmaps.get(i),tape,direction);
                    writeDataImmediately(datas);
                }
            }
        } else {
            // Uncollated: each image is sent once with PRINT count copies, giving A,A,B,B.
            for (int i = 0; i < printBitmaps.size(); i++) {
                if(mIsStop){
                    mIsStop = false;
                    return true;
                }
                Vector<Byte> datas = getPrintData(offsetX, offsetY, (int)(mWidth * printColumns + (printColumns - 1) * colSpace), mHeight, copies, density, printSpeed, printBitmaps.get(i), tape,direction);
                writeDataImmediately(datas);
            }
        }

        // Also returns true when stopped early, so true means that sending began, not that every
        // page was sent.
        return true;
    }

    /**
     * 发送已缓存的分段打印数据
     * @param copies 打印份数
     * @param isAll 是否整体重复打印
     * @param isRibbon 是否使用碳带
     */
    public boolean writeDataImmediately(int copies, boolean isAll, boolean isRibbon) {
        mIsStop = false;
        // With nothing queued it returns false without contacting the printer.
        if (mAllSegmentPrintDatas == null || mAllSegmentPrintDatas.size() <= 0) {
            return false;
        }

        sendQueryStatus();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(!deviceReadData()){
            return false;
        }
        sendRIBBONData(isRibbon);

        // isAll repeats the whole list copies times and waits 100 ms before each send, on top of
        // any expansion done by addAllSegmentPrintDatas: [A,B] expanded to A,B,A,B and then sent
        // with copies 2 makes eight sends.
        if (isAll) {
            for (int i = 0; i < copies; i++) {
                for (int j = 0; j < mAllSegmentPrintDatas.size(); j++) {
                    if(mIsStop){
                        // As in the bitmap path, mIsStop is cleared when it returns.
                        mIsStop = false;
                        return true;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    writeDataImmediately(mAllSegmentPrintDatas.get(j));
                }
            }
        } else {
            // Otherwise the list is sent once with no pause, and copies is not used.
            for (int j = 0; j < mAllSegmentPrintDatas.size(); j++) {
                if(mIsStop){
                    mIsStop = false;
                    return true;
                }
                writeDataImmediately(mAllSegmentPrintDatas.get(j));
            }
        }

        return true;
    }

    public boolean deviceReadData(){

        byte[] recieve = new byte[100];
        // Without a connection, status counts as failed and callers print nothing.
        if(bluetoothUtils==null){
            return false;
        }
        bluetoothUtils.readData(recieve);
        // Only the first reply byte is tested, from bit 0 upward, and the lowest set bit decides
        // the message. Bit 0 is cover open, 1 paper jam, 2 out of paper, 3 no ribbon, 4 paused, 5
        // printing, 6 outer cover open and 7 overheated; for example 0x06 reports a paper jam.
        for (int i = 0; i < 8; i++) {
            int bit = (recieve[0] & (1 << i)) >> i;
            if (bit == 0) {
                continue;
            } else {
                if (i == 0) {
                    showErrorInfo("开盖");
                    return false;
                } else if (i == 1) {
                    showErrorInfo("卡纸");
                    return false;
                } else if (i == 2) {
                    showErrorInfo("缺纸");
                    return false;
                } else if (i == 3) {
                    showErrorInfo("无碳带");
                    return false;
                } else if (i == 4) {
                    showErrorInfo("暂停打印");
                    return false;
                } else if (i == 5) {
                    showErrorInfo("正在打印");
                    return false;
                } else if (i == 6) {
                    showErrorInfo("外盖打开");
                    return false;
                } else{
                    showErrorInfo("过热");
                    return false;
                }
            }
        }

        return true;
    }
    /**
     * Values 0 to 15 map to the matching level, and 8 or any other value, such as -1 or 20, gives
     * DNESITY8.
     */
    private LabelCommand.DENSITY getDensity(int d){
        LabelCommand.DENSITY density=LabelCommand.DENSITY.DNESITY8;
        if(d==0){
            density=LabelCommand.DENSITY.DNESITY0;
        }else if(d==1){
            density=LabelCommand.DENSITY.DNESITY1;
        }else if(d==2){
            density=LabelCommand.DENSITY.DNESITY2;
        }else if(d==3){
            density=LabelCommand.DENSITY.DNESITY3;
        }else if(d==4){
            density=LabelCommand.DENSITY.DNESITY4;
        }else if(d==5){
            density=LabelCommand.DENSITY.DNESITY5;
        }else if(d==6){
            density=LabelCommand.DENSITY.DNESITY6;
        }else if(d==7){
            density=LabelCommand.DENSITY.DNESITY7;
        }else if(d==9){
            density=LabelCommand.DENSITY.DNESITY9;
        }else if(d==10){
            density=LabelCommand.DENSITY.DNESITY10;
        }else if(d==11){
            density=LabelCommand.DENSITY.DNESITY11;
        }else if(d==12){
            density=LabelCommand.DENSITY.DNESITY12;
        }else if(d==13){
            density=LabelCommand.DENSITY.DNESITY13;
        }else if(d==14){
            density=LabelCommand.DENSITY.DNESITY14;
        }else if(d==15){
            density=LabelCommand.DENSITY.DNESITY15;
        }
        return density;
    }

    /**
     * Only exact 90, 180 or 270 rotate; any other angle, such as 45, gives ROTATION_0.
     */
    private LabelCommand.ROTATION getRotation(float r){
        LabelCommand.ROTATION rotation=LabelCommand.ROTATION.ROTATION_0;
        if(r==90)
            rotation=LabelCommand.ROTATION.ROTATION_90;
        else if(r==180)
            rotation=LabelCommand.ROTATION.ROTATION_180;
        else if(r==270)
            rotation=LabelCommand.ROTATION.ROTATION_270;
        return rotation;
    }

    /**
     * A positive f replaces t1 with DensityUtil.pxTmm(f). The thresholds then pick the multiplier,
     * for example t1 = 10 gives MUL_3 and t1 = 25.025 or more gives MUL_8.
     */
    private LabelCommand.FONTMUL getFontSize(float f, float t1) {
        if (f > 0) {
            t1 = DensityUtil.pxTmm(f);
        }
        if (t1 >= 25.025f) {
            return LabelCommand.FONTMUL.MUL_8;
        } else if (t1 >= 21) {
            return LabelCommand.FONTMUL.MUL_7;
        } else if (t1 >= 18) {
            return LabelCommand.FONTMUL.MUL_6;
        } else if (t1 >= 15) {
            return LabelCommand.FONTMUL.MUL_5;
        } else if (t1 >= 12.7) {
            return LabelCommand.FONTMUL.MUL_4;
        } else if (t1 >= 8.42) {
            return LabelCommand.FONTMUL.MUL_3;
        } else if (t1 >= 5.23) {
            return LabelCommand.FONTMUL.MUL_2;
        } else {
            return LabelCommand.FONTMUL.MUL_1;
        }
    }

    /**
     * Integer division after clamping: width 960 at dpi 320 gives 3 / 3 = 1, and width 3200 gives
     * 10 / 3 = 3; the result is never below 1.
     */
    private int getCellWidth(int width) {
        float w = DensityUtil.getDeviceDensityDpi();
        return Math.max((int)Math.max(width/w, 1.0f)/3, 1);
    }

    private LabelCommand.READABEL getReadAbel(boolean humanReadable) {
        LabelCommand.READABEL readAbel = LabelCommand.READABEL.DISABLE;
        if (humanReadable) {
            readAbel = LabelCommand.READABEL.EANBEL;
        }
        return readAbel;
    }

    /**
     * Only sets the flag, so the job being written finishes and the loop returns at its next
     * check.
     */
    public void stopPrint(){
        mIsStop = true;
    }

    public int getmAllSegmentPrintDatasSize(){
        return mAllSegmentPrintDatas.size();
    }

    /**
     * Resets the expanded list, the builder and the page counters; pending mSegmentPrintDatas
     * entries are not cleared here.
     */
    public void clearLabelCommand() {
        mPageIndex = 0;
        mAllPrintPage = 0;
        mAllSegmentPrintDatas.clear();
        mLabelCommand.clrCommand();
    }
}
