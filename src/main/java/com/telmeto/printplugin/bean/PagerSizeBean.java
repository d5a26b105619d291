package com.telmeto.printplugin.bean;

import com.telmeto.common.utils.DataUtil;

/**
 * 纸张尺寸，单位mm。Stored with Gson under "pager_size".
 */
public class PagerSizeBean {
    private int width;
    private float height;
    private boolean selected;
    private boolean isDefault;
    private String label;

    public PagerSizeBean(int width, float height) {
        this(width, height, false);
    }

    public PagerSizeBean(int width, float height, boolean selected) {
        this(width, height, selected, null);
    }

    public PagerSizeBean(int width, float height, boolean selected, String label) {
        this.width = width;
        this.height = height;
        this.selected = selected;
        this.label = label;
    }

    public int getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Never empty: without a label it is built like PagerSizeFactory does, e.g. "50mm*30.0mm".
     */
    public String getLabel() {
        return label == null || label.isEmpty() ? width + "mm" + "*" + height + "mm" : label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getWidthMils() {
        return DataUtil.mmToMils(width);
    }

    public int getHeightMils() {
        return DataUtil.mmToMils(height);
    }
}
