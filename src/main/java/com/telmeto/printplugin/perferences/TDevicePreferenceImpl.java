/*
 * Settings for T-type devices in the "advanced_settings_T_device_setting" file: a paper-size list
 * plus paper type, print gap and print direction. Each getter falls back to a
 * PrintOptionsConstants default.
 */
package com.telmeto.printplugin.perferences;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.ArrayList;
import java.util.List;

public class TDevicePreferenceImpl extends AdvancedPreferenceImpl<TDevicePreferenceImpl> {

    /**
     * Holds the same "pager_size" string as the base class field it hides, so both names address
     * one key.
     */
    public static final String PAGER_SIZE = "pager_size";
    public static final String PAGER_TYPE = "pager_type";
    public static final String PRINT_GAP = "print_gap";
    public static final String PRINT_DIRECTION = "print_direction";

    public static final String T_DEVICE_SETTING = ADVANCED_SETTINGS + "_" + "T_device_setting";

    @Override
    String toCreate() {
        return T_DEVICE_SETTING;
    }

    @Override
    void initDefault() {
        // Seeds a single 50x30 default size on first creation, the same as the common store.
        if (getPagerSize() == null) {
            List<PagerSizeBean> rs = new ArrayList<>();
            rs.add(new PagerSizeBean(50,30, true));
            savePagerSize(rs);
        }
    }


    public boolean savePagerType(int type) {
        return mPreferences.edit().putInt(PAGER_TYPE, type).commit();
    }

    public int getPagerType() {
        // The paper type falls back to PRINT_PAPER_TYPE_GAP when unset.
        return mPreferences.getInt(PAGER_TYPE, PrintOptionsConstants.PRINT_PAPER_TYPE_GAP);
    }

    public boolean savePrintGap(int gap) {
        return mPreferences.edit().putInt(PRINT_GAP, gap).commit();
    }

    public int getPrintGap() {
        return mPreferences.getInt(PRINT_GAP, PrintOptionsConstants.PRINT_GAP_DEFAULT);
    }

    public int getPrintDirection() {
        return mPreferences.getInt(PRINT_DIRECTION, PrintOptionsConstants.PRINT_DIRECTION_DEFAULT);
    }

    public boolean savePrintDirection(int direction) {
        return mPreferences.edit().putInt(PRINT_DIRECTION, direction).commit();
    }
}
