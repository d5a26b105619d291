/*
 * Converts between stored paper beans measured in millimetres and Android MediaSize objects
 * measured in thousandths of an inch. The create methods turn beans into media and keep the bean
 * label as the media ID, so AdvancedOptionImpl can match it back. The format methods turn media or
 * raw mils into new unlabelled beans with whole-millimetre sizes.
 */
package com.telmeto.printplugin.fun.advanced;

import android.print.PrintAttributes;
import android.text.TextUtils;

import com.telmeto.common.utils.DataUtil;
import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.ArrayList;
import java.util.List;

public class PagerSizeFactory {
    private static final float MILS_PER_INCH = 1000f;

    public static PrintAttributes.MediaSize createPagerSize(PagerSizeBean pagerSize) {
        int width = pagerSize.getWidth();
        float height = pagerSize.getHeight();

        String label = pagerSize.getLabel();

        // TextUtils.isEmpty covers both null and empty labels; the fallback joins an int width and
        // a float height, so 50 by 30 gives "50mm*30.0mm".
        if (TextUtils.isEmpty(label)) {
            label = width + "mm" + "*" + height + "mm";
        }
        // Using the same string for ID and label lets a later lookup compare the media ID with a
        // bean label.
        return new PrintAttributes.MediaSize(label, label, DataUtil.mmToMils(width), DataUtil.mmToMils(height));
    }


    public static List<PrintAttributes.MediaSize> createPagerSize(List<PagerSizeBean> pagerSizeOptions) {
        List<PrintAttributes.MediaSize> mediaSizeList = new ArrayList<>();

        // Only beans marked selected become media, in list order; unselected ones are dropped.
        for (PagerSizeBean pagerSizeBean : pagerSizeOptions) {
            if (!pagerSizeBean.isSelected()) {
                continue;
            }
            mediaSizeList.add(createPagerSize(pagerSizeBean));
        }

        return mediaSizeList;
    }


    public static List<PagerSizeBean> formatPagerSize(List<PrintAttributes.MediaSize> mediaSizeList) {
        List<PagerSizeBean> pagerSizeBeans = new ArrayList<>();
        for (PrintAttributes.MediaSize mediaSize : mediaSizeList) {
            int widthMils = mediaSize.getWidthMils();
            int heightMils = mediaSize.getHeightMils();
            // Dividing by MILS_PER_INCH turns mils into inches, e.g. 1181 mils gives 1.181 in.
            int widthInt = DataUtil.inchToMm(widthMils / MILS_PER_INCH);
            int heightInt = DataUtil.inchToMm(heightMils / MILS_PER_INCH);

            // The new bean carries only whole-millimetre sizes, so the label, selection and
            // default flags of any earlier bean are not brought back.
            pagerSizeBeans.add(new PagerSizeBean(widthInt, heightInt));
        }
        return pagerSizeBeans;

    }

    public static PagerSizeBean formatPagerSize(int widthMils, int heightMils) {

        int widthInt = DataUtil.inchToMm(widthMils / MILS_PER_INCH);
        int heightInt = DataUtil.inchToMm(heightMils / MILS_PER_INCH);

        return new PagerSizeBean(widthInt, heightInt);

    }

    public static PagerSizeBean formatPagerSize(PrintAttributes.MediaSize mediaSize) {
        int widthMils = mediaSize.getWidthMils();
        int heightMils = mediaSize.getHeightMils();
        return formatPagerSize(widthMils, heightMils);
    }
}
