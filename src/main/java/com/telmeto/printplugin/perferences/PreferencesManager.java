/*
 * Process-wide holder of the three settings stores: common, T-device and TP-device. Each is
 * created and seeded once when the singleton is built. The two ...ByDeviceType methods route
 * paper-size reads and writes to the store that matches a device type number.
 */
package com.telmeto.printplugin.perferences;

import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.List;

public class PreferencesManager {

    private static PreferencesManager instance;

    private CommonPreferenceImpl mCommonSettings;
    private TDevicePreferenceImpl mTDeviceSettings;
    private TPDevicePreferenceImpl mTPDeviceSettings;

    private PreferencesManager() {
        init();
    }

    public static PreferencesManager getInstance() {
        // The lazy singleton uses a second null check inside the lock so that two threads passing
        // the first check do not both build an instance.
        if (instance == null) {
            synchronized (PreferencesManager.class) {
                if (instance == null) {
                    instance = new PreferencesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each create() opens its own preference file and seeds a default paper size if none is
     * stored. Calling init() again replaces all three objects.
     */
    public void init() {
        mCommonSettings = new CommonPreferenceImpl().create();
        mTDeviceSettings = new TDevicePreferenceImpl().create();
        mTPDeviceSettings = new TPDevicePreferenceImpl().create();
    }

    public CommonPreferenceImpl getCommonSettings() {
        return mCommonSettings;
    }

    public TDevicePreferenceImpl getTDeviceSettings() {
        return mTDeviceSettings;
    }

    public TPDevicePreferenceImpl getTPDeviceSettings() {
        return mTPDeviceSettings;
    }

    public List<PagerSizeBean> getPagerSizeByDeviceType(int deviceType) {
        // Type 0 goes to the T-device store, 4 to the TP-device store, and any other value to the
        // common store.
        switch (deviceType) {
            case 0:
                return mTDeviceSettings.getPagerSize();
            case 4:
                return mTPDeviceSettings.getPagerSize();
            default:
                return mCommonSettings.getPagerSize();
        }
    }

    /**
     * Uses the same routing as getPagerSizeByDeviceType. The whole list replaces what was stored,
     * and the result is commit()'s success flag.
     */
    public boolean savePagerSizeByDeviceType(int deviceType, List<PagerSizeBean> pagerSizeBeans) {
        switch (deviceType) {
            case 0:
                return mTDeviceSettings.savePagerSize(pagerSizeBeans);
            case 4:
                return mTPDeviceSettings.savePagerSize(pagerSizeBeans);
            default:
                return mCommonSettings.savePagerSize(pagerSizeBeans);
        }
    }
}
