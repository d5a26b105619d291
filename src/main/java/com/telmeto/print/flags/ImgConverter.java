/*
 * Turns an Android bitmap into a one-bit-per-pixel buffer laid out column by column for printing.
 * SetImg stores the bitmap and its size and calls GetAllBytes, which thresholds every pixel by
 * weighted brightness into btAll and records the first and last columns holding a dark pixel.
 * GetBytes(int) and GetNoZeroIndex read that buffer, so SetImg must run first.
 */
package com.telmeto.print.flags;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class ImgConverter {

    private int height = 0;
    private int width = 0;
    private Bitmap bmpTemp;
    public byte [] btAll = null;
    /**
     * Cutoff below which a pixel counts as dark; SetImg(Bitmap) resets it to 125, and
     * SetImg(Bitmap, int) replaces it.
     */
    private int threshold=125;//灰色阈值
    private int marginTop;
    private int marginBottom;

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        // marginBottom holds the last dark column, so with a bitmap set this gives the blank
        // columns after it less 4, at least 1: width 100 and last dark column 80 give 16.
        return bmpTemp!=null ? Math.max(bmpTemp.getWidth()-marginBottom-4,1) : marginBottom;
    }

    public void clearPrintData()
    {
        if (btAll != null)
        {
            Arrays.fill(btAll, (byte)0);
        }
    }

    public void SetImg(Bitmap bmp) {
        threshold = 125;
        if (bmp != null) {
            height = bmp.getHeight();
            width = bmp.getWidth();
            bmpTemp = bmp;
            GetAllBytes();
        }
    }

    public void SetImg(Bitmap bmp, int brightness) {
        if (bmp != null) {
            threshold = brightness;
            height = bmp.getHeight();
            width = bmp.getWidth();
            bmpTemp = bmp;
            GetAllBytes();
        }
    }

    public void GetAllBytes() {
        // Column x takes num bytes, and row y sets bit y%8 of byte x*num+y/8: height 20 gives num
        // 3, and pixel (2,10) sets byte 7, bit 2. With no dark pixel, both margins keep their
        // earlier values.
        int num = (height + 7) / 8;
        this.btAll = new byte[width * num];
        try
        {
            boolean marginTopNoSet = true;
            for (int x = 0; x < width; x++)
            {
                for (int y = 0; y < height; y++)
                {
                    int col = bmpTemp.getPixel(x, y);
                    int R = (col & 0x00ff0000) >> 16;
                    int G = (col & 0x0000ff00) >> 8;
                    int B = (col & 0x000000ff);
                    int avg = (int) (0.3 * R + 0.59 * G + 0.11 * B);
                    if (avg < threshold)
                    {
                        btAll[x * num + y / 8] |= (byte) (0x01 << (y % 8));
                        if (marginTopNoSet) {
                            marginTop = x;
                            marginTopNoSet=false;
                        }
                        marginBottom=x;
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int toGray(int color) {
        if (Color.alpha(color) == 0)
        {
            // Fully transparent pixels count as white.
            return 255;
        }
        return toGray(Color.red(color), Color.green(color), Color.blue(color));
    }
    /**
     * 原因，将浮点数计算变换成整型计算
     */
    public int toGray(int r, int g, int b) {
        // The three weights are 0.3, 0.59 and 0.11 times 65536 and sum to 65536, so white
        // (255,255,255) shifts back to 255.
        int r0 = 19661;
        int g0 = 38666;
        int b0 = 7209;
        return (r0 * r + g0 * g + b0 * b) >> 16 & 0xff;
    }

    public byte[] GetBytes(int start)
    {
        // Returns at most one column: a copy of column start's num bytes from btAll, or null once
        // start reaches width.
        int cnt = Math.min(width - start, 1);
        if (cnt <= 0)
        {
            return null;
        }
        int bytes = (height + 7) / 8 * cnt;
        int offset = (height + 7) / 8 * start;

        byte[] bs = new byte[bytes];
        System.arraycopy(btAll, offset, bs, 0, bytes);
        return bs;
    }

    public byte[] getAllBytes() {
        return btAll;
    }


    public byte[] GetBytes(int h, int start, int mlen)
    {
        if (bmpTemp == null)
        {
            return null;
        }
        int cnt = Math.min(width - start, mlen);
        if (cnt <= 0)
        {
            return null;
        }
        byte[] bs = new byte[(height + 7) / 8 * cnt];
        try
        {
            for (int y = 0; y < height; y++)
            {
                int col = bmpTemp.getPixel(start, y);
                int R = (col & 0x00ff0000) >> 16;
                int G = (col & 0x0000ff00) >> 8;
                int B = (col & 0x000000ff);
                int avg = (int) (0.3 * R + 0.59 * G + 0.11 * B);

                if (avg < h)
                    bs[y / 8] |= (byte) (0x01 << (y % 8));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bs;
    }

    public int GetNoZeroIndex(int len, int max)
    {
        int i = 0;
        // All-zero or null columns are skipped, and an exception ends the scan at the current
        // column. The result is one before the first inked column, capped at max-1: ink first at
        // column 5 gives 4, ink at 0 gives 0, and none below max 10 gives 9.
        while (i < max)
        {
            try
            {
                byte[] b = GetBytes(i);
                if (!IsHasValue(b))
                {
                    i++;
                    continue;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        }
        if(i>0){
            i=i-1;
        }
        if (i >= max){
            i=max-1;
        }
        return i;
    }

    private boolean IsHasValue(byte[] bs)
    {
        if (bs != null)
        {
            for (byte b : bs)
            {
                if (b != 0)
                    return true;
            }
        }
        return false;
    }

}
