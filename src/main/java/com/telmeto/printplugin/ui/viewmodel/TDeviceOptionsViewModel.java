/*
 * Builds display names for paper types, print image modes and paper directions from string
 * resources, and converts between stored paper-type codes and spinner positions. Each list for a
 * spinner is the map's values in ArrayMap iteration order, which for Integer keys is ascending key
 * order because an Integer's hash is its value. The constructor calls init, so the maps are ready
 * on creation, and each further init call rebuilds them.
 */
package com.telmeto.printplugin.ui.viewmodel;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import androidx.collection.ArrayMap;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TDeviceOptionsViewModel {

    private Map<Integer,String> paperType;
    private Map<Integer,String> paperDirection;
    private Map<Integer,String> printImageMode;

    public TDeviceOptionsViewModel(){
        init();
    }


    public void init(){
        paperType = new ArrayMap<>();
        paperType.put(PrintOptionsConstants.PRINT_PAPER_TYPE_GAP, XContextManager.getContext().getString(R.string.paper_type_gap));
        paperType.put(PrintOptionsConstants.PRINT_PAPER_TYPE_BLACK, XContextManager.getContext().getString(R.string.paper_type_black));
        paperType.put(PrintOptionsConstants.PRINT_PAPER_TYPE_BLACK_CARD,XContextManager.getContext().getString(R.string.paper_type_black_card));
        paperType.put(PrintOptionsConstants.PRINT_PAPER_TYPE_CONTINUOUS,XContextManager.getContext().getString(R.string.paper_type_continuous));
        printImageMode = new ArrayMap<>();
        printImageMode.put(0,XContextManager.getContext().getString(R.string.cropping));
        printImageMode.put(1,XContextManager.getContext().getString(R.string.adaptive));
        paperDirection = new ArrayMap<>();
        paperDirection.put(PrintOptionsConstants.PRINT_DIRECTION_HORIZONTAL,XContextManager.getContext().getString(R.string.horizontal));
        paperDirection.put(PrintOptionsConstants.PRINT_DIRECTION_VERTICAL,XContextManager.getContext().getString(R.string.vertical));
    }

    public List<String> getPaperTypeList(){
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer,String> entry:paperType.entrySet()){
            result.add(entry.getValue());
        }
        return result;
    }

    public List<String> getPrintImageModeList(){
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer,String> entry:printImageMode.entrySet()){
            result.add(entry.getValue());
        }
        return result;
    }


    /**
     * Type 129 and any type without an entry both fall back to the gap name.
     */
    public String getPaperNameByType(int type){
        if(type == 129){
            return paperType.get(PrintOptionsConstants.PRINT_PAPER_TYPE_GAP);
        }
        if(!paperType.containsKey(type)){
            return paperType.get(PrintOptionsConstants.PRINT_PAPER_TYPE_GAP);
        }
        return paperType.get(type);
    }

    public List<String> getPaperDirectionList(){
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer,String> entry:paperDirection.entrySet()){
            result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Returns the label of the first selected entry, or an empty string when nothing is selected
     * or the list is empty.
     */
    public String getSelectPaperSize(List<PagerSizeBean> pagerSize){
        for(PagerSizeBean pagerSizeBean:pagerSize){
            if(pagerSizeBean.isSelected()){
                return pagerSizeBean.getLabel();
            }
        }
        return "";
    }

    /**
     * Position in the paper-type list for a stored code: 2→1, 3→2, 5→3, and every other code,
     * including unknown ones, → 0.
     */
    public int getIndexByType(int paperType){
        switch (paperType){
            case 0:
                return 0;
            case 1:
            case 7:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 0;
            case 5:
                return 3;
            case 6:
                return 0;
            case 8:
                return 0;
        }
        return 0;
    }
    /**
     * Reverse of getIndexByType for positions 0–3 (0→1, 1→2, 2→3, 3→5); any other position gives
     * 1. For codes 1, 2, 3 and 5 the two methods round-trip.
     */
    public int getPaperByIndex(int index){
        switch (index){
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
        }
        return 1;
    }
}
