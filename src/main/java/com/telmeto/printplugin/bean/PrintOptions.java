/*
 * Holds one print job's settings and the bitmaps to print. The nested Builder creates a single
 * PrintOptions as soon as it is constructed, gives every instance field a default, and lets
 * callers override fields through chained setters; build() logs that same instance and returns it.
 * PrintOptions keeps a public getter and setter for every field, so the object can still be
 * changed after build().
 */
package com.telmeto.printplugin.bean;

import android.graphics.Bitmap;
import android.util.Log;

import com.telmeto.printplugin.constants.TagConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印选项参数
 */
public class PrintOptions {
    /**
     * Log tag made from the shared base prefix; the Builder's constructor and build() log under
     * it.
     */
    private static final String TAG = TagConstants.BASE_TAG + "PrintOptions";

    private boolean isAuto;
    private int copy;
    private int width;
    /**
     * Only height is a float; width stays an int, so fractional sizes exist for height alone.
     */
    private float height;
    private int rotate;
    private int tailDirection;
    private int tailLength;
    private int materialType;
    private int deviceType;
    private int deepness;
    private int cutType;
    private int dpi;
    private int leftRightLocate;
    private int upDownLocate;
    private boolean isSavePaper;
    private int firstBlank;
    private boolean isDieCut;
    private int threshold;
    private int outPaperType;

    private int paperType;
    private int margin;
    private int gap;
    private int printType;
    /**
     * Pages to print as bitmaps. The Builder starts this as an empty ArrayList, but both setters
     * accept any list, null included.
     */
    private List<Bitmap> printBitmapList;

    //构造方法私有化, 只能通过构造器创建
    private PrintOptions() {}

    /**
     * Same as new Builder(); every call starts from the full set of defaults, not from an earlier
     * builder's values.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    //get or set 方法
    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public int getCopy() {
        return copy;
    }

    /**
     * No range check here or in the Builder, so zero or negative counts are stored as given.
     */
    public void setCopy(int copy) {
        this.copy = copy;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns the float height; a whole-number height such as 30 set through the Builder comes
     * back as 30.0.
     */
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(int tailDirection) {
        this.tailDirection = tailDirection;
    }

    public int getTailLength() {
        return tailLength;
    }

    public void setTailLength(int tailLength) {
        this.tailLength = tailLength;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeepness() {
        return deepness;
    }

    public void setDeepness(int deepness) {
        this.deepness = deepness;
    }

    public int getCutType() {
        return cutType;
    }

    public void setCutType(int cutType) {
        this.cutType = cutType;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public int getLeftRightLocate() {
        return leftRightLocate;
    }

    public void setLeftRightLocate(int leftRightLocate) {
        this.leftRightLocate = leftRightLocate;
    }

    public int getUpDownLocate() {
        return upDownLocate;
    }

    public void setUpDownLocate(int upDownLocate) {
        this.upDownLocate = upDownLocate;
    }

    public boolean isSavePaper() {
        return isSavePaper;
    }

    public void setSavePaper(boolean savePaper) {
        isSavePaper = savePaper;
    }

    public int getFirstBlank() {
        return firstBlank;
    }

    public void setFirstBlank(int firstBlank) {
        this.firstBlank = firstBlank;
    }

    public boolean isDieCut() {
        return isDieCut;
    }

    public void setDieCut(boolean dieCut) {
        isDieCut = dieCut;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getOutPaperType() {
        return outPaperType;
    }

    public void setOutPaperType(int outPaperType) {
        this.outPaperType = outPaperType;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getGap() {
        return gap;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    /**
     * Returns the stored list itself, so adding or removing bitmaps through it changes these
     * options.
     */
    public List<Bitmap> getPrintBitmapList() {
        return printBitmapList;
    }

    public void setPrintBitmapList(List<Bitmap> printBitmapList) {
        this.printBitmapList = printBitmapList;
    }

    @Override
    public String toString() {
        // Builds the one-line dump that the Builder's debug logs write. The bitmap list is printed
        // through the list's own toString, so the line grows with the number of bitmaps.
        return "PrintOptions{" +
                "isAuto=" + isAuto +
                ", copy=" + copy +
                ", width=" + width +
                ", height=" + height +
                ", rotate=" + rotate +
                ", tailDirection=" + tailDirection +
                ", tailLength=" + tailLength +
                ", materialType=" + materialType +
                ", deviceType=" + deviceType +
                ", deepness=" + deepness +
                ", cutType=" + cutType +
                ", dpi=" + dpi +
                ", leftRightLocate=" + leftRightLocate +
                ", upDownLocate=" + upDownLocate +
                ", isSavePaper=" + isSavePaper +
                ", firstBlank=" + firstBlank +
                ", isDieCut=" + isDieCut +
                ", threshold=" + threshold +
                ", outPaperType=" + outPaperType +
                ", paperType=" + paperType +
                ", margin=" + margin +
                ", printType=" + printType +
                ", printBitmapList=" + printBitmapList +
                '}';
    }

    /**
     * 打印参数构造器
     */
    public static class Builder {

        /**
         * The one instance this Builder configures. It is created together with the Builder, so
         * every setter call and every build() act on it.
         */
        private PrintOptions options = new PrintOptions();

        /**
         * Fills every field with a default, so build() with no setter calls still yields a
         * complete set. For example, newBuilder().build() gives copy 1, width 50, height 30.0,
         * deepness 4, cutType 1, dpi 8, threshold 190, margin 2 and gap 8, with every other number
         * 0 and all three flags false.
         */
        public Builder() {
            options.setAuto(false);
            options.setCopy(1);
            options.setWidth(50);
            options.setHeight(30);
            options.setRotate(0);
            options.setTailDirection(0);
            options.setTailLength(0);
            options.setMaterialType(0);
            options.setDeviceType(0);
            options.setDeepness(4);
            options.setCutType(1);
            options.setDpi(8);
            options.setLeftRightLocate(0);
            options.setUpDownLocate(0);
            options.setSavePaper(false);
            options.setFirstBlank(0);
            options.setDieCut(false);
            options.setThreshold(190);
            options.setOutPaperType(0);
            options.setPaperType(0);
            options.setMargin(2);
            options.setGap(8);
            options.setPrintType(0);
            // Starting with an empty list keeps getPrintBitmapList non-null until a caller stores
            // null through one of the list setters.
            options.setPrintBitmapList(new ArrayList<>());
            // Logs the full default set at debug level each time a Builder is created.
            Log.d(TAG, "Builder: " + options.toString());
        }

        /**
         * Each Builder setter forwards to the matching PrintOptions setter and returns this for
         * chaining; none of them checks its value.
         */
        public Builder setAuto(boolean auto) {
            options.setAuto(auto);
            return this;
        }

        public Builder setCopy(int copy) {
            options.setCopy(copy);
            return this;
        }

        public Builder setWidth(int width) {
            options.setWidth(width);
            return this;
        }

        /**
         * Takes an int, which widens to the float field, so it sets only whole-number heights; use
         * setSize for a value like 30.5.
         */
        public Builder setHeight(int height) {
            options.setHeight(height);
            return this;
        }

        /**
         * Sets both dimensions in one call and is the only builder route to a fractional height.
         * For example, setSize(50, 30.5f) stores width 50 and height 30.5.
         */
        public Builder setSize(int width, float height) {
            options.setWidth(width);
            options.setHeight(height);
            return this;
        }

        public Builder setRotate(int rotate) {
            options.setRotate(rotate);
            return this;
        }

        public Builder setTailDirection(int tailDirection) {
            options.setTailDirection(tailDirection);
            return this;
        }

        public Builder setTailLength(int tailLength) {
            options.setTailLength(tailLength);
            return this;
        }

        public Builder setMaterialType(int materialType) {
            options.setMaterialType(materialType);
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            options.setDeviceType(deviceType);
            return this;
        }

        public Builder setDeepness(int deepness) {
            options.setDeepness(deepness);
            return this;
        }

        public Builder setCutType(int cutType) {
            options.setCutType(cutType);
            return this;
        }

        public Builder setDpi(int dpi) {
            options.setDpi(dpi);
            return this;
        }

        public Builder setLeftRightLocate(int leftRightLocate) {
            options.setLeftRightLocate(leftRightLocate);
            return this;
        }

        public Builder setUpDownLocate(int upDownLocate) {
            options.setUpDownLocate(upDownLocate);
            return this;
        }

        public Builder setSavePaper(boolean savePaper) {
            options.setSavePaper(savePaper);
            return this;
        }

        public Builder setFirstBlank(int firstBlank) {
            options.setFirstBlank(firstBlank);
            return this;
        }

        public Builder setDieCut(boolean dieCut) {
            options.setDieCut(dieCut);
            return this;
        }

        public Builder setThreshold(int threshold) {
            options.setThreshold(threshold);
            return this;
        }

        public Builder setOutPaperType(int outPaperType) {
            options.setOutPaperType(outPaperType);
            return this;
        }

        public Builder setPaperType(int paperType) {
            options.setPaperType(paperType);
            return this;
        }

        public Builder setMargin(int margin) {
            options.setMargin(margin);
            return this;
        }

        public Builder setGap(int gap) {
            options.setGap(gap);
            return this;
        }

        public Builder setPrintType(int printType) {
            options.setPrintType(printType);
            return this;
        }

        /**
         * Replaces the default empty list with the caller's list as given, without copying, so
         * later edits to that list reach the built options.
         */
        public Builder setPrintPageDataList(List<Bitmap> list) {
            options.setPrintBitmapList(list);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Calling build() twice yields the same
         * object, and builder setters used afterwards change options already handed out. For
         * example, after PrintOptions p = b.setCopy(2).build(); b.setCopy(3); the call p.getCopy()
         * returns 3.
         */
        public PrintOptions build() {
            Log.d(TAG, "build: " + options.toString());
            return options;
        }
    }
}
