/*
 * Advanced options built the same way as TAdvPrintOptions, but carrying material type and cut type
 * in place of paper type, gap and direction. The constructor copies the builder's material type,
 * cut type and media sizes into inherited fields, then hands the common set to
 * handleCommonOptions.
 */
package com.telmeto.printplugin.bean;

import android.print.PrintAttributes;

import com.telmeto.printplugin.fun.advanced.AdvancedOptions;

import java.util.List;

public class TPAdvPrintOptions extends AdvancedOptions {

    private TPAdvPrintOptions() {}

    public TPAdvPrintOptions(Builder builder) {
        materialType = builder.materialType;
        // Stored by reference, not copied, so later changes to the caller's media size list show
        // through this object.
        pagerOptions = builder.pagerOptions;
        cutType = builder.cutType;
        // Runs last, after the specific fields are copied. It receives null when
        // setCommonAdvPrintOptions was never called.
        handleCommonOptions(builder.commonAdvPrintOptions);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private int materialType;
        private int cutType;
        private List<PrintAttributes.MediaSize> pagerOptions;
        private CommonAdvPrintOptions commonAdvPrintOptions;

        public Builder() {}

        public Builder setMaterialType(int materialType) {
            this.materialType = materialType;
            return this;
        }

        public Builder setPagerOptions(List<PrintAttributes.MediaSize> pagerOptions) {
            this.pagerOptions = pagerOptions;
            return this;
        }

        public Builder setCutType(int cutType) {
            this.cutType = cutType;
            return this;
        }

        public Builder setCommonAdvPrintOptions(CommonAdvPrintOptions commonAdvPrintOptions) {
            this.commonAdvPrintOptions = commonAdvPrintOptions;
            return this;
        }

        public TPAdvPrintOptions build() {
            return new TPAdvPrintOptions(this);
        }
    }

}
