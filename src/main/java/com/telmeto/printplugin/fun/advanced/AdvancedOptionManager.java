/*
 * Lazily created, process-wide access point that forwards every IAdvancedOption call unchanged to
 * one AdvancedOptionImpl, so all callers share that single implementation object.
 */
package com.telmeto.printplugin.fun.advanced;

import android.print.PrintAttributes;

import com.telmeto.printplugin.bean.PagerSizeBean;

public class AdvancedOptionManager implements IAdvancedOption {
    private static AdvancedOptionManager instance;

    private AdvancedOptionManager() {
    }

    private AdvancedOptionImpl mImpl = new AdvancedOptionImpl();

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each creating a manager.
     */
    public static AdvancedOptionManager getInstance() {
        if (instance == null) {
            synchronized (AdvancedOptionManager.class) {
                if (instance == null) {
                    instance = new AdvancedOptionManager();
                }
            }
        }
        return instance;

    }

    @Override
    public void init() {
        mImpl.init();
    }

    @Override
    public AdvancedOptions getAdvPrintOptions() {
        return mImpl.getAdvPrintOptions();
    }

    @Override
    public PagerSizeBean getPagerSizeBean(PrintAttributes.MediaSize selectedMedia) {
        return mImpl.getPagerSizeBean(selectedMedia);
    }

    @Override
    public void setDefaultPagerSize(PagerSizeBean pagerSize) {
        mImpl.setDefaultPagerSize(pagerSize);
    }


}
