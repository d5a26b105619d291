/*
 * Static wrapper over Android SharedPreferences that stores printer, consumable, language and
 * first-run values under string keys. Most methods use the "iprinter" file. Others each use a
 * separate file: custom_uuid, not_clear_cache, language_type, a file named after the key itself,
 * or one named after the connected printer's type number. Writes go through apply, which saves in
 * the background, while the three clear methods use commit and block until the write is done.
 * Clearing one file leaves every other file untouched.
 */
package com.telmeto.print.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmeto.common.XContextManager;
import com.telmeto.print.PrintManager;

public class SharedPreferencesSetting {
    /**
     * Taken once when the class loads. Each method reads this field per call, so after init
     * replaces it, later calls use the replacement.
     */
    private static Context mContext = XContextManager.getContext();
    /**
     * These are file names, not entry keys; the same key in different files holds separate values.
     */
    private final static String IPRINTER = "iprinter";
    private final static String CUSTOMER = "customer";
    private final static String NOT_CLEAR_CACHE = "not_clear_cache";
    public final static String DEVICE_NAME = "device_name";
    public final static String PRINTER_TYPE = "printer_name";
    public final static String PRINTER_SN = "printer_sn";
    public final static String PRINTER_BLUE_NAME = "printer_blue_name";
    public final static String PRINTER_MAC = "printer_mac";
    public final static String PRINTER_PCB_VER = "printer_pcb_ver";
    public final static String PRINTER_REV = "printer_rev";
    public final static String PRINTER_MAT_VER = "printer_mat_ver";
    public final static String PRINT_OPTION = "print_option";//打印选项
    public final static String CUSTOM_UUID = "custom_uuid";
    public final static String IS_REFUSE_PERMISSION = "is_refuse_permission";
    public final static String PRIVACY_POLICY = "privacy_policy";
    public final static String IS_NEW_EDIT_TABS = "is_new_edit_tabs";
    /**
     * 消耗品的uuid
     **/
    public final static String CONSUMABLE_UUID = "consumable_uuid";
    public final static String CONSUMABLE_ID = "consumable_id";
    public final static String CONSUMABLE_VERSION = "consumable_version";
    /**
     * Not final: Unverified.initDefault reassigns it to the printer type as text. Its value
     * therefore depends on the last initDefault run, and reads with this key get a
     * per-printer-type entry.
     */
    public static String CONSUMABLE_SN = "consumable_sn";
    public final static String CONSUMABLE_HEIGHT = "consumable_height";
    public final static String CONSUMABLE_WIDTH = "consumable_width";
    public final static String CONSUMABLE_PAPER_TYPE = "consumable_paper_type";
    public final static String CONSUMABLE_GAP = "consumable_gap";
    public final static String CONSUMABLE_TYPE = "consumable_type";
    public final static String LANGUAGE_TYPE = "language_type";
    public final static String LOAD_LANGUAGE_TYPE = "load_language_type";

    /**
     * 添加photo消耗品
     */
    public final static String PHOTO_TYPE = "photo_type";

    /**
     * T50/T80中选择的样式
     */
    public final static String T50_80_SELECT_STYLE = "t50_80_select_style";
    /**
     * 第一次进入首页 线缆标签编辑页面
     */
    public final static String IS_FIRST_HOME_CABLE_EDITING = "is_first_cable_editing";
    /**
     * 第一次进入首页 接线端子编辑页面
     */
    public final static String IS_FIRST_HOME_TERMINAL_BLOCK = "is_first_terminal_block";

    public final static String INCH_MM_TRANSITION = "inch_mm_transition";

    /**
     * 最近一次连接打印机使用的系统类型
     */
    public final static String LAST_SYSTEM_TYPE = "last_system_type";
    /**
     * 最近一次连接打印机使用的系统id
     */
    public final static String LAST_SYSTEM_ID = "last_system_id";

    //行业码企业名称
    public final static String INDUSTRY_CODE_COMPANY_NAME = "industry_code_company_name";

    //线室标贵品牌名称
    public final static String TRADE_NAME = "trade_name";

    //线室标贵员工工号
    public final static String STAFF_NAME = "staff_name";

    public final static String MINIMALISM_PRINT_OPTION = "minimalism_print_option";

    public final static String SWITCH_SCENE = "switch_scene";
    //最后一次连接的设备类型
    public final static String LAST_CONNECT_DEVICE_TYPE = "last_connect_device_type";

    public final static String G15_CONTINUE_MARGIN = "g15_continue_margin";
    public final static String G15_TUBE_MARGIN = "g15_tube_margin";

    /**
     * 覆盖 mContext为 application
     */
    public static void init(Context context) {
        // Affects only calls made afterwards; values already written stay in their files.
        mContext = context;
    }

    /**
     * 设置信息
     */
    public static void set(String key, String value) {
        // apply updates the in-memory copy at once and queues the disk write, so a read right
        // after sees the new value before it is saved.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 设置信息
     */
    public static void setCustomerUuid(String key, String value) {
        // Kept in its own custom_uuid file, so clearIPRINTER does not remove it; only
        // clearCustomerUUID does.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(CUSTOM_UUID, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getCustomUuid(String key) {
        return mContext.getSharedPreferences(CUSTOM_UUID, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 设置信息
     */
    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(String key) {
        // Reads only the iprinter file and returns "" for a missing key, so values written by
        // setString or setCustomerUuid are not visible here.
        SharedPreferences pref = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * name selects the file, so getString(key, key) reads what setString(key, value) stored.
     */
    public static String getString(String name, String key) {
        SharedPreferences pref = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        SharedPreferences pref = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static void setString(String key, String value) {
        // The key serves as both the file name and the entry key, so each call creates or updates
        // a one-entry file of its own.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 设置信息
     */
    public static void set(String key, int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 设置信息
     */
    public static void set(String key, float value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * 得到信息
     */
    public static int getInt(String key) {
        // A missing key reads as 1, not 0.
        return getInt(key, 1);
    }

    /**
     * 得到信息
     */
    public static int getInt(String key, int defaultValue) {
        // Reading a key that was stored with another type, such as a String written by set, makes
        // the platform throw ClassCastException.
        SharedPreferences pref = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    public static int getNotClearCacheInt(String key, int defaultValue) {
        // No method here clears the not_clear_cache file, so these values survive clearIPRINTER,
        // clearCustomerInfo and clearCustomerUUID.
        SharedPreferences pref = mContext.getSharedPreferences(NOT_CLEAR_CACHE, Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    public static boolean getNotClearCacheBoolean(String key, boolean defaultValue) {
        SharedPreferences pref = mContext.getSharedPreferences(NOT_CLEAR_CACHE, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public static void setNotClearCache(String key, int defaultValue) {
        // Stores the second argument itself under key in not_clear_cache.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(NOT_CLEAR_CACHE, Context.MODE_PRIVATE).edit();
        editor.putInt(key, defaultValue);
        editor.apply();
    }

    public static void setNotClearCache(String key, boolean defaultValue) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(NOT_CLEAR_CACHE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, defaultValue);
        editor.apply();
    }

    /**
     * 得到信息
     */
    public static float getFloat(String key, float defaultValue) {
        // Floats written by set(String, float) land in the iprinter file and are read back here.
        SharedPreferences pref = mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE);
        return pref.getFloat(key, defaultValue);
    }

    public static void setLanguageType(String key, int value) {// 设置语言类型， 0：跟随系统（默认为0）；1：中文；2：英文；
        // LANGUAGE_TYPE names the file, and Unverified.initDefault also passes it as the key.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(LANGUAGE_TYPE, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getLanguageType(String key, int defaultValue) {// 获取语言类型， 0：跟随系统（默认为0）；1：中文；2：英文；
        SharedPreferences pref = mContext.getSharedPreferences(LANGUAGE_TYPE, Context.MODE_PRIVATE);
        // The default applies only when the entry was never written; Unverified compares the
        // result with 2 to choose its sn.
        return pref.getInt(key, defaultValue);
    }

    public static void setIsFirstCableEditing(boolean value) {
        // As with setString, the file and the entry share one name, so this flag lives outside
        // iprinter and survives clearIPRINTER.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(IS_FIRST_HOME_CABLE_EDITING, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FIRST_HOME_CABLE_EDITING, value);
        editor.apply();
    }

    public static boolean getIsFirstCableEditing() {
        SharedPreferences pref = mContext.getSharedPreferences(IS_FIRST_HOME_CABLE_EDITING, Context.MODE_PRIVATE);
        // Defaults to true, so the flag stays true until setIsFirstCableEditing(false) is written.
        return pref.getBoolean(IS_FIRST_HOME_CABLE_EDITING, true);
    }

    public static void setIsFirstTerminalBlock(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(IS_FIRST_HOME_TERMINAL_BLOCK, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FIRST_HOME_TERMINAL_BLOCK, value);
        editor.apply();
    }

    public static boolean getIsFirstTerminalBlock() {
        SharedPreferences pref = mContext.getSharedPreferences(IS_FIRST_HOME_TERMINAL_BLOCK, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_FIRST_HOME_TERMINAL_BLOCK, true);
    }

    public static void clearCustomerInfo() {
        // commit writes synchronously and blocks the calling thread until the file is emptied.
        mContext.getSharedPreferences(CUSTOMER, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void clearCustomerUUID() {
        mContext.getSharedPreferences(CUSTOM_UUID, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void clearIPRINTER() {
        // Removes only iprinter entries, after which reads fall back to their defaults; for
        // example, getInt(CONSUMABLE_WIDTH, 50) then returns 50.
        mContext.getSharedPreferences(IPRINTER, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void setDeviceType(String key, int value) {
        // The file is named after the printer type number as text, so type 3 uses file "3". Each
        // printer type keeps its own values, and switching printers changes which file is written.
        String printerSn = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
        SharedPreferences.Editor editor = mContext.getSharedPreferences(printerSn, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getDeviceTypeInt(String key, int defaultValue) {
        // Reads the file of the printer currently attached, so a value set while another printer
        // type was connected is not seen here.
        String printerSn = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
        SharedPreferences pref = mContext.getSharedPreferences(printerSn, Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }
}
