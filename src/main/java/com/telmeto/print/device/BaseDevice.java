/*
 * Serializable bag of per-model printer settings: display data, allowed ranges for copies, density
 * and offsets, serial prefixes with their images, and connection state. Each model subclass
 * overrides initDevice to return a new instance filled with its constants, and may override
 * initConnectSuccessDevice to rename a device after it connects, based on its serial. Fields
 * change only through their setters, so an instance is as complete as the initDevice that built
 * it; ranges a model does not set stay 0.
 */
package com.telmeto.print.device;

import java.io.Serializable;
import java.util.Arrays;

public class BaseDevice implements Serializable {
    /**
     * Every model class shown sets 8.
     */
    private float dpi;

    // 机器MODE, 判断机型
    private int printerType;
    // 机器型号:A10/T10
    private String printerName = "";
    // 打印机蓝牙序列号
    private String printerSerialNumber = "";
    // 打印机蓝牙昵称
    private String printerAlias = "";
    // 打印机图片
    private int printerPicture;
    // 打印机连接标记
    private int isAlreadyConnected;

    // 打印机固件版本
    private String firmwareVersion = "";
    // 蓝牙版本
    private String blueVersion = "";

    // 是否在售
    private boolean sell = true;
    // 是否支持升级
    private int isSupportUpgrade = 0;
    // 语言
    private int language = -1;
    // 打印份数
    private int copysMin;
    /**
     * Copy count upper bound; every model shown uses 1 to 100.
     */
    private int copysMax;
    // 打印浓度
    private int concentrationMin;
    /**
     * Density upper bound: 7 on the A10 Plus and A16, 9 on the A50, A55 and A85 models, 15 on the
     * BP models.
     */
    private int concentrationMax;

    // 纵向偏移范围
    private int verticalPositionMin;
    /**
     * Vertical offset upper bound; each model sets a symmetric range of plus or minus 9, 15 or 16.
     */
    private int verticalPositionMax;
    // 横向偏移范围
    private int horizontalPositionMin;
    /**
     * Each model shown uses the same symmetric range as for the vertical offset.
     */
    private int horizontalPositionMax;

    //支持的热敏打印 连续打印列数
    private int horizontalRowMin;
    /**
     * Column range set only by the BP models, 1 to 10; the others leave both ends at 0.
     */
    private int horizontalRowMax;
    //热敏间隙最小和最大值
    private float horizontalGapMin;
    /**
     * Gap range, 2 to 45 on the BP models and 0 elsewhere.
     */
    private float horizontalGapMax;

    /**
     * 切刀深度
     */
    private int cuttingDepthMin;
    /**
     * No model shown sets cutting depth, so both ends stay 0.
     */
    private int cuttingDepthMax;

    /**
     * Unlike the other string fields it has no initializer, so it starts null and toString prints
     * null until it is set.
     */
    private String customName;//自定义名称

    // String = 打印机前缀SN码
    private String[][] deviceNames;
    // int = 打印机图标资源ID. 默认白色的
    private int[] deviceImgRess;

    //打印机排序
    private int deviceSort;

    //是否首次连接
    private boolean isFirstConnect = true ;

    /**
     * 打印包的类型
     */
    private int packageType = 1;

    /**
     * 离线打印默认图片资源
     */
    private int offlineDefImgRes = 0;
    /**
     * 打印过程对应的标识
     */
    private int printingProcess = 1;

    public float getDpi() {
        return dpi;
    }

    public void setDpi(float dpi) {
        this.dpi = dpi;
    }

    /**
     * Subclasses set this from DeviceConstants or a literal; other code compares it to choose
     * per-model behaviour, e.g. TPDeviceInfo passes it to DeviceManager's mark machine and TP78
     * series checks.
     */
    public int getPrinterType() {
        return printerType;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public String getPrinterName() {
        return printerName;
    }

    /**
     * Called by initDevice with the family name and again by initConnectSuccessDevice overrides
     * once the serial is known.
     */
    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterSerialNumber() {
        return printerSerialNumber;
    }

    public void setPrinterSerialNumber(String printerNumber) {
        this.printerSerialNumber = printerNumber;
    }

    public String getPrinterAlias() {
        return printerAlias;
    }

    public void setPrinterAlias(String printerAlias) {
        this.printerAlias = printerAlias;
    }

    public int getPrinterPicture() {
        return printerPicture;
    }

    public void setPrinterPicture(int printerPicture) {
        this.printerPicture = printerPicture;
    }

    /**
     * An int flag, 0 on a new instance; no model here sets it.
     */
    public int getIsAlreadyConnected() {
        return isAlreadyConnected;
    }

    public void setIsAlreadyConnected(int isAlreadyConnected) {
        this.isAlreadyConnected = isAlreadyConnected;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getBlueVersion() {
        return blueVersion;
    }

    public void setBlueVersion(String blueVersion) {
        this.blueVersion = blueVersion;
    }

    /**
     * Defaults to true; no model shown changes it.
     */
    public boolean isSell() {
        return sell;
    }

    public void setSell(boolean isSell) {
        this.sell = isSell;
    }

    /**
     * An int flag: 1 on the A-series models shown, left at the default 0 on the BP models.
     */
    public int getIsSupportUpgrade() {
        return isSupportUpgrade;
    }

    public void setIsSupportUpgrade(int isSupportUpgrade) {
        this.isSupportUpgrade = isSupportUpgrade;
    }

    /**
     * -1 by default; every model shown sets 0.
     */
    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Lower bound for copies; 1 on every model shown.
     */
    public int getCopysMin() {
        return copysMin;
    }

    public void setCopysMin(int copysMin) {
        this.copysMin = copysMin;
    }

    public int getCopysMax() {
        return copysMax;
    }

    public void setCopysMax(int copysMax) {
        this.copysMax = copysMax;
    }

    /**
     * Lower bound for density; 1 on every model shown.
     */
    public int getConcentrationMin() {
        return concentrationMin;
    }

    public void setConcentrationMin(int concentrationMin) {
        this.concentrationMin = concentrationMin;
    }

    public int getConcentrationMax() {
        return concentrationMax;
    }

    public void setConcentrationMax(int concentrationMax) {
        this.concentrationMax = concentrationMax;
    }

    public int getVerticalPositionMin() {
        return verticalPositionMin;
    }

    public void setVerticalPositionMin(int verticalPositionMin) {
        this.verticalPositionMin = verticalPositionMin;
    }

    public int getVerticalPositionMax() {
        return verticalPositionMax;
    }

    public void setVerticalPositionMax(int verticalPositionMax) {
        this.verticalPositionMax = verticalPositionMax;
    }

    /**
     * Horizontal offset lower bound, the negative of the maximum on each model shown.
     */
    public int getHorizontalPositionMin() {
        return horizontalPositionMin;
    }

    public void setHorizontalPositionMin(int horizontalPositionMin) {
        this.horizontalPositionMin = horizontalPositionMin;
    }

    public int getHorizontalPositionMax() {
        return horizontalPositionMax;
    }

    public void setHorizontalPositionMax(int horizontalPositionMax) {
        this.horizontalPositionMax = horizontalPositionMax;
    }

    public int getHorizontalRowMin() {
        return horizontalRowMin;
    }

    public void setHorizontalRowMin(int horizontalRowMin) {
        this.horizontalRowMin = horizontalRowMin;
    }

    public int getHorizontalRowMax() {
        return horizontalRowMax;
    }

    public void setHorizontalRowMax(int horizontalRowMax) {
        this.horizontalRowMax = horizontalRowMax;
    }

    public float getHorizontalGapMin() {
        return horizontalGapMin;
    }

    public void setHorizontalGapMin(float horizontalGapMin) {
        this.horizontalGapMin = horizontalGapMin;
    }

    public float getHorizontalGapMax() {
        return horizontalGapMax;
    }

    public void setHorizontalGapMax(float horizontalGapMax) {
        this.horizontalGapMax = horizontalGapMax;
    }

    public int getCuttingDepthMin() {
        return cuttingDepthMin;
    }

    public void setCuttingDepthMin(int cuttingDepthMin) {
        this.cuttingDepthMin = cuttingDepthMin;
    }

    public int getCuttingDepthMax() {
        return cuttingDepthMax;
    }

    public void setCuttingDepthMax(int cuttingDepthMax) {
        this.cuttingDepthMax = cuttingDepthMax;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /**
     * Returns the stored array itself, not a copy, so edits by the caller change this device. Each
     * inner array is one group of serial prefixes, e.g. A50ProDevice has four groups.
     */
    public String[][] getDeviceNames() {
        return deviceNames;
    }

    public void setDeviceNames(String[][] deviceNames) {
        this.deviceNames = deviceNames;
    }

    /**
     * Also the stored array; in every model shown it has one entry per prefix group, and index 0
     * is the default picture.
     */
    public int[] getDeviceImgRess() {
        return deviceImgRess;
    }

    public void setDeviceImgRess(int[] deviceImgRess) {
        this.deviceImgRess = deviceImgRess;
    }

    /**
     * Sort key per model: 7 for A50 Plus, A50 Pro, A55 and A85, 8 for A16, 10 for A10 Plus, 14 for
     * the BP models.
     */
    public int getDeviceSort() {
        return deviceSort;
    }

    public void setDeviceSort(int deviceSort) {
        this.deviceSort = deviceSort;
    }

    /**
     * Starts true on every new instance, including those from initDevice; it changes only through
     * setFirstConnect.
     */
    public boolean isFirstConnect() {
        return isFirstConnect;
    }

    public void setFirstConnect(boolean firstConnect) {
        isFirstConnect = firstConnect;
    }

    /**
     * Defaults to 1; the A-series models set 2 and the BP models 1.
     */
    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * 0 unless a model sets a resource; every model shown does.
     */
    public int getOfflineDefImgRes() {
        return offlineDefImgRes;
    }

    public void setOfflineDefImgRes(int offlineDefImgRes) {
        this.offlineDefImgRes = offlineDefImgRes;
    }

    /**
     * Defaults to 1; each model sets a DeviceConstants PRINTING_PROCESS value, and values are
     * shared across models, e.g. T50PLUSPRINT for both A50 Plus and A50 Pro.
     */
    public int getPrintingProcess() {
        return printingProcess;
    }

    public void setPrintingProcess(int printingProcess) {
        this.printingProcess = printingProcess;
    }

    /**
     * Declared among the methods but still part of serialized state and toString; starts empty.
     */
    private String bluetoothName = "";

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, quoting the string fields, with bluetoothName
        // last.
        return "BaseDevice{" +
            "dpi=" + dpi +
            ", printerType=" + printerType +
            ", printerName='" + printerName + '\'' +
            ", printerSerialNumber='" + printerSerialNumber + '\'' +
            ", printerAlias='" + printerAlias + '\'' +
            ", printerPicture=" + printerPicture +
            ", isAlreadyConnected=" + isAlreadyConnected +
            ", firmwareVersion='" + firmwareVersion + '\'' +
            ", blueVersion='" + blueVersion + '\'' +
            ", sell=" + sell +
            ", isSupportUpgrade=" + isSupportUpgrade +
            ", language=" + language +
            ", copysMin=" + copysMin +
            ", copysMax=" + copysMax +
            ", concentrationMin=" + concentrationMin +
            ", concentrationMax=" + concentrationMax +
            ", verticalPositionMin=" + verticalPositionMin +
            ", verticalPositionMax=" + verticalPositionMax +
            ", horizontalPositionMin=" + horizontalPositionMin +
            ", horizontalPositionMax=" + horizontalPositionMax +
            ", horizontalRowMin=" + horizontalRowMin +
            ", horizontalRowMax=" + horizontalRowMax +
            ", horizontalGapMin=" + horizontalGapMin +
            ", horizontalGapMax=" + horizontalGapMax +
            ", cuttingDepthMin=" + cuttingDepthMin +
            ", cuttingDepthMax=" + cuttingDepthMax +
            ", customName='" + customName + '\'' +
            ", deviceNames=" + Arrays.toString(deviceNames) +
            ", deviceImgRess=" + Arrays.toString(deviceImgRess) +
            ", deviceSort=" + deviceSort +
            ", isFirstConnect=" + isFirstConnect +
            ", packageType=" + packageType +
            ", offlineDefImgRes=" + offlineDefImgRes +
            ", printingProcess=" + printingProcess +
            ", bluetoothName='" + bluetoothName + '\'' +
            '}';
    }

    /**
     * Builds and returns a new device configured for this model; the base has no settings.
     */
    public BaseDevice initDevice() {
        // A plain BaseDevice keeps the field defaults: empty strings except customName, language
        // -1, package type 1, printing process 1, sell and isFirstConnect true, and every range 0.
        return new BaseDevice();
    }

    /**
     * 连接打印机成功后根据SN确定型号
     *
     * @param baseDevice 设备信息
     * @param printerSn  打印机SN
     */
    public void initConnectSuccessDevice(BaseDevice baseDevice, String printerSn) {
    }

}
