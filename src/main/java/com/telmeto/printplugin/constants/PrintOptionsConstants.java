/*
 * Defines the integer codes and name strings used for printer settings: density, gap size, print
 * direction, image mode, paper type, cut mode, and material category with its sizes. Every member
 * is a public static final constant, so the class keeps no state and needs no instance or call
 * order. Each material size has an integer code and, beside it, a name string for that size.
 */
package com.telmeto.printplugin.constants;

public class PrintOptionsConstants {
    /**
     * 打印密度默认值
     */
    public static final int PRINT_DENSITY_DEFAULT = 4;

    /**
     * 打印密度最大值
     */
    public static final int PRINT_DENSITY_MAX = 7;

    /**
     * 打印密度最小值
     */
    public static final int PRINT_DENSITY_MIN = 1;


    /**
     * 间隙纸空隙大小默认值
     */
    public static final int PRINT_GAP_DEFAULT = 8;

    /**
     * 间隙纸空隙大小最大值
     */
    public static final int PRINT_GAP_MAX = 25;

    /**
     * 水平方向打印
     */
    public static final int PRINT_DIRECTION_HORIZONTAL = 0;

    /**
     * 垂直方向打印
     */
    public static final int PRINT_DIRECTION_VERTICAL = 1;

    /**
     * 打印图片模式-默认
     */
    public static final int PRINT_IMAGE_MODE_DEFAULT = 0;

    /**
     * 打印纸类型-间隙纸
     */
    public static final int PRINT_PAPER_TYPE_GAP = 1;

    /**
     * 打印纸类型-黑标纸
     */
    public static final int PRINT_PAPER_TYPE_BLACK = 2;

    /**
     * 打印纸类型-连续纸
     */
    public static final int PRINT_PAPER_TYPE_CONTINUOUS = 3;

    /**
     * 打印纸类型-黑卡纸
     */
    public static final int PRINT_PAPER_TYPE_BLACK_CARD = 5;

    /**
     * 默认打印方向-水平
     */
    public static final int PRINT_DIRECTION_DEFAULT = 0;

    /**
     * 不切纸
     */
    public static final int PRINT_CUT_MODE_NONE = 0;

    /**
     * 切半刀
     */
    public static final int PRINT_CUT_MODE_HALF = 1;

    /**
     * 切全刀
     */
    public static final int PRINT_CUT_MODE_FULL = 2;

    /**
     * 材料分类-标签
     */
    public static final int PRINT_MATERIAL_LABEL = 1;

    /**
     * 标签规格-6.0mm
     */
    public static final int PRINT_MATERIAL_LABEL_SPEC_6_0 = 1;

    /**
     * 标签规格-6.0mm 名称
     */
    public static final String PRINT_MATERIAL_LABEL_SPEC_6_0_NAME = "6mm";

    /**
     * 标签规格-9.0mm
     */
    public static final int PRINT_MATERIAL_LABEL_SPEC_9_0 = 2;

    /**
     * 标签规格-9.0mm 名称
     */
    public static final String PRINT_MATERIAL_LABEL_SPEC_9_0_NAME = "9mm";

    /**
     * 标签规格-12.0mm
     */
    public static final int PRINT_MATERIAL_LABEL_SPEC_12_0 = 3;

    /**
     * 标签规格-12.0mm 名称
     */
    public static final String PRINT_MATERIAL_LABEL_SPEC_12_0_NAME = "12mm";

    /**
     * 材料分类-热缩管
     */
    public static final int PRINT_MATERIAL_HEAT_SHRINK_TUBE = 2;

    /**
     * 热缩管规格-2.0mm
     */
    public static final int PRINT_MATERIAL_SHRINK_TUBE_SPEC_2_0 = 4;

    /**
     * 热缩管规格-2.0mm 名称
     */
    public static final String PRINT_MATERIAL_SHRINK_TUBE_SPEC_2_0_NAME = "2.0";

    /**
     * 热缩管规格-4.0mm
     */
    public static final int PRINT_MATERIAL_SHRINK_TUBE_SPEC_4_0 = 5;

    /**
     * 热缩管规格-4.0mm 名称
     */
    public static final String PRINT_MATERIAL_SHRINK_TUBE_SPEC_4_0_NAME = "4.0";

    /**
     * 热缩管规格-6.0mm
     */
    public static final int PRINT_MATERIAL_SHRINK_TUBE_SPEC_6_0 = 6;

    /**
     * 热缩管规格-6.0mm 名称
     */
    public static final String PRINT_MATERIAL_SHRINK_TUBE_SPEC_6_0_NAME = "6.0";

    /**
     * 材料分类-号码管
     */
    public static final int PRINT_MATERIAL_SLEEVE = 3;

    /**
     * 号码管规格-1.0mm²
     */
    public static final int PRINT_MATERIAL_SLEEVE_SPEC_1_0 = 7;

    /**
     * 号码管规格-1.0mm² 名称
     */
    public static final String PRINT_MATERIAL_SLEEVE_SPEC_1_0_NAME = "1.0\u00B2";

    /**
     * 号码管规格-4.0mm²
     */
    public static final int PRINT_MATERIAL_SLEEVE_SPEC_4_0 = 8;

    /**
     * 号码管规格-4.0mm² 名称
     */
    public static final String PRINT_MATERIAL_SLEEVE_SPEC_4_0_NAME = "4.0\u00B2";

    /**
     * 号码管规格-6.0mm²
     */
    public static final int PRINT_MATERIAL_SLEEVE_SPEC_6_0 = 9;

    /**
     * 号码管规格-6.0mm² 名称
     */
    public static final String PRINT_MATERIAL_SLEEVE_SPEC_6_0_NAME = "6.0\u00B2";

    /**
     * 材料分类-打码带
     */
    public static final int PRINT_MATERIAL_MARKING_STRIP = 8;

    /**
     * 打码带规格-4.0mm
     */
    public static final int PRINT_MATERIAL_MARKING_STRIP_SPEC_4_0 = 10;

    /**
     * 打码带规格-4.0mm 名称
     */
    public static final String PRINT_MATERIAL_MARKING_STRIP_SPEC_4_0_NAME = "4.0mm";

    /**
     * 打码带规格-8.9mm
     */
    public static final int PRINT_MATERIAL_MARKING_STRIP_SPEC_8_9 = 11;

    /**
     * 打码带规格-8.9mm 名称
     */
    public static final String PRINT_MATERIAL_MARKING_STRIP_SPEC_8_9_NAME = "8.9mm";

    /**
     * 打码带规格-10.8mm
     */
    public static final int PRINT_MATERIAL_MARKING_STRIP_SPEC_10_8 = 12;

    /**
     * 打码带规格-10.8mm 名称
     */
    public static final String PRINT_MATERIAL_MARKING_STRIP_SPEC_10_8_NAME = "10.8mm";
}
