/*
 * Contract shared by AdvancedOptionManager and AdvancedOptionImpl: load preferences, build options
 * for the current device, map a media size to a paper bean, and mark a default.
 */
package com.telmeto.printplugin.fun.advanced;

import android.print.PrintAttributes;

import com.telmeto.printplugin.bean.PagerSizeBean;

public interface IAdvancedOption {
    void init();
    AdvancedOptions getAdvPrintOptions();

    PagerSizeBean getPagerSizeBean(PrintAttributes.MediaSize selectedMedia);

    void setDefaultPagerSize(PagerSizeBean pagerSize);


}
