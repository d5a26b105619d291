/*
 * Settings store base class: create() opens the private SharedPreferences file named by the
 * subclass's toCreate(), runs the subclass's initDefault(), and returns itself cast to T. Every
 * other method reads or writes mPreferences, so create() must be called first. Paper sizes are
 * kept as one Gson JSON list under PAGER_SIZE. savePagerSize(bean) prepends a size unless its
 * width and height already exist. updatePagerSize moves the default flag, and getDefaultPagerId
 * finds it again.
 */
package com.telmeto.printplugin.perferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AdvancedPreferenceImpl<T> implements IPreferences<T> {

    protected SharedPreferences mPreferences;

    public static final String ADVANCED_SETTINGS = "advanced_settings";

    public static final String PAGER_SIZE = "pager_size";
    public static final String DEFAULT_PAGER_ID = "default_pager_id";

    abstract String toCreate();

    @Override
    public T create() {
        mPreferences = XContextManager.getContext().getSharedPreferences(toCreate(), Context.MODE_PRIVATE);
        initDefault();
        return (T) this;
    }

    abstract void initDefault();

    /**
     * The label is stored under DEFAULT_PAGER_ID before the null check, so it is written even when
     * this returns false. Example: stored [50x30 default, 40x30] with bean 40x30 default=true
     * becomes [50x30 false, 40x30 true].
     */
    public boolean updatePagerSize(PagerSizeBean bean) {
        saveDefaultPagerId(bean.getLabel());
        List<PagerSizeBean> pagerSize = getPagerSize();
        if (pagerSize == null) return false;

        for (PagerSizeBean pagerSizeBean : pagerSize) {
            if (pagerSizeBean.getWidth() == bean.getWidth() && pagerSizeBean.getHeight() == bean.getHeight()) {
                pagerSizeBean.setDefault(bean.isDefault());
            } else {
                pagerSizeBean.setDefault(false);
            }
        }
        return savePagerSize(pagerSize);
    }

    public boolean savePagerSize(PagerSizeBean sizeBean) {
        List<PagerSizeBean> pagerSize = getPagerSize();
        if (pagerSize == null) {
            pagerSize = new ArrayList<>();
        }

        for (PagerSizeBean bean : pagerSize) {
            if (bean.getWidth() == sizeBean.getWidth() && bean.getHeight() == sizeBean.getHeight()) {
                // Duplicates are found by width and height only; the label is ignored.
                return false;
            }
        }
        // Inserting at index 0 puts the newest size first.
        pagerSize.add(0, sizeBean);
        return savePagerSize(pagerSize);
    }

    public boolean savePagerSize(List<PagerSizeBean> pagerSizeBeans) {
        // commit() writes synchronously and returns whether the write succeeded.
        return mPreferences.edit().putString(PAGER_SIZE, new Gson().toJson(pagerSizeBeans)).commit();
    }

    public List<PagerSizeBean> getPagerSize() {
        // Gson gives null for the empty default, so callers check for null rather than for an
        // empty list.
        String pagerSize = mPreferences.getString(PAGER_SIZE, "");
        return new Gson().fromJson(pagerSize, new TypeToken<List<PagerSizeBean>>() {
        }.getType());
    }

    public boolean saveDefaultPagerId(String pagerId) {
        return mPreferences.edit().putString(DEFAULT_PAGER_ID, pagerId).commit();
    }

    /**
     * Reads the label from the list's default flag, not from the DEFAULT_PAGER_ID key; returns ""
     * when there is no list or no size is flagged.
     */
    public String getDefaultPagerId() {
        List<PagerSizeBean> pagerSize = getPagerSize();
        if (pagerSize == null) return "";

        for (PagerSizeBean bean : pagerSize) {
            if (bean.isDefault()) {
                return bean.getLabel();
            }
        }
        return "";
    }

}
