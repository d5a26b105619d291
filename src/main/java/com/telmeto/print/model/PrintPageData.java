/*
 * Holds one page of a print job: the visible bitmaps, their printBitmap2 partners matched by
 * index, and copy, repeat and ordering settings. MT200Print reads copy and isOneByOne from the
 * first page only, and priority and repeat from each page.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;

import com.telmeto.common.lzma.lzma.Base;

import java.util.ArrayList;
import java.util.List;

public class PrintPageData extends Base {

    private List<Bitmap> printBitmap;
    private List<Bitmap> printBitmap2;

    private int copy;
    private int repeat;
    private boolean isOneByOne;
    private int priority;

    /**
     * Both lists start empty and have no setters; callers fill them through the getters, which
     * return the stored lists.
     */
    public PrintPageData() {
        super();
        printBitmap = new ArrayList<>();
        printBitmap2 = new ArrayList<>();
    }

    public List<Bitmap> getPrintBitmap() {
        return printBitmap;
    }

    public List<Bitmap> getPrintBitmap2() {
        return printBitmap2;
    }

    public int getCopy() {
        return copy;
    }

    public void setCopy(int copy) {
        this.copy = copy;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isOneByOne() {
        return isOneByOne;
    }

    public void setOneByOne(boolean oneByOne) {
        isOneByOne = oneByOne;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
