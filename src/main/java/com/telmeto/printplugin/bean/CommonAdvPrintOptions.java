/*
 * Advanced print options that the printer-specific option classes fold in through
 * handleCommonOptions. The Builder collects concentration, default paper id, image mode and gray
 * mode, and build() copies them into the fields inherited from AdvancedOptions.
 */
package com.telmeto.printplugin.bean;

import com.telmeto.printplugin.fun.advanced.AdvancedOptions;

public class CommonAdvPrintOptions extends AdvancedOptions {

    private CommonAdvPrintOptions() {}

    /**
     * Any builder field that was never set arrives here as its Java default: 0, null or false.
     */
    public CommonAdvPrintOptions(Builder builder) {
        concentration = builder.concentration;
        defaultPaperId = builder.defaultPaperId;
        printImageMode = builder.printImageMode;
        isGrayMode = builder.isGrayMode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int concentration;
        private String defaultPaperId;
        private int printImageMode;
        private boolean isGrayMode; //是否灰度模式打印

        public Builder setConcentration(int concentration) {
            this.concentration = concentration;
            return this;
        }

        public Builder setDefaultPaperId(String defaultPaperId) {
            this.defaultPaperId = defaultPaperId;
            return this;
        }

        public Builder setPrintImageMode(int printImageMode) {
            this.printImageMode = printImageMode;
            return this;
        }

        public Builder setGrayMode(boolean grayMode) {
            isGrayMode = grayMode;
            return this;
        }

        /**
         * Each call makes a new object, so one Builder can yield several independent instances.
         */
        public CommonAdvPrintOptions build() {
            return new CommonAdvPrintOptions(this);
        }
    }

}
