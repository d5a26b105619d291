/*
 * Settings for TP-type devices in the "advanced_settings_TP_device_setting" file: material type,
 * material spec and cut mode, plus a paper-size list seeded with a sleeve entry. Each getter falls
 * back to a PrintOptionsConstants sleeve or half-cut default when the key is absent.
 */
package com.telmeto.printplugin.perferences;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.ArrayList;
import java.util.List;

public class TPDevicePreferenceImpl extends AdvancedPreferenceImpl<TPDevicePreferenceImpl> {

    public static final String MATERIAL_TYPE = "material_type";
    public static final String MATERIAL_SPEC = "material_spec";

    public static final String CUT_MODE = "cut_mode";

    public static final String TP_DEVICE_SETTING = ADVANCED_SETTINGS + "_" + "TP_device_setting";

    @Override
    String toCreate() {
        return TP_DEVICE_SETTING;
    }

    @Override
    void initDefault() {
        // The seed entry is 30x7 and marked default. Its label joins the localized material_sleeve
        // string with a spec suffix. It is resolved once at first creation and then stored, so a
        // later language change does not relabel it.
        if (getPagerSize() == null) {
            List<PagerSizeBean> rs = new ArrayList<>();
            rs.add(new PagerSizeBean(30,7, true, XContextManager.getContext().getString(R.string.material_sleeve) + "4.0² * 30mm"));
            savePagerSize(rs);
        }
    }


    public int getMaterialType() {
        // Material type and spec default to the sleeve and its 4.0 spec, matching the seeded paper
        // size.
        return mPreferences.getInt(MATERIAL_TYPE, PrintOptionsConstants.PRINT_MATERIAL_SLEEVE);
    }

    public int getMaterialSpec() {
        return mPreferences.getInt(MATERIAL_SPEC, PrintOptionsConstants.PRINT_MATERIAL_SLEEVE_SPEC_4_0);
    }

    public boolean saveMaterialSpec(int size) {
        return mPreferences.edit().putInt(MATERIAL_SPEC, size).commit();
    }

    public boolean saveMaterialType(int type) {
        return mPreferences.edit().putInt(MATERIAL_TYPE, type).commit();
    }
    public int getCutMode() {
        // The cut mode falls back to PRINT_CUT_MODE_HALF when unset.
        return mPreferences.getInt(CUT_MODE, PrintOptionsConstants.PRINT_CUT_MODE_HALF);
    }
    public boolean saveCutMode(int cutMode) {
        return mPreferences.edit().putInt(CUT_MODE, cutMode).commit();
    }

}
