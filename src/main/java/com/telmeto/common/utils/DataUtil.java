package com.telmeto.common.utils;

public class DataUtil {
    private static final float MM_PER_INCH = 25.4f;

    /**
     * Millimetres to mils (thousandths of an inch), rounded: 30 mm gives 1181.
     */
    public static int mmToMils(float mm) {
        return Math.round(mm * 1000f / MM_PER_INCH);
    }

    /**
     * Inches to millimetres, rounded: 1.181 in gives 30.
     */
    public static int inchToMm(float inch) {
        return Math.round(inch * MM_PER_INCH);
    }
}
