/*
 * Collects fixed values in groups: device strings under PRINTER_DEVICE_, short code strings under
 * names containing _NO_, PRINTING_PROCESS_ ints, PRINTER_TYPE_ int codes, and two
 * THREE_PARTY_CONSUMABLES_ ints. Every field is public static final and set from a constant
 * expression, so javac copies each value into the classes that read it, and those classes must be
 * recompiled when a value here changes. The class holds no state and has no methods, so there is
 * no call order to keep. Some names share one value, as noted below, and a lookup keyed by value
 * cannot tell such names apart.
 */
package com.telmeto.print.constants;

/**
 * Members are reached statically as DeviceConstants.NAME; the class keeps the implicit public
 * constructor, but an instance would carry nothing, since every field is static.
 */
public class DeviceConstants {
    /**
     * 三方耗材SN
     */
    public static final int THREE_PARTY_CONSUMABLES_SN = 30000;
    /**
     * 机器日期
     */
    public static final int THREE_PARTY_CONSUMABLES_MACHINE_DATE = 241130;
    /**
     * "T0023A" and "T0024A" are matched as whole strings: PRINTER_A50_PLUS_NO_T0024B holds
     * "T0024B", which differs only in its last character, so an equals test keeps the two apart
     * while a test on the first five characters would not.
     */
    public static final String PRINTER_A55_NO_T0023A = "T0023A";
    public static final String PRINTER_A55_NO_T0024A = "T0024A";
    /**
     * Device strings keep their spaces and letter case, as in "T50 Pro" and "T50i"; String.equals
     * is exact, so text such as "T50I" or "T50Pro" does not match these constants.
     */
    public static final String PRINTER_DEVICE_E10 = "E10";
    public static final String PRINTER_DEVICE_E16 = "E16";
    /**
     * The value is "T50A" with a trailing letter, so text compared against this constant has to
     * carry that letter too.
     */
    public static final String PRINTER_DEVICE_T50 = "T50A";
    public static final String PRINTER_DEVICE_T50I = "T50i";
    public static final String PRINTER_DEVICE_T56_PRO = "T56 Pro";
    public static final String PRINTER_DEVICE_T50_PRO = "T50 Pro";
    public static final String PRINTER_DEVICE_T56I = "T56i";
    public static final String PRINTER_DEVICE_T50_PLUS = "T50 Plus";
    public static final String PRINTER_DEVICE_T12 = "T12";
    public static final String PRINTER_DEVICE_LP6245C = "LP6245C";
    public static final String PRINTER_DEVICE_Q15_MINI = "Q15 Mini";
    public static final String PRINTER_DEVICE_Q15_PRO = "Q15 Pro";
    /**
     * "Q15" is a prefix of "Q15 Mini" and "Q15 Pro", so a startsWith or contains test against this
     * constant also accepts those two; checks of that kind have to try the longer strings first to
     * tell them apart.
     */
    public static final String PRINTER_DEVICE_Q15 = "Q15";
    public static final String PRINTER_DEVICE_LP100B = "LP100B";
    public static final String PRINTER_DEVICE_H618GR = "H618GR";
    /**
     * This and PRINTER_BP108T hold the same "BP108T", just as PRINTER_DEVICE_BP_106T and
     * PRINTER_BP106T both hold "BP106T"; equals treats each pair as one value, and using both
     * names of a pair as case labels in a single switch fails to compile as a duplicate label.
     */
    public static final String PRINTER_DEVICE_BP_108T = "BP108T";
    public static final String PRINTER_DEVICE_BP_106T = "BP106T";
    public static final String PRINTER_BP106T = "BP106T";
    public static final String PRINTER_BP108T = "BP108T";
    public static final String PRINTER_DEVICE_T50S = "T50S";
    /**
     * "T50M" is a prefix of "T50M Plus" and "T50M Pro", the same prefix case as the Q15 group
     * above.
     */
    public static final String PRINTER_DEVICE_T50M = "T50M";
    public static final String PRINTER_DEVICE_T50M_PLUS = "T50M Plus";
    public static final String PRINTER_DEVICE_T50M_Pro = "T50M Pro";
    public static final String PRINTER_DEVICE_T11 = "T11";
    /**
     * "Q11" is likewise a prefix of "Q11 Plus" and "Q11 Pro", so only an exact comparison
     * separates the three.
     */
    public static final String PRINTER_DEVICE_Q11 = "Q11";
    public static final String PRINTER_DEVICE_Q11_Plus = "Q11 Plus";
    public static final String PRINTER_DEVICE_Q19_PLUS = "Q19 Plus";
    public static final String PRINTER_DEVICE_Q11_Pro = "Q11 Pro";
    public static final String PRINTER_DEVICE_Q7 = "Q7";
    public static final String PRINTER_DEVICE_Q7_Pro = "Q7 Pro";
    public static final String PRINTER_DEVICE_MP50_PRO = "MP50 Pro";
    public static final String PRINTER_DEVICE_MP50_PLUS = "MP50 Plus";
    public static final String PRINTER_DEVICE_MP50_MAX = "MP50 Max";
    public static final String PRINTER_DEVICE_LP6125E = "LP6125E";
    public static final String PRINTER_DEVICE_P18 = "P18";
    public static final String PRINTER_DEVICE_LP5125BT = "LP5125BT";
    public static final String PRINTER_DEVICE_LP6245E = "LP6245E";
    public static final String PRINTER_DEVICE_A10_PLUS = "A10 Plus";
    public static final String PRINTER_DEVICE_A10_PRO = "A10 Pro";
    /**
     * The value joins two names with a slash in one string, so an exact comparison matches only
     * "A10/A16" as a whole and never "A10" or "A16" alone; PRINTER_DEVICE_T10T16 holds "T10/T16"
     * in the same form.
     */
    public static final String PRINTER_DEVICE_A10A16 = "A10/A16";
    public static final String PRINTER_DEVICE_A50_I = "A50i";
    public static final String PRINTER_DEVICE_A56_I = "A56i";
    public static final String PRINTER_DEVICE_A56_PRO = "A56 Pro";
    public static final String PRINTER_DEVICE_A50_PLUS = "A50 Plus";
    public static final String PRINTER_DEVICE_A50_PRO = "A50 Pro";
    public static final String PRINTER_DEVICE_T10A = "T10A";
    public static final String PRINTER_DEVICE_T80S = "T80S";
    public static final String PRINTER_DEVICE_T80M = "T80M";
    public static final String PRINTER_DEVICE_T10T16 = "T10/T16";
    /**
     * "T10" is a prefix of "T10/T16", "T10 Plus" and "T10 Pro" declared around it, so a prefix
     * test against it also matches those.
     */
    public static final String PRINTER_DEVICE_T10 = "T10";
    public static final String PRINTER_DEVICE_T16M = "T16M";
    public static final String PRINTER_DEVICE_T10PLUS = "T10 Plus";
    public static final String PRINTER_DEVICE_T10Pro = "T10 Pro";
    public static final String PRINTER_DEVICE_T200M = "T200M";
    public static final String PRINTER_DEVICE_MT200 = "MT200";
    public static final String PRINTER_DEVICE_P70 = "P70";
    public static final String PRINTER_DEVICE_P76 = "P76";
    public static final String PRINTER_DEVICE_P100 = "P100";
    public static final String PRINTER_DEVICE_P60 = "P60";
    public static final String PRINTER_DEVICE_P66 = "P66";
    public static final String PRINTER_DEVICE_P68 = "P68";
    public static final String PRINTER_DEVICE_P78 = "P78";
    /**
     * This is the only device string with non-ASCII characters; the source must be compiled with
     * an encoding that reads them as written, or the literal stored in the class file changes and
     * comparisons against it stop matching.
     */
    public static final String PRINTER_DEVICE_G7 = "小七";
    public static final String PRINTER_DEVICE_G7Pro = "G7 Pro";
    public static final String PRINTER_DEVICE_G7M = "G7M";
    public static final String PRINTER_DEVICE_G7MPro = "G7M Pro";
    public static final String PRINTER_DEVICE_A85 = "A85";
    public static final String PRINTER_DEVICE_TP80 = "TP80";
    public static final String PRINTER_DEVICE_TP80A = "TP80A";
    /**
     * The value is "LP5125" without a G, which is also the start of "LP5125BT" and of the
     * "LP5125BT-" strings further down, so a prefix test on this constant accepts all of them.
     */
    public static final String PRINTER_DEVICE_LP5125G = "LP5125";
    public static final String PRINTER_DEVICE_G10 = "G10";
    public static final String PRINTER_DEVICE_G10E = "G10E";
    public static final String PRINTER_DEVICE_G11 = "G11";
    public static final String PRINTER_DEVICE_G11M = "G11M";
    public static final String PRINTER_DEVICE_G11MPlus = "G11M Plus";
    public static final String PRINTER_DEVICE_G11Pro = "G11 Pro";
    /**
     * G18 Pro
     */
    public static final String PRINTER_DEVICE_G18Pro = "G18 Pro";
    /**
     * "G15" begins "G15M", "G15 Mini", "G15 Pro" and "G15M Pro", and "G15M" begins "G15M Pro", so
     * prefix matching in this family has to run from the longest string down.
     */
    public static final String PRINTER_DEVICE_G15 = "G15";
    public static final String PRINTER_DEVICE_G15M = "G15M";
    /**
     * G15 Mini
     */
    public static final String PRINTER_DEVICE_G15MINI = "G15 Mini";
    public static final String PRINTER_DEVICE_G15Pro = "G15 Pro";
    public static final String PRINTER_DEVICE_G15MPro = "G15M Pro";
    public static final String PRINTER_DEVICE_G21 = "G21";
    public static final String PRINTER_DEVICE_G28 = "G28";

    public static final String PRINTER_DEVICE_G19Plus = "G19 Plus";
    public static final String PRINTER_DEVICE_G19MPlus = "G19M Plus";

    public static final String PRINTER_DEVICE_TP50 = "TP50";
    public static final String PRINTER_DEVICE_TP56 = "TP56";
    public static final String PRINTER_DEVICE_TP2000 = "TP2000";
    public static final String PRINTER_DEVICE_TP2000M = "TP2000M";
    /**
     * The trailing i is lower case here, as in every device string in this class that ends in i,
     * so upper-case input will not equal it.
     */
    public static final String PRINTER_DEVICE_TP60i = "TP60i";
    public static final String PRINTER_DEVICE_TP66i = "TP66i";
    public static final String PRINTER_DEVICE_TP70 = "TP70";
    public static final String PRINTER_DEVICE_TP86 = "TP86";
    public static final String PRINTER_DEVICE_TP86A = "TP86A";
    public static final String PRINTER_DEVICE_TP86E = "TP86E";
    public static final String PRINTER_DEVICE_TP76i = "TP76i";
    public static final String PRINTER_DEVICE_A55 = "A55";
    public static final String PRINTER_DEVICE_D15T = "D15T";
    public static final String PRINTER_DEVICE_E11 = "E11";
    /**
     * Values under _NO_ names are short code strings whose length varies: some end in a letter, as
     * "D0002A", and some do not, as "T0079" or "G0004", so code that cuts them at a fixed width
     * would misread part of them.
     */
    public static final String PRINTER_D15T_NO_D0002A = "D0002A";
    public static final String PRINTER_G10_NO_LP0047A = "LP0047A";
    public static final String PRINTER_G10_NO_LP0048A = "LP0048A";
    public static final String PRINTER_LP5125BT_NO_LP0029B = "LP0029B";
    public static final String PRINTER_LP5125BT_NO_LP0038 = "LP0038";
    /**
     * "T0013A" and "T0013B" differ only in the last letter; "T0013B" is also the start of
     * PRINTER_T0013B241130 below, so a prefix test on it accepts that longer string as well.
     */
    public static final String PRINTER_T50_NO_T0013A = "T0013A";
    public static final String PRINTER_T50_NO_T0013B = "T0013B";
    public static final String PRINTER_T50_NO_T0021A = "T0021A";
    public static final String PRINTER_T50_NO_T0021B = "T0021B";
    public static final String PRINTER_T50_NO_T0022A = "T0022A";
    public static final String PRINTER_T50_NO_T0020A = "T0020A";
    public static final String PRINTER_T50_NO_T0020B = "T0020B";
    public static final String PRINTER_T50_NO_T0046A = "T0046A";
    public static final String PRINTER_T50_NO_T0121A = "T0121A";
    public static final String PRINTER_T50_PRO_NO_T0145B = "T0145B";
    public static final String PRINTER_T50_PRO_NO_T0159B = "T0159B";
    public static final String PRINTER_T50_I_NO_T0149B = "T0149B";
    public static final String PRINTER_T50_I_NO_T0150B = "T0150B";
    public static final String PRINTER_T50_I_NO_T0151B = "T0151B";
    public static final String PRINTER_T50_I_NO_T0152B = "T0152B";
    public static final String PRINTER_T50_NO_T0104A = "T0104A";
    public static final String PRINTER_A50_I_NO_T0153B = "T0153B";
    public static final String PRINTER_A50_I_NO_T0154B = "T0154B";
    public static final String PRINTER_A50_I_NO_T0155B = "T0155B";
    public static final String PRINTER_A50_I_NO_T0156B = "T0156B";

    public static final String PRINTER_A50_PRO_NO_T0097A = "T0097A";
    public static final String PRINTER_A50_PRO_NO_T0101A = "T0101A";

    public static final String PRINTER_E11_NO_T0138 = "T0138A";
    public static final String PRINTER_E11_NO_T0139 = "T0139A";

    public static final String PRINTER_A50_PLUS_NO_T0024B = "T0024B";
    public static final String PRINTER_A85_NO_T0109A = "T0109A";
    /**
     * Like the T15 block further down, these codes are five characters long with no trailing
     * letter.
     */
    public static final String PRINTER_A10_NO_T0079 = "T0079";
    public static final String PRINTER_A10_NO_T0080 = "T0080";
    public static final String PRINTER_A50_PRO_NO_T0114A = "T0114A";
    public static final String PRINTER_A50_PRO_NO_T0115A = "T0115A";
    public static final String PRINTER_A10_NO_T0141 = "T0141";
    public static final String PRINTER_A50_PRO_NO_T0146B = "T0146B";
    public static final String PRINTER_A50_PRO_NO_T0161B = "T0161B";
    public static final String PRINTER_A16_NO_T0056 = "T0056";
    public static final String PRINTER_A16_NO_T0069 = "T0069";
    public static final String PRINTER_MP50_NO_MP0003A = "MP0003A";
    public static final String PRINTER_MP50_NO_MP0004A = "MP0004A";
    public static final String PRINTER_MP50_NO_MP0005A = "MP0005A";
    public static final String PRINTER_H618GR_NO_LP0016 = "LP0016";

    /**
     * Both T80S codes have a longer form below: "T0033A" begins PRINTER_T0033A241130 and "T0175A"
     * begins PRINTER_T0175A241130.
     */
    public static final String PRINTER_T80S_NO_T0033A = "T0033A";
    public static final String PRINTER_T80S_NO_T0175A = "T0175A";

    public static final String PRINTER_T50S_NO_T0099A = "T0099A";
    public static final String PRINTER_LP6245C_NO_LP0009D = "LP0009D";
    public static final String PRINTER_LP6245E_NO_LP0010 = "LP0010";
    public static final String PRINTER_LP5125G_NO_LP0001G = "LP0001G";
    public static final String PRINTER_T50M_PRO_NO_T0096A = "T0096A";
    public static final String PRINTER_T50M_PRO_NO_T0117A = "T0117A";
    public static final String PRINTER_T50M_PRO_NO_T0118A = "T0118A";
    public static final String PRINTER_T50M_PRO_NO_T0147B = "T0147B";
    public static final String PRINTER_T50M_PRO_NO_T0129A = "T0129A";
    public static final String PRINTER_T50M_PRO_NO_T0162B = "T0162B";
    public static final String PRINTER_T50M_PRO_NO_T0148B = "T0148B";
    public static final String PRINTER_T50M_PRO_NO_T0163B = "T0163B";
    public static final String PRINTER_T50M_PLUS_NO_T0102B = "T0102B";
    public static final String PRINTER_T50M_PLUS_NO_T0103B = "T0103B";
    public static final String PRINTER_T50M_PLUS_NO_T0116B = "T0116B";
    public static final String PRINTER_T50_PRO_NO_T0100A = "T0100A";
    public static final String PRINTER_T50_PRO_NO_T0112A = "T0112A";
    public static final String PRINTER_T50_PRO_NO_T0113A = "T0113A";
    public static final String PRINTER_T56_PRO_NO_T0160B = "T0160B";
    /**
     * Unlike its neighbours this value mixes letter case and ends in an underscore; an equals test
     * against it is case-sensitive and needs the underscore.
     */
    public static final String PRINTER_T200M_NO_LUCK = "Kata_T200M_";
    public static final String PRINTER_LP6125E_NO_LP0006D = "LP0006D";
    public static final String PRINTER_P18_NO_P0011A = "P0011A";
    public static final String PRINTER_MT200_NO_TP0038 = "TP0038";
    public static final String PRINTER_P70_NO_P0001A = "P0001A";
    public static final String PRINTER_P76_NO_P0002A = "P0002A";
    public static final String PRINTER_P100_NO_P0010A = "P0010A";

    public static final String PRINTER_P60_NO_P0004B = "P0004B";
    public static final String PRINTER_P68_NO_P0008A = "P0008A";
    public static final String PRINTER_P78_NO_P0009A = "P0009A";
    public static final String PRINTER_P78_NO_P0009B = "P0009B";
    public static final String PRINTER_P66_NO_P0005B = "P0005B";
    public static final String PRINTER_P76_NO_P0002B = "P0002B";
    public static final String PRINTER_P70_NO_P0001B = "P0001B";
    public static final String PRINTER_P68_NO_P0008B = "P0008B";
    /**
     * The T16 codes are listed out of numeric order; matching by value does not depend on
     * declaration order, so the order here carries no meaning.
     */
    public static final String PRINTER_T16_NO_T0053 = "T0053";
    public static final String PRINTER_T16_NO_T0107 = "T0107";
    public static final String PRINTER_T16_NO_T0055 = "T0055";
    public static final String PRINTER_T16_NO_T0052 = "T0052";
    public static final String PRINTER_T16_NO_T0105 = "T0105";
    public static final String PRINTER_T16_NO_T0106 = "T0106";
    public static final String PRINTER_T16_NO_T0047 = "T0047";
    public static final String PRINTER_T16_NO_T0122 = "T0122";
    public static final String PRINTER_T16_NO_T0123 = "T0123";
    public static final String PRINTER_T16_NO_T0054 = "T0054";
    public static final String PRINTER_G21_NO_G0024A = "G0024A";
    public static final String PRINTER_G28_NO_G0043A = "G0043A";
    public static final String PRINTER_G11_NO_G0022A = "G0022A";
    public static final String PRINTER_G11M_NO_G0023A = "G0023A";
    public static final String PRINTER_G11M_PLUS_NO_G0025A = "G0025A";
    public static final String PRINTER_G19_PLUS_NO_G0026A = "G0026A";
    public static final String PRINTER_G19M_PLUS_NO_G0027A = "G0027A";

    public static final String PRINTER_G11_PRO_NO_G0028A = "G0028A";
    public static final String PRINTER_G15_NO_G0003A = "G0003A";
    public static final String PRINTER_G15_NO_G0004 = "G0004";
    public static final String PRINTER_G15_NO_G0013A = "G0013A";
    public static final String PRINTER_G15_NO_G0014 = "G0014";
    public static final String PRINTER_G15_NO_G0015A = "G0015A";
    public static final String PRINTER_G15_NO_G0016 = "G0016";
    public static final String PRINTER_G15_NO_G0017A = "G0017A";
    public static final String PRINTER_G15_NO_G0018A = "G0018A";
    public static final String PRINTER_G7_NO_G0001A = "G0001A";
    public static final String PRINTER_G7_NO_G0001B = "G0001B";
    public static final String PRINTER_G7PRO_NO_G0008A = "G0008A";
    public static final String PRINTER_G7PRO_NO_G0009A = "G0009A";
    public static final String PRINTER_G7_NO_G0002A = "G0002A";
    public static final String PRINTER_G7_NO_G0011A = "G0011A";
    public static final String PRINTER_G7_NO_G0021A = "G0021A";
    public static final String PRINTER_G7_NO_G0012A = "G0012A";
    public static final String PRINTER_G7_NO_G0020A = "G0020A";
    public static final String PRINTER_G7_NO_G0019A = "G0019A";
    public static final String PRINTER_G7_NO_G0010A = "G0010A";
    public static final String PRINTER_G18_PRO_NO_G0042A = "G0042A";
    /**
     * "D0008" has no trailing letter, while every other Q code in this group ends in A or B.
     */
    public static final String PRINTER_Q15_NO_D0008 = "D0008";
    public static final String PRINTER_Q15_PRO_NO_D0009A = "D0009A";
    public static final String PRINTER_Q15_MINI_NO_D0004A = "D0004A";
    public static final String PRINTER_Q11_NO_D0010A = "D0010A";
    public static final String PRINTER_Q11_PLUS_NO_D0011A = "D0011A";
    public static final String PRINTER_Q19_PLUS_NO_D0012A = "D0012A";
    public static final String PRINTER_Q11_PRO_NO_D0013A = "D0013A";
    public static final String PRINTER_Q7_NO_D0003A = "D0003A";
    public static final String PRINTER_Q7_NO_D0003B = "D0003B";
    public static final String PRINTER_Q7_pro_NO_D0006A = "D0006A";
    public static final String PRINTER_Q7_pro_NO_D0007A = "D0007A";
    public static final String PRINTER_LP100_NO_LP0034 = "LP0034";
    /**
     * None of the five-character T values in this class, here or in the A10, A16 and T16 groups,
     * equals the first five characters of any longer T value, so a startsWith test on one of them
     * cannot catch a lettered code such as "T0013A".
     */
    public static final String PRINTER_T15_NO_T0001 = "T0001";
    public static final String PRINTER_T15_NO_T0002 = "T0002";
    public static final String PRINTER_T15_NO_T0003 = "T0003";
    public static final String PRINTER_T15_NO_T0004 = "T0004";
    public static final String PRINTER_T15_NO_T0005 = "T0005";
    public static final String PRINTER_T15_NO_T0006 = "T0006";
    public static final String PRINTER_T15_NO_T0007 = "T0007";
    public static final String PRINTER_T15_NO_T0008 = "T0008";
    public static final String PRINTER_T15_NO_T0009 = "T0009";
    public static final String PRINTER_T15_NO_T0010 = "T0010";
    public static final String PRINTER_T15_NO_T0011 = "T0011";
    public static final String PRINTER_T15_NO_T0012 = "T0012";
    public static final String PRINTER_T15_NO_T0017 = "T0017";
    public static final String PRINTER_T15_NO_T0032 = "T0032";
    public static final String PRINTER_T15_NO_T0025 = "T0025";
    public static final String PRINTER_T15_NO_T0026 = "T0026";
    public static final String PRINTER_T15_NO_T0027 = "T0027";
    public static final String PRINTER_T15_NO_T0028 = "T0028";
    public static final String PRINTER_T15_NO_T0034 = "T0034";
    public static final String PRINTER_T15_NO_T0035 = "T0035";
    public static final String PRINTER_T15_NO_T0036 = "T0036";
    public static final String PRINTER_T15_NO_T0037 = "T0037";
    public static final String PRINTER_T15_NO_T0038 = "T0038";
    public static final String PRINTER_T15_NO_T0039 = "T0039";
    public static final String PRINTER_T15_NO_T0040 = "T0040";
    public static final String PRINTER_T15_NO_T0041 = "T0041";
    public static final String PRINTER_T15_NO_T0042 = "T0042";
    public static final String PRINTER_T15_NO_T0043 = "T0043";
    public static final String PRINTER_T15_NO_T0044 = "T0044";
    public static final String PRINTER_T15_NO_T0045 = "T0045";
    public static final String PRINTER_T15_NO_T0057 = "T0057";
    public static final String PRINTER_T15_NO_T0058 = "T0058";
    public static final String PRINTER_T15_NO_T0059 = "T0059";
    public static final String PRINTER_T15_NO_T0060 = "T0060";
    public static final String PRINTER_T15_NO_T0061 = "T0061";
    public static final String PRINTER_T15_NO_T0064 = "T0064";
    public static final String PRINTER_T15_NO_T0065 = "T0065";
    public static final String PRINTER_T15_NO_T0066 = "T0066";
    public static final String PRINTER_T15_NO_T0067 = "T0067";
    public static final String PRINTER_T15_NO_T0068 = "T0068";
    public static final String PRINTER_T15_NO_T0070 = "T0070";
    public static final String PRINTER_T15_NO_T0071 = "T0071";
    public static final String PRINTER_T15_NO_T0072 = "T0072";
    public static final String PRINTER_T15_NO_T0073 = "T0073";
    public static final String PRINTER_T15_NO_T0074 = "T0074";
    public static final String PRINTER_T15_NO_T0075 = "T0075";
    public static final String PRINTER_T15_NO_T0076 = "T0076";
    public static final String PRINTER_T15_NO_T0077 = "T0077";
    public static final String PRINTER_T15_NO_T0078 = "T0078";
    public static final String PRINTER_T15_NO_T0081 = "T0081";
    public static final String PRINTER_T15_NO_T0082 = "T0082";
    public static final String PRINTER_T15_NO_T0083 = "T0083";
    public static final String PRINTER_T15_NO_T0084 = "T0084";
    public static final String PRINTER_T15_NO_T0085 = "T0085";
    public static final String PRINTER_T15_NO_T0086 = "T0086";
    public static final String PRINTER_T15_NO_T0087 = "T0087";
    public static final String PRINTER_T15_NO_T0088 = "T0088";
    public static final String PRINTER_T15_NO_T0089 = "T0089";
    public static final String PRINTER_T15_NO_T0090 = "T0090";
    public static final String PRINTER_T15_NO_T0091 = "T0091";
    public static final String PRINTER_T15_NO_T0092 = "T0092";
    public static final String PRINTER_T15_NO_T0093 = "T0093";
    public static final String PRINTER_T15_NO_T0094 = "T0094";
    public static final String PRINTER_T15_NO_T0095 = "T0095";
    public static final String PRINTER_T15_NO_T0098 = "T0098";

    public static final String PRINTER_T15_NO_T0124 = "T0124";
    public static final String PRINTER_T15_NO_T0125 = "T0125";
    public static final String PRINTER_T15_NO_T0126 = "T0126";
    public static final String PRINTER_T15_NO_T0127 = "T0127";

    public static final String PRINTER_T15_NO_T0131 = "T0131";
    public static final String PRINTER_T15_NO_T0130 = "T0130";

    public static final String PRINTER_T15_NO_T0132 = "T0132";
    public static final String PRINTER_T15_NO_T0133 = "T0133";
    public static final String PRINTER_T15_NO_T0134 = "T0134";
    public static final String PRINTER_T15_NO_T0135 = "T0135";
    public static final String PRINTER_T15_NO_T0136 = "T0136";
    public static final String PRINTER_T15_NO_T0137 = "T0137";
    public static final String PRINTER_T15_NO_T0140 = "T0140";
    public static final String PRINTER_T15_NO_T0143 = "T0143";
    public static final String PRINTER_T15_NO_T0144 = "T0144";
    public static final String PRINTER_T15_NO_T0176 = "T0176";
    public static final String PRINTER_T15_NO_T0177 = "T0177";
    public static final String PRINTER_BLUETOOTH_MAC = "A49340";
    /**
     * This value and the "-82" and "-2" forms below all start with "LP5125BT-", so they also start
     * with PRINTER_DEVICE_LP5125BT's "LP5125BT" and with "LP5125"; only an exact comparison
     * separates them from those device strings.
     */
    public static final String PRINTER_NO_LP5125BT_94 = "LP5125BT-94";
    /**
     * String plus int is folded at compile time with the int appended in decimal, so "T0013B" +
     * 241130 yields "T0013B241130". Because the result is a constant expression it can serve as a
     * switch case label, and the nine strings built this way all follow a change to
     * THREE_PARTY_CONSUMABLES_MACHINE_DATE, but only in classes recompiled after it.
     */
    public static final String PRINTER_T0013B241130 = "T0013B" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0020B241130 = "T0020B" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;

    /**
     * Each string in this group starts with a code that another constant also holds alone, here
     * "T0033A" from PRINTER_T80S_NO_T0033A, so a prefix test on the short code accepts the
     * combined string too.
     */
    public static final String PRINTER_T0033A241130 = "T0033A" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0159B241130 = "T0159B" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0145B241130 = "T0145B" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0121A241130 = "T0121A" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0099A241130 = "T0099A" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0160B241130 = "T0160B" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;
    public static final String PRINTER_T0175A241130 = "T0175A" + THREE_PARTY_CONSUMABLES_MACHINE_DATE;

    /**
     * Holds "TP76i", the same value as PRINTER_DEVICE_TP76i, so the two names are interchangeable
     * in comparisons and cannot both be case labels in one switch.
     */
    public static final String PRINTER_NO_TP76i = "TP76i";
    public static final String PRINTER_NO_LP5125BT_82 = "LP5125BT-82";
    public static final String PRINTER_NO_LP5125BT_2 = "LP5125BT-2";
    /**
     * "TP0013" is the start of "TP0013E", "TP0013Z", "TP0013G", "TP0013F" and "TP0013Y", so only
     * an exact comparison tells this code from its lettered forms.
     */
    public static final String PRINTER_TP76i_NO_TP0013 = "TP0013";
    public static final String PRINTER_TP66I_NO_TP0014B = "TP0014B";
    public static final String PRINTER_TP66I_NO_TP0003D = "TP0003D";
    public static final String PRINTER_TP76i_NO_TP0013E = "TP0013E";
    public static final String PRINTER_TP76i_NO_TP0013Z = "TP0013Z";
    public static final String PRINTER_TP66I_NO_TP0010B = "TP0010B";
    public static final String PRINTER_TP76i_NO_TP0013G = "TP0013G";
    public static final String PRINTER_TP76i_NO_TP0013F = "TP0013F";
    /**
     * "TP0040A" is held here and again by PRINTER_TP86E_NO_TP0040A, and "TP0028A" by both
     * PRINTER_TP86E_NO_TP0028A and PRINTER_TP66I_NO_TP0028A; a match on the value cannot say which
     * name of a pair it came from.
     */
    public static final String PRINTER_TP66I_NO_TP0040A = "TP0040A";
    public static final String PRINTER_TP76i_NO_TP0013Y = "TP0013Y";
    public static final String PRINTER_TP2000M_NO_US_TP0011D = "TP0012C";
    public static final String PRINTER_TP66I_NO_TP0015B = "TP0015B";
    public static final String PRINTER_TP66I_NO_TP0029B = "TP0029B";
    public static final String PRINTER_TP86_NO_TP0007 = "TP0007";
    public static final String PRINTER_TP60I_NO_TP0004D = "TP0004D";
    public static final String PRINTER_TP2000_NO_TP0011D = "TP0011D";
    public static final String PRINTER_TP50_NO_TP0036 = "TP0036";
    public static final String PRINTER_TP2000_NO_TP0011E = "TP0011E";
    public static final String PRINTER_TP56_NO_TP0037 = "TP0037";
    /**
     * "TP0005" likewise starts "TP0005E", "TP0005F" and "TP0005G" declared just below.
     */
    public static final String PRINTER_TP70_NO_TP0005 = "TP0005";
    public static final String PRINTER_TP86E_NO_TP0028A = "TP0028A";
    public static final String PRINTER_TP70_NO_TP0005E = "TP0005E";
    public static final String PRINTER_TP86i_NO_TP0018 = "TP0018";
    public static final String PRINTER_TP70_NO_TP0005F = "TP0005F";
    public static final String PRINTER_TP70_NO_TP0005G = "TP0005G";
    public static final String PRINTER_TP66I_NO_TP0028A = "TP0028A";
    public static final String PRINTER_TP66I_NO_TP0004E = "TP0004E";
    public static final String PRINTER_TP86A_NO_TP0024A = "TP0024A";
    public static final String PRINTER_TP66I_NO_TP0003E = "TP0003E";
    public static final String PRINTER_TP66I_NO_TP0009B = "TP0009B";
    /**
     * "TP0023Z" and "TP0024Z" differ from "TP0023A" and "TP0024A" only in the last letter.
     */
    public static final String PRINTER_TP80Z_NO_TP0023Z = "TP0023Z";
    public static final String PRINTER_TP86Z_NO_TP0024Z = "TP0024Z";
    public static final String PRINTER_TP80A_NO_TP0023A = "TP0023A";
    public static final String PRINTER_T80M_PRO_NO_T0111A = "T0111A";
    public static final String PRINTER_TP80_NO_TP0002 = "TP0002";
    public static final String PRINTER_TP86E_NO_TP0040A = "TP0040A";
    /**
     * The PRINTING_PROCESS_ values are declared out of order, yet they are all different and fill
     * every integer from 1 to 28, PRINTING_PROCESS_DEF taking 1; the lowest free value above that
     * range is 29.
     */
    public static final int PRINTING_PROCESS_DEF = 1;
    public static final int PRINTING_PROCESS_BPPRINT = 26;
    public static final int PRINTING_PROCESS_D15TPRINT = 25;
    public static final int PRINTING_PROCESS_G11PRINT = 27;
    public static final int PRINTING_PROCESS_G7PRINT = 2;
    public static final int PRINTING_PROCESS_G10PRINT = 3;
    public static final int PRINTING_PROCESS_G15PRINT = 4;

    public static final int PRINTING_PROCESS_MP50 = 28;
    public static final int PRINTING_PROCESS_H618GRPRINT = 5;
    public static final int PRINTING_PROCESS_LP100BTPRINT = 6;
    public static final int PRINTING_PROCESS_LP5125BTPRINT = 7;
    /**
     * LP5125TKE takes 9 and LP5125G takes 8, declared in reverse, as T50 takes 18 and T50PLUS 17
     * below; only the numbers reach a comparison, not the declaration order.
     */
    public static final int PRINTING_PROCESS_LP5125TKEPRINT = 9;
    public static final int PRINTING_PROCESS_LP5125GPRINT = 8;
    public static final int PRINTING_PROCESS_LP6125EPRINT = 10;
    public static final int PRINTING_PROCESS_LP6245CPRINT = 11;
    public static final int PRINTING_PROCESS_LP6245EPRINT = 12;
    public static final int PRINTING_PROCESS_MT200PRINT = 13;
    public static final int PRINTING_PROCESS_P70PRINT = 14;
    public static final int PRINTING_PROCESS_T15PRINT = 15;

    public static final int PRINTING_PROCESS_T16PRINT = 16;

    public static final int PRINTING_PROCESS_T50PRINT = 18;

    public static final int PRINTING_PROCESS_T50PLUSPRINT = 17;
    public static final int PRINTING_PROCESS_T80PRINT = 19;

    public static final int PRINTING_PROCESS_T200MPRINT = 20;
    public static final int PRINTING_PROCESS_TP70PRINT = 21;

    public static final int PRINTING_PROCESS_TP76IPRINT = 22;
    public static final int PRINTING_PROCESS_TP80PRINT = 23;
    public static final int PRINTING_PROCESS_TP2000PRINT = 24;

    /**
     * PRINTER_TYPE_ codes mix hexadecimal and decimal literals, so compare them by numeric value:
     * 0x10 is 16, LP100B's 0x64 is 100 and T200M's 0xC8 is 200. Among all these codes, only 0x32
     * and 0xF are shared by more than one name.
     */
    public static final int PRINTER_TYPE_G10 = 0x10;
    /**
     * The G7 codes run 0x1159E to 0x115A1, that is 71070 to 71073, with G7M at 71071 between G7
     * and G7PRO at 71072, and G7MPRO last at 71073.
     */
    public static final int PRINTER_TYPE_G7 = 0x1159E;
    /**
     * The P codes run 0x3100 to 0x3105, or 12544 to 12549, in the order P70, P76, P66, P60, P68,
     * P78 by value; MT200 below sits apart at 0x3200, which is 12800.
     */
    public static final int PRINTER_TYPE_P70 = 0x3100;
    public static final int PRINTER_TYPE_P66 = 0x3102;
    public static final int PRINTER_TYPE_P76 = 0x3101;
    public static final int PRINTER_TYPE_P60 = 0x3103;
    public static final int PRINTER_TYPE_P68 = 0x3104;
    public static final int PRINTER_TYPE_P78 = 0x3105;
    public static final int PRINTER_TYPE_G7PRO = 0x115A0;//G7 Pro
    public static final int PRINTER_TYPE_G7M = 0x1159F;//G7M
    public static final int PRINTER_TYPE_G7MPRO = 0x115A1;//G7M Pro
    public static final int PRINTER_TYPE_LP100B = 0x64;
    /**
     * 0x115F3 to 0x115F5 are 71155 to 71157, directly after the decimal G15 codes 71150 to 71154,
     * so the two families form one unbroken run written in two bases.
     */
    public static final int PRINTER_TYPE_G11 = 0x115F3;
    public static final int PRINTER_TYPE_G11M = 0x115F4;
    public static final int PRINTER_TYPE_G11Pro = 0x115F5;
    public static final int PRINTER_TYPE_MT200 = 0x3200;
    public static final int PRINTER_TYPE_T80S = 0x1F41;
    /**
     * This and PRINTER_TYPE_A55 are both 0x32, which is 50, so a type code of 50 cannot by itself
     * tell them apart, and both names cannot be case labels in one switch.
     */
    public static final int PRINTER_TYPE_T50_SERIES = 0x32;
    public static final int PRINTER_TYPE_A55 = 0x32;
    /**
     * 0x1389, 0x138A and 0x138B are 5001, 5002 and 5003; T80S above at 0x1F41 is 8001.
     */
    public static final int PRINTER_TYPE_T50_PLUS = 0x1389;
    public static final int PRINTER_TYPE_T50_PRO = 0x138A;
    public static final int PRINTER_TYPE_T50S = 0x138B;
    public static final int PRINTER_TYPE_T15_SERIES = 0xF;
    /**
     * 0x5DD is 1501, one below PRINTER_TYPE_A16 at 1502.
     */
    public static final int PRINTER_TYPE_T16_SERIES = 0x5DD;

    /**
     * 0x56 is 86 and 0x3C is 60, while TP66i (8323) and TP70 (70) just below are written in
     * decimal.
     */
    public static final int PRINTER_TYPE_TP86 = 0x56;
    public static final int PRINTER_TYPE_TP60i = 0x3C;
    public static final int PRINTER_TYPE_TP66i = 8323;
    public static final int PRINTER_TYPE_TP70 = 70;
    /**
     * 0x1405 is 5125, 0x2041 is 8257 and 0x1859 is 6233.
     */
    public static final int PRINTER_TYPE_LP5125BT = 0x1405;
    public static final int PRINTER_TYPE_LP6245C = 0x2041;
    public static final int PRINTER_TYPE_LP6125E = 0x1859;
    public static final int PRINTER_TYPE_T200M = 0xC8;

    /**
     * 0xf is 15, the same value as PRINTER_TYPE_T15_SERIES, and the PRO and PLUS names below copy
     * it, so four names share 15; being constant-to-constant assignments, the copies follow any
     * change to PRINTER_TYPE_A10 on recompilation.
     */
    public static final int PRINTER_TYPE_A10 = 0xf;
    public static final int PRINTER_TYPE_A10_PRO = PRINTER_TYPE_A10;
    public static final int PRINTER_TYPE_A10_PLUS = PRINTER_TYPE_A10;
    /**
     * BP108T is 265, while BP106T, declared after the comment below, is 263.
     */
    public static final int PRINTER_TYPE_BP108T = 265;
    public static final int PRINTER_TYPE_A16 = 1502;

    /**
     * BP106T分类
     */
    public static final int PRINTER_TYPE_BP106T = 263;
    /**
     * The decimal codes from TP80 at 8233 up to G28 at 8341, together with LP6245C's 0x2041
     * (8257), are all distinct from one another.
     */
    public static final int PRINTER_TYPE_SP150 = 8247;
    public static final int PRINTER_TYPE_LCP8150 = 8240;
    public static final int PRINTER_TYPE_LP7120 = 8259;
    public static final int PRINTER_TYPE_MP7640 = 8241;
    public static final int PRINTER_TYPE_LP7180 = 8261;
    public static final int PRINTER_TYPE_LP7240 = 8263;
    public static final int PRINTER_TYPE_H618GR = 8277;
    public static final int PRINTER_TYPE_MP50PRO = 8292;//MP50 Pro。
    public static final int PRINTER_TYPE_MP50PLUS = 8293;//MP50 Plus。
    public static final int PRINTER_TYPE_MP50MAX = 8294;//MP50 Max。
    public static final int PRINTER_TYPE_TP56 = 8325;
    public static final int PRINTER_TYPE_TP50 = 8326;
    /**
     * The G15 codes are consecutive decimals 71150 to 71154 in the order G15, G15M, G15MINI,
     * G15Pro, G15MPro.
     */
    public static final int PRINTER_TYPE_G15 = 71150;
    public static final int PRINTER_TYPE_G15M = 71151;//G15M
    public static final int PRINTER_TYPE_G15MINI = 71152;
    public static final int PRINTER_TYPE_G15Pro = 71153;
    public static final int PRINTER_TYPE_G15MPro = 71154;// G15M Pro
    public static final int PRINTER_TYPE_E11 = 3601;
    public static final int PRINTER_TYPE_D15T = 3349;

    public static final int PRINTER_TYPE_G21 = 8340;
    public static final int PRINTER_TYPE_G28 = 8341;

    public static final int PRINTER_TYPE_TP2000 = 8248;
    public static final int PRINTER_TYPE_LP5125G = 5154;
    public static final int PRINTER_TYPE_TP80 = 8233;
    public static final int PRINTER_TYPE_TP76i = 8235;
    public static final int PRINTER_TYPE_TP86A = 8239;
    public static final int PRINTER_TYPE_TP80A = 8238;
    /**
     * 0x13D03 is 81155, the only hexadecimal literal among the Q codes; it falls between Q15_PRO
     * at 81152 and Q11Pro at 81157.
     */
    public static final int PRINTER_TYPE_Q11 = 0x13D03;

    public static final int PRINTER_TYPE_TP2000M = 8288;
    public static final int PRINTER_TYPE_Q11Pro = 81157;
    public static final int PRINTER_TYPE_Q15_PRO = 81152;
    public static final int PRINTER_TYPE_Q15_MINI = 81151;
    public static final int PRINTER_TYPE_Q15 = 81150;
    /**
     * Q7 at 81070 is the lowest Q code; the Q15 codes run 81150 to 81152 in the order Q15,
     * Q15_MINI, Q15_PRO.
     */
    public static final int PRINTER_TYPE_Q7 = 81070;
}
