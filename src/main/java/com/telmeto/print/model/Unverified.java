/*
 * Holds one label consumable's settings and usage figures. Gson maps the annotated fields to JSON
 * keys, and Serializable lets the whole object be passed as one value. The no-argument constructor
 * runs initDefault, which takes type, width and height from the preference store and picks a
 * serial string from the stored value and the connected printer's series. The String constructor
 * skips that step. setUnverified copies the label settings from another instance, and toString
 * prints every instance field.
 */
package com.telmeto.print.model;

import com.google.gson.annotations.SerializedName;
import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.DeviceManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.preferences.SharedPreferencesSetting;

import java.io.Serializable;

public class Unverified implements Serializable {
    /**
     * JSON keys differ from the field names, so renaming a field keeps its key, while editing an
     * annotation value changes which key is read and written.
     */
    @SerializedName("UUID")
    private String uuid = "";
    @SerializedName("Id")
    private String code = "";
    @SerializedName("SEQ_SN")
    private String sn = "";
    @SerializedName("TimeStamp")
    private String time = "";
    @SerializedName("IsEnabled")
    private boolean enabled;
    @SerializedName("UseCount")
    private int useCount = 0;
    @SerializedName("UseLength")
    private int useLength = 0;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("TotalLength")
    private int totalLength;
    @SerializedName("DeviceType")
    private int deviceType;
    @SerializedName("Type")
    private int type;
    /**
     * Fields without an annotation are still handled by Gson under their own field names, unlike
     * the static labelCheckResult below.
     */
    private int remind = 0;
    private int usage = 0;
    /**
     * Static, so one value is shared by every instance. Gson's default field handling does not
     * write it, setUnverified does not copy it and toString does not show it.
     */
    public static int labelCheckResult;
    private String userId = "";
    /**
     * 设备SN
     */
    private String printerSn = "";
    /**
     * Filled by initDefault from stored preferences, then replaceable through setHeight or
     * setUnverified.
     */
    private int height;
    private int width;
    private int fiveTemplate = 0;
    private int fourtyTemplate = 0;
    private String name = "";
    private String deviceSerialNumber = "";
    private int labelSerialNumber;
    private int colorSerialNumber;
    private int labelRemind;
    private int colorRemind;
    private int shading;//浓度
    private int gap;//间隙

    /**
     * Reads preferences and the current printer. getPrinterType is called on PrintManager's base
     * device with no null check, so building an instance depends on that device being present.
     */
    public Unverified() {
        initDefault();
    }

    /**
     * Leaves every field at its initializer (empty strings, zeros, false) without touching
     * preferences or the printer; the argument is ignored.
     */
    public Unverified(String s) {
    }

    /**
     * Type and width are read first, with stored-value defaults 0 and 50, then height, then sn.
     */
    public void initDefault() {
        setType(SharedPreferencesSetting.getInt(SharedPreferencesSetting.CONSUMABLE_TYPE, 0));
        setWidth(SharedPreferencesSetting.getInt(SharedPreferencesSetting.CONSUMABLE_WIDTH, 50));
        int printerType = PrintManager.getInstance().getBaseDevice().getPrinterType();
        // The height default depends on the series: T50_A55 printers get 50 and all others get 15.
        // It applies only when nothing is stored under CONSUMABLE_HEIGHT.
        int height50 = DeviceManager.getInstance().isT50_A55SeriesDevice(printerType) ? 50 : 15;
        setHeight(SharedPreferencesSetting.getInt(SharedPreferencesSetting.CONSUMABLE_HEIGHT, height50));
        // Rewrites the shared static key so the next lookup reads the entry stored under the
        // printer type number as text. For example, printer type 12 makes the key "12", and every
        // later user of CONSUMABLE_SN sees this key.
        SharedPreferencesSetting.CONSUMABLE_SN = String.valueOf(PrintManager.getInstance().getBaseDevice().getPrinterType());
        // getString returns "" when no entry exists, which leads into the first branch.
        String consumableSn = SharedPreferencesSetting.getString(SharedPreferencesSetting.CONSUMABLE_SN);
        // With nothing stored, the series checks run in order and the first match wins. A printer
        // in none of the listed series gets an empty sn.
        if (StringUtil.isEmpty(consumableSn)) {
            if (DeviceManager.getInstance().isT50_A55SeriesDevice(printerType)) {// T50
                setSn("5168");
            } else if (DeviceManager.getInstance().isT50PlusSeriesDevice(printerType)
                    || DeviceManager.getInstance().is80SeriesDevice(printerType)) {// T50 plus / 80
                setSn("5374");
            } else if (DeviceManager.getInstance().is7_15SeriesDevice(printerType)
                    || DeviceManager.getInstance().is7_11_15SeriesDevice(printerType)) {// a7
                setSn("118001");
            } else if (DeviceManager.getInstance().isBPSeriesDevice(printerType)) {// bp50
                setSn("BP05007");
            } else if (DeviceManager.getInstance().is10_16SeriesDevice(printerType)
                    || DeviceManager.getInstance().isE11Device(printerType)) {// 16
                // Language value 2 picks "25001"; 0, 1 or any other value picks "15001".
                if (SharedPreferencesSetting.getLanguageType(SharedPreferencesSetting.LANGUAGE_TYPE, 0) == 2) {// 英文
                    setSn("25001");
                } else {
                    setSn("15001");
                }
            } else {
                setSn("");
            }
        } else {
            // With a stored value, each check either keeps it or replaces it with the series
            // default when the prefix does not match, returning at the first series that applies.
            // For example, a T50_A55 printer with "5200" stored keeps "5200" at the end unless a
            // later series check also matches it, while "118001" stored is replaced by "5168".
            if (DeviceManager.getInstance().isT50_A55SeriesDevice(printerType)
                    && !consumableSn.startsWith("5")) {// T50
                setSn("5168");
                return;
            }
            // A T50 plus or 80 printer whose stored value does not start with "5" ends with sn
            // "5374".
            if ((DeviceManager.getInstance().isT50PlusSeriesDevice(printerType)
                    || DeviceManager.getInstance().is80SeriesDevice(printerType))
                    && !consumableSn.startsWith("5")) {// T50 plus / 80
                setSn("5334");
                setSn("5374");
                return;
            }
            // These series always return here. The stored value is kept when it starts with "25"
            // or "15" and is otherwise replaced by the language default, so the later 7_15, BP and
            // LP/TP checks never see such a printer.
            if (DeviceManager.getInstance().is10_16SeriesDevice(printerType)
                    || DeviceManager.getInstance().isE11Device(printerType)) {// 16
                if (!consumableSn.startsWith("25") && !consumableSn.startsWith("15")) {
                    if (SharedPreferencesSetting.getLanguageType(SharedPreferencesSetting.LANGUAGE_TYPE, 0) == 2) {// 英文
                        setSn("25001");
                    } else {
                        setSn("15001");
                    }
                    return;
                }
                setSn(consumableSn);
                return;
            }
            // Unlike the empty-store branch, is7_11_15 is not checked here, so a printer only in
            // that series keeps its stored value unless a later check matches.
            if (DeviceManager.getInstance().is7_15SeriesDevice(printerType)
                    && !consumableSn.startsWith("118")) {// a7
                setSn("118001");
                return;
            }
            // Both lower and upper case prefixes count as a match, so stored values starting "bp"
            // or "BP" are kept.
            if (DeviceManager.getInstance().isBPSeriesDevice(printerType)
                    && !consumableSn.startsWith("bp") && !consumableSn.startsWith("BP")) {// bp50
                setSn("BP05007");
                return;
            }
            // LP and TP printers get an empty sn here, whatever was stored.
            if (DeviceManager.getInstance().isLPSeriesDevice(printerType)
                    || DeviceManager.getInstance().isTPSeriesDevice(printerType)) {
                setSn("");
                return;
            }
            // Reached only when no series check returned, so the stored value is kept unchanged.
            setSn(consumableSn);
        }
    }

    public int getFiveTemplate() {
        return fiveTemplate;
    }

    public void setFiveTemplate(int fiveTemplate) {
        this.fiveTemplate = fiveTemplate;
    }

    public int getFourtyTemplate() {
        return fourtyTemplate;
    }

    public void setFourtyTemplate(int fourtyTemplate) {
        this.fourtyTemplate = fourtyTemplate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPrinterSn() {
        return printerSn;
    }

    public void setPrinterSn(String printerSn) {
        this.printerSn = printerSn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getUseLength() {
        return useLength;
    }

    public void setUseLength(int useLength) {
        this.useLength = useLength;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public int getLabelSerialNumber() {
        return labelSerialNumber;
    }

    public void setLabelSerialNumber(int labelSerialNumber) {
        this.labelSerialNumber = labelSerialNumber;
    }

    public int getColorSerialNumber() {
        return colorSerialNumber;
    }

    public void setColorSerialNumber(int colorSerialNumber) {
        this.colorSerialNumber = colorSerialNumber;
    }

    public int getLabelRemind() {
        return labelRemind;
    }

    public void setLabelRemind(int labelRemind) {
        this.labelRemind = labelRemind;
    }

    public int getColorRemind() {
        return colorRemind;
    }

    public void setColorRemind(int colorRemind) {
        this.colorRemind = colorRemind;
    }

    public int getShading() {
        return shading;
    }

    public void setShading(int shading) {
        this.shading = shading;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * 从另一个消耗品复制标签信息
     */
    public void setUnverified(Unverified unverified) {
        // A null source leaves this instance unchanged.
        if (unverified == null) {
            return;
        }
        // Only label settings move across. enabled, useCount, useLength, totalCount, totalLength,
        // deviceType, usage, userId and printerSn keep this instance's own values.
        this.uuid = unverified.getUuid();
        this.code = unverified.getCode();
        this.sn = unverified.getSn();
        this.type = unverified.getType();
        this.height = unverified.getHeight();
        this.width = unverified.getWidth();
        this.remind = unverified.getRemind();
        this.fiveTemplate = unverified.getFiveTemplate();
        this.fourtyTemplate = unverified.getFourtyTemplate();
        this.time = unverified.getTime();
        this.name = unverified.getName();
        this.deviceSerialNumber = unverified.getDeviceSerialNumber();
        this.labelSerialNumber = unverified.getLabelSerialNumber();
        this.colorSerialNumber = unverified.getColorSerialNumber();
        this.labelRemind = unverified.getLabelRemind();
        this.colorRemind = unverified.getColorRemind();
        this.shading = unverified.getShading();
        this.gap = unverified.getGap();
    }

    /**
     * Lists every instance field in declaration order, quoting the strings; the static
     * labelCheckResult is left out.
     */
    @Override
    public String toString() {
        return "Unverified{" +
                "uuid='" + uuid + '\'' +
                ", code='" + code + '\'' +
                ", sn='" + sn + '\'' +
                ", time='" + time + '\'' +
                ", enabled=" + enabled +
                ", useCount=" + useCount +
                ", useLength=" + useLength +
                ", totalCount=" + totalCount +
                ", totalLength=" + totalLength +
                ", deviceType=" + deviceType +
                ", type=" + type +
                ", remind=" + remind +
                ", usage=" + usage +
                ", userId='" + userId + '\'' +
                ", printerSn='" + printerSn + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", fiveTemplate=" + fiveTemplate +
                ", fourtyTemplate=" + fourtyTemplate +
                ", name='" + name + '\'' +
                ", deviceSerialNumber='" + deviceSerialNumber + '\'' +
                ", labelSerialNumber=" + labelSerialNumber +
                ", colorSerialNumber=" + colorSerialNumber +
                ", labelRemind=" + labelRemind +
                ", colorRemind=" + colorRemind +
                ", shading=" + shading +
                ", gap=" + gap +
                '}';
    }
}
