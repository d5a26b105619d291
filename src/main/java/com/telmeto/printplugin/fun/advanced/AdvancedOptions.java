/*
 * Carries one set of advanced print settings, split into fields for the type-0 device family,
 * fields for the type-4 family and fields both share. AdvancedOptionImpl gets filled instances
 * from per-family builders. For other device types it falls back to a plain instance whose fields
 * keep their defaults. The protected fields and handleCommonOptions are open to subclasses.
 */
package com.telmeto.printplugin.fun.advanced;

import android.print.PrintAttributes;

import com.telmeto.printplugin.bean.CommonAdvPrintOptions;

import java.util.List;

public class AdvancedOptions {
    //    T
    protected int paperType;
    /**
     * gap and printDirection, like paperType above, are set only for device type 0 and stay 0 for
     * other devices.
     */
    protected int gap;
    protected int printDirection;
    //  TP
    protected int materialType;
    protected float spec;
    /**
     * cutType is filled from the type-4 device's cut mode preference.
     */
    protected int cutType;
//T TP 共用
    protected int concentration;
    /**
     * The Android media sizes offered for selection, built by PagerSizeFactory from the paper
     * beans marked as selected.
     */
    protected List<PrintAttributes.MediaSize> pagerOptions;//T TP 共用
    protected String defaultPaperId;//T TP 共用
//公共
    protected int printImageMode;
    protected boolean isGrayMode;


    /**
     * Copies concentration, default paper ID, image mode and the gray flag from the common block;
     * a null block leaves them at 0, null, 0 and false.
     */
    protected void handleCommonOptions(CommonAdvPrintOptions commonAdvPrintOptions){
        if(commonAdvPrintOptions!=null){
            this.concentration=commonAdvPrintOptions.getConcentration();
            this.defaultPaperId=commonAdvPrintOptions.getDefaultPaperId();
            this.printImageMode=commonAdvPrintOptions.getPrintImageMode();
            this.isGrayMode=commonAdvPrintOptions.isGrayMode();
        }
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getPrintDirection() {
        return printDirection;
    }

    public void setPrintDirection(int printDirection) {
        this.printDirection = printDirection;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public float getSpec() {
        return spec;
    }

    public void setSpec(float spec) {
        this.spec = spec;
    }

    public int getCutType() {
        return cutType;
    }

    public void setCutType(int cutType) {
        this.cutType = cutType;
    }

    public int getConcentration() {
        return concentration;
    }

    public void setConcentration(int concentration) {
        this.concentration = concentration;
    }

    public List<PrintAttributes.MediaSize> getPagerOptions() {
        return pagerOptions;
    }

    public void setPagerOptions(List<PrintAttributes.MediaSize> pagerOptions) {
        this.pagerOptions = pagerOptions;
    }

    public String getDefaultPaperId() {
        return defaultPaperId;
    }

    public void setDefaultPaperId(String defaultPaperId) {
        this.defaultPaperId = defaultPaperId;
    }

    public int getPrintImageMode() {
        return printImageMode;
    }

    public void setPrintImageMode(int printImageMode) {
        this.printImageMode = printImageMode;
    }

    public boolean isGrayMode() {
        return isGrayMode;
    }

    public void setGrayMode(boolean grayMode) {
        isGrayMode = grayMode;
    }
}
