/*
 * General print settings kept in the "advanced_settings_common_setting" preference file. The file
 * holds the user-agreement flag, print density, image mode, gray mode and the Bluetooth search
 * switch, plus the inherited paper-size list. Each getter supplies its default when the key is
 * absent, and each saver commits synchronously.
 */
package com.telmeto.printplugin.perferences;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.ArrayList;
import java.util.List;

public class CommonPreferenceImpl extends AdvancedPreferenceImpl<CommonPreferenceImpl> {

    public static final String USER_AGREEMENT_STATUS = "user_agreement_status";
    public static final String PRINT_CONCENTRATION = "print_concentration";
    public static final String PRINT_IMAGE_MODE = "print_image_mode";
    public static final String PRINT_GRAY_MODE = "print_gray_mode";
    public static final String BLUETOOTH_SEARCH_SWITCH = "bluetooth_search_switch";

    public static final String COMMON_SETTING = ADVANCED_SETTINGS + "_" + "common_setting";


    @Override
    public String toCreate() {
        return COMMON_SETTING;
    }

    @Override
    void initDefault() {
        // On first creation there is no list, so it is seeded with one 50x30 size marked default.
        // Later creations leave saved sizes untouched.
        if (getPagerSize() == null) {
            List<PagerSizeBean> rs = new ArrayList<>();
            rs.add(new PagerSizeBean(50,30, true));
            savePagerSize(rs);
        }
    }

    public boolean isUserAgreementStatus() {
        return mPreferences.getBoolean(USER_AGREEMENT_STATUS, false);
    }

    public boolean saveUserAgreementStatus(boolean status) {
        return mPreferences.edit().putBoolean(USER_AGREEMENT_STATUS, status).commit();
    }

    public boolean savePrintConcentration(int status) {
        return mPreferences.edit().putInt(PRINT_CONCENTRATION, status).commit();
    }

    public int getPrintConcentration() {
        return mPreferences.getInt(PRINT_CONCENTRATION, PrintOptionsConstants.PRINT_DENSITY_DEFAULT);
    }

    public int getPrintImageMode() {
        // Image mode falls back to 0 when never saved.
        return mPreferences.getInt(PRINT_IMAGE_MODE, 0);
    }

    public boolean savePrintImageMode(int status) {
        return mPreferences.edit().putInt(PRINT_IMAGE_MODE, status).commit();
    }

    public boolean isGrayMode() {
        return mPreferences.getBoolean(PRINT_GRAY_MODE, false);
    }

    public boolean saveGrayMode(boolean grayMode) {
        return mPreferences.edit().putBoolean(PRINT_GRAY_MODE, grayMode).commit();
    }

    /**
     * Defaults to true, so searching is allowed until the user saves false.
     * AddPrintActivity.startSearch returns early without a toast when this is false.
     */
    public boolean isBluetoothSearchSwitch() {
        return mPreferences.getBoolean(BLUETOOTH_SEARCH_SWITCH, true);
    }

    public boolean saveBluetoothSearchSwitch(boolean enable) {
        return mPreferences.edit().putBoolean(BLUETOOTH_SEARCH_SWITCH, enable).commit();
    }
}
