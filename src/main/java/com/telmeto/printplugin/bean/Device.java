package com.telmeto.printplugin.bean;

import android.print.PrinterInfo;

/**
 * 设备列表中的打印机
 */
public class Device {
    private String deviceName;
    /**
     * 蓝牙名称
     */
    private String deviceSn;
    /**
     * MAC地址
     */
    private String deviceAddress;
    /**
     * 每毫米点数
     */
    private int dpi;
    private int deviceType;
    private int deviceImgRes;
    /**
     * 蓝牙已连接
     */
    private boolean prepared;
    private PrinterInfo printerInfo;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceImgRes() {
        return deviceImgRes;
    }

    public void setDeviceImgRes(int deviceImgRes) {
        this.deviceImgRes = deviceImgRes;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    public void setPrinterInfo(PrinterInfo printerInfo) {
        this.printerInfo = printerInfo;
    }
}
