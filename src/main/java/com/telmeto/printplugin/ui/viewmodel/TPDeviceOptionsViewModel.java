/*
 * Holds the material types, per-type spec tables, print image modes and cut modes for a printer
 * options screen, and converts between spinner positions and stored codes. The maps are static, so
 * all instances share them, and each init call, including the one in the constructor, replaces
 * them all. Spec keys do not overlap across types (label 1–3, tube 4–6, sleeve 7–9, marking strip
 * 10–12). Position conversions rely on ArrayMap iterating Integer keys in ascending order, since
 * an Integer's hash is its value.
 */
package com.telmeto.printplugin.ui.viewmodel;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import androidx.collection.ArrayMap;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TPDeviceOptionsViewModel {

    /**
     * In ascending key order 1, 2, 3, 8 these are label, tube, sleeve and marking strip, the order
     * getMaterialTypeByIndex uses for positions 0–3.
     */
    private static final int TYPE_LABLE = 1;
    private static final int TYPE_TUBE = 2;
    private static final int TYPE_SLEEVE = 3;
    private static final int TYPE_CABLE_MARKING = 8;

    //编号和type一样
    private static Map<Integer,String> materialType;
    //材料宽度
    private static Map<Integer,String> matLabelSpec;
    private static Map<Integer,String> matSleeveSpec;
    private static Map<Integer,String> matHeatShrinkTubeSpec;
    private static Map<Integer,String> matMarkingStripSpec;
    //编号和type一样
    private static Map<Integer, Map<Integer,String>> matSpec;


    private static Map<Integer,String> printImageMode;
    private static Map<Integer,String> cutMode;

    public TPDeviceOptionsViewModel(){
        init();
    }


    public void init(){
        materialType = new ArrayMap<>();
        materialType.put(TYPE_LABLE,XContextManager.getContext().getString(R.string.material__type_label));
        materialType.put(TYPE_SLEEVE,XContextManager.getContext().getString(R.string.material_sleeve));
        materialType.put(TYPE_TUBE,XContextManager.getContext().getString(R.string.material_heat_shrink_tube));
        materialType.put(TYPE_CABLE_MARKING,XContextManager.getContext().getString(R.string.material_marking_strip));

        matLabelSpec = new ArrayMap<>();
        matLabelSpec.put(1,"6mm");
        matLabelSpec.put(2,"9mm");
        matLabelSpec.put(3,"12mm");

        matSleeveSpec = new ArrayMap<>();
        matSleeveSpec.put(7,"1.0²");
        matSleeveSpec.put(8,"4.0²");
        matSleeveSpec.put(9,"6.0²");

        matHeatShrinkTubeSpec = new ArrayMap<>();
        matHeatShrinkTubeSpec.put(4,"2.0");
        matHeatShrinkTubeSpec.put(5,"4.0");
        matHeatShrinkTubeSpec.put(6,"6.0");

        matMarkingStripSpec = new ArrayMap<>();
        matMarkingStripSpec.put(10,"4.0mm");
        matMarkingStripSpec.put(11,"8.9mm");
        matMarkingStripSpec.put(12,"10.8mm");

        matSpec = new ArrayMap<>();
        matSpec.put(TYPE_LABLE,matLabelSpec);
        matSpec.put(TYPE_SLEEVE,matSleeveSpec);
        matSpec.put(TYPE_TUBE,matHeatShrinkTubeSpec);
        matSpec.put(TYPE_CABLE_MARKING,matMarkingStripSpec);


        printImageMode = new ArrayMap<>();
        printImageMode.put(0,XContextManager.getContext().getString(R.string.cropping));
        printImageMode.put(1,XContextManager.getContext().getString(R.string.adaptive));
        cutMode = new ArrayMap<>();
        cutMode.put(PrintOptionsConstants.PRINT_CUT_MODE_HALF,XContextManager.getContext().getString(R.string.cut_half));
        cutMode.put(PrintOptionsConstants.PRINT_CUT_MODE_FULL,XContextManager.getContext().getString(R.string.cut_full));
        cutMode.put(PrintOptionsConstants.PRINT_CUT_MODE_NONE,XContextManager.getContext().getString(R.string.not));
    }

    /**
     * Names come out in key order: label, tube, sleeve, marking strip.
     */
    public List<String> getPaperTypeList(){
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer,String> entry:materialType.entrySet()){
            result.add(entry.getValue());
        }
        return result;
    }

    public List<String> getPrintImageModeList(){
        return mapValueToList(printImageMode);
    }


    /**
     * Type 129 and any unknown type fall back to the label name.
     */
    public String getMaterialNameByType(int type){
        if(type == 129){
            return materialType.get(TYPE_LABLE);
        }
        if(!materialType.containsKey(type)){
            return materialType.get(TYPE_LABLE);
        }
        return materialType.get(type);
    }

    /**
     * A spec that is not a key of the type's map gives null; an unknown type gives an empty
     * string.
     */
    public String getSpecNameByType(int materialType,int spec){
        if(materialType == TYPE_LABLE){
            return matLabelSpec.get(spec);
        }
        if(materialType == TYPE_SLEEVE){
            return matSleeveSpec.get(spec);
        }
        if(materialType == TYPE_TUBE){
            return matHeatShrinkTubeSpec.get(spec);
        }
        if(materialType == TYPE_CABLE_MARKING){
            return matMarkingStripSpec.get(spec);
        }
        return "";
    }

    public List<String> getCutModeList(){
        return mapValueToList(cutMode);
    }
    public String getCutModeNameByType(int cutModeInt){
        return cutMode.get(cutModeInt);
    }

    /**
     * An unknown type falls back to the label specs, the same fallback used by
     * getMaterialNameByType.
     */
    public List<String> getMatSpecList(int type){
        if(type == TYPE_LABLE){
            return mapValueToList(matLabelSpec);
        }
        if(type == TYPE_TUBE){
            return mapValueToList(matHeatShrinkTubeSpec);
        }
        if(type == TYPE_SLEEVE){
            return mapValueToList(matSleeveSpec);
        }
        if(type == TYPE_CABLE_MARKING){
            return mapValueToList(matMarkingStripSpec);
        }
        return mapValueToList(matLabelSpec);
    }

    private List<String> mapValueToList(Map<Integer,String> map){
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer,String> entry:map.entrySet()){
            result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Position of a spec within its type's list, e.g. tube (2) with spec 5 gives 1; an unknown
     * spec or type gives 0.
     */
    public int getIndexByMatSpec(int matSpec,int type){
        if(type == TYPE_LABLE){
            return getIndexByMatSpec(matLabelSpec,matSpec);
        }
        if(type == TYPE_SLEEVE){
            return getIndexByMatSpec(matSleeveSpec,matSpec);
        }
        if(type == TYPE_TUBE){
            return getIndexByMatSpec(matHeatShrinkTubeSpec,matSpec);
        }
        if(type == TYPE_CABLE_MARKING){
            return getIndexByMatSpec(matMarkingStripSpec,matSpec);
        }
        return 0;
    }

    /**
     * Walks entries in iteration order, so the count matches the position in the list from
     * mapValueToList.
     */
    private int getIndexByMatSpec(Map<Integer,String> map,int matSpec){
        int index = 0;
        for(Map.Entry<Integer,String> entry:map.entrySet()){
            if(entry.getKey() == matSpec){
                return index;
            }
            index++;
        }
        return 0;
    }


    /**
     * 根据索引获取材料型号
     */
    public int getMatSpecByIndex(int type,int index){

        if(type == TYPE_LABLE){
            // Keys are copied in iteration order, so the index lines up with getMatSpecList. The
            // index must be 0–2 or the array access throws; e.g. sleeve (3) with index 1 gives 8.
            Integer[] integers =matLabelSpec.keySet().toArray(new Integer[]{});
            return integers[index];
        }
        if(type == TYPE_SLEEVE){
            Integer[] integers =matSleeveSpec.keySet().toArray(new Integer[]{});
            return integers[index];
        }
        if(type == TYPE_TUBE){
            Integer[] integers =matHeatShrinkTubeSpec.keySet().toArray(new Integer[]{});
            return integers[index];
        }
        if(type == TYPE_CABLE_MARKING){
            Integer[] integers =matMarkingStripSpec.keySet().toArray(new Integer[]{});
            return integers[index];
        }


        // An unknown type gives 0, which is not a key of any spec map.
        return 0;
    }
    /**
     * Position and code are the same number for 0–2; any other position gives 1, while
     * getIndexByCutMode sends unknown codes to 0.
     */
    public int getCutModeByIndex(int index){
        switch (index){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return 1;
    }

    /**
     * Specs not listed below fall through to 9: label spec 2, tube spec 5, sleeve spec 9, and any
     * unknown type.
     */
    public float getHeightByMatSpec(int materialType,int matSpec){
        //单位mm
        //热缩管
        if(materialType == TYPE_TUBE){
            //材质2.0
            if(matSpec == 4){
                return 5;
            }
            if(matSpec == 6){
                return 12;
            }
        }
        //套管
        if(materialType == TYPE_SLEEVE){
            if(matSpec == 7){
                return 5f;
            }
            if(matSpec == 8){
                return 7f;
            }
        }
        //标签
        if(materialType == TYPE_LABLE){
            if(matSpec == 1){
                return 6;
            }
            if(matSpec == 3){
                return 12;
            }
        }
        //标线
        if(materialType == TYPE_CABLE_MARKING){
            if(matSpec == 10){
                return 4;
            }
            if(matSpec == 11){
                return 8.9f;
            }
            if(matSpec == 12){
                return 10.8f;
            }
        }
        return 9;
    }
    /**
     * Codes 0, 1 and 2 map to the same position; any other code gives 0.
     */
    public int getIndexByCutMode(int cutModeInt){
        if(cutModeInt == 1){
            return 1;
        }
        if(cutModeInt == 2){
            return 2;
        }
        if(cutModeInt == 0){
            return 0;
        }
        return 0;
    }
    /**
     * Same result as getIndexOfMaterialType for every input; both case 0 and the default give 0.
     */
    public int getIndexByType(int paperType){
        switch (paperType){
            case 0:
                return 0;
            case TYPE_LABLE:
                return 0;
            case TYPE_TUBE:
                return 1;
            case TYPE_SLEEVE:
                return 2;
            case TYPE_CABLE_MARKING:
                return 3;
        }
        return 0;
    }

    public int getIndexOfMaterialType(int materialType){
        switch (materialType){
            case TYPE_LABLE:
                return 0;
            case TYPE_TUBE:
                return 1;
            case TYPE_SLEEVE:
                return 2;
            case TYPE_CABLE_MARKING:
                return 3;
        }
        return 0;
    }

    /**
     * Reverse of getIndexOfMaterialType for positions 0–3; any other position gives label.
     */
    public int getMaterialTypeByIndex(int index){
        switch (index){
            case 0:
                return TYPE_LABLE;
            case 1:
                return TYPE_TUBE;
            case 2:
                return TYPE_SLEEVE;
            case 3:
                return TYPE_CABLE_MARKING;
        }
        return TYPE_LABLE;
    }
}
