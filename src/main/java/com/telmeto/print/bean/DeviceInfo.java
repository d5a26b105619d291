/*
 * Holds the consumable state a printer reports: serial codes for the label and ribbon, the device
 * serial and name, and the remaining label and ribbon amounts, all kept as the strings passed in.
 * asTPDeviceInfo copies these six values into a TPDeviceInfo, whose constructor also works out a
 * material width from labelSn.
 */
package com.telmeto.print.bean;

public class DeviceInfo {
    protected String deviceName;
    protected String labelSn;
    protected String ribbonSn;
    protected String deviceSn;
    protected String labelRemain;
    protected String ribbonRemain;

    /**
     * Parameter order differs from field order: deviceName comes fourth, after deviceSn, so
     * callers must pass values positionally in this order.
     */
    public DeviceInfo(String labelSn, String ribbonSn, String deviceSn, String deviceName, String labelRemain, String ribbonRemain) {
        this.deviceName = deviceName;
        this.labelSn = labelSn;
        this.ribbonSn = ribbonSn;
        this.deviceSn = deviceSn;
        this.labelRemain = labelRemain;
        this.ribbonRemain = ribbonRemain;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLabelSn() {
        return this.labelSn;
    }

    public void setLabelSn(String labelSn) {
        this.labelSn = labelSn;
    }

    public String getRibbonSn() {
        return this.ribbonSn;
    }

    public void setRibbonSn(String ribbonSn) {
        this.ribbonSn = ribbonSn;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getLabelRemain() {
        return this.labelRemain;
    }

    public void setLabelRemain(String labelRemain) {
        this.labelRemain = labelRemain;
    }

    public String getRibbonRemain() {
        return this.ribbonRemain;
    }

    public void setRibbonRemain(String ribbonRemain) {
        this.ribbonRemain = ribbonRemain;
    }


    /**
     * Copies the six fields positionally; each call builds a new TPDeviceInfo and recomputes its
     * width.
     */
    public TPDeviceInfo asTPDeviceInfo() {
        return new TPDeviceInfo(labelSn,ribbonSn,deviceSn,deviceName,labelRemain,ribbonRemain);
    }
}
