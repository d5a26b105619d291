/*
 * Builds the advanced print settings and paper sizes for whichever printer PrintManager currently
 * holds. It reads stored preferences through the shared PreferencesManager that init loads.
 * getAdvPrintOptions looks up the device type of the current base device, fills a common block
 * from the common preferences, then adds type-specific fields from the matching device
 * preferences. getPagerSizeBean maps an Android MediaSize onto the device's stored paper list:
 * first by label against the media ID, then by exact mil dimensions, and finally by converting the
 * mils to millimetres.
 */
package com.telmeto.printplugin.fun.advanced;

import android.print.PrintAttributes;

import com.telmeto.common.utils.DataUtil;
import com.telmeto.print.PrintManager;
import com.telmeto.printplugin.bean.CommonAdvPrintOptions;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.bean.TAdvPrintOptions;
import com.telmeto.printplugin.bean.TPAdvPrintOptions;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.perferences.CommonPreferenceImpl;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.perferences.TDevicePreferenceImpl;
import com.telmeto.printplugin.perferences.TPDevicePreferenceImpl;

import java.util.List;

public class AdvancedOptionImpl implements IAdvancedOption {

    @Override
    public void init() {
        //初始化时加载preferences数据
        PreferencesManager.getInstance().init();
    }

    @Override
    public AdvancedOptions getAdvPrintOptions() {
        // 设备类型
        int deviceType = DeviceManager.getInstance()
                .getDeviceTypeByDevice(PrintManager.getInstance().getBaseDevice());

        return getAdvPrintOptions(deviceType);
    }

    private AdvancedOptions getAdvPrintOptions(int deviceType) {
        CommonPreferenceImpl commonSettings = PreferencesManager.getInstance().getCommonSettings();

        CommonAdvPrintOptions commonAdvPrintOptions = CommonAdvPrintOptions.newBuilder()
                .setConcentration(commonSettings.getPrintConcentration())
                .setDefaultPaperId(commonSettings.getDefaultPagerId())
                .setPrintImageMode(commonSettings.getPrintImageMode())
                .setGrayMode(commonSettings.isGrayMode())
                .build();
        AdvancedOptions advancedOptions = null;
        // Only device types 0 and 4 have their own option builders; each reads its own preference
        // set while sharing the common block built above.
        switch (deviceType) {
            case 0:
                TDevicePreferenceImpl tDeviceSettings = PreferencesManager.getInstance().getTDeviceSettings();
                advancedOptions = TAdvPrintOptions.newBuilder()
                        .setCommonAdvPrintOptions(commonAdvPrintOptions)
                        .setPagerOptions(PagerSizeFactory.createPagerSize(commonSettings.getPagerSize()))
                        .setPaperType(tDeviceSettings.getPagerType())
                        .setGap(tDeviceSettings.getPrintGap())
                        .setPagerOptions(PagerSizeFactory.createPagerSize(tDeviceSettings.getPagerSize()))
                        .setPrintDirection(tDeviceSettings.getPrintDirection())
                        .build();

                break;
            case 4:
                TPDevicePreferenceImpl tpDeviceSettings = PreferencesManager.getInstance().getTPDeviceSettings();
                advancedOptions = TPAdvPrintOptions.newBuilder()
                        .setCommonAdvPrintOptions(commonAdvPrintOptions)
                        .setMaterialType(tpDeviceSettings.getMaterialType())
                        .setPagerOptions(PagerSizeFactory.createPagerSize(tpDeviceSettings.getPagerSize()))
                        .setCutType(tpDeviceSettings.getCutMode())
                        .build();
                break;
            default:
                break;
        }
        // Callers always get a non-null object; for any device type other than 0 or 4, every field
        // stays 0, null or false.
        return advancedOptions == null ? new AdvancedOptions() : advancedOptions;
    }

    /**
     * Size-based fallback: scans the device's paper list and takes the first bean whose width and
     * height in mils both equal the requested values.
     */
    private PagerSizeBean getPagerSizeBean(int widthMils, int heightMils) {
        PagerSizeBean find = null;
        int deviceType = DeviceManager.getInstance()
                .getDeviceTypeByDevice(PrintManager.getInstance().getBaseDevice());
        List<PagerSizeBean> pagerSizes = PreferencesManager.getInstance().getPagerSizeByDeviceType(deviceType);
        if (widthMils <= 0 || heightMils <= 0 || pagerSizes == null || pagerSizes.isEmpty()) {
            find = new PagerSizeBean(50, 30F);// 默认 50mm*30mm
        }
        for (PagerSizeBean bean : pagerSizes) {
            if (bean != null && bean.getWidthMils() == widthMils && bean.getHeightMils() == heightMils) {
                find = bean;
                break;
            }
        }
        // With no match the size is converted rather than rejected: dividing the mils by 1000
        // gives inches, e.g. 2000 by 1181 mils becomes 2.0 by 1.181 inches, which
        // DataUtil.inchToMm turns into whole millimetres for a new bean.
        if (find == null) {
            int widthInt = DataUtil.inchToMm(widthMils / 1000f);
            int heightInt = DataUtil.inchToMm(heightMils / 1000f);
            find = new PagerSizeBean(widthInt, heightInt);
        }
        return find;
    }

    @Override
    public PagerSizeBean getPagerSizeBean(PrintAttributes.MediaSize selectedMedia) {
        PagerSizeBean find = null;
        int deviceType = DeviceManager.getInstance()
                .getDeviceTypeByDevice(PrintManager.getInstance().getBaseDevice());
        List<PagerSizeBean> pagerSizes = PreferencesManager.getInstance().getPagerSizeByDeviceType(deviceType);
        // A missing media size or an empty paper list for this device type returns the fixed
        // default without searching.
        if (selectedMedia == null || pagerSizes == null || pagerSizes.isEmpty()) {
            return new PagerSizeBean(50, 30F);// 默认 50mm*30mm
        }

        boolean isPortrait = selectedMedia.isPortrait();
        for (PagerSizeBean bean : pagerSizes) {
            if (bean == null) {
                continue;
            }
            // Media built by PagerSizeFactory use the bean label as their ID, so media made from a
            // stored labelled bean is found here by name before any size comparison.
            if (bean.getLabel().equals(selectedMedia.getId())) {
                find = updatePortrait(bean, isPortrait);
                break;
            }
        }
        // Reached when no label matches the media ID; the size-based lookup then decides which
        // bean is returned.
        if (find == null) {
            int widthMils = selectedMedia.getWidthMils();
            int heightMils = selectedMedia.getHeightMils();
            find = getPagerSizeBean(widthMils, heightMils);
        }
        return updatePortrait(find, isPortrait);
    }

    private PagerSizeBean updatePortrait(PagerSizeBean find, boolean isPortrait) {
        // 暂不根据方向调整
        return find;
    }

    @Override
    public void setDefaultPagerSize(PagerSizeBean pagerSize) {
        // A null bean is ignored; otherwise only this bean is flagged, and no other bean in the
        // device's list is changed here.
        if (pagerSize == null) {
            return;
        }
        pagerSize.setDefault(true);//标签设为默认
    }


}
