/*
 * Advanced options for one printer family. The Builder gathers paper type, gap, print direction,
 * media sizes and a CommonAdvPrintOptions. The constructor copies the first four into the
 * inherited AdvancedOptions fields, then passes the common set to handleCommonOptions.
 */
package com.telmeto.printplugin.bean;

import android.print.PrintAttributes;

import com.telmeto.printplugin.fun.advanced.AdvancedOptions;

import java.util.List;

public class TAdvPrintOptions extends AdvancedOptions {

    private TAdvPrintOptions() {}

    public TAdvPrintOptions(Builder builder) {
        paperType = builder.paperType;
        gap = builder.gap;
        // The media size list is stored by reference, so later changes to the caller's list show
        // through this object.
        pagerOptions = builder.pagerOptions;
        printDirection = builder.printDirection;
        // Runs after the family-specific fields are copied. Its argument is null when
        // setCommonAdvPrintOptions was never called.
        handleCommonOptions(builder.commonAdvPrintOptions);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int paperType;
        private int gap;
        private int printDirection;
        private List<PrintAttributes.MediaSize> pagerOptions;
        private CommonAdvPrintOptions commonAdvPrintOptions;

        public Builder() {}

        public Builder setPaperType(int paperType) {
            this.paperType = paperType;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setPrintDirection(int printDirection) {
            this.printDirection = printDirection;
            return this;
        }

        public Builder setPagerOptions(List<PrintAttributes.MediaSize> pagerOptions) {
            this.pagerOptions = pagerOptions;
            return this;
        }

        public Builder setCommonAdvPrintOptions(CommonAdvPrintOptions commonAdvPrintOptions) {
            this.commonAdvPrintOptions = commonAdvPrintOptions;
            return this;
        }

        public TAdvPrintOptions build() {
            return new TAdvPrintOptions(this);
        }
    }

}
